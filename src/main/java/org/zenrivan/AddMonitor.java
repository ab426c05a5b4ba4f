package org.zenrivan;

import java.util.Timer;

import yeti.lang.AList;
import yeti.lang.Core;
import yeti.lang.Fun2;
import yeti.lang.LList;
import yeti.lang.Num;
import yeti.lang.Struct6;

final class AddMonitor extends Fun2 {
    private final Object[] state;
    private final Timer timer;

    /**
     * Adds the monitor function fn under name. The counter is bumped first under the lock,
     * so ids start at 1 and are never reused, even after removal.
     */
    public final Object apply(Object name, Object fn) {
        synchronized (this.timer) {
            this.state[0] = ((Num)this.state[0]).add(1L);
            Struct6 monitor = new Struct6(shell.MONITOR_FIELD_NAMES, shell.MONITOR_FIELD_FLAGS);
            monitor._0 = Boolean.TRUE;
            monitor._1 = this.state[0];
            monitor._2 = fn;
            monitor._3 = name;
            // Monitors are prepended, so the newest is listed and run first.
            this.state[1] = new LList(monitor, (AList)this.state[1]);
            return shell.cprint.__.apply(Core.concat(new String[]{"added monitor ", String.valueOf(this.state[0]), ": ", (String)name, ": ", String.valueOf(fn)}));
        }
    }

    AddMonitor(Object[] state, Timer timer) {
        super();
        this.state = state;
        this.timer = timer;
    }
}
