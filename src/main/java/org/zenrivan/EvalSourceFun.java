/*
 * Holds one source string and an evaluator; apply ignores its argument and evaluates that source,
 * giving withClassLoader the no-argument function call it expects.
 */
package org.zenrivan;

import yeti.lang.Fun;

final class EvalSourceFun extends Fun
{
   private final String source;
   private final Fun evaluator;
   
   
   public final Object apply( Object arg1 )
   {
      return evaluator.apply( source );     
   }



   EvalSourceFun( String source, Fun evaluator )
   {
      this.source = source;
      this.evaluator = evaluator;
   }

    
}
