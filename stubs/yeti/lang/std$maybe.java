// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: maybe default f opt: Some v gives f v, None the default */
public final class std$maybe extends Fun2 {
    public static final Fun __ = new std$maybe();

    public Object apply(Object none, Object f) {
        return new Fun() {
            public Object apply(Object opt) {
                return "Some".equals(((Tag) opt).name) ? ((Fun) f).apply(((Tag) opt).value) : none;
            }
        };
    }
}
