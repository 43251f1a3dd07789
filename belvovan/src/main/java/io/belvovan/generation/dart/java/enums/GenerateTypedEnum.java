/*
 * Extends the base enum generation so that each constant also records a Java class, through a
 * private type field, a type() getter and a constructor that takes the class after the label.
 */
package io.belvovan.generation.dart.java.enums;

import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;

import java.util.List;

import javax.lang.model.element.Modifier;

import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;

abstract class GenerateTypedEnum extends GenerateEnum {

    GenerateTypedEnum(String fileSuffix) {
        super(fileSuffix);
    }
    
    protected MethodSpec constructor() {
        // Builds on the base constructor, keeping its value and label assignments and appending
        // the type parameter. Constants must therefore pass the label first and the class second,
        // as the "$S, $T.class" entries in the subclasses do.
        MethodSpec.Builder builder = super.constructor().toBuilder();
        builder.addModifiers(PRIVATE)
                .addParameter(Class.class, "type", Modifier.FINAL)
                .addStatement("this.type = type");
        return builder.build();
    }

    protected List<FieldSpec> fields() {
        // Appends the type field to the list returned by the base fields(), so that list has to be
        // mutable.
        List<FieldSpec> res = super.fields();
        res.add(FieldSpec.builder(ParameterizedTypeName.get(Class.class), "type")
                .addModifiers(PRIVATE, Modifier.FINAL)
                .build());
        return res;
    }

    protected List<MethodSpec> getters() {
        List<MethodSpec> res = super.getters();
        res.add(MethodSpec
                .methodBuilder("type")
                .addModifiers(PUBLIC)
                .returns(Class.class)
                .addStatement("return this.type")
                .build());
        return res;
    }
}
