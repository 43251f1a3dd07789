package io.belvovan.generation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

import spoon.reflect.declaration.CtNamedElement;
import spoon.reflect.declaration.CtType;
import spoon.reflect.visitor.PrettyPrinter;
import spoon.support.JavaOutputProcessor;

public class SingleFileOutputProcessor extends JavaOutputProcessor {

    private final File outputFile;

    public SingleFileOutputProcessor(final File outputDir, final File outputFile,
                                final PrettyPrinter prettyPrinter) {
        // The output directory comes from the environment: the launchers set it to outputDir.
        super(prettyPrinter);
        this.outputFile = outputFile;
    }

    /**
     * Only processes top-level types: the printer prints nested types inside their outer type.
     * @param nameElement The element to process as a type.
     */
    @Override
    public void process(CtNamedElement nameElement) {
        // Named elements that are not top-level types are skipped.
        if (nameElement instanceof CtType && ((CtType<?>) nameElement).isTopLevel()) {
            this.getPrinter().calculate(null,
                   Collections.<CtType<?>>singletonList((CtType<?>) nameElement));
        }
    }

    public void processingDone() {
        // The whole printer result is written once, after all elements are processed. FileWriter
        // truncates, so an existing file is replaced.
        final String result = this.getPrinter().getResult();

        try (FileWriter writer = new FileWriter(this.outputFile)) {
            writer.write(result);
        } catch (IOException e) {
            // A write failure reaches the caller, so the run fails.
            throw new UncheckedIOException(e);
        }
    }
}
