// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: string x: a String stays the same object */
public final class std$string extends Fun {
    public static final Fun __ = new std$string();

    public Object apply(Object x) {
        return x instanceof String ? x : String.valueOf(x);
    }
}
