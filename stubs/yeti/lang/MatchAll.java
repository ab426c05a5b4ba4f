// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applied to a match function and a skip function, then to a string: the list of skip (text before
 * the first match), match (the groups, group 0 first, Core.UNDEF_STR for one that did not match),
 * skip (text between), ..., skip (text after the last match).
 */
public final class MatchAll extends Fun2 {
    private final Pattern pattern;

    public MatchAll(String regex) {
        pattern = Pattern.compile(regex);
    }

    public Object apply(Object match, Object skip) {
        return new Fun() {
            public Object apply(Object text) {
                String s = (String) text;
                Matcher m = pattern.matcher(s);
                ArrayList<Object> parts = new ArrayList<>();
                int last = 0;
                while (m.find()) {
                    parts.add(((Fun) skip).apply(s.substring(last, m.start())));
                    Object[] groups = new Object[m.groupCount() + 1];
                    for (int g = 0; g < groups.length; g++) {
                        groups[g] = m.group(g) == null ? Core.UNDEF_STR : m.group(g);
                    }
                    parts.add(((Fun) match).apply(new MList(groups)));
                    last = m.end();
                }
                parts.add(((Fun) skip).apply(s.substring(last)));
                return new MList(parts.toArray());
            }
        };
    }
}
