// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public interface Struct {
    Object get(String name);

    void set(String name, Object value);
}
