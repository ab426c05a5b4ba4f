package org.zenrivan;

import java.io.InputStream;

/**
 * Essentially, just returns an InputStream on a resource from the parent class loaders.
 */
class ClassResourceClassLoader extends ClassLoader {

    public ClassResourceClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        ClassLoader parent = getParent();
        // Tries each ancestor in turn, nearest first; the first non-null stream wins, and null
        // means no ancestor had it.
        while (parent != null) {
            InputStream ret = parent.getResourceAsStream(name);
            if (ret != null) {
                return ret;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
