/*
 * Runs code through brancheWithDirs over the source dirs currently in state[2], so a branch
 * follows any earlier setSourceDirsOf call.
 */
package org.zenrivan;

import yeti.lang.Fun;

final class Branche extends Fun {
    private final Object[] state;
    private final Fun brancheWithDirs;

    public final Object apply(Object arg) {
        return this.brancheWithDirs.apply(this.state[2], arg);
    }

    Branche(Object[] state, Fun brancheWithDirs) {
        super();
        this.state = state;
        this.brancheWithDirs = brancheWithDirs;
    }
}
