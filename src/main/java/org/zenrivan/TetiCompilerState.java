/*
 * Translates a tokenised Teti template into Yeti source in one pass. The loop walks the token list
 * with two pieces of state: whether the current position is code, and the pending closing text. It
 * conses each emitted fragment onto the output list, so the list is built backwards and is
 * reversed before being joined into one string.
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.LList;
import yeti.lang.std$reverse;
import yeti.lang.std$strJoin;
import yeti.lang.std$strReplace;

final class TetiCompilerState extends Fun2
{

    TetiCompilerState(String prefix, Fun compiler, Object startInCode)
    {
        this.prefix = prefix;
        this.compiler = compiler;
        this.startInCode = startInCode;
    }

    // Turns the template tokens into Yeti code: code parts are copied as they
    // are, text parts become ctxt.echo calls and <?= parts ctxt.print calls.
    // pending holds the text closing the construct that is still open.
    public final Object apply(Object tokens, Object output)
    {
        // Only the exact Boolean.TRUE object counts as code mode, since every test compares by
        // identity.
        Object inCode = startInCode;
        String pending = prefix;
        for(; ; )
        {
            if(tokens != null && !((AList)tokens).isEmpty()
                    && ((AList)tokens).first().equals("<?="))
            {
                AList rest = ((AList)tokens).rest();
                // A tag that opens a construct while already in code is copied literally into the
                // output.
                if(inCode == Boolean.TRUE)
                {
                    output = new LList("<?=", (AList)output);
                } else
                {
                    // The pending closer is consed before the new opener, so it comes first once
                    // the list is reversed.
                    output = new LList(" ctxt.print (string(", new LList(pending, (AList)output));
                    pending = ")); ";
                }
                tokens = rest;
                inCode = Boolean.TRUE;
                continue;
            }
            if(tokens != null && !((AList)tokens).isEmpty()
                    && ((AList)tokens).first().equals("<?"))
            {
                AList rest = ((AList)tokens).rest();
                if(inCode == Boolean.TRUE)
                {
                    output = new LList("<?", (AList)output);
                } else
                {
                    output = new LList(pending, (AList)output);
                    pending = "";
                }
                tokens = rest;
                inCode = Boolean.TRUE;
                continue;
            }
            if(tokens != null && !((AList)tokens).isEmpty()
                    && ((AList)tokens).first().equals("?>"))
            {
                AList rest = ((AList)tokens).rest();
                if(inCode == Boolean.TRUE)
                {
                    // Leaving code starts a text literal, so a later "<?" or "<?=", or the end of
                    // the tokens, supplies its closing "'); ".
                    output = new LList(" ctxt.echo ('", new LList(pending, (AList)output));
                    pending = "'); ";
                } else
                {
                    output = new LList("?>", (AList)output);
                }
                tokens = rest;
                inCode = Boolean.FALSE;
                continue;
            }
            // Empty tokens are skipped in either mode without changing the mode.
            if(tokens != null && !((AList)tokens).isEmpty()
                    && ((AList)tokens).first().equals(""))
            {
                tokens = ((AList)tokens).rest();
                continue;
            }
            if(tokens == null || ((AList)tokens).isEmpty())
                break;
            Object part = ((AList)tokens).first();
            AList rest = ((AList)tokens).rest();
            if(inCode == Boolean.TRUE)
            {
                output = new LList(part, (AList)output);
            } else
            {
                // quotes in text are spliced in as separate Yeti string parts
                Object escaped = ((Fun)std$strReplace.__.apply("'", "'^\"'\"^'")).apply(part);
                output = new LList(escaped, (AList)output);
            }
            tokens = rest;
        }
        // Starting in code with prefix "", the tokens "x=1; ", "?>", "Hi", "<?=", "x", "?>" give
        // "x=1;  ctxt.echo ('Hi');  ctxt.print (string(x));  ctxt.echo ('');". The last closer
        // comes from the final pending value.
        return std$strJoin.__.apply(
                "", std$reverse.__.apply(
                        new LList(pending, (AList)output)));
    }

    /**
     * Initial pending value, emitted when the first construct switches mode.
     */
    private final String prefix;

    private final Fun compiler;

    private final Object startInCode;
}
