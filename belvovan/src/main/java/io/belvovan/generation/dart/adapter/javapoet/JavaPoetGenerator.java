/*
 * Shared base for JavaPoet generators. Once contentBuilder is filled and setDartName has been
 * called, fileContent wraps the built type in a JavaFile in the dart's package and renders it as
 * source text. The class name, the package and the current ClassName all come from the dart name
 * plus the fixed suffix given at construction. Each of them throws IllegalStateException until
 * setDartName has been called.
 */
package io.belvovan.generation.dart.adapter.javapoet;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.TypeSpec;

import io.belvovan.interpretor.main.StringUtils;

/**
 * Shared code and utilities for JavaPoetGenerator implementation.
 */
public abstract class JavaPoetGenerator implements JavaGenerator {
    /**
     * Both constants are equal, so generated classes live in "io.belvovan.dart.<lowercased dart
     * name>".
     */
    private static final String OUT_PACKAGE = "io.belvovan.dart";
    private static final String DART_PACKAGE = "io.belvovan.dart";
    protected static final String DART_LIB_PACKAGE = DART_PACKAGE + ".lib";
    protected static final String DART_API_PACKAGE = DART_PACKAGE + ".api";
    protected static final ClassName TOKEN_CLASS = ClassName.get(DART_API_PACKAGE, "Token");

    /**
     * Left null until filled; while it is null, fileContent yields null instead of a file.
     */
    protected TypeSpec.Builder contentBuilder;
    private String dartName;
    private final String classSuffix;

    public JavaPoetGenerator(String classSuffix) {
        this.classSuffix = classSuffix;
    }

    @Override
    public String fileContent() {
        // Returning null rather than throwing lets callers such as JavaVisitor skip generators
        // that built nothing or were never given a dart.
        if (!hasContent()) {
            return null;
        }
        JavaFile.Builder javaFile = JavaFile.builder(generationPackage(), contentBuilder.build())
                .skipJavaLangImports(true);
        return javaFile.build().toString();
    }

    protected boolean hasContent() {
        return contentBuilder != null && dartName != null;
    }

    @Override
    public String className() {
        if (dartName == null) {
            throw new IllegalStateException("Cannot use className() until dart set");
        }
        return StringUtils.capitalize(dartName) + classSuffix;
    }

    protected String generationPackage() {
        if (dartName == null) {
            throw new IllegalStateException("Cannot use generationPackage() until dart set");
        }
        // E.g. dartName "MyDart" gives package "io.belvovan.dart.mydart".
        return OUT_PACKAGE + "." + dartName.toLowerCase();
    }

    /**
     * Combines the lowercased-dart package with className(), so it fails the same way before
     * setDartName.
     */
    protected ClassName currentClass() {
        return ClassName.get(generationPackage(), className());
    }

    protected String dartName() {
        if (dartName == null) {
            throw new IllegalStateException("Cannot use dartName() until dart set");
        }
        return dartName;
    }

    protected void setDartName(String dartName) {
        this.dartName = dartName;
    }
}
