package io.belvovan.interpretor.main;

import io.belvovan.interpretor.parser.DartParser;
import io.belvovan.interpretor.structure.Dart;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DartGeneratorTest {

    private static final File OUT = new File("out");

    static List<Dart> battery() throws Exception {
        File file = new File(DartGeneratorTest.class.getResource("/battery.dart").toURI());
        return Collections.singletonList(new DartParser(file).readDart());
    }

    private static String file(Map<File, String> files, String path) {
        String content = files.get(new File(OUT, path));
        assertTrue(path + " missing from " + files.keySet(), content != null);
        return content;
    }

    private static void assertContains(String content, String... lines) {
        for (String line : lines)
            assertTrue(line + " missing from\n" + content, content.contains(line));
    }

    @Test
    public void generatesTheJavaClassesOfADart() throws Exception {
        Map<File, String> files = new DartGenerator(OUT).generateJava(battery());
        String dir = "io/belvovan/dart/battery/";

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
}
