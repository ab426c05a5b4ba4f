/*
 * Value of the shellEvaluateLoop field. Given a class loader and a source directory list, it
 * returns a RestartLoopFun that uses the env and modules shellenviroment.eval assigned here.
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun2;
import yeti.lang.Struct;
import yeti.lang.Struct6;

final class ShellEvaluateLoopFun
   extends Fun2
{
   Struct6 env;
   Struct loaderModule;
   Struct evalModule;
   
   
   public final Object apply( Object loader, Object sourceDirs )
   {
      return new RestartLoopFun( 
             this, env, (AList)sourceDirs, loaderModule, evalModule,
                 (ClassLoader)loader );
        
   }
}
