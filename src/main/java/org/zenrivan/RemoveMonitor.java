/*
 * Removes every monitor whose id equals the given one by replacing state[1] under the timer lock.
 * An unknown id leaves the list as it was, but the removal message still prints.
 */
package org.zenrivan;

import java.util.Timer;

import yeti.lang.Fun;
import yeti.lang.Num;
import yeti.lang.std$filter;

final class RemoveMonitor extends Fun {
    private final Object[] state;
    private final Timer timer;

    public final Object apply(Object id) {
        synchronized (this.timer) {
            this.state[1] = std$filter.__.apply(new RemoveMonitorFilter((Num)id), this.state[1]);
            return shell.cprint.__.apply("removed monitor ".concat(String.valueOf(id)));
        }
    }

    RemoveMonitor(Object[] state, Timer timer) {
        super();
        this.state = state;
        this.timer = timer;
    }
}
