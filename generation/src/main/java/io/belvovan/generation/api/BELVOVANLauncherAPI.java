package io.belvovan.generation.api;

import io.belvovan.generation.SingleFileOutputProcessor;

import java.io.File;

import spoon.Launcher;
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
     * @return A new output processor writing the JavaScript code to the output file.
     */
    @Override
    public JavaOutputProcessor createOutputWriter() {
        // Output always goes to the directory and file fixed at construction.
        return new SingleFileOutputProcessor(outputDir, outputFile, createPrettyPrinter());
    }

    /**
     * Writes the API description of Java sources.
     *
     * @param args The output file, the library name, then the Java source files or folders.
     */
    public static void main(String[] args) {
        BELVOVANLauncherAPI launcher = new BELVOVANLauncherAPI(new File(args[0]), args[1]);
        for (int i = 2; i < args.length; i++) {
            launcher.addInputResource(args[i]);
        }
        launcher.addProcessor(new DocCommentProcessor());
        launcher.getEnvironment().setCommentEnabled(true);
        // The sources may refer to classes that are not at hand, such as the DART runtime library.
        launcher.getEnvironment().setNoClasspath(true);
        launcher.getEnvironment().setCopyResources(false);
        launcher.run();
    }
}
