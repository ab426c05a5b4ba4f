/*
 * Creates a TetiCompilerState from a starting mode and a prefix text; that state is then applied
 * to template tokens and an initial output list.
 */
package org.zenrivan;

import yeti.lang.Fun;
import yeti.lang.Fun2;

final class TetiCompiler extends Fun2
{

    private TetiCompiler(){}

    public final Object apply(Object inCode, Object prefix)
    {
        return new TetiCompilerState((String)prefix, this, inCode);
    }

    public static final  Fun __;

    static 
    {
        __ = new TetiCompiler();
    }
}
