/*
 * Line reader used when jline is not available. It prints a "yeti>" prompt and reads one line
 * through the readln function of yeti's io stdin struct. One shared instance serves all callers.
 */
package org.zenrivan;

import yeti.lang.Fun;
import yeti.lang.Struct;
import yeti.lang.io;
import yeti.lang.io$print;

final class StdinLineFun extends Fun
{
   public static final Fun INSTANCE = new StdinLineFun();
   
   
 
   public final Object apply( Object arg1 )
   {
      io$print.__
        .apply( "yeti>" );
      return ((Fun)((Struct)((Struct)io.eval())
		      .get( "stdin" ))
		        .get( "readln" ))
		          .apply( null );
 
   }
      
      
   private StdinLineFun()
   {}


}
