// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: list of an MList */
public final class std$list extends Fun {
    public static final Fun __ = new std$list();

    public Object apply(Object array) {
        return array;
    }
}
