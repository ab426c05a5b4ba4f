// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: avoid p list, the first element for which p is false */
public final class std$avoid extends Fun2 {
    public static final Fun __ = new std$avoid();

    public Object apply(Object p, Object list) {
        for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
            if (((Fun) p).apply(i.first()) != Boolean.TRUE) {
                return i.first();
            }
        }
        throw new java.util.NoSuchElementException("avoid: p holds for every element");
    }
}
