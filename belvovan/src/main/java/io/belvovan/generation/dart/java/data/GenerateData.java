/*
 * Builds the Java source of a public final Data class for one Dart: a subclass of DataImpl with
 * one public final field per seed. setDart must run first because it creates both the class
 * builder and the constructor builder. Each addSeed then adds a field and a matching constructor
 * parameter with its assignment. fileContent attaches the finished constructor before delegating
 * to the superclass. Treatments and sprouts are ignored.
 */
package io.belvovan.generation.dart.java.data;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import io.belvovan.generation.dart.adapter.javapoet.GlobalGenerator;
import io.belvovan.generation.dart.adapter.javapoet.JavaPoetGenerator;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import javax.lang.model.element.Modifier;

import static javax.lang.model.element.Modifier.PUBLIC;

/**
 * A {@link GlobalGenerator} of the Data class of a {@link Dart} for Java.
 */
public class GenerateData extends JavaPoetGenerator implements GlobalGenerator {

    private static final ClassName DATA_IMPL_CLASS = ClassName.get(DART_LIB_PACKAGE, "DataImpl");

    private static final String CLASS_SUFFIX = "Data";

    private MethodSpec.Builder constructorBuilder;

    public GenerateData() {
        super(CLASS_SUFFIX);
    }

    @Override
    public String fileContent() {
        // The constructor is attached only here, after every addSeed has appended its parameter,
        // so a seed added after this call would be missing from it.
        contentBuilder.addMethod(constructorBuilder.build());
        return super.fileContent();
    }

    @Override
    public void setDart(Dart dart) {
        setDartName(dart.getName());
        contentBuilder = TypeSpec.classBuilder(className())
                .addModifiers(Modifier.PUBLIC, Modifier.FINAL)
                .superclass(DATA_IMPL_CLASS);
        prepareConstructor(dart);
    }

    @Override
    public void addSeed(Seed seed) {
        contentBuilder.addField(field(seed));
        addConstructorParameter(seed);
    }

    @Override
    public void addTreatment(Treatment treatment) {
    }

    @Override
    public void addSprout(Sprout sprout) {
    }

    private void prepareConstructor(Dart dart) {
        constructorBuilder = MethodSpec.constructorBuilder()
                .addModifiers(PUBLIC);
        // When the Dart has seeds, the generated constructor takes an int named seeds first and
        // forwards it to DataImpl; with no seeds it passes 0 and has no such parameter. For seeds
        // a and b the result is roughly Data(int seeds, A a, B b) { super(seeds); this.a = a;
        // this.b = b; }.
        if (dart.getSeeds().size() > 0) {
            constructorBuilder.addParameter(int.class, "seeds", Modifier.FINAL)
                    .addStatement("super(seeds)");
        } else {
            constructorBuilder
                    .addStatement("super(0)");
        }
    }

    private void addConstructorParameter(Seed seed) {
        String seedName = seed.getName();
        constructorBuilder.addParameter(
                seed.getType().generableClass(), seedName, Modifier.FINAL);
        // The parameter and the field share the seed name, so the bare name on the right is the
        // parameter and this. selects the field.
        constructorBuilder.addStatement("this.$N = $N", seedName, seedName);
    }

    private FieldSpec field(Seed seed) {
        return FieldSpec
                .builder(seed.getType().generableClass(),
                        seed.getName(),
                        Modifier.PUBLIC, Modifier.FINAL)
                .build();
    }
}
