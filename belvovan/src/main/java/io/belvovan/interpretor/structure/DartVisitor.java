package io.belvovan.interpretor.structure;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * This interface shows what methods must contains a  generation class to work
 * properly. Think of the following option before implementing DartVisitor:
 * <p/>
 * <ul><li>A dart file is composed of at least two classes:
 * <li>the dart initial content. It considers a dart with its seeds and properties.
 * <li>an interface containing two streams management methods (
 * {@link #visitSeed(io.belvovan.interpretor.structure.Seed)} and
 * {@link #visitSprout(io.belvovan.interpretor.structure.Sprout)}.
 * <li>third is a class to describe a stream. It will get used by other class
 * as a Stream description or a KeePerStream implementation.
 * </ul>
 */
public interface DartVisitor {
    /**
     * Starting point of the visitor will be called before every others.
     * Properties of the dart must be initialized here.
     *
     * @param dart   the dart
     * @param output where to generate file?
     */
    void visitDart(Dart dart, File output) throws IOException;

    /**
     * Add a new streams to the generation class.
     *
     * @param seed to implements
     */
    void visitSeed(Seed seed) throws IOException;

    /**
     * Add a new dataFlow to the generation class.
     *
     * @param sprout to implements
     */
    void visitSprout(Sprout sprout) throws IOException;

    /**
     * Add a new method call to the generation class.
     *
     * @param treatment method of the dart
     */
    void visitTreatment(Treatment treatment);

    /**
     * @param where the generator results should be stored.
     * @return The content to output as {@link String} mapped by the
     * {@link File} where it should be written. It cannot be null
     */
    Map<File, String> results(File where);
}
