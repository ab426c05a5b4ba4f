// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** A struct of up to three fields _0.._2, reached through the name's place in names. */
public class Struct3 extends AStruct {
    public Object _0, _1, _2;

    public Struct3(String[] names, boolean[] vars) {
        super(names, vars);
    }

    public Object get(String name) {
        switch (index(name)) {
            case 0: return _0;
            case 1: return _1;
            case 2: return _2;
            default: throw new IllegalArgumentException("no field " + name);
        }
    }

    public void set(String name, Object value) {
        switch (index(name)) {
            case 0: _0 = value; break;
            case 1: _1 = value; break;
            case 2: _2 = value; break;
            default: throw new IllegalArgumentException("no field " + name);
        }
    }
}
