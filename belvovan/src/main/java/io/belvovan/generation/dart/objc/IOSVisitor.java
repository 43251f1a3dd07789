/*
 * Adapts the dart visitor walk to the iOS generator. All output is produced at once when the dart
 * itself is visited, so the per-seed, per-sprout and per-treatment callbacks do nothing. results
 * then asks the generator to map its stored contents to files under the directory outputDir
 * derives from the given parent.
 */
package io.belvovan.generation.dart.objc;

import io.belvovan.generation.dart.GenericVisitor;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class IOSVisitor extends GenericVisitor{

    private final GenerateIOS genIOS;

    public IOSVisitor(String dartName) {
        super(dartName);
        this.genIOS = new GenerateIOS(dartName);
    }

    @Override
    public void visitDart(Dart dart, File output) throws IOException {
        genIOS.generateIOS(dart);
    }

    @Override
    public void visitSeed(Seed seed) throws IOException {

    }

    @Override
    public void visitSprout(Sprout sprout) throws IOException {

    }

    @Override
    public void visitTreatment(Treatment treatment) {
    }

    @Override
    public Map<File, String> results(File parent) {
        return genIOS.filesContent(outputDir(parent));
    }
}
