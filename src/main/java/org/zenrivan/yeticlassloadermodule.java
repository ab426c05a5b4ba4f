/*
 * Holds the Yeti module made of parseTeti and sourceReader, plus its one-time initialisation. init
 * and eval guard evaluation with initState under the class lock and cache a Struct3 export keyed
 * by exportNames. sourceReader builds a SourceReaderWithLoader, which picks file and class-path
 * readers and wraps them in TetiSourceReader. TetiSourceReader in turn calls parseTeti, which
 * turns templates into module source through TetiCompiler.
 */
package org.zenrivan;

import yeti.lang.AList;
import yeti.lang.Bind2nd;
import yeti.lang.Compose;
import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.IntNum;
import yeti.lang.LList;
import yeti.lang.MatchAll;
import yeti.lang.Struct;
import yeti.lang.Struct3;
import yeti.lang.compiler.eval;
import yeti.lang.std$$e$e;
import yeti.lang.std$$p$p;
import yeti.lang.std$avoid;
import yeti.lang.std$defined$q;
import yeti.lang.std$find;
import yeti.lang.std$id;
import yeti.lang.std$not;
import yeti.lang.std$strLeft;
import yeti.lang.std$strReplace;
import yeti.lang.std$tail;

/**
 * Yeti module exporting {@code parseTeti}, which turns a Teti template into
 * Yeti module source, and {@code sourceReader}, which builds a source reader
 * loading sources from directories and/or a class loader and compiling
 * {@code .teti} templates on the fly.
 */
public class yeticlassloadermodule {
	/**
	 * "<?=" is listed before "<?" so that the longer tag is matched as a whole.
	 */
	static final Fun tagPattern = new MatchAll("(<\\?=)|(<\\?)|(\\?>)");

    private static Object cached;
    /**
     * 0 means not yet initialised, -1 means eval is running or failed, 1 means cached holds the
     * export struct.
     */
    private static volatile int initState;
    static volatile Struct evalModule;

public static void init() {
  // A failed eval runs again, and another thread waits for a running one.
  if (initState <= 0 && !Thread.holdsLock(yeticlassloadermodule.class))
    eval();
}
public static synchronized Object eval () {
  if (initState > 0)
    return cached;
  // Marked before the work, so a throw leaves the state at -1 rather than 0.
  initState = -1;
  evalModule = (Struct)eval.eval();
  new YetiClassLoader(null, null, false);
  Struct3 initialized = new Struct3(exportNames, null);
  initialized._0 = parseTeti.__;
  initialized._1 = sourceReader.__;
  cached = initialized;
  initState = 1;
  return initialized;
}
public static final class parseTeti extends Fun2 {

public static final Fun __;

private parseTeti (){}

public final Object apply(Object src, Object sourceName){
    // The last five characters, the extension, are cut and slashes become dots, so "web/page.teti"
    // gives the header "module web.page;".
    String moduleName = (String)((Fun)std$strReplace.__.apply("/", ".")).apply(
        std$strLeft.__.apply(sourceName, new IntNum(((String)sourceName).length()).sub(5L)));
    String yetiCode = Core.concat(new String[] { "module ", moduleName, ";" });
    AList part = ((AList)((Fun)tagPattern.apply(
                              new Compose(
                                  new Compose(std$avoid.__.apply(notDefined),
    new Bind2nd(
        std$$p$p.__,
        emptyPrefix)),
    std$tail.__),
        std$id.__)).apply(src));
    // The tokens before the first "<?", and that tag itself, are dropped. With no such tag, cmd
    // becomes null and only the module header is produced.
    AList cmd = (AList)std$find.__.apply(
                new Bind2nd(std$$e$e.__,"<?"), part);
    if( cmd != null )
        if( cmd.isEmpty() )
            cmd = null;
        else
            cmd = cmd.rest();
    // Compilation starts in code mode with an empty prefix and empty output, matching the position
    // just after the dropped "<?".
    return yetiCode.concat(
            (String)((Fun)TetiCompiler.__.apply(Boolean.TRUE, "")).apply(cmd, null));
}

static final Fun notDefined;

static final AList emptyPrefix;

static {
    __ = new parseTeti();
    notDefined = new Compose(
        std$not.__,
        std$defined$q.__);
    emptyPrefix = new LList("", null);
}
}

public static final class sourceReader extends Fun2 {

public static final Fun __;

private sourceReader (){}

/**
 * The first argument becomes the directory list and the second the class loader flag; the loader
 * itself is given later to the returned function.
 */
public final Object apply(Object prepend, Object loaderId){
    return new SourceReaderWithLoader((AList)prepend, loaderId);
}

static 
{
    __ = new sourceReader();
}
}

final static String sourceInfoFields[] = {
    "fullpath",
    "name"
};

final static boolean sourceInfoFlags[] = {
    false,
    true
};

final static String exportNames[] = {
    "parseTeti",
    "sourceReader"
};

static Object classParentLimitedSourceReader(Object args[], Object fallback, Object loader){
    return new ClassParentLimitedSourceReader((Fun)fallback, (ClassLoader)loader);
}

}
