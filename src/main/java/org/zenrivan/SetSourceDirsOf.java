/*
 * Each argument is a group of candidate paths, and each group contributes its first existing dir.
 * Groups with none contribute nothing, and the strings land in state[2].
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.std$concatMap;
import yeti.lang.std$map$z;
import yeti.lang.std$string;

final class SetSourceDirsOf extends Fun {
private final Object[] state;

public final Object apply(Object arg) {
    AList sourceDirs = (AList)std$concatMap.__.apply(SourceDirsFn.__, arg);
    this.state[2] = std$map$z.__.apply(std$string.__, sourceDirs);
    return null;
}

SetSourceDirsOf(Object[] state) {
    super();
    this.state = state;
}
}
