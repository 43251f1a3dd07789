/*
 * Checks that DartParser reads a dart document into its structure: seeds with JavaPoet types,
 * enumerations, sprouts with their event, trigger and filters, and methods with their parameters.
 * The battery.dart resource covers the full structure, and small documents written to a temporary
 * folder cover nested generics and refusals. The refusal checks show that a directory, a file
 * without the .dart extension and a document failing validation are already rejected by the
 * constructor.
 */
package io.belvovan.interpretor.parser;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.ParameterizedTypeName;

import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DartParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsSeedsSproutsAndMethodsWithTheirTypes() throws Exception {
        Dart dart = new DartParser(new File(getClass().getResource("/battery.dart").toURI())).readDart();

        assertEquals("battery", dart.getName());
        // Seeds, sprouts and methods keep their document order, so fixed indexes address them.
        Seed level = dart.getSeeds().get(0);
        assertEquals(ClassName.get(Integer.class), level.getType().generableClass());
        // A List<Integer> seed becomes a parameterized name with raw type java.util.List and
        // exactly one argument, Integer.
        ParameterizedTypeName history = (ParameterizedTypeName) dart.getSeeds().get(1).getType().generableClass();
        assertEquals(ClassName.get("java.util", "List"), history.rawType);
        assertEquals(Arrays.asList(ClassName.get(Integer.class)), history.typeArguments);
        Enumeration state = (Enumeration) dart.getSeeds().get(2).getType();
        assertEquals(Arrays.asList("charging", "discharging", "full"), state.getElements());

        Sprout changed = dart.getSprouts().get(0);
        assertEquals("level", changed.getEvent());
        assertEquals("changed", changed.getTrigger());
        // A filter of enumeration type resolves to the generated enum class in the dart's own
        // package, io.belvovan.dart.battery.
        assertEquals(ClassName.get("io.belvovan.dart.battery", "BatteryState"),
                dart.getSprouts().get(1).getFilters().get(0).getType().generableClass());
        // The third sprout is level:low, whose filters are private.
        assertTrue(dart.getSprouts().get(2).areFiltersPrivate());

        Treatment health = dart.getMethods().get(1);
        assertEquals("The health report.", health.getReturned());
        assertEquals(ClassName.get(Long.class), health.getParameters().get(0).getType().generableClass());
    }

    @Test
    public void readsNestedGenericTypes() throws Exception {
        // Covers two and three levels of nesting, including a Map whose value type is itself a
        // Map.
        Dart dart = new DartParser(write("nest.dart", "{\"name\": \"nest\", \"description\": \"d\", \"seeds\": ["
                + "{\"name\": \"rows\", \"type\": \"List<List<String>>\", \"description\": \"d\"},"
                + "{\"name\": \"index\", \"type\": \"Map<String, Map<String, Map<String, Long>>>\", \"description\": \"d\"}]}"))
                .readDart();

        // JavaPoet's toString prints qualified names with ", " between type arguments, so both
        // expected strings depend on that format.
        assertEquals("java.util.List<java.util.List<java.lang.String>>",
                dart.getSeeds().get(0).getType().generableClass().toString());
        assertEquals("java.util.Map<java.lang.String, java.util.Map<java.lang.String, java.util.Map<java.lang.String, java.lang.Long>>>",
                dart.getSeeds().get(1).getType().generableClass().toString());
    }

    @Test
    public void refusesFoldersOtherFilesAndInvalidDocuments() throws Exception {
        // A folder is refused even though its name ends in .dart.
        assertRefused(folder.newFolder("x.dart"), "directory");
        // A .json file is refused for its extension, even though its content would look like a
        // dart.
        assertRefused(write("battery.json", "{\"name\": \"battery\"}"), "not a dart file");
        // A seed without type and with an unknown key: both are named in one message.
        File invalid = write("bad.dart", "{\"name\": \"bad\","
                + " \"seeds\": [{\"name\": \"level\", \"description\": \"d\", \"color\": \"red\"}]}");
        // Both faults must be reported together, each key quoted inside brackets.
        String message = assertRefused(invalid, "Validation failed");
        assertTrue(message, message.contains("[\"type\"]"));
        assertTrue(message, message.contains("[\"color\"]"));
    }

    private File write(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String assertRefused(File file, String expected) {
        // Only the constructor runs; readDart is never called, so each refusal must happen at
        // construction.
        try {
            new DartParser(file);
            // fail throws an AssertionError, which is an Error and not an Exception, so the catch
            // below does not swallow it; the return that follows is there only for the compiler.
            fail("accepted " + file);
            return null;
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
            return e.getMessage();
        }
    }
}
