// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public abstract class AList extends AIter {
    public abstract AList rest();

    public AIter next() {
        return rest();
    }
}
