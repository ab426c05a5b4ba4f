// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** io: print value, to standard output. */
public final class io$print extends Fun {
    public static final Fun __ = new io$print();

    public Object apply(Object value) {
        System.out.print(value);
        System.out.flush();
        return null;
    }
}
