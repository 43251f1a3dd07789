package io.belvovan.generation.documentation;

import io.belvovan.generation.JavaToJsConverter;
import io.belvovan.generation.SingleFileOutputProcessor;

import java.io.File;

import spoon.Launcher;
import spoon.compiler.Environment;
import spoon.reflect.visitor.PrettyPrinter;
import spoon.support.JavaOutputProcessor;

/**
 * A Spoon Launcher (used to initiate the Spoon Framework from the command-line) customized for the
 * BELVOVAN project.
 */
final class BELVOVANLauncherDoc extends Launcher {
    /**
     * The output directory of this Spoon Launcher.
     */
    private final File outputDir;

    /**
     * The output file of this Spoon Launcher.
     */
    private final File outputFile;

    /**
     * Initializes a new BELVOVANLauncherDoc.
     *
     * @param output The expected output file, or a directory in which "out.js" is written.
     */
    BELVOVANLauncherDoc(final File output) {
        // isDirectory() is false for a path that does not exist yet, so such a path is taken as
        // the output file, not a directory.
        if (output.isDirectory()) {
            outputDir = output;
            outputFile = new File(output, "out.js");
        } else {
            File parentDir = output.getParentFile();
            // A bare file name has no parent, so the current working directory is used.
            outputDir = (parentDir != null) ? parentDir : new File(System.getProperty("user.dir"));
            outputFile = output;
        }
        // Spoon's output directory is kept equal to the directory holding outputFile.
        setSourceOutputDirectory(outputDir);
    }

    /**
     * Creates a new Pretty Printer (JavaScript).
     *
     * @return A Pretty Printer outputting the Spoon Model stored by this Spoon Launcher in the JavaScript language.
     */
    @Override
    public PrettyPrinter createPrettyPrinter() {
        return new JsPrettyPrinter(new JavaToJsConverter());
    }

    /**
     * Creates a new output processor to write the generated string to a specific destination.
     *
     * @param outputDirectory Ignored; the output directory of this launcher is used.
     * @param env             The Spoon Environment.
     * @return A new output processor writing the JavaScript code to the output file.
     */
    @Override
    public JavaOutputProcessor createOutputWriter(final File outputDirectory, final Environment env) {
        // The outputDirectory argument is ignored in favour of the paths fixed at construction.
        return new SingleFileOutputProcessor(outputDir, outputFile, createPrettyPrinter());
    }
}
