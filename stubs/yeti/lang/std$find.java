// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: find p list, the list from the first element for which p holds */
public final class std$find extends Fun2 {
    public static final Fun __ = new std$find();

    public Object apply(Object p, Object list) {
        for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
            if (((Fun) p).apply(i.first()) == Boolean.TRUE) {
                return i;
            }
        }
        return null;
    }
}
