/*
 * Builds the shell module once and then hands out the cached copy. eval wires a shared state array
 * (last monitor id, monitor list, source dirs), a timer that polls every second, and the command
 * objects into a ShellStruct. The timer object doubles as the lock that the monitor commands and
 * the poll task share. Source dirs in state[2] feed newEvaluator, which compiles them under the
 * shell class loader, and SourcePollTask, which folds file times through checkChanged to decide
 * when active monitors run.
 */
package org.zenrivan;

import java.util.Timer;

import yeti.lang.AIter;
import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.IntNum;
import yeti.lang.LList;
import yeti.lang.Num;
import yeti.lang.Struct;
import yeti.lang.Tag;
import yeti.lang.compiler.eval;
import yeti.lang.io$print;
import yeti.lang.std$fold;
import yeti.lang.std$map$z;

public class shell {
/**
 * One-element list holding the Bind tag, passed as the second argument of every evaluateYetiCode
 * call.
 */
static final AList BIND_LIST;
/**
 * Static copies of the commands, set near the end of eval; they stay null until a build succeeds.
 */
public static Fun setSourceDirsOf;
public static Fun showMonitors;
public static Fun runMonitor;
public static Fun branche;
public static Fun brancheWithDirs;
public static Fun addMonitor;
public static Fun removeMonitor;
public static Fun refresh;
public static Fun activateMonitor;

/**
 * Synchronized on the class, so concurrent callers wait for a running build. Once initState is 1,
 * the cached struct is returned without rebuilding, and -1 marks a build in progress.
 */
static synchronized public Object eval() {
    if (initState > 0) {
        return shell.cached;
    }
    initState = -1;
    Struct classLoaderModule = (Struct) yeticlassloadermodule.eval();
    Struct shellEnvModule = (Struct) shellenviroment.eval();
    Struct evalModule = (Struct) eval.eval();
    // [0] last monitor id, [1] monitor list, [2] source dirs
    Object[] state = new Object[3];
    state[2] = shellEnvModule.get("shellSourceDirs");
    state[1] = null;
    state[0] = IntNum._0;
    Timer timer = new Timer();
    // The task's constructor scans state[2] right away and records the newest time found. The
    // first run then fires monitors only for changes made after this point.
    SourcePollTask pollTask = new SourcePollTask(cprint.__, state, timer, null);
    // The first run comes after 1000 ms, then every 1000 ms at a fixed rate.
    timer.scheduleAtFixedRate(pollTask, 1000L, 1000L);
    // Order matters: newEvaluator and BrancheWithDirs read envs[0] as the class loader module,
    // envs[1] as eval and envs[2] as the shell environment.
    Object[] envs = new Object[]{classLoaderModule, evalModule, shellEnvModule};
    BrancheWithDirs brancheWithDirs = new BrancheWithDirs();
    ShellStruct shellStruct = new ShellStruct();
    shellStruct.activateMonitor = new ActivateMonitor(state, timer);
    shellStruct.addMonitor = new AddMonitor(state, timer);
    shellStruct.branche = new Branche(state, brancheWithDirs);
    // BrancheWithDirs has no constructor arguments, so envs must be set here before the struct is
    // handed out.
    brancheWithDirs.envs = envs;
    shellStruct.brancheWithDirs = brancheWithDirs;
    shellStruct.refresh = new Refresh(shellStruct, state, envs);
    // An empty refreshCode makes refresh only rebuild the evaluator and print its message.
    shellStruct.refreshCode = "";
    shellStruct.removeMonitor = new RemoveMonitor(state, timer);
    // This compiles code. If it throws, the timer is cancelled, initState stays -1, and the next
    // eval starts the build again.
    try {
        shellStruct.replEnviroment = newEvaluator(envs, state[2]);
    } catch (Throwable error) {
        timer.cancel();
        throw error;
    }
    shellStruct.runMonitor = new RunMonitor(state, timer);
    shellStruct.setSourceDirsOf = new SetSourceDirsOf(state);
    shellStruct.showMonitors = new ShowMonitors(state, timer);
    shellStruct.shellEnv = shellEnvModule;
    shellStruct.state = state;
    // These statics are set only after replEnviroment compiled, so a failed build leaves them as
    // they were.
    shell.setSourceDirsOf = (Fun)shellStruct.get("setSourceDirsOf");
    shell.showMonitors = (Fun)shellStruct.get("showMonitors");
    shell.runMonitor = (Fun)shellStruct.get("runMonitor");
    shell.branche = (Fun)shellStruct.get("branche");
    shell.brancheWithDirs = (Fun)shellStruct.get("brancheWithDirs");
    shell.addMonitor = (Fun)shellStruct.get("addMonitor");
    shell.removeMonitor = (Fun)shellStruct.get("removeMonitor");
    shell.refresh = (Fun)shellStruct.get("refresh");
    shell.activateMonitor = (Fun)shellStruct.get("activateMonitor");
    // cached is written before initState becomes 1, so through the volatile field any thread that
    // sees 1 also sees the struct.
    cached = shellStruct;
    initState = 1;
    return cached;
}
static public void init() {
    // Builds when nothing is built. A state of -1 is left alone only inside this thread's own
    // eval; a failed build runs again, and another thread waits for a running one.
    if (initState <= 0 && !Thread.holdsLock(shell.class)) {
        eval();
    }
}

/**
 * Prints a String argument followed by a newline and returns null; any other argument type throws
 * ClassCastException.
 */
public static final class cprint extends Fun {
    final public static Fun __ = new cprint();
    private cprint() {}

