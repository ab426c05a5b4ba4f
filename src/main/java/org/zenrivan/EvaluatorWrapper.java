/*
 * Wraps a compiled evaluator so that each call runs with the shell class loader as the thread's
 * context loader. The caller's loader is put back afterwards, whether the call returns or throws.
 */
package org.zenrivan;

import yeti.lang.Fun;
import yeti.lang.Struct;

final class EvaluatorWrapper extends Fun {
    final private Fun fun;
    final private Struct shellEnv;

    public final Object apply(Object arg) {
        ClassLoader origClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader((ClassLoader)shellEnv.get("shellClassLoader"));
        return applyWithLoader(origClassLoader, (String)arg, fun);
    }
    
    /**
     * The original loader is restored on both paths before returning or rethrowing, so a failing
     * evaluation never leaves the shell loader set on the calling thread.
     */
    private static Object applyWithLoader(ClassLoader origLoader, String arg, Fun fun) {
        Object res = null;
        try {
            res = fun.apply(arg);
        } 
        catch (Throwable err) {
            Thread.currentThread().setContextClassLoader(origLoader);
            throw rethrow(err);
        }
        Thread.currentThread().setContextClassLoader(origLoader);
        return res;
    }
    
    EvaluatorWrapper(Fun fun, Struct shellEnv) {
        this.fun = fun;
        this.shellEnv = shellEnv;
    }

    /**
     * Throws any Throwable, checked ones included, without wrapping it; the RuntimeException
     * return type only lets callers write throw rethrow(err).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
