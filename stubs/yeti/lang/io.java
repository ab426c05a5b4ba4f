// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/** The io module: its stdin struct has readln, the next line of standard input, Core.UNDEF_STR at its end. */
public final class io {
    private static final BufferedReader STDIN = new BufferedReader(new InputStreamReader(System.in));
    private static final Struct3 MODULE = new Struct3(new String[] {"stdin"}, null);

    static {
        Struct3 stdin = new Struct3(new String[] {"readln"}, null);
        stdin._0 = new Fun() {
            public Object apply(Object unit) {
                try {
                    String line = STDIN.readLine();
                    return line == null ? Core.UNDEF_STR : line;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
        MODULE._0 = stdin;
    }

    public static Object eval() {
        return MODULE;
    }
}
