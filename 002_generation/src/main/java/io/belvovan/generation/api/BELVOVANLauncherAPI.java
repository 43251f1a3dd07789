package io.belvovan.generation.api;

import io.belvovan.generation.SingleFileOutputProcessor;

import java.io.File;

import spoon.Launcher;
import spoon.compiler.Environment;
import spoon.reflect.visitor.PrettyPrinter;
import spoon.support.JavaOutputProcessor;

/**
 * A Spoon Launcher (used to initiate the Spoon Framework from the command-line) customized for the BELVOVAN
 * project.
 */
final class BELVOVANLauncherAPI extends Launcher {
    /**
     * The output directory of this Spoon Launcher.
     */
    private final File outputDir;

    /**
     * The output file of this Spoon Launcher.
     */
    private final File outputFile;

    /**
     * The name of the library for which the API description is generated.
     */
    private final String libraryName;

    /**
     * Initializes a new BELVOVANLauncherAPI.
     *
     * @param outputFile  The expected output file.
     * @param libraryName The name of the library.
     */
    BELVOVANLauncherAPI(final File outputFile, final String libraryName) {
        this.outputFile = outputFile;
        File parentDir = outputFile.getParentFile();
        // getParentFile() returns null for a bare name such as "api.js", so the current working
        // directory stands in for the output directory.
        outputDir = (parentDir != null) ? parentDir : new File(System.getProperty("user.dir"));
        this.libraryName = libraryName;
        // Spoon's own output directory is kept equal to the directory that holds outputFile.
        setSourceOutputDirectory(outputDir);
    }

    /**
     * Creates a new Pretty Printer (JavaScript object literal).
     *
     * @return A Pretty Printer outputting the Spoon Model stored by this Spoon Launcher in the JavaScript language.
     */
    @Override
    public PrettyPrinter createPrettyPrinter() {
        // A fresh printer is built on each call, so the writer below gets its own instance bound
        // to libraryName.
        return new JSONPrettyPrinter(libraryName, new JavaToJsAPI());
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
        // The outputDirectory argument is ignored, so output always goes to the directory and file
        // fixed at construction.
        return new SingleFileOutputProcessor(outputDir, outputFile, createPrettyPrinter());
    }
}
