// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: strLeft s n, the first n characters of s */
public final class std$strLeft extends Fun2 {
    public static final Fun __ = new std$strLeft();

    public Object apply(Object s, Object n) {
        return ((String) s).substring(0, ((Number) n).intValue());
    }
}
