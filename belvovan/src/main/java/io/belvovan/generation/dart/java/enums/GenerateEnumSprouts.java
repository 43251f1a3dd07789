/*
 * Generates a public event enum for a Dart, with one constant per sprout whose label comes from
 * the sprout's event value. setDart creates the enum with its shared fields and methods, and each
 * addSprout then appends a constant. Seeds and treatments are ignored.
 */
package io.belvovan.generation.dart.java.enums;

import com.squareup.javapoet.TypeSpec;

import io.belvovan.generation.dart.adapter.javapoet.GlobalGenerator;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import javax.lang.model.element.Modifier;

public class GenerateEnumSprouts
        extends GenerateEnum
        implements GlobalGenerator {

    private static final String CLASS_SUFFIX = "Event";
    
    public GenerateEnumSprouts() {
        super(CLASS_SUFFIX);
    }

    /**
     * Set once addConstant runs, so hasContent reports false for a Dart without sprouts, whatever
     * the superclass returns.
     */
    private boolean atLeastOneConstantAdded = false;
    
    @Override
    public void setDart(Dart dart) {
        setDartName(dart.getName());
        contentBuilder = TypeSpec.enumBuilder(className())
                .addModifiers(Modifier.PUBLIC);
        contentBuilder.addFields(fields());
        contentBuilder.addMethods(genericMethods(currentClass()));
    }

    @Override
    public void addSeed(Seed seed) {
    }

    @Override
    public void addTreatment(Treatment treatment) {
    }

    @Override
    public void addSprout(Sprout sprout) {
        addConstant(sprout);
    }
    
    @Override
    protected boolean hasContent() {
        return super.hasContent() && atLeastOneConstantAdded;
    }

    private void addConstant(Sprout sprout) {
        String name = sprout.eventConstantName();
        // The sprout computes the constant name and its label separately, and the label also
        // depends on the Dart name.
        String value = sprout.eventValue(dartName());
        TypeSpec classValue = TypeSpec.anonymousClassBuilder("$S", value)
                .build();
        contentBuilder.addEnumConstant(name, classValue);
        atLeastOneConstantAdded = true;
    }
    

}
