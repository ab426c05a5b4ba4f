package org.zenrivan;

import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.Struct;

final class BrancheWithDirs extends Fun2 {
    Object[] envs;

    /**
     * Compiles a fresh evaluator over dirs arg1 and runs arg2 in it, leaving the REPL evaluator
     * untouched. Empty code only prints the markers.
     */
    public final Object apply(Object arg1, Object arg2) {
        Fun evaluate = (Fun)shell.newEvaluator(this.envs, arg1);
        shell.cprint.__.apply("-----------------------branche start: ");
        if (((String)arg2).length() > 0) {
            Struct compilationResult = (Struct)evaluate.apply(arg2);
            shell.sprint.__.apply(((String)compilationResult.get("str")).concat("\n"));
        }
        return shell.cprint.__.apply("branche end ------------------------");
    }
}
