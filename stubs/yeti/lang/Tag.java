// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** A variant value such as Some v or SourceReader f. */
public final class Tag {
    public final Object value;
    public final String name;

    public Tag(Object value, String name) {
        this.value = value;
        this.name = name;
    }
}
