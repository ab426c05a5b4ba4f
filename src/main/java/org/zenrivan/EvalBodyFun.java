/*
 * Builds and runs one shell session. It replaces the shared env's evaluator with one bound to the
 * session loader and a source reader over the session's source directories, records the loader and
 * directories, then loads the shell module as s. It then runs each init command, printing each
 * result, and finally runs the shell loop, returning its result text. env is the Struct6 built by
 * shellenviroment, so the fields written here are what later lookups of shellEnviroment,
 * shellClassLoader and shellSourceDirs see. RestartLoopFun runs this under withClassLoader.
 */
package org.zenrivan;

import yeti.lang.AIter;
import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.LList;
import yeti.lang.Struct;
import yeti.lang.Struct6;
import yeti.lang.Tag;
import yeti.lang.io$println;

final class EvalBodyFun extends Fun
{
   private final AList initCommands;
   private final Struct6 env;
   private final ClassLoader loader;
   private final AList sourceDirs;
   private final Struct loaderModule;
   private final Struct evalModule;
   
   
   public final Object apply( Object arg1 )
   {
      // evaluateYetiCode gets a one-element list holding a SourceReader tag, built by sourceReader
      // from sourceDirs, TRUE and Some loader, plus evalOptions. The resulting evaluator is
      // wrapped so that every call runs with loader as the context class loader; it lands in slot
      // _1, the shellEnviroment field.
      env._1 = new ClassLoaderEvalFun
          ( (Fun)((Fun)evalModule
                .get( "evaluateYetiCode" ))
                      .apply
                        ( new LList
                            (  new Tag
                                ( ((Fun)((Fun)loaderModule
                                              .get( "sourceReader" ))
                                                .apply( sourceDirs, Boolean.TRUE ))
                                                  .apply( new Tag( loader, "Some" ) ), "SourceReader" )
                            , null ),
                             shellenviroment.evalOptions )
              , loader );

      
      // Slot _3 is shellSourceDirs, so shell code sees this session's directories.
      env._3 = sourceDirs;

      
      // Slot _0 is shellClassLoader.
      env._0 = loader;

      
      ((Fun)env._1)
         .apply( "s = load org.zenrivan.shell" ); 


            
      io$println.__.apply( "----------------------------------------" );
      io$println.__.apply( "Welcome to yeti-shell, enter -h for help" );
      io$println.__.apply( "----------------------------------------" );     
      // A null or empty list runs no commands. Each command must be a String, and its result is a
      // struct whose str field is printed.
      AIter iter = initCommands;
      if( iter != null && !iter.isEmpty() )
      {
         do{
            Object command = iter.first();
            io$println.__.apply
                ( "init-command: ".concat( (String)command ) );

            io$println.__.apply
                ( ((Struct)((Fun)env._1)  
                    .apply( command )).get( "str" ) );

            // The loop ends once next() returns null after the last element.
            iter = iter.next();
         }
         while( iter != null );

      }
      
      // The shellLoop function returns "quit" or "restart", and the str of this evaluation is its
      // printed form. RestartLoopFun checks that form for a leading quoted restart.
      return ((Struct)((Fun)env._1)
          .apply( "(load org.zenrivan.shellLoop) ()" ))
            .get( "str" );
   }


      
   EvalBodyFun( AList initCommands,
                Struct6 env,
                ClassLoader loader,
                AList sourceDirs,
                Struct loaderModule,
                Struct evalModule )
   {
      this.initCommands = initCommands; 
      this.env = env; 
      this.loader = loader; 
      this.sourceDirs = sourceDirs; 
      this.loaderModule = loaderModule;
      this.evalModule = evalModule;
   }
   
}
