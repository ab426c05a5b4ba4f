/*
 * Reads one console line through jline with a "yeti>" prompt and passes it through std$string.__.
 * A null line, meaning end of input, becomes Core.UNDEF_STR.
 */
package org.zenrivan;

import java.io.IOException;

import jline.ConsoleReader;

import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.std$string;

final class ConsoleReaderLineFun extends Fun
{
   private final ConsoleReader reader;
   
   
   public final Object apply( Object arg1 )
   {
      String line;
      try
      {
         line = reader.readLine( "yeti>" );
      }
      catch( IOException x )
      { throw rethrow( x ); }
      // The null check makes sure callers never receive a null line at end of input.
      return std$string.__
        .apply( line == null ? Core.UNDEF_STR : line 
      );
 
   }


      
   ConsoleReaderLineFun( ConsoleReader reader )
   {
      this.reader = reader;
   }


   // throws a checked exception without declaring it
   @SuppressWarnings( "unchecked" )
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
   {
      throw (T)thrown;
   }
   
}
