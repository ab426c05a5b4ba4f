package org.zenrivan;

import yeti.lang.Struct;
import yeti.lang.io;

public class shellLoop
{
   private static Object instance;
   private static volatile int initState;

  
   /**
    * Marked -1 while initialising, so a nested init() during setup does not start the
    * initialisation again.
    */
   public synchronized static Object eval()
   {
      if (initState > 0)
         return instance;
      initState = -1;
      io.eval();
      Struct shellStruct = (Struct)shell.eval();
      shellenviroment.eval();
      instance = new ShellLoopFun( shellStruct );
   
      initState = 1;
      return instance;
   }

      
   public static void init()
   {
      // A failed eval runs again, and another thread waits for a running one.
      if (initState <= 0 && !Thread.holdsLock( shellLoop.class ))
         eval();
   }

}
