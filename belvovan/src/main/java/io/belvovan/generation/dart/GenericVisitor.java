/*
 * Base DartVisitor that keeps the dart name for its subclasses.
 */
package io.belvovan.generation.dart;

import io.belvovan.interpretor.structure.DartVisitor;

import java.io.File;

/**
 * Specialization of DartVisitor that store the dartName.
 */
public abstract class GenericVisitor implements DartVisitor {
    protected final String dartName;

    protected GenericVisitor(String dartName) {
        this.dartName = dartName;
    }

    /**
     * E.g. dartName "MyDart" under parent "out" gives directory "out/mydart".
     */
    protected File outputDir(File parent) {
        return new File(parent, dartName.toLowerCase());
    }
}
