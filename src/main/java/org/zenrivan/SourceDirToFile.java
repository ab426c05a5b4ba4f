/*
 * Turns a source dir value into a File through its string form. Core.UNDEF_STR becomes null, which
 * the File constructor rejects with NullPointerException.
 */
package org.zenrivan;

import java.io.File;

import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.std$string;

final class SourceDirToFile extends Fun {
public final static Fun __ = new SourceDirToFile();

private SourceDirToFile() {
}

public final Object apply(Object sourceDir) {
    String path = (String)(std$string.__.apply(sourceDir));
    if (path == Core.UNDEF_STR) {
        path = null;
    }
    return new File(path);
}

}
