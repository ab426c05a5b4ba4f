/*
 * Filter predicate that keeps a monitor only when its id differs from the stored one, so matching
 * monitors drop out.
 */
package org.zenrivan;

import yeti.lang.Fun;
import yeti.lang.Num;
import yeti.lang.Struct;

final class RemoveMonitorFilter extends Fun {
    final private Num id;

    public final Object apply(Object arg) {
        return ((Struct)arg).get("id").equals(this.id)?Boolean.FALSE:Boolean.TRUE;
    }

    RemoveMonitorFilter(Num id) {
        super();
        this.id = id;
    }

}
