package io.belvovan.generation;

import java.io.File;
import java.util.List;

import spoon.Launcher;
import spoon.compiler.Environment;
import spoon.processing.ProcessingManager;
import spoon.reflect.visitor.PrettyPrinter;
import spoon.support.QueueProcessingManager;

/**
 * Prints the types of Java sources into one file, with the pretty printer of the subclass.
 */
public abstract class AbstractGenerator {

    private final File out;
    private final List<String> classesToAnalyze;

    /**
     * @param out              the file to write
     * @param classesToAnalyze paths of Java source files or folders
     */
    protected AbstractGenerator(File out, List<String> classesToAnalyze) {
        this.out = out;
        this.classesToAnalyze = classesToAnalyze;
    }

    protected abstract PrettyPrinter createPrettyPrinter();

    public void generate() {
        Launcher launcher = new Launcher();
        for (String path : classesToAnalyze) {
            launcher.addInputResource(path);
        }
        Environment environment = launcher.getEnvironment();
        environment.setCommentEnabled(true);
        // The sources may refer to classes that are not at hand, such as the DART runtime library.
        environment.setNoClasspath(true);
        File outputDir = out.getAbsoluteFile().getParentFile();
        environment.setSourceOutputDirectory(outputDir);
        launcher.buildModel();

        ProcessingManager processing = new QueueProcessingManager(launcher.getFactory());
        processing.addProcessor(new SingleFileOutputProcessor(outputDir, out, createPrettyPrinter()));
        processing.process(launcher.getModel().getAllTypes());
    }
}
