// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: strJoin separator list */
public final class std$strJoin extends Fun2 {
    public static final Fun __ = new std$strJoin();

    public Object apply(Object separator, Object list) {
        StringBuilder joined = new StringBuilder();
        for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
            joined.append(i == list ? "" : (String) separator).append(i.first());
        }
        return joined.toString();
    }
}
