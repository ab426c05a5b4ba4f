// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** A list cursor; next() gives null at the end. The empty list is null. */
public abstract class AIter implements Coll {
    public abstract Object first();

    public abstract AIter next();
}
