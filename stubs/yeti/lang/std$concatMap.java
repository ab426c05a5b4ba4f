// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: concatMap f list */
public final class std$concatMap extends Fun2 {
    public static final Fun __ = new std$concatMap();

    public Object apply(Object f, Object list) {
        java.util.ArrayList<Object> joined = new java.util.ArrayList<>();
        for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
            for (AIter j = (AIter) ((Fun) f).apply(i.first()); j != null && !j.isEmpty(); j = j.next()) {
                joined.add(j.first());
            }
        }
        return new MList(joined.toArray());
    }
}
