// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: filter p list */
public final class std$filter extends Fun2 {
    public static final Fun __ = new std$filter();

    public Object apply(Object p, Object list) {
        java.util.ArrayList<Object> kept = new java.util.ArrayList<>();
        for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
            if (((Fun) p).apply(i.first()) == Boolean.TRUE) {
                kept.add(i.first());
            }
        }
        return new MList(kept.toArray());
    }
}
