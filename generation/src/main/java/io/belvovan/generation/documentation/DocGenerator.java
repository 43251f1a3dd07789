package io.belvovan.generation.documentation;

import io.belvovan.generation.AbstractGenerator;
import io.belvovan.generation.JavaToJsConverter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import spoon.reflect.visitor.PrettyPrinter;

public final class DocGenerator extends AbstractGenerator {

    public DocGenerator(File out, List<String> classesToAnalyze) {
        super(out, classesToAnalyze);
    }

    @Override
    protected PrettyPrinter createPrettyPrinter() {
        // Each generation run gets a fresh printer, whose output accumulates in its own buffer
        // across every type it scans.
        return new JsPrettyPrinter(new JavaToJsConverter());
    }

    /**
     * Writes the JavaScript documentation of Java sources.
     *
     * @param args The output file, then the Java source files or folders.
     */
    public static void main(String[] args) {
        new DocGenerator(new File(args[0]), Arrays.asList(args).subList(1, args.length)).generate();
    }
}
