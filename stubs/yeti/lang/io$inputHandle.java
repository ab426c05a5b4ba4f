// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** io: inputHandle stream encoding, a struct whose contents function reads the whole stream. */
public final class io$inputHandle extends Fun2 {
    public static final Fun __ = new io$inputHandle();
    static final String[] NAMES = {"contents"};

    public Object apply(Object stream, Object encoding) {
        Struct3 handle = new Struct3(NAMES, null);
        handle._0 = new Fun() {
            public Object apply(Object unit) {
                try (InputStream in = (InputStream) stream) {
                    return new String(in.readAllBytes(), (String) encoding);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
        return handle;
    }
}
