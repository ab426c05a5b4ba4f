package org.zenrivan;

import java.util.Timer;

import yeti.lang.AIter;
import yeti.lang.AList;
import yeti.lang.Fun;
import yeti.lang.Struct;

final class RunMonitor extends Fun {
private final Object[] state;
private final Timer timer;

/**
 * Runs the monitor with the given id whatever its active flag. It runs inside the timer lock, so the
 * polling task and the other monitor commands wait until it returns.
 */
public final Object apply(Object id) {
    AIter it;
    synchronized (this.timer) {
        it = (AList)this.state[1];
        if (it != null && !it.isEmpty()) {
            for (; it != null; it = it.next()) {
                Object monitor = it.first();
                if (((Struct)monitor).get("id").equals(id)) {
                    ((Fun)((Struct)monitor).get("monitor")).apply(null);
                }
            }
        }
    }
    return it;
}

RunMonitor(Object[] state, Timer timer) {
    super();
    this.state = state;
    this.timer = timer;
}
}
