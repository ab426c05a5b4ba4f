// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: not b */
public final class std$not extends Fun {
    public static final Fun __ = new std$not();

    public Object apply(Object b) {
        return !(Boolean) b;
    }
}
