/*
 * Runs shell sessions one after another. Each pass builds a fresh EvalBodyFun from the same env,
 * modules, loader and init commands, and runs it with loader as the context class loader. If the
 * session's result text starts with the quoted word "restart", a new session begins; otherwise the
 * loop stops.
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.Struct;
import yeti.lang.Struct6;

final class RestartLoopFun extends Fun
{
   private final Fun loopFactory;
   private final Struct6 env;
   private final AList sourceDirs;
   private final Struct loaderModule;
   private final Struct evalModule;
   private final ClassLoader loader;
   
   
   public final Object apply( Object initCommands )
   {
      String rslt;
      do
      {
         rslt = (String) 
              shellenviroment.withClassLoader
                ( null, loader, new EvalBodyFun
                    ( (AList)initCommands, env, loader,
                       sourceDirs, loaderModule, evalModule )  );
      }
      while( rslt.startsWith( "\"restart\"" ) );
     
      // This value is returned whatever text the last session produced.
      return "quitted";
   }
        
      
   RestartLoopFun( Fun loopFactory, Struct6 struct, AList sourceDirs, Struct loaderModule, 
        Struct evalModule, ClassLoader loader )
   { 
      this.loopFactory = loopFactory;
      env = struct;
      this.sourceDirs = sourceDirs;
      this.loaderModule = loaderModule;
      this.evalModule = evalModule;
      this.loader = loader; 
   }
   
}
