// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** x -> f (g x) */
public final class Compose extends Fun {
    private final Object f, g;

    public Compose(Object f, Object g) {
        this.f = f;
        this.g = g;
    }

    public Object apply(Object x) {
        return ((Fun) f).apply(((Fun) g).apply(x));
    }
}
