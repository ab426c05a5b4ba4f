/*
 * Tries a list of single-argument source readers in order on the same source and returns the first
 * result that is not the undefined string. A null or empty list, or one where every reader misses,
 * gives the undefined string.
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Fun2;

final class DelegateSourceReader extends Fun2
{

    private DelegateSourceReader(){}

    public final Object apply(Object readers, Object source)
    {
        Object remaining = readers;
        String contents;
        do
        {
            if(remaining == null || ((AList)remaining).isEmpty())
                break;
            Object reader = ((AList)remaining).first();
            AList rest = ((AList)remaining).rest();
            contents = (String)((Fun)reader).apply(source);
            if(contents.equals(Core.UNDEF_STR))
                remaining = rest;
            else
                return contents;
        } while(true);
        return Core.UNDEF_STR;
    }

    public static final Fun __;

    static 
    {
        __ = new DelegateSourceReader();
    }
}
