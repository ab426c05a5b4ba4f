// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: id x */
public final class std$id extends Fun {
    public static final Fun __ = new std$id();

    public Object apply(Object x) {
        return x;
    }
}
