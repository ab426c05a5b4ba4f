/*
 * Fold step that keeps the first path that exists. Once found is a non-empty list it passes
 * through unchanged; otherwise path is checked on disk.
 */
package org.zenrivan;

import java.io.File;

import yeti.lang.AIter;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.LList;

final class ResolveDirs extends Fun2 {
final public static Fun __ = new ResolveDirs();

private ResolveDirs() {
    }

public final Object apply(Object found, Object path) {
    if (found == null || ((AIter)found).isEmpty()) {
        File file = new File(String.valueOf(path));
        return file.exists()?new LList(file, null):null;

    }else {
        return found;
    }

}

}
