package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun2;
import yeti.lang.Struct;
import yeti.lang.Struct6;

/**
 * Takes the class loader first, then the source dir list, and returns a restartable session
 * runner.
 */
final class ShellEvaluateLoopFun
   extends Fun2
{
   Struct6 env;
   Struct loaderModule;
   Struct evalModule;
   
   
   public final Object apply( Object arg1, Object arg2 )
   {
      return new RestartLoopFun( 
             this, env, (AList)arg2, loaderModule, evalModule,
                 (ClassLoader)arg1 );
        
   }
}
