/*
 * Checks that DartGenerator turns the battery.dart test resource, parsed by DartParser, into Java,
 * Markdown and Objective-C sources. Each generate method returns a map from output file to
 * content, and the tests read that map. The last test runs the command-line entry point. It checks
 * that valid inputs get all three trees written, and that no tree appears for any input when one
 * input fails validation. The helpers load the resource, write renamed copies into a temporary
 * folder, and look up and check generated contents by their path under out.
 */
package io.belvovan.interpretor.main;

import io.belvovan.generation.dart.html.JsDocLinker;
import io.belvovan.interpretor.parser.DartParser;
import io.belvovan.interpretor.structure.Dart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DartGeneratorTest {

    /**
     * Used only to build map keys: the tests look up entries as new File(OUT, path) and never read
     * this folder from disk.
     */
    private static final File OUT = new File("out");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * getResource returns null when the resource is absent from the test classpath, and toURI then
     * throws a NullPointerException before any generator runs.
     */
    private static File batteryFile() throws Exception {
        return new File(DartGeneratorTest.class.getResource("/battery.dart").toURI());
    }

    private static List<Dart> battery() throws Exception {
        // Wrapped in a one-element list because each generate method takes a list of darts.
        return Collections.singletonList(new DartParser(batteryFile()).readDart());
    }

    /** Writes battery.dart again under another dart name. */
    private String renamedBattery(String name) throws Exception {
        // The copy is named after the new dart, for example location.dart, so the command line
        // sees a second, distinct input file.
        File file = folder.newFile(name + ".dart");
        String content = new String(Files.readAllBytes(batteryFile().toPath()), StandardCharsets.UTF_8);
        // Only the exact token "battery" with its quotes is replaced; for
        // renamedBattery("location") that token becomes "location" and every other byte is kept.
        Files.write(file.toPath(), content.replace("\"battery\"", "\"" + name + "\"").getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static String file(Map<File, String> files, String path) {
        // Keys are File objects, so the path must follow the generator's layout under OUT; a miss
        // fails with the full key set in the message.
        String content = files.get(new File(OUT, path));
        assertTrue(path + " missing from " + files.keySet(), content != null);
        return content;
    }

    /**
     * Each expected line is checked as a substring, so extra text around it or other lines between
     * the checks do not fail the test.
     */
    private static void assertContains(String content, String... lines) {
        for (String line : lines)
            assertTrue(line + " missing from\n" + content, content.contains(line));
    }

    @Test
    public void generatesTheJavaClassesOfADart() throws Exception {
        Map<File, String> files = new DartGenerator(OUT).generateJava(battery());
        String dir = "io/belvovan/dart/battery/";

        // Seven is exactly the number of files checked below, so any additional generated file
        // fails the test.
        assertEquals(7, files.size());
        assertContains(file(files, dir + "BatteryDart.java"),
                "public interface BatteryDart extends Dart<BatteryData>",
                "String NAME = \"battery\";",
                "int charging = BatteryState.charging.value();",
                "boolean isState(final int state);",
                "List<Integer> history(Integer count);",
                "Token onLevelChanged(Integer threshold, Object callback);",
                "Token onStateChanged(Map<StateChangedFilter, Object> filter, Object callback);",
                "Token onLevelLow(Object callback);",
                "Health health(Long timeout);");
        assertContains(file(files, dir + "BatteryDartSkel.java"),
                "public abstract class BatteryDartSkel extends DartImpl<BatteryData> implements BatteryDart",
                "protected Token onLevelLow(Integer limit, Object callback)",
                "return getStateChanged().register(callback, EventFilter.withValues(filter));",
                "return new BatteryData(mask, BatterySeed.LEVEL.matches(mask) ? this.level() : null,");
        assertContains(file(files, dir + "BatteryData.java"),
                "public final class BatteryData extends DataImpl",
                "public final List<Integer> history;");
        assertContains(file(files, dir + "BatterySeed.java"),
                "TIMESTAMP(\"timestamp\", Long.class)", "HISTORY(\"history\", List.class)",
                "STATE(\"state\", BatteryState.class)");
        assertContains(file(files, dir + "BatteryEvent.java"),
                "LEVEL_CHANGED(\"battery:level:changed\")", "LEVEL_LOW(\"battery:level:low\")");
        assertContains(file(files, dir + "BatteryState.java"),
                "public enum BatteryState", "full(\"full\")", "public static final BatteryState parse(final String label)");
        assertContains(file(files, dir + "StateChangedFilter.java"),
                "FROM(\"from\", BatteryState.class)", "TO(\"to\", String.class)");
    }

    @Test
    public void documentsADartInMarkdown() throws Exception {
        // Health is the one type the linker knows, so its return type below becomes a link to
        // docs/Health.html, while plain types such as Long stay unlinked.
        JsDocLinker linker = new JsDocLinker(Collections.singletonList("Health"), "docs");
        Map<File, String> files = new DartGenerator(OUT).generateHTML(battery(), linker);

        // No filter page for the private filters of level:low.
        assertEquals(5, files.size());
        // The five pages are the index, the data page, the state enumeration page and one page for
        // each of the two public filter sets.
        assertContains(file(files, "battery/index.md"),
                "var battery = require('battery');", "[battery data](batteryData.md)",
                "### battery.data()", "### battery.health(timeout)", "| timeout | Long | Milliseconds to wait. |",
                "Returns [Health](docs/Health.html): The health report.",
                "### battery.onLevelChanged(filter, callback)", "[levelChanged filters](levelChangedFilter.md)",
                "### battery.onLevelLow(callback)");
        assertContains(file(files, "battery/batteryData.md"),
                "| state | [String](batteryState.md) | Charging state. |", "| timestamp | Long |");
        assertContains(file(files, "battery/batteryState.md"), "- `discharging`");
        assertContains(file(files, "battery/levelChangedFilter.md"), "| threshold | Integer | Lowest level to report. | 20 |");
        assertContains(file(files, "battery/stateChangedFilter.md"), "| from | BatteryState | Previous state. | exampleValue |");
        // Covers all five pages, including lines not checked above: a single dollar sign anywhere
        // fails the test and prints that page.
        for (String content : files.values())
            assertFalse(content, content.contains("$"));
    }

    @Test
    public void writesTheObjectiveCSourcesOfADart() throws Exception {
        Map<File, String> files = new DartGenerator(OUT).generateIOS(battery());

        // Four files: a header and an implementation for the data class, and a header and an
        // implementation for the sting protocol.
        assertEquals(4, files.size());
        assertContains(file(files, "battery/APSBatteryData.h"), "@interface APSBatteryData : NSObject",
                "@property (nonatomic) int level;", "@property (nonatomic) NSString* state;",
                "@property (nonatomic) long timestamp;");
        assertContains(file(files, "battery/APSBatteryData.m"), "#import \"APSBatteryData.h\"",
                "@implementation APSBatteryData");
        // The Long timeout of health appears as a primitive long in the Objective-C signature, and
        // filters become NSDictionary.
        assertContains(file(files, "battery/APSBatterySting.h"), "extern NSString* const APSBatteryStingName;",
                "@protocol APSBatterySting <NSObject>", "- (APSBatteryData*)data;", "- (void)refresh;",
                "- (id)health:(long)timeout;", "- (id)onLevelChanged:(NSDictionary*)filter callback:(id)callback;",
                "- (id)onLevelLow:(id)callback;");
        assertContains(file(files, "battery/APSBatterySting.m"),
                "NSString* const APSBatteryStingName = @\"battery\";");
    }

    @Test
    public void commandLineWritesEveryTreeOrNothing() throws Exception {
        // main writes relative to the working directory under generated/java, generated/html and
        // generated/ios, outside the temporary folder, so these files remain after the test.
        DartGenerator.main(new String[]{batteryFile().getPath(), renamedBattery("location")});
        for (String dart : new String[]{"battery", "location"}) {
            // capitalize turns "battery" into "Battery" and "location" into "Location" for the
            // class and file names checked below.
            String name = StringUtils.capitalize(dart);
            assertTrue(new File("generated/java/io/belvovan/dart/" + dart + "/" + name + "DartSkel.java").isFile());
            assertTrue(new File("generated/html/" + dart + "/" + dart + "Data.md").isFile());
            assertTrue(new File("generated/ios/" + dart + "/APS" + name + "Sting.h").isFile());
        }
        String index = new String(Files.readAllBytes(new File("generated/html/location/index.md").toPath()), StandardCharsets.UTF_8);
        // location is in ForbiddenVariables, so variableName("location") returns "my" plus
        // "Location", which is "myLocation", while battery keeps its own name.
        assertContains(index, "var myLocation = require('location');");

        File invalid = folder.newFile("invalid.dart");
        // The parser must reject this document with a message containing "Validation failed".
        Files.write(invalid.toPath(), "{\"seeds\": []}".getBytes(StandardCharsets.UTF_8));
        try {
            // The wifi file comes first, so if the inputs were written one after the other, its
            // trees would already exist when the invalid file fails.
            DartGenerator.main(new String[]{renamedBattery("wifi"), invalid.getPath()});
            fail("an invalid file was accepted");
        } catch (Exception e) {
            assertContains(e.getMessage(), "Validation failed");
        }
        // Checks each of the three trees, so a partial write in any one of them fails the test.
        for (String tree : new String[]{"java/io/belvovan/dart", "html", "ios"})
            assertFalse(tree, new File("generated/" + tree + "/wifi").exists());
    }
}
