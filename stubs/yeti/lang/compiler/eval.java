// Stand-in for the Yeti compiler (not served by any registry reachable here). A real Yeti compiler
// would outgrow the whole project: this evaluates only the small part of Yeti that the shell's jobs
// need, as README.md describes, and nothing else.
package yeti.lang.compiler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yeti.lang.AIter;
import yeti.lang.AStruct;
import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.Fun2;
import yeti.lang.IntNum;
import yeti.lang.MList;
import yeti.lang.Struct;
import yeti.lang.Struct3;
import yeti.lang.Tag;
import yeti.lang.io$print;
import yeti.lang.io$println;
import yeti.lang.std$string;

/** The module whose evaluateYetiCode takes the compile options, then the eval options. */
public final class eval {
    private static final Struct3 MODULE = new Struct3(new String[] {"evaluateYetiCode"}, null);
    private static final String[] RESULT_FIELDS = {"str"};
    private static final String[] SOURCE_FIELDS = {"fullpath", "name"};
    private static final Map<String, Object> GLOBALS =
            Map.of("print", io$print.__, "println", io$println.__, "string", std$string.__);
    /**
     * Only whole decimal numbers have a token here. So 1.5 fails on the 5 after the dot, and 0x10
     * becomes 0 applied to the unknown name x10, where Yeti reads one number. Operators such as +
     * or * match no token at all and end in "unexpected character".
     */
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(?:(\\d+)|([A-Za-z_]\\w*)|\"((?:[^\"\\\\]|\\\\.)*)\"|'([^']*)'|(->|:=|[=;,.^()\\[\\]{}\\\\]))");
    /**
     * Only \n becomes a line break, and any other escaped character stands for itself. So \t gives
     * t and "\(x)" gives (x), where Yeti gives a tab and the value of x.
     */
    private static final Pattern ESCAPE = Pattern.compile("\\\\(.)");

    static {
        MODULE._0 = new Fun2() {
            public Object apply(Object compileOptions, Object evalOptions) {
                Tag reader = option(compileOptions, "SourceReader");
                return new Evaluator(reader == null ? null : (Fun) reader.value, option(evalOptions, "Bind") != null);
            }
        };
    }

    public static Object eval() {
        return MODULE;
    }

    private static Tag option(Object options, String name) {
        for (AIter i = (AIter) options; i != null && !i.isEmpty(); i = i.next()) {
            if (name.equals(((Tag) i.first()).name)) {
                return (Tag) i.first();
            }
        }
        return null;
    }

