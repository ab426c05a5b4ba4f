package org.zenrivan;

import yeti.lang.AList;

/**
 * The shell's class loader: classes come from its parent, resources from any ancestor. It compiles
 * nothing, so the source dirs and the class-path flag are not kept: the Yeti compiler that would
 * turn sources into module classes is not served, and the evaluator reads modules as source.
 */
public class YetiClassLoader extends ClassResourceClassLoader {

    /** A null parent stands for the thread's context class loader. */
    public YetiClassLoader(ClassLoader parent, AList sourceDirs, boolean classPath) {
        super(parent != null ? parent : Thread.currentThread().getContextClassLoader());
    }
}
