// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: defined? s, false for Core.UNDEF_STR */
public final class std$defined$q extends Fun {
    public static final Fun __ = new std$defined$q();

    public Object apply(Object s) {
        return !Core.UNDEF_STR.equals(s);
    }
}
