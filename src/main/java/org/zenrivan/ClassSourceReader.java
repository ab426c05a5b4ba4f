/*
 * Reads a source as a class-path resource. apply takes a class loader and a source struct and
 * looks up the struct's name, without its leading slash, as a resource. It returns the resource
 * text decoded as UTF-8, or the undefined string when the resource is absent or reading throws.
 */
package org.zenrivan;

import java.io.InputStream;

import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.Struct;
import yeti.lang.io$inputHandle;

final class ClassSourceReader extends Fun2
{

    private ClassSourceReader(){}

    public final Object apply(Object loader, Object source)
    {
        String name = 
            (String)((Struct)source).get("name");
        name = name.startsWith("/") ? name.substring(1) : name;
        // Yeti's undefined string stands for a Java null
        String resName = name;
        if( resName == Core.UNDEF_STR )
            resName = null;
        InputStream inputstream = 
            ((ClassLoader)loader).getResourceAsStream(resName);
        return inputstream != null ? readContents(inputstream) : Core.UNDEF_STR;
    }

    private static Object readContents(InputStream inputstream)
    {
        try
        {
            // The handle's contents function reads the whole stream into one string.
            Struct struct = (Struct)io$inputHandle.__.apply(inputstream, "UTF-8");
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
    __ = new ClassSourceReader();
}
}
