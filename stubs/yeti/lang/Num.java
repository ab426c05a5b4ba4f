// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public abstract class Num extends Number implements Comparable {
    public abstract Num add(long n);

    public abstract Num sub(long n);
}
