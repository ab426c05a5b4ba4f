// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** A struct of up to six fields _0.._5, reached through the name's place in names. */
public class Struct6 extends Struct3 {
    public Object _3, _4, _5;

    public Struct6(String[] names, boolean[] vars) {
        super(names, vars);
    }

    public Object get(String name) {
        switch (index(name)) {
            case 3: return _3;
            case 4: return _4;
            case 5: return _5;
            default: return super.get(name);
        }
    }

    public void set(String name, Object value) {
        switch (index(name)) {
            case 3: _3 = value; break;
            case 4: _4 = value; break;
            case 5: _5 = value; break;
            default: super.set(name, value);
        }
    }
}
