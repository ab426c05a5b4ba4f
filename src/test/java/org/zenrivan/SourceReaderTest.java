/*
 * Calls the yeticlassloadermodule functions directly, without a shell process. parseTeti is
 * checked turning a template into module source. The reader built by sourceReader is checked
 * looking a file up in the source dirs in order, then among the class loader's resources, then as
 * a .teti template.
 */
package org.zenrivan;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yeti.lang.Core;
import yeti.lang.Fun;
import yeti.lang.MList;
import yeti.lang.Struct;
import yeti.lang.Struct3;
import yeti.lang.Tag;

public class SourceReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir(String name, String... files) throws Exception {
        File dir = tmp.newFolder(name);
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(new File(dir, files[i]).toPath(), files[i + 1]);
        }
        return dir;
    }

    /**
     * A source info struct with fullpath false and the given name; the reader may write a
     * different name back into _1.
     */
    private static Struct3 source(String name) {
        Struct3 source = new Struct3(yeticlassloadermodule.sourceInfoFields, yeticlassloadermodule.sourceInfoFlags);
        source._0 = Boolean.FALSE;
        source._1 = name;
        return source;
    }

    @Test
    public void parseTetiTurnsTemplateIntoModuleSource() {
        // Text before the opening <? ctxt -> ?> is dropped, and the single quote in literal text
        // is joined in as "'" between single-quoted parts.
        assertEquals("module a.b.page; ctxt ->  ctxt.echo ('It'^\"'\"^'s ');  ctxt.print (string( ctxt.n ));"
                        + "  ctxt.echo ('!'); ",
                yeticlassloadermodule.parseTeti.__.apply("dropped <? ctxt -> ?>It's <?= ctxt.n ?>!", "a/b/page.teti"));
    }

    @Test
    public void readsFirstDirThenResourcesThenTemplate() throws Exception {
        File a = dir("a", "m.yeti", "from a");
        File b = dir("b", "m.yeti", "from b", "t.teti", "<? ctxt -> ?>hi");
        File resources = dir("res", "m.yeti", "from resources", "r.yeti", "resource r");
        // A null parent keeps the JVM's own class path out, so only res serves resources.
        ClassLoader loader = new URLClassLoader(new URL[] {resources.toURI().toURL()}, null);
        Fun sourceReader = (Fun) ((Struct) yeticlassloadermodule.eval()).get("sourceReader");
        Fun reader = (Fun) ((Fun) sourceReader
                .apply(new MList(new Object[] {a.getPath(), b.getPath()}), Boolean.TRUE)).apply(new Tag(loader, "Some"));

        assertEquals("from a", reader.apply(source("m.yeti")));
        assertEquals("resource r", reader.apply(source("r.yeti")));
        Struct3 template = source("t.yeti");
        assertEquals("module t; ctxt ->  ctxt.echo ('hi'); ", reader.apply(template));
        // Asking for t.yeti falls through to t.teti, and the reader writes that file name back
        // into the source.
        assertEquals("t.teti", template._1);
        Struct3 missing = source("x.yeti");
        // A name found nowhere gives Core.UNDEF_STR and leaves the name unchanged.
        assertEquals(Core.UNDEF_STR, reader.apply(missing));
        assertEquals("x.yeti", missing._1);
    }
}
