/*
 * Runs the shell as a separate Java process, types lines into its standard input and checks what
 * it prints, with its error stream merged in, in order. Each test starts a Session through start.
 * From there, type sends lines, await polls the collected output for a text, and quit sends
 * --quit, waits for the process to end and returns everything printed. The folders made before
 * each test give the shell a module, a template and a second source dir to load from.
 */
package org.zenrivan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job as a user runs it: the shell started with YetiShell, lines typed on its standard input. */
public class ShellTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File src;
    private File other;

    /**
     * The file-system path of the class-path entry, a directory or a jar, that the class was
     * loaded from; going through the URI turns escapes such as %20 back into plain characters.
     */
    private static String location(Class<?> type) throws Exception {
        return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }

    @Before
    public void sourceDirs() throws Exception {
        // greet.yeti is a module with a hello function, and page.teti is a template that prints
        // ctxt.name; the tests load both by name from src.
        src = tmp.newFolder("src");
        Files.writeString(new File(src, "greet.yeti").toPath(), "module greet;\n{hello = name -> \"Hello, \" ^ name ^ \"!\"}\n");
        Files.writeString(new File(src, "page.teti").toPath(), "<? ctxt -> ?>Dear <?= ctxt.name ?>, it's done.");
        // A second source dir whose other.yeti evaluates to the string "other", so a test can tell
        // which dirs a load searched.
        other = tmp.newFolder("other");
        Files.writeString(new File(other, "other.yeti").toPath(), "\"other\"");
    }

    /** The shell over target/classes alone (no jline), or with more class path entries. */
    private Session start(String extraClassPath, String... args) throws Exception {
        // The shell's own entry always comes first, so its classes win over any class of the same
        // name in the extra entries.
        String classPath = location(YetiShell.class) + (extraClassPath == null ? "" : File.pathSeparator + extraClassPath);
        return new Session(classPath, args);
    }

    private static void assertInOrder(String output, String... parts) {
        // Each part is searched from just past the end of the previous match, so parts must appear
        // in order and without overlap: in "abb" the parts "ab" and "b" match at 0 and 2, while in
        // "ab" the second one fails.
        int at = 0;
        for (String part : parts) {
            int found = output.indexOf(part, at);
            if (found < 0) {
                fail("no " + part + " after place " + at + " in:\n" + output);
            }
            at = found + part.length();
        }
    }

    @Test
    public void startRunsInitCommandsThenTheRepl() throws Exception {
        // Arguments before -- are the source dirs and those after it the init commands. Here src
        // is the only source dir, and the two init commands run before the prompt appears, the
        // second one failing as an unknown name.
        String output = start(null, src.getPath(), "--", "y = \"init\"", "oops")
                .type("-h", "x = \"a\"", "x ^ \"b\"").quit();
        assertInOrder(output, "Welcome to yeti-shell, enter -h for help", "init-command: y = \"init\"\n\"init\"\n",
                "init-command: oops\nerror: unknown name oops\n", "repl refreshed\n",
                "Ready to take your commands :)\n", "yeti>--restart : reloads the shell", "--quit : to stop the shell",
                "yeti>\"a\"\n", "yeti>\"ab\"\n", "Quitting shell. By By!");
    }

    @Test
    public void readsLinesThroughJlineWhenItIsOnTheClassPath() throws Exception {
        // Putting the entry that holds jline.ConsoleReader on the class path makes the shell read
        // its lines through jline.
        String output = start(location(jline.ConsoleReader.class), src.getPath()).type("\"jl\" ^ \"ine\"").quit();
        // jline echoes the line it reads after the prompt.
        assertInOrder(output, "yeti>\"jl\" ^ \"ine\"", "\"jline\"", "Quitting shell. By By!");
    }

    @Test
    public void restartStartsANewSession() throws Exception {
        // After --restart the init command runs again, but x, bound before the restart, is
        // unknown, so bindings made in the session do not survive it.
        String output = start(null, src.getPath(), "--", "y = 1").type("x = \"a\"", "--restart", "x").quit();
        assertInOrder(output, "init-command: y = 1", "\"a\"", "Restarting shell. See you soon :)",
                "Welcome to yeti-shell", "init-command: y = 1", "repl refreshed", "Ready to take your commands :)",
                "error: unknown name x", "Quitting shell. By By!");
    }

    @Test
    public void shellCommandsRunInTheShellEnvironment() throws Exception {
        // A leading - evaluates the rest of the line in the shell's environment, where s is the
        // shell's struct and y is the init command's binding. That output is printed after shell:,
        // while a plain y typed into the repl is unknown.
        String output = start(null, src.getPath(), "--", "y = \"shell\"").type("-s", "-y", "y",
                "-s.cprint \"hi\"", "-s.sprint \"so\"", "-s.replEnviroment \"1\"",
                "-s.shellEnviroment \"y\"").quit();
        assertInOrder(output, "shell:{activateMonitor=", "sourceDirs=[\"" + src.getPath() + "\"]",
                "shell:\"shell\"\n", "yeti>error: unknown name y\n", "shell:hi\n()\n", "shell:so()\n",
                "shell:{str=\"1\"}\n", "shell:{str=\"\\\"shell\\\"\"}\n");
    }

    @Test
    public void loadsModulesAndTemplatesFromSourceDirsAndResources() throws Exception {
        // lib/res.yeti under a folder whose parent goes on the class path, so module lib.res can
        // only be found as a resource.
        File resources = tmp.newFolder("resources", "lib");
        Files.writeString(new File(resources, "res.yeti").toPath(), "module lib.res; \"from resources\"");
        String output = start(resources.getParent(), src.getPath()).type("(load greet).hello \"Ann\"",
                "(load page) {echo = print, print = print, name = \"Bob\"}", "load lib.res",
                "(load org.zenrivan.yeticlassloadermodule).parseTeti \"<? ctxt -> ?>x\" \"t.teti\"").quit();
        assertInOrder(output, "\"Hello, Ann!\"", "Dear Bob, it's done.", "\"from resources\"",
                "\"module t; ctxt ->  ctxt.echo ('x'); \"");
    }

    @Test
    public void setSourceDirsOfKeepsTheFirstExistingDirOfEachEntry() throws Exception {
        String missing = new File(tmp.getRoot(), "missing").getPath();
        // setSourceDirsOf keeps the first existing dir of each entry. The first entry skips the
        // missing dir and yields other; the second has no existing dir and is dropped, so
        // sourceDirs becomes just [other].
        String output = start(null, src.getPath()).type(
                "-s.setSourceDirsOf [[\"" + missing + "\", \"" + other + "\", \"" + src + "\"], [\"" + missing + "\"]]",
                "-s.sourceDirs", "-s.sourceDirs := [\"" + src + "\"]", "-s.sourceDirs").quit();
        assertInOrder(output, "shell:[\"" + other + "\"]", "shell:[\"" + src + "\"]");
    }

    @Test
    public void refreshMakesANewReplOverTheSourceDirsAndReplaysRefreshCode() throws Exception {
        // refresh makes a new repl over the new source dirs and runs refreshCode in it. So z gives
        // 5, x from the old repl is gone, and load other finds the module in the new dir.
        String output = start(null, src.getPath()).type("x = 1", "-s.refreshCode := \"z = 5\"",
                "-s.sourceDirs := [\"" + other + "\"]", "-s.refresh ()", "z", "x", "load other").quit();
        assertInOrder(output, "shell:5\nrepl refreshed\n", "yeti>5\n", "error: unknown name x", "\"other\"");
    }

    @Test
    public void brancheRunsInAFreshEvaluatorAndLeavesTheRepl() throws Exception {
        // branche evaluates in a fresh evaluator: it does not see the repl's x but can still load
        // greet from src. brancheWithDirs searches the given dirs instead, and afterwards the
        // repl's x is unchanged.
        String output = start(null, src.getPath()).type("x = \"repl\"", "-s.branche \"x\"",
                "-s.branche \"load greet\"", "-s.brancheWithDirs [\"" + other + "\"] \"load other\"", "x").quit();
        assertInOrder(output, "branche start: \nerror: unknown name x\nbranche end",
                "branche start: \n{hello=", "branche end", "branche start: \n\"other\"\nbranche end", "yeti>\"repl\"");
    }

    @Test
    public void activeMonitorsRunWhenASourceDirChanges() throws Exception {
        // Monitors are numbered in the order they are added. Monitor 2 is turned off, and the
        // broken one fails when it runs, with the failure printed rather than ending the shell.
        Session shell = start(null, src.getPath()).type("-s.addMonitor \"watch\" \\(println \"watch ran\")",
                "-s.addMonitor \"idle\" \\(println \"idle ran\")", "-s.activateMonitor 2 false",
                "-s.addMonitor \"broken\" \\(load nothere)", "-s.showMonitors ()");
        // Waiting for the listing makes sure all five commands have run before the file is
        // touched.
        shell.await("2: false: idle");
        // Moves the file's modified time ten seconds ahead so the shell sees a changed time on
        // greet.yeti.
        assertTrue(new File(src, "greet.yeti").setLastModified(System.currentTimeMillis() + 10000));
        shell.await("watch ran");
        // runMonitor runs the inactive idle monitor by hand; removeMonitor then drops watch.
        String output = shell.type("-s.runMonitor 2", "-s.removeMonitor 1", "-s.showMonitors ()").quit();
        assertInOrder(output, "added monitor 1: watch", "added monitor 2: idle", "monitors: \n3: true: broken", "2: false: idle",
                "1: true: watch", "monitor: broken\nmonitor failed: java.lang.IllegalArgumentException: cannot load module nothere",
                "monitor: watch\nwatch ran\n", "idle ran", "removed monitor 1", "monitors: \n3: true: broken", "2: false: idle");
        // The inactive monitor never runs on a change, so its "monitor: " header never appears,
        // although its own output does through runMonitor.
        assertFalse(output.contains("monitor: idle"));
        // Once removed, monitor 1 is neither run nor listed again.
        assertFalse(output.substring(output.indexOf("removed monitor 1")).contains("watch"));
    }

    @Test
    public void mistakesPrintAnErrorAndTheShellGoesOn() throws Exception {
        // The mistakes are an open string, an unclosed parenthesis, applying the number 1 to 2, a
        // string where a monitor number goes, an unknown field and a missing module. The last line
        // shows the shell still evaluates afterwards.
        String output = start(null, src.getPath()).type("\"open", "(1", "1 2", "-s.removeMonitor \"x\"",
                "-s.nofield", "load nothere", "\"still\" ^ \" here\"").quit();
        assertInOrder(output, "error: unexpected character at \"open", "error: unexpected end of code",
                "error: java.lang.ClassCastException", "shell:error: java.lang.ClassCastException",
                "shell:error: java.lang.NoSuchFieldException: nofield", "error: cannot load module nothere",
                "\"still here\"");
    }

    /** A running shell; what it prints is collected as it comes. */
    private static final class Session {
        private final Process process;
        private final PrintWriter input;
        /**
         * A StringBuffer because the collector thread appends to it while the test thread reads it
         * in await and quit.
         */
        private final StringBuffer output = new StringBuffer();
        private final Thread collector;

        Session(String classPath, String... args) throws IOException {
            List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", classPath, "org.zenrivan.YetiShell"));
            command.addAll(List.of(args));
            // Errors are merged into the same stream so that error text lands in order among the
            // normal output.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Autoflush on println sends each typed line at once instead of when the buffer fills.
            input = new PrintWriter(process.getOutputStream(), true);
            collector = new Thread(() -> {
                try (Reader reader = new InputStreamReader(process.getInputStream())) {
                    // Reads one char at a time so text without a trailing line break, such as the
                    // yeti> prompt, is collected as soon as it comes.
                    for (int c; (c = reader.read()) >= 0; ) {
                        output.append((char) c);
                    }
                } catch (IOException e) {
                    output.append(e);
                }
            });
            collector.start();
        }

        Session type(String... lines) {
            for (String line : lines) {
                input.println(line);
            }
            return this;
        }

        void await(String text) throws InterruptedException {
            // Polls every 50 ms for up to 20 seconds; on timeout the process is killed before
            // failing so that it does not outlive the test.
            for (long end = System.currentTimeMillis() + 20000; !output.toString().contains(text); Thread.sleep(50)) {
                if (System.currentTimeMillis() > end) {
                    process.destroy();
                    fail("no " + text + " in:\n" + output);
                }
            }
        }

        /** Types --quit; the program must end by itself. */
        String quit() throws InterruptedException {
            type("--quit");
            // Closing the input after --quit gives the shell end of input, so no further lines can
            // arrive.
            input.close();
            boolean ended = process.waitFor(20, TimeUnit.SECONDS);
            process.destroy();
            collector.join(5000);
            // ended is checked only after destroy and join, so a hung shell is killed first and
            // the failure message holds everything it printed.
            assertTrue("the shell did not end:\n" + output, ended);
            return output.toString();
        }
    }
}
