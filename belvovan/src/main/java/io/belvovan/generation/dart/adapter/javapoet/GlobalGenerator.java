package io.belvovan.generation.dart.adapter.javapoet;

import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

/**
 * A Generator that work globally on the 'dart' object to be generated.
 * It generate java code that will be generated only once.
 */
public interface GlobalGenerator extends JavaGenerator {
    /**
     * JavaVisitor calls this in visitDart, then the add methods once for each seed, sprout and
     * treatment visited.
     */
    void setDart(Dart dart);

    void addSeed(Seed seed);

    void addTreatment(Treatment treatment);

    void addSprout(Sprout sprout);
}
