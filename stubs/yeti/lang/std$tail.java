// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: tail list */
public final class std$tail extends Fun {
    public static final Fun __ = new std$tail();

    public Object apply(Object list) {
        return ((AList) list).rest();
    }
}
