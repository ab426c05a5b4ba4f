package org.zenrivan;

import java.util.Timer;

import yeti.lang.AIter;
import yeti.lang.AList;
import yeti.lang.Fun2;
import yeti.lang.Struct;

final class ActivateMonitor extends Fun2 {
    private final Object[] state;
    private final Timer timer;

    /**
     * Sets the active flag of every monitor with this id. It runs under the timer lock, so
     * the polling task never reads a half-done update. Unknown ids change nothing.
     */
    public final Object apply(Object id, Object active) {
        AIter it;
        synchronized (this.timer) {
            it = (AList)this.state[1];
            if (it != null && !it.isEmpty()) {
                for (; it != null; it = it.next()) {
                    Object monitor = it.first();
                    if (((Struct)monitor).get("id").equals(id)) {
                        ((Struct)monitor).set("active", active);
                    }
                }
            }
        }
        return it;
    }

    ActivateMonitor(Object[] state, Timer timer) {
        super();
        this.state = state;
        this.timer = timer;
    }
}
