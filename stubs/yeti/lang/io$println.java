// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** io: println value, to standard output. */
public final class io$println extends Fun {
    public static final Fun __ = new io$println();

    public Object apply(Object value) {
        return io$print.__.apply(value + System.lineSeparator());
    }
}
