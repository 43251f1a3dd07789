/*
 * Supplies the shared pieces for generated Java enums: private final value and label fields, a
 * constructor, getters, and methods that compare, print and parse constants. genericMethods
 * assembles the method list by calling the overridable constructor, getters and parseMethod, so
 * subclasses change the generated code by overriding those hooks rather than the list. Each
 * generated constant carries a label passed to its constructor and a bit value derived from its
 * ordinal. The parse methods use these to turn labels or int codes back into an EnumSet.
 */
package io.belvovan.generation.dart.java.enums;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;

import io.belvovan.generation.dart.adapter.javapoet.JavaPoetGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.Modifier;

import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;

/**
 * The base class for generating enums.
 */
abstract class GenerateEnum extends JavaPoetGenerator {

    private static final ClassName ENUMSET_CLASS = ClassName.get("java.util", "EnumSet");

    GenerateEnum(String fileSuffix) {
        super(fileSuffix);
    }

    /**
     * Returns a mutable list so that subclasses can append their own fields to it.
     */
    protected List<FieldSpec> fields() {
        ArrayList<FieldSpec> res = new ArrayList<FieldSpec>();
        res.add(FieldSpec.builder(int.class, "value")
                .addModifiers(PRIVATE, Modifier.FINAL)
                .build());
        res.add(FieldSpec.builder(String.class, "label")
                .addModifiers(PRIVATE, Modifier.FINAL)
                .build());
        return res;
    }

    /**
     * Methods are appended in this order, and both parse variants share the name parse and differ
     * only in their varargs parameter type.
     */
    protected List<MethodSpec> genericMethods(ClassName currentClass) {
        ArrayList<MethodSpec> res = new ArrayList<>();

        res.add(constructor());
        res.addAll(getters());
        res.add(matches());
        res.add(equals());
        res.add(toStringMethod());
        res.add(parseMethod(currentClass));
        res.add(parseSet(currentClass));
        return res;
    }

    /**
     * The generated parse(String...) checks every label against every constant with the
     * case-insensitive equals below. So parse("A", "a") yields one element, because an EnumSet
     * holds no duplicates, and no labels or no match yield an empty set.
     */
    protected MethodSpec parseMethod(ClassName c) {
        return MethodSpec
                .methodBuilder("parse")
                .addModifiers(PUBLIC, Modifier.STATIC, Modifier.FINAL)
                .returns(ParameterizedTypeName.get(ENUMSET_CLASS, c))
                .addParameter(String[].class, "labels", Modifier.FINAL).varargs()
                .addStatement("$T<$T> res = $T.noneOf($T.class)", ENUMSET_CLASS, c, ENUMSET_CLASS, c)
                .beginControlFlow("for (String label : labels)")
                .beginControlFlow("for ($T val : values())", c)
                .beginControlFlow("if (val.equals(label))")
                .addStatement("res.add(val)")
                .endControlFlow()
                .endControlFlow()
                .endControlFlow()
                .addStatement("return res")
                .build();
    }

    /**
     * Each constant gets a distinct bit: ordinal 0 gives value 1, and ordinal 3 gives 1 << 3 = 8.
     * No modifier is added here, since the language makes enum constructors private anyway.
     */
    protected MethodSpec constructor() {
        return MethodSpec
                .constructorBuilder()
                .addParameter(String.class, "label", Modifier.FINAL)
                .addStatement("this.value = 1 << this.ordinal()")
                .addStatement("this.label = label")
                .build();
    }

    protected List<MethodSpec> getters() {
        ArrayList<MethodSpec> res = new ArrayList<>();
        res.add(MethodSpec
                .methodBuilder("value")
                .addModifiers(PUBLIC)
                .returns(int.class)
                .addStatement("return this.value")
                .build());
        return res;
    }

    private MethodSpec matches() {
        ClassName bitMask = ClassName.get(DART_LIB_PACKAGE, "BitMask");
        return MethodSpec
                .methodBuilder("matches")
                .addModifiers(PUBLIC, Modifier.FINAL)
                .returns(boolean.class)
                .addParameter(int.class, "value", Modifier.FINAL)
                .addStatement("return $T.matches(this.value, value)", bitMask)
                .build();
    }

    /**
     * Overloads Object.equals with a String parameter rather than overriding it; the label
     * comparison ignores case, so a label "open" equals "OPEN".
     */
    private MethodSpec equals() {
        return MethodSpec
                .methodBuilder("equals")
                .addModifiers(PUBLIC, Modifier.FINAL)
                .returns(boolean.class)
                .addParameter(String.class, "label", Modifier.FINAL)
                .addStatement("return this.label.equalsIgnoreCase(label)")
                .build();
    }

    private MethodSpec toStringMethod() {
        return MethodSpec
                .methodBuilder("toString")
                .addModifiers(PUBLIC, Modifier.FINAL)
                .returns(String.class)
                .addStatement("return this.label")
                .build();
    }

    /**
     * The generated parse(int...) adds every constant whose matches(code) is true for some code,
     * so one code can select several constants; what counts as a match is left to BitMask.matches.
     */
    private MethodSpec parseSet(ClassName c) {
        return MethodSpec
                .methodBuilder("parse")
                .addModifiers(PUBLIC, Modifier.STATIC, Modifier.FINAL)
                .returns(ParameterizedTypeName.get(ENUMSET_CLASS, c))
                .addParameter(int[].class, "codes", Modifier.FINAL).varargs()
                .addStatement("$T<$T> res = $T.noneOf($T.class)", ENUMSET_CLASS, c, ENUMSET_CLASS, c)
                .beginControlFlow("for (int code : codes)")
                .beginControlFlow("for ($T val : values())", c)
                .beginControlFlow("if (val.matches(code))")
                .addStatement("res.add(val)")
                .endControlFlow()
                .endControlFlow()
                .endControlFlow()
                .addStatement("return res")
                .build();
    }

}
