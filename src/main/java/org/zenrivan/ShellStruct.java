/*
 * Yeti struct that exposes the shell's commands and settings both by name and by index. Indexes
 * follow shell.FIELD_NAMES, so get(int) and that table must change together. Several values are
 * not stored here: cprint and sprint come from shared singletons, shellEnviroment is read from
 * shellEnv, and sourceDirs lives in state[2], which the monitor commands, refresh, branche and the
 * poll task all read.
 */
package org.zenrivan;

import yeti.lang.AStruct;
import yeti.lang.Struct;

final class ShellStruct extends AStruct {
    Object activateMonitor;
    Object addMonitor;
    Object branche;
    Object brancheWithDirs;
    Object refresh;
    Object refreshCode;
    Object removeMonitor;
    Object replEnviroment;
    Object runMonitor;
    Object setSourceDirsOf;
    Object showMonitors;
    Struct shellEnv;
    Object[] state;

    /**
     * == matches only the same String instance, as with interned literals; any other name throws
     * NoSuchFieldException without wrapping.
     */
    public Object get(String name) {
        if (name == "cprint")  {return get(4);}
        if (name == "sprint")  {return get(14);}
        if (name == "sourceDirs")  {return get(13);}
        if (name == "setSourceDirsOf")  {return this.setSourceDirsOf;}
        if (name == "addMonitor")  {return this.addMonitor;}
        if (name == "removeMonitor")  {return this.removeMonitor;}
        if (name == "runMonitor")  {return this.runMonitor;}
        if (name == "activateMonitor")  {return this.activateMonitor;}
        if (name == "showMonitors")  {return this.showMonitors;}
        if (name == "shellEnviroment")  {return get(11);}
        if (name == "replEnviroment")  {return this.replEnviroment;}
        if (name == "refreshCode")  {return this.refreshCode;}
        if (name == "refresh")  {return this.refresh;}
        if (name == "brancheWithDirs")  {return this.brancheWithDirs;}
        if (name == "branche")  {return this.branche;}
        throw rethrow(new NoSuchFieldException(name));
    }

    /**
     * Index n follows FIELD_NAMES; for example, 13 is sourceDirs and returns state[2]. Indexes
     * outside 0 to 14 give null.
     */
    public Object get(int n) {
        switch (n) {
            case 0:
                return this.activateMonitor;
            case 1:
                return this.addMonitor;
            case 2:
                return this.branche;
            case 3:
                return this.brancheWithDirs;
            case 4:
                return shell.cprint.__;
            case 5:
                return this.refresh;
            case 6:
                return this.refreshCode;
            case 7:
                return this.removeMonitor;
            case 8:
                return this.replEnviroment;
            case 9:
                return this.runMonitor;
            case 10:
                return this.setSourceDirsOf;
            case 11:
                return this.shellEnv.get("shellEnviroment");
            case 12:
                return this.showMonitors;
            case 13:
                return this.state[2];
            case 14:
                return shell.sprint.__;
            default:
                return null;
        }
    }

    /**
     * Only sourceDirs, replEnviroment and refreshCode are written, and any other name,
     * shellEnviroment included, is ignored silently. Writing sourceDirs changes state[2], so the
     * poll task scans the new dirs on its next run.
     */
    public void set(String name, Object val) {
        if (name == "sourceDirs") {
            this.state[2] = val;
            return;
        }
        if (name == "replEnviroment") {
            this.replEnviroment = val;
            return;
        }
        if (name == "refreshCode") {
            this.refreshCode = val;
            return;
        }
        return;
    }
    
    /**
     * All fields stay null until shell.eval fills them in.
     */
    public ShellStruct() {
        super(shell.FIELD_NAMES, shell.FIELD_FLAGS);
    }

    /**
     * Throws t unchanged, checked or not; the return type exists only so that callers can write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
