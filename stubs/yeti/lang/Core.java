// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public final class Core {
    /** Stands for "undefined"; compared by identity and by equals, so no real text may equal it. */
    public static final String UNDEF_STR = new String("\u0000undefined\u0000");

    public static String concat(String[] parts) {
        return String.join("", parts);
    }
}
