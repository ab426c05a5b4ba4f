// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: max a b */
public final class std$max extends Fun2 {
    public static final Fun __ = new std$max();

    public Object apply(Object a, Object b) {
        return ((Comparable) a).compareTo(b) >= 0 ? a : b;
    }
}
