/*
 * Runs the interactive shell loop. It refreshes and greets through the shell struct's functions,
 * picks a line reader, and then handles each line until --quit or --restart. Lines starting with
 * "-" go, without the dash, to the shellEnviroment evaluator of shellenviroment; other lines go to
 * the struct's replEnviroment. Either way, the reply's str field is printed with cprint. The
 * returned "quit" or "restart" tells the caller whether to start another session.
 */
package org.zenrivan;

import java.io.IOException;
import java.io.OutputStreamWriter;

import jline.ConsoleReader;

import yeti.lang.Fun;
import yeti.lang.Struct;

final class ShellLoopFun extends Fun
{
   private final Struct shellStruct;


   public final Object apply( Object arg1 )
   {
      ((Fun)shellStruct.get( "refresh" ))
        .apply( null );
      ((Fun)shellStruct.get( "cprint" ))
        .apply("\nReady to take your commands :)");
      
      Fun stdinln;
      try
      {
         // jline is used only when shellenviroment found jline.ConsoleReader loadable. An
         // IOException from creating the reader is rethrown unchecked.
         stdinln = 
         (((Struct)shellenviroment.eval()).get( "useJLine" ) == Boolean.TRUE  ? 
           (new ConsoleReaderLineFun
              ( new ConsoleReader
                  (System.in, new OutputStreamWriter( System.out ) ) )
         ) : StdinLineFun.INSTANCE );
      }
      catch( IOException x )
      { throw rethrow( x ); }
        
      String ln;
      String result = "quit";
      Boolean running = Boolean.TRUE;
      // running is compared by reference, which works because it only ever holds the Boolean.TRUE
      // or Boolean.FALSE constants.
      while( running == Boolean.TRUE )
      {
         // The exact commands are checked before the general "-" prefix, so --help is not sent to
         // the shell evaluator. Matches are exact, so "--quit " with a trailing space is evaluated
         // as "-quit " in the shell environment. Likewise "-s" evaluates s, the module EvalBodyFun
         // loaded.
         ln = (String)stdinln.apply( null );
         if( ln.equals( "--quit" ) ){
            running = Boolean.FALSE;
            result = "quit";
            ((Fun)shellStruct.get( "sprint" ))
              .apply( "\nQuitting shell. By By!\n");
         }
         else if( ln.equals("--restart") ){
            running = Boolean.FALSE;
            // Returning "restart" makes the session's str start with the quoted word, which
            // RestartLoopFun loops on.
            result = "restart";
            ((Fun)shellStruct.get( "sprint" ))
              .apply( "\nRestarting shell. See you soon :)\n");
         }
         else if( ln.equals( "--help" ) || ln.equals( "-h" ) || ln.equals( "-help" ) ){
            ((Fun)shellStruct.get( "cprint" ))
              .apply( "--restart : reloads the shell\n"
                + "--quit : to stop the shell\n"
                + "--help : this message \n"
                + "-yeti expr : execute yeti expr in shell\n"
                + "-s : shell commands struct \n"
                + "yeti expr : execute yeti expr in repl" );
         }
         else if( ln.startsWith( "-" ) ){
            ((Fun)shellStruct.get( "sprint" ))
              .apply( "\nshell:" );
            ((Fun)shellStruct.get( "cprint" ))
              .apply( ((Struct)((Fun)((Struct)shellenviroment.eval())
		             .get( "shellEnviroment" ))
		               .apply( ln.substring( 1 ) ))
		                .get( "str" ) );
         }
         else
         {
            ((Fun)shellStruct.get( "cprint" ))
              .apply( ((Struct)((Fun)shellStruct.get( "replEnviroment" ))
		            .apply( ln ))
		              .get( "str" ) );
         }
      }

      
      return result;
   }

      
      
   ShellLoopFun( Struct shell )
   {
      shellStruct = shell;
   }


   // throws a checked exception without declaring it
   @SuppressWarnings( "unchecked" )
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
   {
      throw (T)thrown;
   }
   
}
