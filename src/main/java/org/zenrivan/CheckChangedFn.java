package org.zenrivan;

import java.io.File;

import yeti.lang.AList;
import yeti.lang.Fun2;
import yeti.lang.IntNum;
import yeti.lang.MList;
import yeti.lang.Num;
import yeti.lang.std$id;
import yeti.lang.std$list;
import yeti.lang.std$max;

final class CheckChangedFn extends Fun2 {
    private final Object[] state;

    /**
     * arg1 is the latest time so far and arg2 a File. A missing file reports 0, so it never raises
     * the maximum.
     */
    public final Object apply(Object arg1, Object arg2) {
        Num newTime = (Num)std$max.__.apply(new IntNum(((File)arg2).lastModified()), arg1);
        if (((File)arg2).isDirectory()) {
            // listFiles gives null for an unreadable or vanished dir, which is treated as having
            // no children.
            Object[] children = ((File)arg2).listFiles();
            return shell.checkChanged(this.state, (AList)std$list.__.apply(std$id.__.apply(children != null?new MList(children):new MList())), newTime);
        }else {
            return newTime;
        }

    }

    CheckChangedFn(Object[] state) {
        super();
        this.state = state;
    }
}
