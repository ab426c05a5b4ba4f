// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;

/** io: openInFile name encoding; a missing file throws. */
public final class io$openInFile extends Fun2 {
    public static final Fun __ = new io$openInFile();

    public Object apply(Object name, Object encoding) {
        try {
            return io$inputHandle.__.apply(new FileInputStream((String) name), encoding);
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }
}
