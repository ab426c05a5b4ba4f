// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public interface Coll {
    boolean isEmpty();
}
