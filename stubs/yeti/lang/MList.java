// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** A list over an array. */
public class MList extends AList {
    private final Object[] array;
    private final int start;

    public MList() {
        this(new Object[0]);
    }

    public MList(Object[] array) {
        this(array, 0);
    }

    private MList(Object[] array, int start) {
        this.array = array;
        this.start = start;
    }

    public boolean isEmpty() {
        return start >= array.length;
    }

    public Object first() {
        return array[start];
    }

    public AList rest() {
        return start + 1 < array.length ? new MList(array, start + 1) : null;
    }
}
