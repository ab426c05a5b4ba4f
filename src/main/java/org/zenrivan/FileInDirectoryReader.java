/*
 * Serves as the step function of a fold over directories: the accumulator is the text found so
 * far, and each step tries the fixed file name under the next directory.
 */
package org.zenrivan;

import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.Struct;
import yeti.lang.io$openInFile;

final class FileInDirectoryReader extends Fun2
{

    private final String fileName;

    public final Object apply(Object found, Object directory)
    {
        // Once a directory has yielded text, that text is passed on unchanged, so later
        // directories are not read and the first hit wins.
        if(found.equals(Core.UNDEF_STR))
        {
            // A missing slash is added, so directory "src" and name "a/b.yeti" open
            // "src/a/b.yeti".
            String dir = ((String)directory).endsWith("/") ? (String)directory : ((String)directory).concat("/");
            return readFromDirectory(fileName, dir);
        } else
        {
            return found;
        }
    }

    private static Object readFromDirectory(String name, String directory)
    {
        try
        {
            Struct struct = (Struct)io$openInFile.__.apply(directory.concat(name), "UTF-8");
            return ((Fun)struct.get("contents")).apply(null);
        }
        catch(Exception exception)
        {
            return Core.UNDEF_STR;
        }
    }

    FileInDirectoryReader(String name)
    {
        fileName = name;
    }
}
