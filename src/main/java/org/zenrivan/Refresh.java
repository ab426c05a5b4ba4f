/*
 * Replaces the REPL evaluator with one compiled over the current source dirs, then runs
 * refreshCode in it and prints the result's str field.
 */
package org.zenrivan;

import yeti.lang.Fun;
import yeti.lang.Struct;

final class Refresh extends Fun {
    private final ShellStruct module;
    private final Object[] state;
    private final Object[] envs;

    public final Object apply(Object arg) {
        // If compiling throws, this assignment never happens and the previous evaluator stays in
        // place.
        module.replEnviroment = shell.newEvaluator(this.envs, this.state[2]);
        if (((String)module.refreshCode).length() > 0) {
            shell.cprint.__.apply(((Struct)((Fun)module.replEnviroment).apply(module.refreshCode)).get("str"));
        }
        return shell.cprint.__.apply("repl refreshed");
    }

    Refresh(ShellStruct module, Object[] state, Object[] envs) {
        super();
        this.module = module;
        this.state = state;
        this.envs = envs;
    }
}
