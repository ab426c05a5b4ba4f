package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.LList;
import yeti.lang.std$id;
import yeti.lang.std$maybe;

final class SourceReaderWithLoader extends Fun
{

    SourceReaderWithLoader(AList alist, Object obj)
    {
        sources = alist;
        useClassLoader = obj;
    }

    public final Object apply(Object loaderId)
    {
        // If loaderId is none, the thread's context class loader at call time is used. Otherwise
        // the loader it holds is used.
        Fun pickLoader = (Fun)std$maybe.__.apply(Thread.currentThread().getContextClassLoader(), std$id.__);
        ClassLoader classloader = (ClassLoader)pickLoader.apply(loaderId);
        // Class loader lookup is enabled only when the flag is Boolean.TRUE. With no directories
        // the class loader alone is used; with directories, files are tried first and the class
        // loader second.
        Object reader = 
            useClassLoader == Boolean.TRUE ? (sources == null || sources.isEmpty() ? 
                    (Object)((Fun)ClassSourceReader.__).apply(classloader) : 
                    ((Fun)DelegateSourceReader.__).apply(
                            new LList(
                                    ((Fun)FileSourceReader.__).apply(sources),
                                      new LList(((Fun)ClassSourceReader.__).apply(classloader),(AList)null)))) :
                ((Fun)FileSourceReader.__).apply(sources);

        Fun sourceReader = (Fun) reader;
        // Wrapped so .teti templates are compiled, whichever reader is used.
        return ((Fun)TetiSourceReader.__).apply(sourceReader);
    }

    private final AList sources;

    private final Object useClassLoader;
}
