// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: fold f acc list, left to right, f acc x */
public final class std$fold extends Fun2 {
    public static final Fun __ = new std$fold();

    public Object apply(Object f, Object acc) {
        return new Fun() {
            public Object apply(Object list) {
                Object result = acc;
                for (AIter i = (AIter) list; i != null && !i.isEmpty(); i = i.next()) {
                    result = ((Fun) f).apply(result, i.first());
                }
                return result;
            }
        };
    }
}
