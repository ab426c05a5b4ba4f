/*
 * Reads a source from the file system, given a list of directories and a source struct, returning
 * UTF-8 text or the undefined string when no file can be read.
 */
package org.zenrivan;

import yeti.lang.Coll;
import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.Struct;
import yeti.lang.io$openInFile;
import yeti.lang.std$fold;

final class FileSourceReader extends Fun2
{

    private FileSourceReader(){}

    public final Object apply(Object directories, Object source)
    {
        String name = (String)((Struct)source).get("name");
        // The name is searched in each directory in turn by folding FileInDirectoryReader from the
        // undefined string. It is opened as given only when fullpath is Boolean.TRUE or the
        // directory list is null or empty.
        return ((Struct)source).get("fullpath") != Boolean.TRUE && !(directories == null || ((Coll)directories).isEmpty()) ? 
            ((Fun)std$fold.__.apply(new FileInDirectoryReader(name), Core.UNDEF_STR)).apply(directories) : readFile(name);
    }

    private static Object readFile(String name)
    {
        try
        {
            Struct struct = (Struct)io$openInFile.__.apply(name, "UTF-8");
            return ((Fun)struct.get("contents")).apply(null);
        }
        catch(Exception exception)
        {
            return Core.UNDEF_STR;
        }
    }

    public static final Fun __;

    static 
    {
        __ = new FileSourceReader();
    }
}
