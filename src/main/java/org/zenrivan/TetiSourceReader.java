/*
 * Wraps a single-argument source reader so that a missing .yeti source can be supplied by a .teti
 * template of the same name. Any .teti text is turned into Yeti code by parseTeti before it is
 * returned.
 */
package org.zenrivan;

import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.IntNum;
import yeti.lang.Struct;
import yeti.lang.std$strLeft;

final class TetiSourceReader extends Fun2
{

    private TetiSourceReader(){}

    public final Object apply(Object reader, Object source)
    {
        String contents = (String)((Fun)reader).apply(source);
        if(contents.equals(Core.UNDEF_STR) && ((String)((Struct)source).get("name")).endsWith(".yeti"))
        {
            // fall back to a template of the same name
            String yetiName = (String)((Struct)source).get("name");
            // The name loses its last five characters, ".yeti", so "web/page.yeti" is tried as
            // "web/page.teti". The name is set on the shared struct because the reader only takes
            // the struct.
            String tetiName = ((String)std$strLeft.__.apply(yetiName, new IntNum(yetiName.length()).sub(5L))).concat(".teti");
            ((Struct)source).set("name", tetiName);
            String tetiContents = (String)((Fun)reader).apply(source);
            if(tetiContents.equals(Core.UNDEF_STR))
            {
                ((Struct)source).set("name", yetiName);
                return Core.UNDEF_STR;
            } else
            {
                return yeticlassloadermodule.parseTeti.__.apply(tetiContents, ((Struct)source).get("name"));
            }
        }
        if(((String)((Struct)source).get("name")).endsWith(".teti"))
        {
            return yeticlassloadermodule.parseTeti.__.apply(contents, ((Struct)source).get("name"));
        } else
        {
            return contents;
        }
    }

    public static final Fun __;

    static 
    {
        __ = new TetiSourceReader();
    }
}
