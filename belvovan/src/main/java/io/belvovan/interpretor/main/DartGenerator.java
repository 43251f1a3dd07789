/*
 * Drives code generation from parsed darts. Each generate method builds one visitor per dart,
 * passes it an output directory, and merges the file-to-content maps returned by Dart.accept. main
 * parses every path given, runs the Java, HTML and Objective-C generators with separate output
 * roots, collects all results into one map and writes it to disk at the end. Only generateJava
 * nests its output under the package directory. If two darts produce the same file, the later
 * one's content wins in the merged map.
 */
package io.belvovan.interpretor.main;

import io.belvovan.generation.dart.html.HTMLVisitor;
import io.belvovan.generation.dart.html.JsDocLinker;
import io.belvovan.generation.dart.java.JavaVisitor;
import io.belvovan.generation.dart.objc.IOSVisitor;
import io.belvovan.interpretor.parser.DartParser;
import io.belvovan.interpretor.structure.Dart;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartGenerator {

    private final File outputDir;
    /**
     * Relative path form of the base package, used only by generateJava.
     */
    private final String packageDir;

    public DartGenerator(File outputDir) {
        this(outputDir, "io.belvovan.dart");
    }

    public DartGenerator(File outputDir, String basePackage) {
        this.outputDir = outputDir;
        // Dots become path separators, so "io.belvovan.dart" turns into io/belvovan/dart on a Unix
        // system.
        packageDir = basePackage.replace(".", File.separator);
    }

    /**
     * Missing parent directories are created before writing, and each entry's content replaces
     * whatever the file held before.
     */
    public void writeFiles(Map<File, String> files) throws IOException {
        for (File file : files.keySet()) {
            String content = files.get(file);
            file.getParentFile().mkdirs();
            FileWriter fw = new FileWriter(file);
            fw.write(content);
            file.createNewFile();
            fw.close();
        }
    }

    public Map<File, String> generateJava(List<Dart> darts) throws IOException {
        // Java sources go below outputDir/packageDir so the file tree mirrors the package, e.g.
        // generated/java/io/belvovan/dart for the default package.
        File output = new File(outputDir, packageDir);
        HashMap<File, String> res = new HashMap<>();
        for (Dart dart : darts) {
            JavaVisitor jv = new JavaVisitor(dart.getName());
            res.putAll(dart.accept(jv, output));
        }
        return res;
    }

    public Map<File, String> generateIOS(List<Dart> darts) throws IOException {
        HashMap<File, String> res = new HashMap<>();
        for (Dart dart : darts) {
            IOSVisitor iosv = new IOSVisitor(dart.getName());
            res.putAll(dart.accept(iosv, outputDir));
        }
        return res;
    }

    public Map<File, String> generateHTML(List<Dart> darts) throws IOException {
        return generateHTML(darts, JsDocLinker.EMPTY_LINKER);
    }

    /**
     * The same linker is shared by every HTML visitor in the call; the one-argument overload
     * passes JsDocLinker.EMPTY_LINKER.
     */
    public Map<File, String> generateHTML(List<Dart> darts, JsDocLinker linker) throws IOException {
        HashMap<File, String> res = new HashMap<>();
        for (Dart dart : darts) {
            HTMLVisitor htmlv = new HTMLVisitor(dart.getName(), linker);
            res.putAll(dart.accept(htmlv, outputDir));
        }
        return res;
    }

    /**
     * This main method is an entry point to generate code.
     *
     * @param args A list of paths with each path separated by a space.
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // Initialize files
        Map<File, String> res = new HashMap<>();
        List<Dart> darts = new ArrayList<>();

        // Parse and store dart files into a list
        for (String s : args) {
            DartParser dp = new DartParser(new File(s));
            Dart dart = dp.readDart();
            darts.add(dart);
        }

        // Generate Java files
        DartGenerator dartGenerator = new DartGenerator(new File("generated/java"));
        // Each generator gets its own root, so the three output sets do not collide in the merged
        // map.
        res.putAll(dartGenerator.generateJava(darts));

        // Generate HTML files
        dartGenerator = new DartGenerator(new File("generated/html"));
        res.putAll(dartGenerator.generateHTML(darts));

        // Generate Objective-C files
        dartGenerator = new DartGenerator(new File("generated/ios"));
        res.putAll(dartGenerator.generateIOS(darts));

        // Write all generated files on disk
        dartGenerator.writeFiles(res);
    }
}
