// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public abstract class Fun2 extends Fun {
    public abstract Object apply(Object a, Object b);

    /** Gives a function waiting for the second argument. */
    public Object apply(Object a) {
        Fun2 f = this;
        return new Fun() {
            public Object apply(Object b) {
                return f.apply(a, b);
            }
        };
    }
}
