/*
 * Generates a standalone public enum for one seed whose type is an Enumeration, with one constant
 * per element plus the shared fields and methods of GenerateEnum. The generator is built for a
 * given Dart and seed name, then generate fills in the class in one call.
 */
package io.belvovan.generation.dart.java.enums;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import io.belvovan.generation.dart.adapter.javapoet.OneShotGenerator;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Seed;

import javax.lang.model.element.Modifier;

import static javax.lang.model.element.Modifier.PUBLIC;

public class GenerateEnumSeed
        extends GenerateEnum
        implements OneShotGenerator<Seed> {

    public GenerateEnumSeed(String dartName, String seedName) {
        // The capitalized seed name serves as the file suffix; for example, seed "state" gives
        // "State".
        super(StringUtils.capitalize(seedName));
        setDartName(dartName);
    }

    @Override
    public void generate(Seed seed) {
        contentBuilder = TypeSpec.enumBuilder(className())
                .addModifiers(Modifier.PUBLIC);

        contentBuilder.addMethods(genericMethods(currentClass()));
        contentBuilder.addFields(fields());
        // The cast throws ClassCastException unless the seed's type is an Enumeration.
        addConstants((Enumeration) seed.getType());
    }

    private void addConstants(Enumeration type) {
        for (String s : type.getElements()) {
            // Each element becomes both the constant name and its label, so every element has to
            // be a valid Java identifier.
            contentBuilder.addEnumConstant(s, TypeSpec
                    .anonymousClassBuilder("$S", s)
                    .build());
        }
    }
    
    @Override
    public MethodSpec parseMethod(ClassName c) {
        return MethodSpec
                .methodBuilder("parse")
                .addModifiers(PUBLIC, Modifier.STATIC, Modifier.FINAL)
                .returns(c)
                .addParameter(String.class, "label", Modifier.FINAL)
                .beginControlFlow("for ($T val : values())", c)
                .beginControlFlow("if (val.equals(label))")
                .addStatement("return val")
                .endControlFlow()
                .endControlFlow()
                .addStatement("return null")
                .build();
    }

}
