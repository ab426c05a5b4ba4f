package org.zenrivan;

import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.Struct;

final class BrancheWithDirs extends Fun2 {
    Object[] envs;

    /**
     * Compiles a fresh evaluator over dirs and runs code in it, leaving the REPL evaluator
     * untouched. Empty code only prints the markers.
     */
    public final Object apply(Object dirs, Object code) {
        Fun evaluate = (Fun)shell.newEvaluator(this.envs, dirs);
        shell.cprint.__.apply("-----------------------branche start: ");
        if (((String)code).length() > 0) {
            Struct compilationResult = (Struct)evaluate.apply(code);
            shell.sprint.__.apply(((String)compilationResult.get("str")).concat("\n"));
        }
        return shell.cprint.__.apply("branche end ------------------------");
    }
}
