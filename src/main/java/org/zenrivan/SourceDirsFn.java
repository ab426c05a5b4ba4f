/*
 * Maps one group of candidate paths to a list holding its first existing File, or to null.
 */
package org.zenrivan;

import yeti.lang.Fun;

final class SourceDirsFn extends Fun {
    final public static Fun __ = new SourceDirsFn();

    private SourceDirsFn() {
    }

    public final Object apply(Object arg) {
        return shell.findOneDir(null, arg);
    }
}
