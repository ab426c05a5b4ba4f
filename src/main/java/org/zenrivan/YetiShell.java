package org.zenrivan;

import java.util.Arrays;

import yeti.lang.Fun;
import yeti.lang.MList;

/**
 * Starts the shell: the arguments before "--" are the source dirs, each one after it an init
 * command.
 */
public class YetiShell {

    public static void main(String[] args) {
        int split = Arrays.asList(args).indexOf("--");
        split = split < 0 ? args.length : split;
        MList sourceDirs = new MList(Arrays.copyOfRange(args, 0, split));
        MList initCommands = new MList(Arrays.copyOfRange(args, Math.min(split + 1, args.length), args.length));
        shellenviroment.eval();
        ((Fun) shellenviroment.shellEvaluateLoop.apply(new YetiClassLoader(null, sourceDirs, false), sourceDirs))
                .apply(initCommands);
        // The shell's poll timer would keep the program running.
        System.exit(0);
    }
}
