/*
 * Builds, once, the shared Struct6 shell environment with the fields shellClassLoader,
 * shellEnviroment, shellEvaluateLoop, shellSourceDirs and useJLine, filled in FIELD_NAMES slot
 * order _0 to _4. eval fills it with a default evaluator, a ShellEvaluateLoopFun that refers back
 * to the same struct, and a jline check. Sessions later overwrite the loader, evaluator and source
 * directories in place. withClassLoader runs a function under a swapped context class loader; the
 * session and evaluator wrappers both depend on it.
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.LList;
import yeti.lang.Struct;
import yeti.lang.Struct6;
import yeti.lang.Tag;
import yeti.lang.compiler.eval;

public class shellenviroment
{
   private static Object instance;
   /**
    * The value is 1 once built and 0 before first use. It is -1 while eval runs or after eval has
    * thrown.
    */
   private static volatile int initState;

   final static Tag bindTag = new Tag( null, "Bind" );

   // options passed to evaluateYetiCode
   final static AList evalOptions = 
      new LList( bindTag, null );
   
   
   public synchronized static Object eval()
   {
      if (initState > 0)
         return instance;
      // Setting -1 before building means a failure leaves it below 1, so a later init retries.
      initState = -1;
      
      Struct classLoaderModule = 
        (Struct)yeticlassloadermodule.eval();
      Struct evalModule = (Struct)eval.eval();
      ShellEvaluateLoopFun loopFun = new ShellEvaluateLoopFun();
      Struct6 env = new Struct6
         ( FIELD_NAMES, FIELD_FLAGS );

      
      env._0 = null;

      // Calling evaluateYetiCode with two null arguments gives the evaluator used until a session
      // replaces slot _1.
      env._1 = ((Fun)evalModule
        .get( "evaluateYetiCode" ))
          .apply( null, null );

      loopFun.env = env;
      loopFun.loaderModule = classLoaderModule;
      loopFun.evalModule = evalModule;
      // loopFun already holds env, so the struct and its loop function refer to each other.
      env._2 = loopFun;

      env._3 = null;

      env._4 = canUseJLine();

      
      // Reading this back by name depends on FIELD_NAMES order matching the slots assigned above.
      shellEvaluateLoop = 
            (Fun)env.get( "shellEvaluateLoop" );

      instance = env; 
      initState = 1;
      return instance;
   }


   
   final static String[] FIELD_NAMES = 
    new String[]{ "shellClassLoader",
                  "shellEnviroment",
                  "shellEvaluateLoop",
                       "shellSourceDirs",
                       "useJLine" };
   
   /**
    * Only shellEvaluateLoop is flagged false; the fields flagged true include those that
    * EvalBodyFun overwrites per session.
    */
   final static boolean[] FIELD_FLAGS = 
   new boolean[]{ true
                  ,true
                  ,false
                  ,true
                  ,true };

      
   public static Fun shellEvaluateLoop;
   
   
   
 
   // runs the function with the given context class loader,
   // restoring the previous one afterwards
   static Object withClassLoader( Object[] env, Object loader, Object fn ) 
   {
      // The caller's loader is saved and restored whether fn returns or throws. On success, fn's
      // result is returned; on failure, the same Throwable is rethrown.
      ClassLoader javaLoader = Thread.
          currentThread()
            .getContextClassLoader();

      Thread
        .currentThread()
          .setContextClassLoader( (ClassLoader)loader );

     
      try{
         Throwable err = null;
         Object rslt = null;
	     try
	     {
            rslt = 
            ((Fun)fn).apply( null );
         }
	     catch( Throwable x )
	     { err = x; }

            
         Thread
           .currentThread()
             .setContextClassLoader( javaLoader );
         if( err == null )
            return rslt;
         // Throwing inside the outer try routes the error to rethrow, so checked exceptions pass
         // on unwrapped and undeclared.
         throw err;
       }
       catch( Throwable e )
       { throw rethrow( e ); }
   }


      

   /**
    * Returns Boolean.TRUE only if the context class loader can load jline.ConsoleReader. Any
    * Exception, including a missing context loader, gives FALSE.
    */
   private static Object canUseJLine()
    {
       try{
          Thread
            .currentThread()
              .getContextClassLoader()
                .loadClass( "jline.ConsoleReader" );
          return Boolean.TRUE;
       }
       catch( Exception x )
       { return Boolean.FALSE; }
    }

      
   public static void init()
   {
      // A failed eval runs again, and another thread waits for a running one.
      if (initState <= 0 && !Thread.holdsLock( shellenviroment.class ))
         eval();
   }


   // throws a checked exception without declaring it
   @SuppressWarnings( "unchecked" )
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
   {
      throw (T)thrown;
   }
   
}
