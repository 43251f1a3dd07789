package io.belvovan.generation.documentation;

import io.belvovan.generation.AbstractGenerator;
import io.belvovan.generation.JavaToJsConverter;

import java.io.File;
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
}