    public final Object apply(Object arg1) {
        output(null, ((String)arg1).concat("\n"));
        return null;
    }
}

/**
 * Prints the argument as given, with no newline added.
 */
public static final class sprint extends Fun {
    final public static Fun __ = new sprint();
    private sprint() {}

    public final Object apply(Object arg1) {
        return output(null, arg1);
    }
}

/**
 * Sets the shell loader before compiling, and evaluateWithLoader restores the caller's loader. The
 * wrapper keeps later evaluations under the shell loader too. filesPath must be a Yeti list.
 */
static Object newEvaluator(Object[] envs, final Object filesPath) {
    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader((ClassLoader)((Struct)envs[2]).get("shellClassLoader"));
    Fun evaluator = (Fun)evaluateWithLoader(currentClassLoader, (Struct)envs[2], (AList)filesPath, (Struct)envs[0], (Struct)envs[1]);
    return new EvaluatorWrapper(evaluator, (Struct)envs[2]);
}

// Compiles the sources with the shell class loader, then restores the caller's context class loader.
private static Object evaluateWithLoader(ClassLoader initialLoader, Struct shellEnv, AList files, Struct classLoaderModule, Struct evalModule) {
    Object result = null;
    Throwable error = null;
    try {
        // Makes a SourceReader over files with the shell loader tagged Some. That reader is the
        // only source evaluateYetiCode gets, together with BIND_LIST.
        result = ((Fun)evalModule.get("evaluateYetiCode")).apply(new LList(new Tag(((Fun)((Fun)classLoaderModule.get("sourceReader")).apply(files, Boolean.TRUE)).apply(new Tag(shellEnv.get("shellClassLoader"), "Some")), "SourceReader"), null), BIND_LIST);
    }
    catch (Throwable exception) {
        error = exception;
    }
    // Runs on success and failure alike, before any rethrow, so the caller's loader is always back
    // in place.
    Thread.currentThread().setContextClassLoader(initialLoader);
    if (null != error) {
        throw rethrow(error);
    }
    return result;
}

// Latest modification time found in the given files and their subdirectories.
static Object checkChanged(Object[] env, AList files, Num lastChanged) {
    // Folds CheckChangedFn from lastChanged, so the result is never below it, and directories
    // recurse back into this method. For example, lastChanged 100 with files at 80 and 150 gives
    // 150.
    return ((Fun)std$fold.__.apply(new CheckChangedFn(env), lastChanged)).apply(files);
}

static Object findOneDir(Object[] env, Object dirs) {
    // Returns a one-element list holding the first path in dirs that exists on disk, or null if
    // none exists.
    return ((Fun)std$fold.__.apply(ResolveDirs.__, null)).apply(dirs);
}

/**
 * Both cprint and sprint print through here.
 */
static Object output(Object[] env, Object message) {
    return io$print.__.apply(message);
}

/**
 * Throws t unchanged, checked or not, letting evaluateWithLoader rethrow whatever compiling
 * raised.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
}

// Polls the source dirs every second and runs the active monitors when something changed.
static class SourcePollTask extends YTimerTask {
    final private Fun printer;
    final private Object[] state;
    final private Timer timer;
    private final Object[] env;
    /**
     * Rebuilt from state[2] on every run, so new source dirs take effect on the next tick.
     */
    private AList lastFiles;
    /**
     * Highest modification time seen so far. It only grows, so a file whose time moves backward
     * triggers nothing.
     */
    private Num lastChanged;
    SourcePollTask(Fun printer, Object[] state, Timer timer, Object[] env) {
        super();
        this.printer = printer;
        this.state = state;
        this.timer = timer;
        this.env = env;
        this.lastFiles = (AList)std$map$z.__.apply(SourceDirToFile.__, this.state[2]);
        this.lastChanged = (Num)checkChanged(this.env, this.lastFiles, IntNum._0);
    }

