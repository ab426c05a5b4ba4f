// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: a == b */
public final class std$$e$e extends Fun2 {
    public static final Fun __ = new std$$e$e();

    public Object apply(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
