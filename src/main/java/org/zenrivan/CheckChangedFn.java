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
    private final Object[] env;

    /**
     * Takes the latest time so far and a File. A missing file reports 0, so it never raises
     * the maximum.
     */
    public final Object apply(Object latest, Object file) {
        Num newTime = (Num)std$max.__.apply(new IntNum(((File)file).lastModified()), latest);
        if (((File)file).isDirectory()) {
            // listFiles gives null for an unreadable or vanished dir, which is treated as having
            // no children.
            Object[] children = ((File)file).listFiles();
            return shell.checkChanged(this.env, (AList)std$list.__.apply(std$id.__.apply(children != null?new MList(children):new MList())), newTime);
        }else {
            return newTime;
        }

    }

    CheckChangedFn(Object[] env) {
        super();
        this.env = env;
    }
}
