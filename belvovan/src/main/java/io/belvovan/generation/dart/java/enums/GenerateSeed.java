/*
 * Generates the public Seed enum of a Dart, which implements the Seed interface and has one
 * constant per seed holding its label and Java type. setDart starts the enum with a TIMESTAMP
 * constant typed Long, then each addSeed appends one constant. Treatments and sprouts are ignored.
 */
package io.belvovan.generation.dart.java.enums;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import io.belvovan.generation.dart.adapter.javapoet.GlobalGenerator;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import javax.lang.model.element.Modifier;

/**
 * A generator for the Seed tied to the current Dart
 */
public final class GenerateSeed
        extends GenerateTypedEnum
        implements GlobalGenerator {

    private static final String CLASS_SUFFIX = "Seed";
    private static final ClassName SEED_CLASS = ClassName.get(DART_API_PACKAGE, "Seed");

    private static final String TIMESTAMP_LABEL = "TIMESTAMP";

    public GenerateSeed() {
        super(CLASS_SUFFIX);
    }

    @Override
    public void setDart(Dart dart) {
        setDartName(dart.getName());
        contentBuilder = TypeSpec.enumBuilder(className())
                .addModifiers(Modifier.PUBLIC)
                .addSuperinterface(SEED_CLASS);

        // TIMESTAMP is added before any seed, so it takes ordinal 0 and value 1, and seeds added
        // afterwards get 2, 4, 8 and so on in call order.
        contentBuilder.addEnumConstant(TIMESTAMP_LABEL, timestampEntry());
        contentBuilder.addFields(fields());
        contentBuilder.addMethods(genericMethods(currentClass()));
    }

    @Override
    public void addSeed(Seed seed) {
        // The constant name is the upper-cased seed name while the label keeps the original, e.g.
        // constant COUNT with label "count".
        contentBuilder.addEnumConstant(seed.getName().toUpperCase(), enumEntry(seed));
    }

    @Override
    public void addTreatment(Treatment treatment) {
    }

    @Override
    public void addSprout(Sprout sprout) {
    }

    private TypeSpec timestampEntry() {
        return TypeSpec
                .anonymousClassBuilder("$S, $T.class", "timestamp", Long.class)
                .build();
    }

    private TypeSpec enumEntry(Seed seed) {
        TypeName seedType;
        // An enumeration seed's type is named from the capitalized Dart and seed names in the
        // generation package; for example, Dart "door" and seed "state" give DoorState.
        if (seed.getType() instanceof Enumeration) {
            seedType = ClassName.get(
                    generationPackage(),
                    StringUtils.capitalize(dartName()) + StringUtils.capitalize(seed.getName()));
        } else {
            seedType = seed.getType().generableClass();
            // A class literal cannot carry type arguments, so a type like List<String> is reduced
            // to List before being written as List.class.
            if (seedType instanceof ParameterizedTypeName) {
                seedType = ((ParameterizedTypeName) seedType).rawType;
            }
        }
        return TypeSpec
                .anonymousClassBuilder("$S, $T.class", seed.getName(), seedType)
                .build();
    }

}
