/*
 * Reports that no source is needed when the given class loader can already load the class for a
 * source, and otherwise hands the source to a fallback reader. apply turns the source struct's
 * name into a class name. loadOrDelegate then tries the load: it returns the undefined string on
 * success and the fallback's result when ClassNotFoundException is thrown.
 */
package org.zenrivan;

import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.IntNum;
import yeti.lang.Struct;
import yeti.lang.std$strLeft;
import yeti.lang.std$strReplace;

final class ClassParentLimitedSourceReader extends Fun
{

    private final Fun fallback;

    private final ClassLoader loader;

    public final Object apply(Object source)
    {
        String name = (String)((Struct)source).get("name");
        // A leading slash is dropped, the text from the last dot on is cut, and slashes become
        // dots, so "/org/zenrivan/Page.yeti" gives "org.zenrivan.Page".
        String path = !name.startsWith("/") ? (String)((Struct)source).get("name") : name.substring(1);
        String className = (String)((Fun)std$strReplace.__.apply("/", ".")).apply(
            std$strLeft.__.apply(path,
                new IntNum(path.lastIndexOf(".", path.length()))));
        return loadOrDelegate((Struct)source, fallback, className, loader);
    }

    private static Object loadOrDelegate(Struct struct, Fun fun, String className, ClassLoader classloader)
    {
        try
        {
            try
            {
                // Yeti's undefined string stands for a Java null
                String name = className;
                if( name == Core.UNDEF_STR )
                    name = null;
                classloader.loadClass(name);
                return Core.UNDEF_STR;
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                return fun.apply(struct);
            }
            catch(Exception exception)
            {
                throw exception;
            }
        }
        catch(Throwable e) {
            // Any other throwable, checked ones included, leaves unchanged through sneakyThrow,
            // which lets a checked exception pass without a throws clause.
            throw sneakyThrow(e);
        }
    }

    ClassParentLimitedSourceReader(Fun fun, ClassLoader classloader)
    {
        fallback = fun;
        loader = classloader;
    }

@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
}
}
