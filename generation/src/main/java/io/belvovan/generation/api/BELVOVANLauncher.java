/*
 * Sets up a Spoon launcher that prints top-level types through a JSONPrettyPrinter built with the
 * library name and writes the whole result to one file rather than a source tree.
 */
package io.belvovan.generation.api;

import io.belvovan.generation.SingleFileOutputProcessor;

import java.io.File;

import spoon.Launcher;
import spoon.compiler.Environment;
import spoon.reflect.visitor.PrettyPrinter;
import spoon.support.JavaOutputProcessor;

final class BELVOVANLauncher extends Launcher {

    private final File outputDir;

    private final File outputFile;

    private final String libraryName;

    BELVOVANLauncher(final File outputFile, final String libraryName) {
        super();
        this.outputFile = outputFile;
        final File parentDir = outputFile.getParentFile();
        // A bare file name has no parent, so the output directory falls back to the working
        // directory; for example, "out.json" resolves under user.dir.
        this.outputDir = parentDir != null ? parentDir :
                new File(System.getProperty("user.dir"));
        this.libraryName = libraryName;
        super.setSourceOutputDirectory(this.outputDir);

    }


    public PrettyPrinter createPrettyPrinter() {
        return new JSONPrettyPrinter(this.libraryName);
    }

    public JavaOutputProcessor createOutputWriter(final File sourceOutputDir,
                                                  final Environment env) {
        // The passed directory and environment are ignored, and the fixed output file and a new
        // printer are used instead.
        return new SingleFileOutputProcessor(this.outputDir, this.outputFile,
                this.createPrettyPrinter());
    }


}