    public void run() {
        this.lastFiles = (AList)std$map$z.__.apply(SourceDirToFile.__, this.state[2]);
        Num changedAt = (Num)checkChanged(this.env, this.lastFiles, this.lastChanged);
        // An equal or older time means no change; for example, 150 against a stored 150 returns
        // early.
        if (((Comparable)changedAt).compareTo(this.lastChanged) <= 0) {
            return;
        }
        this.lastChanged = changedAt;
        AIter it;
        // Only the list head is read under the lock. AddMonitor and RemoveMonitor replace state[1]
        // instead of changing this reference, so the loop walks the list as it was when read.
        synchronized (this.timer) {
            it = (AList)this.state[1];
        }
        if (it != null && !it.isEmpty()) {
            for (; it != null; it = it.next()) {
                Object monitor = it.first();
                Object isActive;
                // The flag is read under the lock for each monitor because ActivateMonitor may
                // change it between steps. The monitor itself runs outside the lock, so commands
                // are not held up.
                synchronized (this.timer) {
                    isActive = ((Struct)monitor).get("active");
                }
                // Identity check: only the Boolean.TRUE instance counts as active.
                if (isActive == Boolean.TRUE) {
                    this.printer.apply("monitor: ".concat((String)((Struct)monitor).get("name")));
                    // A failing monitor is reported, so it cannot end the timer or skip the others.
                    try {
                        ((Fun)((Struct)monitor).get("monitor")).apply(null);
                    } catch (Exception exception) {
                        // Only Exception subclasses are caught here.
                        this.printer.apply("monitor failed: ".concat(String.valueOf(exception)));
                    }
                }
            }
        }
    }
}
    /**
     * 0 means never built, -1 means a build is running or failed, and 1 means built. It is
     * volatile so that init can read it without the class lock.
     */
    private static volatile int initState;
    private static Object cached;
    final static Tag BIND_TAG;
    // field names and flags of the shell struct
    static final String[] FIELD_NAMES;
    static final boolean[] FIELD_FLAGS;
    // field names and flags of a monitor struct
    static final String[] MONITOR_FIELD_NAMES;
    static final boolean[] MONITOR_FIELD_FLAGS;
    static {
        initState = 0;
        cached = null;
        BIND_TAG = new Tag(null, "Bind");
        BIND_LIST = new LList(BIND_TAG, null);
        FIELD_NAMES = new String[]{"activateMonitor", "addMonitor", "branche", "brancheWithDirs", "cprint", "refresh",
                "refreshCode", "removeMonitor", "replEnviroment", "runMonitor", "setSourceDirsOf", "shellEnviroment",
                "showMonitors", "sourceDirs", "sprint"};
        // The true entries line up with refreshCode, replEnviroment, shellEnviroment and
        // sourceDirs.
        FIELD_FLAGS = new boolean[]{false, false, false, false, false, false, true, false, true, false, false, true, false, true,
                false};
        MONITOR_FIELD_NAMES = new String[]{"active", "id", "monitor", "name"};
        // The order must match AddMonitor's Struct6 slots: _0 active, _1 id, _2 monitor, _3 name.
        MONITOR_FIELD_FLAGS = new boolean[]{true, false, false, false};
    }
}
