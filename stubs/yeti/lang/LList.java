// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public class LList extends AList {
    private final Object first;
    private final AList rest;

    public LList(Object first, AList rest) {
        this.first = first;
        this.rest = rest;
    }

    public boolean isEmpty() {
        return false;
    }

    public Object first() {
        return first;
    }

    public AList rest() {
        return rest;
    }
}
