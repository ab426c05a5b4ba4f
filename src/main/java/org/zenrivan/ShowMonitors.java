/*
 * Prints one line per monitor (id, active flag, name, function) under the timer lock, so the list
 * and its flags cannot change during the listing. Newest monitors come first because AddMonitor
 * prepends.
 */
package org.zenrivan;

import java.util.Timer;

import yeti.lang.AIter;
import yeti.lang.AList;
import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Struct;

final class ShowMonitors extends Fun {
private final Object[] state;
private final Timer timer;

public final Object apply(Object arg) {
    synchronized (this.timer) {
        shell.sprint.__.apply("monitors: \n");
        AIter it = (AList)this.state[1];
        if (it != null && !it.isEmpty()) {
            for (; it != null; it = it.next()) {
                Object monitor = it.first();
                shell.sprint.__.apply(Core.concat(new String[]{String.valueOf(((Struct)monitor).get("id")), ": ", String.valueOf(((Struct)monitor).get("active")), ": ", (String)((Struct)monitor).get("name"), ": ", String.valueOf(((Struct)monitor).get("monitor")), "\n"}));
            }
        }
        // Ends with an empty line, so with no monitors only the header and that blank line appear.
        return shell.cprint.__.apply("");
    }
}

ShowMonitors(Object[] state, Timer timer) {
    super();
    this.state = state;
    this.timer = timer;
}
}
