// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

/** std: a ++ b */
public final class std$$p$p extends Fun2 {
    public static final Fun __ = new std$$p$p();

    public Object apply(Object a, Object b) {
        java.util.ArrayList<Object> front = new java.util.ArrayList<>();
        for (AIter i = (AIter) a; i != null && !i.isEmpty(); i = i.next()) {
            front.add(i.first());
        }
        AList result = (AList) b;
        for (int k = front.size() - 1; k >= 0; k--) {
            result = new LList(front.get(k), result);
        }
        return result;
    }
}
