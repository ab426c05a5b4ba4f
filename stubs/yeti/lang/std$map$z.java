// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: map' f list */
public final class std$map$z extends Fun2 {
    public static final Fun __ = new std$map$z();

    public Object apply(Object f, Object list) {
        java.util.ArrayList<Object> mapped = new java.util.ArrayList<>();
        for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
            mapped.add(((Fun) f).apply(i.first()));
        }
        return new MList(mapped.toArray());
    }
}
