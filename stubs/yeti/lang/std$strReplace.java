// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: strReplace needle replacement s, every occurrence, literally */
public final class std$strReplace extends Fun2 {
    public static final Fun __ = new std$strReplace();

    public Object apply(Object needle, Object replacement) {
        return new Fun() {
            public Object apply(Object s) {
                return ((String) s).replace((String) needle, (String) replacement);
            }
        };
    }
}