    /** The printed form of a value. */
    static String show(Object value) {
        if (value == null) {
            return "()";
        }
        if (value instanceof String) {
            return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        StringBuilder s = new StringBuilder();
        if (value instanceof AIter) {
            for (AIter i = (AIter) value; i != null && !i.isEmpty(); i = i.next()) {
                s.append(s.length() == 0 ? "[" : ", ").append(show(i.first()));
            }
            return s.length() == 0 ? "[]" : s.append(']').toString();
        }
        if (value instanceof AStruct) {
            for (String name : ((AStruct) value).names) {
                s.append(s.length() == 0 ? "{" : ", ").append(name).append('=').append(show(((Struct) value).get(name)));
            }
            return s.append('}').toString();
        }
        return String.valueOf(value);
    }

    /** Source text to a result struct whose str is the printed value, or the error. It never throws. */
    static final class Evaluator extends Fun {
        final Fun reader;
        /** Top-level bindings kept for later calls, with the Bind option; else null. */
        final Map<String, Object> bound;

        Evaluator(Fun reader, boolean bind) {
            this.reader = reader;
            this.bound = bind ? Collections.synchronizedMap(new HashMap<>()) : null;
        }

        public Object apply(Object source) {
            Struct3 result = new Struct3(RESULT_FIELDS, null);
            try {
                result._0 = show(run((String) source));
            } catch (Throwable e) {
                result._0 = "error: " + (e instanceof IllegalArgumentException ? e.getMessage() : e.toString());
            }
            return result;
        }

        Object run(String source) {
            return new Parser(this, source).source().run(null);
        }

        Object lookup(String name, Env env) {
            for (Env e = env; e != null; e = e.next) {
                if (e.name.equals(name)) {
                    return e.value;
                }
            }
            return bound != null && bound.containsKey(name) ? bound.get(name) : GLOBALS.get(name);
        }

        /** From the SourceReader as a module in a fresh scope, else the class's static eval(). */
        Object load(String module) {
            if (reader != null) {
                Struct3 source = new Struct3(SOURCE_FIELDS, null);
                source._0 = Boolean.FALSE;
                source._1 = module.replace('.', '/') + ".yeti";
                Object text = reader.apply(source);
                if (!Core.UNDEF_STR.equals(text)) {
                    return new Evaluator(reader, bound != null).run((String) text);
                }
            }
            try {
                return Class.forName(module, true, Thread.currentThread().getContextClassLoader())
                        .getMethod("eval").invoke(null);
            } catch (ReflectiveOperationException e) {
                Throwable why = e instanceof InvocationTargetException ? e.getCause() : e;
                throw new IllegalArgumentException("cannot load module " + module + ": " + why, why);
            }
        }
    }

    record Env(String name, Object value, Env next) {
    }

    interface Node {
        Object run(Env env);
    }

    record Field(Node struct, String name) implements Node {
        public Object run(Env env) {
            return ((Struct) struct.run(env)).get(name);
        }
    }

    /** A struct literal. */
    static final class Record extends AStruct {
        private final Object[] values;

        Record(String[] names, Object[] values) {
            super(names, null);
            this.values = values;
        }

        public Object get(String name) {
            return values[index(name)];
        }

        public void set(String name, Object value) {
            values[index(name)] = value;
        }
    }

    /** Reads the source into nodes; each token is its kind (int, name, string, punctuation, end) and text. */
    static final class Parser {
        private final Evaluator evaluator;
        private final List<String> tokens = new ArrayList<>();
        /** The names bound around the place being read. */
        private final List<String> scope = new ArrayList<>();
        private int pos;

        Parser(Evaluator evaluator, String source) {
            this.evaluator = evaluator;
            Matcher m = TOKEN.matcher(source);
            for (int at = 0; ; at = m.end()) {
                m.region(at, source.length());
                if (!m.lookingAt()) {
                    if (!source.substring(at).isBlank()) {
                        throw new IllegalArgumentException("unexpected character at " + source.substring(at).strip());
                    }
                    break;
                }
                tokens.add(m.group(1) != null ? "i" + m.group(1) : m.group(2) != null ? "n" + m.group(2)
                        : m.group(3) != null ? "s" + ESCAPE.matcher(m.group(3)).replaceAll(
                                r -> r.group(1).equals("n") ? "\n" : Matcher.quoteReplacement(r.group(1)))
                        : m.group(4) != null ? "s" + m.group(4) : "p" + m.group(5));
            }
            tokens.add("e");
        }

        private boolean at(String punctuation) {
            return tokens.get(pos).equals("p" + punctuation);
        }

        private boolean accept(String punctuation) {
            boolean found = at(punctuation);
            pos += found ? 1 : 0;
            return found;
        }

        private void expect(String punctuation) {
            if (!accept(punctuation)) {
                throw unexpected();
            }
        }

        private IllegalArgumentException unexpected() {
            String token = tokens.get(pos);
            return new IllegalArgumentException(token.equals("e") ? "unexpected end of code" : "unexpected " + token.substring(1));
        }

        /** A NAME followed by the given punctuation. */
        private boolean nameBefore(String punctuation) {
            return tokens.get(pos).startsWith("n") && tokens.get(pos + 1).equals("p" + punctuation);
        }

        private String name() {
            if (!tokens.get(pos).startsWith("n")) {
                throw unexpected();
            }
            return tokens.get(pos++).substring(1);
        }

        private String qname() {
            String qname = name();
            while (accept(".")) {
                qname += "." + name();
            }
            return qname;
        }

        Node source() {
            if (tokens.get(pos).equals("nmodule")) {
                pos++;
                qname();
                expect(";");
            }
            Node body = seq(true);
            if (pos < tokens.size() - 1) {
                throw unexpected();
            }
            return body;
        }

        private Node seq(boolean top) {
            int mark = scope.size();
            List<String> names = new ArrayList<>();
            List<Node> items = new ArrayList<>();
            while (!tokens.get(pos).equals("e") && !at(")") && !at("]") && !at("}") && !at(",")) {
                String name = null;
                if (nameBefore("=")) {
                    name = name();
                    pos++;
                }
                items.add(expr());
                names.add(name);
                if (name != null) {
                    scope.add(name);
                }
                if (!accept(";")) {
                    break;
                }
            }
            scope.subList(mark, scope.size()).clear();
            Map<String, Object> bound = top ? evaluator.bound : null;
            return env -> {
                Object value = null;
                for (int i = 0; i < items.size(); i++) {
                    value = items.get(i).run(env);
                    if (names.get(i) != null) {
                        env = new Env(names.get(i), value, env);
                        if (bound != null) {
                            bound.put(names.get(i), value);
                        }
                    }
                }
                return value;
            };
        }

        private Node expr() {
            if (nameBefore("->")) {
                String parameter = name();
                pos++;
                scope.add(parameter);
                Node body = seq(false);
                scope.remove(scope.size() - 1);
                return env -> new Fun() {
                    public Object apply(Object argument) {
                        return body.run(new Env(parameter, argument, env));
                    }
                };
            }
            Node left = concat();
            if (!accept(":=")) {
                return left;
            }
            // Only a field may be assigned, and any field at that. Yeti instead assigns to
            // bindings declared with var and refuses fields not declared var.
            if (!(left instanceof Field)) {
                throw new IllegalArgumentException("only a field can be assigned with :=");
            }
            Field field = (Field) left;
            Node value = expr();
            return env -> {
                ((Struct) field.struct().run(env)).set(field.name(), value.run(env));
                return null;
            };
        }

        /**
         * Every part is turned to a string before joining, so 1 ^ "a" gives "1a" here, while
         * Yeti's ^ takes only strings and rejects such code.
         */
        private Node concat() {
            List<Node> parts = new ArrayList<>(List.of(apply()));
            while (accept("^")) {
                parts.add(apply());
            }
            return parts.size() == 1 ? parts.get(0) : env -> {
                StringBuilder joined = new StringBuilder();
                for (Node part : parts) {
                    joined.append(std$string.__.apply(part.run(env)));
                }
                return joined.toString();
            };
        }

        private Node apply() {
            Node function = operand();
            List<Node> arguments = new ArrayList<>();
            while ("isn".indexOf(tokens.get(pos).charAt(0)) >= 0 || at("(") || at("[") || at("{") || at("\\")) {
                arguments.add(operand());
            }
            return arguments.isEmpty() ? function : env -> {
                Object value = function.run(env);
                for (Node argument : arguments) {
                    value = ((Fun) value).apply(argument.run(env));
                }
                return value;
            };
        }

        private Node operand() {
            Node node = atom();
            while (accept(".")) {
                node = new Field(node, name().intern());
            }
            return node;
        }

        private Node atom() {
            String token = tokens.get(pos++);
            String text = token.substring(1);
            if (token.startsWith("i")) {
                Object number = new IntNum(Long.parseLong(text));
                return env -> number;
            }
            if (token.startsWith("s")) {
                return env -> text;
            }
            if (token.startsWith("n")) {
                if (text.equals("true") || text.equals("false")) {
                    Boolean truth = Boolean.valueOf(text);
                    return env -> truth;
                }
                if (text.equals("load")) {
                    String module = qname();
                    return env -> evaluator.load(module);
                }
                // Yeti keywords such as if, case or do are read as plain names here, so code using
                // them fails as an unknown name.
                if (!scope.contains(text) && !GLOBALS.containsKey(text)
                        && (evaluator.bound == null || !evaluator.bound.containsKey(text))) {
                    throw new IllegalArgumentException("unknown name " + text);
                }
                return env -> evaluator.lookup(text, env);
            }
            if (token.equals("p(")) {
                Node inner = seq(false);
                expect(")");
                return inner;
            }
            if (token.equals("p\\")) {
                Node body = operand();
                return env -> new Fun() {
                    public Object apply(Object ignored) {
                        return body.run(env);
                    }
                };
            }
            List<Node> values = new ArrayList<>();
            if (token.equals("p[")) {
                while (!accept("]")) {
                    values.add(expr());
                    if (!accept(",")) {
                        expect("]");
                        break;
                    }
                }
                return env -> new MList(runAll(values, env));
            }
            if (token.equals("p{")) {
                List<String> names = new ArrayList<>();
                do {
                    names.add(name().intern());
                    expect("=");
                    values.add(expr());
                } while (accept(","));
                expect("}");
                String[] fields = names.toArray(new String[0]);
                return env -> new Record(fields, runAll(values, env));
            }
            pos--;
            throw unexpected();
        }

        private static Object[] runAll(List<Node> nodes, Env env) {
            Object[] values = new Object[nodes.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = nodes.get(i).run(env);
            }
            return values;
        }
    }
}
