// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: reverse list */
public final class std$reverse extends Fun {
    public static final Fun __ = new std$reverse();

    public Object apply(Object list) {
        AList result = null;
        for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
            result = new LList(i.first(), result);
        }
        return result;
    }
}
