/*
 * Generates, with JavaPoet, the public Java interface that describes a dart's API. setDart creates
 * the interface builder, and the add methods then append members to it, so setDart has to run
 * first. Each seed adds an abstract getter. Enumeration seeds also add one int constant per
 * element and an abstract is-method. Each sprout adds an abstract event-registration method, and
 * each treatment adds an abstract method whose signature and Javadoc come from the treatment.
 */
package io.belvovan.generation.dart.java.dart;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import io.belvovan.generation.dart.adapter.javapoet.GlobalGenerator;
import io.belvovan.generation.dart.adapter.javapoet.JavaPoetGenerator;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Filter;
import io.belvovan.interpretor.structure.Parameter;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.Modifier;

import static io.belvovan.interpretor.main.StringUtils.capitalize;

public final class GenerateDartInterface extends JavaPoetGenerator implements GlobalGenerator {

    /**
     * Handed to the base generator's constructor.
     */
    private static final String FILE_SUFFIX = "Dart";
    /**
     * The interface extends this API type, parameterized with the dart's generated Data class.
     */
    private static final ClassName DART_INTERFACE = ClassName.get(DART_API_PACKAGE, "Dart");

    public GenerateDartInterface() {
        super(FILE_SUFFIX);
    }

    @Override
    public void setDart(Dart dart) {
        // Stored first because dartName() is read by every following step.
        setDartName(dart.getName());
        // Replaces contentBuilder, so everything the add methods append lands in this interface.
        contentBuilder = TypeSpec.interfaceBuilder(className())
                .addModifiers(Modifier.PUBLIC)
                .addSuperinterface(ParameterizedTypeName.get(DART_INTERFACE, ClassName.get(generationPackage(), capitalize(dartName()) + "Data")));
        // $S emits the dart name as a quoted string literal.
        FieldSpec name = FieldSpec.builder(String.class, "NAME")
                .addModifiers(Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
                .initializer("$S", dartName())
                .addJavadoc("identifier of the sting to be used as require('$N').\n", dartName())
                .build();
        contentBuilder
                .addField(name)
                .addJavadoc("Retrieve data about the user $N.\n", dartName());
    }

    @Override
    public void addSeed(Seed seed) {
        // Only enumeration seeds get the constants and the is-method; every seed gets a getter.
        if (seed.getType() instanceof Enumeration) {
            contentBuilder.addFields(dataFields(capitalize(seed.getName()), (Enumeration) seed.getType()));
            contentBuilder.addMethod(dataFunction(seed));
        }
        contentBuilder.addMethod(getter(seed));
    }

    @Override
    public void addSprout(Sprout sprout) {
        contentBuilder.addMethod(eventListener(sprout));
    }

    @Override
    public void addTreatment(Treatment treatment) {
        contentBuilder.addMethod(generateMethod(treatment));
    }

    private MethodSpec generateMethod(Treatment method) {
        MethodSpec.Builder specs = MethodSpec.methodBuilder(method.getName())
                .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
                .returns(method.getType().generableClass())
                .addJavadoc("$N\n", method.getDescription());

        for(Parameter param : method.getParameters()) {
            specs.addParameter(ParameterSpec.builder(param.getType().generableClass(), param.getName()).build());
            specs.addJavadoc("\n@param $N $N", param.getName(), param.getDescription());

        }
        // An empty returned text drops the @return tag; a null value would throw here.
        if (!method.getReturned().isEmpty()) {
            specs.addJavadoc("\n@return $N", method.getReturned());
        }
        specs.addJavadoc("\n");

        return specs.build();
    }

    /**
     * Emits one public static final int per enumeration element, named after the element. For
     * element ON it emits ON = <Dart><Seed>.ON.value(), so the int comes from the generated enum
     * class at class-load time.
     */
    private List<FieldSpec> dataFields(String seedName, Enumeration enumeration) {
        ClassName seedClass = ClassName.get(generationPackage(), capitalize(dartName()) + seedName);
        ArrayList<FieldSpec> res = new ArrayList<>();
        for (String seedValue : enumeration.getElements()) {
            res.add(FieldSpec.builder(int.class, seedValue)
                    .initializer("$T.$L.value()", seedClass, seedValue)
                    .addModifiers(Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
                    .addJavadoc("Constant representing the $N $N of the $N.\n", seedValue, seedName, dartName())
                    .build());
        }
        return res;
    }

    /**
     * The single int parameter takes the seed's own name, and the same name fills all five Javadoc
     * placeholders.
     */
    private MethodSpec dataFunction(Seed seed) {
        String seedName = seed.getName();
        return MethodSpec.methodBuilder("is" + capitalize(seed.getName()))
                .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
                .returns(boolean.class)
                .addParameter(int.class, seedName, Modifier.FINAL)
                .addJavadoc("Tells if the current $N correspond to the asked $N.\n" +
                        "\n@param $N The $N to check.\n" +
                        "@return true if $Ns matches, false otherwise.\n", seedName, seedName, seedName, seedName, seedName)
                .build();
    }

    /**
     * The getter takes the seed's name, and each seed parameter becomes a method parameter in the
     * same order.
     */
    private MethodSpec getter(Seed seed) {
        MethodSpec.Builder builder = MethodSpec.methodBuilder(seed.getName());
        builder.returns(seed.getType().generableClass());

        builder.addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
                .addJavadoc("Return the current $N of the $N.\n\n", seed.getName(), dartName());


        for (Parameter p : seed.getParameters())  {
            builder.addParameter(p.getType().generableClass(), p.getName());
            builder.addJavadoc("@param $N The form $N\n", p.getName(), p.getName());
        }
        builder.addJavadoc("@return The $N $N.\n", dartName(), seed.getName());
        return builder.build();
    }

    /**
     * A filter parameter is added only when the filters are public and there is at least one. One
     * filter keeps its own type and label. Two or more filters become a single Map keyed by the
     * generated filter class and named filter. The Object callback always comes last.
     */
    private MethodSpec eventListener(Sprout sprout) {
        String eventTrigger = sprout.eventMethodName();
        MethodSpec.Builder ms = MethodSpec.methodBuilder(eventTrigger).returns(TOKEN_CLASS)
                .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT);
        ms.addJavadoc("Execute the callback when the $N dart detects a $N.\n", dartName(), sprout.eventName());
        if (!sprout.areFiltersPrivate() && sprout.getFilters().size() >= 1) {
            ms.addJavadoc("Provided that the filters matches with the filters.\n");
            TypeName filterType;
            String filterLabel;
            if (sprout.getFilters().size() == 1) {
                Filter f = sprout.getFilters().get(0);
                filterType = f.getType().generableClass();
                filterLabel = f.getLabel();
                ms.addJavadoc("\n@param $N $N.", filterLabel, f.getDescription());
            } else {
                TypeName filterClass = ClassName.get(generationPackage(), sprout.eventFilterName());

                filterType = ParameterizedTypeName.get(ClassName.get(Map.class), filterClass, ClassName.get(Object.class));
                filterLabel = "filter";
                ms.addJavadoc("\n@param filter   The $N configuration to set, can contain:", dartName());
                for(Iterator<Filter> it = sprout.getFilters().iterator(); it.hasNext() ; ) {
                    Filter filter = it.next();
                    // Each filter line ends with a comma except the last, which ends with a
                    // period: three filters give ",", ",", ".".
                    char separator = it.hasNext() ? ',' : '.';
                    ms.addJavadoc("\n                - $N ($N): $N$L",
                            filter.getLabel(), filter.getType().simpleName(), filter.getDescription(), separator);
                }
            }
            // Added before the callback so the filter is always the first parameter.
            ms.addParameter(filterType, filterLabel);
        }
        ms.addParameter(Object.class, "callback")
                .addJavadoc("\n@param callback The action to process when done.\n" +
                        "@return The cancellation Token.\n");
        return ms.build();
    }

}
