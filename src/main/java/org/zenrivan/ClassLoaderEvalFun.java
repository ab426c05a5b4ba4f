/*
 * Wraps an evaluator so that each call evaluates the given source string while the thread's
 * context class loader is temporarily set to the stored loader.
 */
package org.zenrivan;

import yeti.lang.Fun;

final class ClassLoaderEvalFun extends Fun
{
   private final ClassLoader loader;
   private final Fun evaluator;
   
   
   public final Object apply( Object arg1 )
   {
      return shellenviroment.withClassLoader
           ( null, loader, new EvalSourceFun( (String)arg1, evaluator ) );
   }


      
   ClassLoaderEvalFun( Fun evaluator, ClassLoader loader )
   {
      this.evaluator = evaluator; 
      this.loader = loader;
   }
   
}
