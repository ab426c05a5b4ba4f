// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** A struct whose field names are given at construction; the mutability flags are not checked. */
public abstract class AStruct implements Struct {
    public final String[] names;

    public AStruct(String[] names, boolean[] vars) {
        this.names = names;
    }

    /** The place of a field name in names, -1 when there is none. */
    protected int index(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
