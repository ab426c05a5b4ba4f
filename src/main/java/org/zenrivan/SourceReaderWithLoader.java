/*
 * Builds the source reader for one optional class loader, choosing between directory files and
 * class-path resources. It wraps the chosen reader in TetiSourceReader so that templates are
 * handled too.
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.LList;
import yeti.lang.std$id;
import yeti.lang.std$maybe;

final class SourceReaderWithLoader extends Fun
{

    SourceReaderWithLoader(AList sources, Object useClassLoader)
    {
        this.sources = sources;
        this.useClassLoader = useClassLoader;
    }

    public final Object apply(Object loaderId)
    {
        // maybe maps an absent loaderId to the thread's context class loader and maps a present
        // one to itself through id.
        Fun pickLoader = (Fun)std$maybe.__.apply(Thread.currentThread().getContextClassLoader(), std$id.__);
        ClassLoader classloader = (ClassLoader)pickLoader.apply(loaderId);
        // With the class loader flag set, an empty directory list leaves only resources; otherwise
        // directories are tried before resources. Without the flag only directories are read.
        Object reader = 
            useClassLoader == Boolean.TRUE ? (sources == null || sources.isEmpty() ? 
                    ClassSourceReader.__.apply(classloader) : 
                    DelegateSourceReader.__.apply(
                            new LList(
                                    FileSourceReader.__.apply(sources),
                                      new LList(ClassSourceReader.__.apply(classloader), null)))) :
                FileSourceReader.__.apply(sources);
        return TetiSourceReader.__.apply(reader);
    }

    private final AList sources;

    private final Object useClassLoader;
}
