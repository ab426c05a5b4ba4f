// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public abstract class Fun {
    public abstract Object apply(Object arg);

    /** Applies to a, then the result to b. */
    public Object apply(Object a, Object b) {
        return ((Fun) apply(a)).apply(b);
    }
}
