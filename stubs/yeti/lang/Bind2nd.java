// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** x -> f x b */
public final class Bind2nd extends Fun {
    private final Object f, b;

    public Bind2nd(Object f, Object b) {
        this.f = f;
        this.b = b;
    }

    public Object apply(Object x) {
        return ((Fun) f).apply(x, b);
    }
}
