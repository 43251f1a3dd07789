/*
 * Generates an abstract Java base class that implements the dart's interface on top of DartImpl
 * and an injected EventBus. setDart creates the class, its constructors and the stop builder.
 * addSeed and addSprout then add members and also gather state in fields: the map arguments,
 * whether any sprout exists, whether any sprout has filters, and the stop statements. fileContent
 * uses that state to append map, the optional publish method and stop, so it must be called once
 * and only after all seeds and sprouts are added. Treatments contribute nothing.
 */
package io.belvovan.generation.dart.java.dart;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;
import com.squareup.javapoet.WildcardTypeName;

import io.belvovan.generation.dart.adapter.javapoet.GlobalGenerator;
import io.belvovan.generation.dart.adapter.javapoet.JavaPoetGenerator;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Filter;
import io.belvovan.interpretor.structure.Parameter;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import static io.belvovan.interpretor.main.StringUtils.capitalize;
import static javax.lang.model.element.Modifier.ABSTRACT;
import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PROTECTED;
import static javax.lang.model.element.Modifier.PUBLIC;

public class GenerateDartSkel extends JavaPoetGenerator implements GlobalGenerator {

    private static final String FILE_SUFFIX = "DartSkel";
    private static final ClassName DART_IMPL = ClassName.get(DART_LIB_PACKAGE, "DartImpl");
    private static final ClassName EVENT_BUS_CLASS = ClassName.get(DART_LIB_PACKAGE, "EventBus");
    private static final ClassName TOKENS_CLASS = ClassName.get(DART_LIB_PACKAGE, "Tokens");
    private static final ClassName SEED_CLASS = ClassName.get(DART_API_PACKAGE, "Seed");
    /**
     * Return-type base of the abstract listener factories that each sprout adds.
     */
    private static final ClassName TOKENS_LISTENER_CLASS = ClassName.get("io.belvovan.dart.lib.Tokens", "TokensListener");

    private static final String FILTER_DEFAULT_LABEL = "filter";

    /**
     * Both class names are set in setDart and read by later steps, so they stay null until then.
     */
    private ClassName dataClass;
    private ClassName seedClass;
    /**
     * Grows by one ", <expression>" fragment per seed, in the order seeds are added; it stays
     * empty when there are none.
     */
    private String mapArgs = "";
    /**
     * Sticky flag: it turns true once any sprout has a filter and never goes back.
     */
    private boolean hasFilters = false;
    /**
     * Without any sprout, fileContent emits no publish method.
     */
    private boolean hasSprout = false;
    /**
     * Created in setDart, receives one statement per sprout, and is built only in fileContent.
     */
    private MethodSpec.Builder stopBuilder;

    public GenerateDartSkel () {
        super(FILE_SUFFIX);
    }

    @Override
    public void setDart(Dart dart) {
        setDartName(dart.getName());

        dataClass = ClassName.get(generationPackage(), capitalize(dartName()) + "Data");
        seedClass = ClassName.get(generationPackage(), capitalize(dartName()) + "Seed");

        ClassName dartClass = ClassName.get(generationPackage(), capitalize(dartName()) + "Dart");
        // Passes the dart interface class and the caller's subset of seeds to DartImpl.
        MethodSpec.Builder constructorWithEnumSet = MethodSpec.constructorBuilder()
                .addJavadoc("Activate only a subset of the dart's {@link Seed}.\n\n")
                .addJavadoc("@param bus The bus to inject.\n")
                .addJavadoc("@param fields The set of {@link Seed} to activate.\n")
                .addModifiers(PROTECTED)
                .addParameter(EVENT_BUS_CLASS, "bus", FINAL)
                .addParameter(ParameterizedTypeName.get(ClassName.get(Set.class), WildcardTypeName.subtypeOf(SEED_CLASS)), "fields", FINAL)
                .addStatement("super($T.class, fields)", dartClass)
                .addStatement("this.bus = bus");
        // Activates every seed by passing EnumSet.allOf on the generated Seed enum.
        MethodSpec.Builder constructorWithoutEnumSet = MethodSpec.constructorBuilder()
                .addJavadoc("Default constructor enabling all dart's data.\n\n")
                .addJavadoc("@param bus The bus to inject.\n")
                .addModifiers(PROTECTED)
                .addParameter(EVENT_BUS_CLASS, "bus", FINAL)
                .addStatement("super($T.class, $T.allOf($T.class))", dartClass, ClassName.get(EnumSet.class), seedClass)
                .addStatement("this.bus = bus");

        stopBuilder = MethodSpec.methodBuilder("stop")
                .addModifiers(PUBLIC);

        // The class is abstract because each sprout adds an abstract listener factory for
        // subclasses to implement.
        contentBuilder = TypeSpec.classBuilder(className())
                .addModifiers(PUBLIC, ABSTRACT)
                .superclass(ParameterizedTypeName.get(DART_IMPL, dataClass))
                .addSuperinterface(dartClass);

        FieldSpec bus = FieldSpec.builder(EVENT_BUS_CLASS, "bus", PRIVATE, FINAL)
                .build();

        contentBuilder.addField(bus);
        contentBuilder.addMethod(constructorWithEnumSet.build());
        contentBuilder.addMethod(constructorWithoutEnumSet.build());
    }

    @Override
    public void addSeed(Seed seed) {
        // Enumeration seeds get a concrete is-method. Every seed gets a getter stub and a map
        // entry.
        if (seed.getType() instanceof Enumeration) {
            contentBuilder.addMethod(isMethod(seed));
        }
        contentBuilder.addMethod(getter(seed));
        addToMap(seed);
    }

    @Override
    public void addTreatment(Treatment treatment) {
    }

    @Override
    public void addSprout(Sprout sprout) {
        // Each sprout adds a field, an abstract factory, an event method and a private lazy
        // getter, then updates the filter flag and stop.
        hasSprout = true;
        contentBuilder.addField(field(sprout));
        contentBuilder.addMethod(initMethod(sprout));
        contentBuilder.addMethod(eventMethod(sprout));
        contentBuilder.addMethod(getterMethod(sprout));
        updateHasFilters(sprout);
        addToStop(sprout);
    }

    private void updateHasFilters(Sprout sprout) {
        hasFilters = hasFilters || !sprout.getFilters().isEmpty();
    }

    @Override
    public String fileContent() {

        contentBuilder.addMethod(mapMethod(mapArgs));

        if (hasSprout) {
            contentBuilder.addMethod(publishMethod());
        }
        contentBuilder.addMethod(stopBuilder.build());

        return super.fileContent();
    }

    private FieldSpec field(Sprout sprout) {
        ParameterizedTypeName type = getEventTypeParameter(TOKENS_CLASS, sprout);

        return FieldSpec.builder(type, sprout.eventName(), PRIVATE).build();
    }

    /**
     * The publish method always takes the event and the Data object. It takes an EventFilter only
     * if some sprout has filters; otherwise the generated call passes the literal null.
     */
    private MethodSpec publishMethod() {
        MethodSpec.Builder publishBuilder = MethodSpec.methodBuilder("publish")
                .addModifiers(PROTECTED, FINAL)
                .addParameter(ClassName.get(generationPackage(), capitalize(dartName()) + "Event"),
                        "event", FINAL)
                .addParameter(ClassName.get(generationPackage(), capitalize(dartName()) + "Data"),
                        "dataClass", FINAL);

        if (hasFilters) {
            publishBuilder.addParameter(ClassName.get(DART_LIB_PACKAGE, "EventFilter"), "filter");
        }

        String filterArg = hasFilters ? "filter" : "null";
        publishBuilder.addStatement("this.bus.publish($T.build(event.toString(), dataClass, $N))",
                ClassName.get("io.belvovan.dart.lib.events", "EventListenerTriggered"),
                filterArg);
        return publishBuilder.build();
    }

    private void addToStop(Sprout sprout) {
        // Each getter call creates its Tokens object if it was never used, so stop() builds any
        // missing Tokens before stopping them.
        stopBuilder.addStatement("$N().stop()", sprout.eventGetterName());
    }

    /**
     * Protected abstract factory that subclasses implement to supply the listener a Tokens object
     * is built from.
     */
    private MethodSpec initMethod(Sprout sprout) {

        ParameterizedTypeName c = getEventTypeParameter(TOKENS_LISTENER_CLASS, sprout);

        String methodName = sprout.eventListenerName();
        MethodSpec.Builder b = MethodSpec.methodBuilder(methodName);
        b.returns(c).addModifiers(PROTECTED, ABSTRACT);

        return b.build();
    }

    /**
     * The emitted getter creates the Tokens field on first call as new Tokens<>(bus, <listener
     * factory>()) and then returns that instance on every later call.
     */
    private MethodSpec getterMethod(Sprout sprout) {
        ParameterizedTypeName type = getEventTypeParameter(TOKENS_CLASS, sprout);

        String methodName = sprout.eventGetterName();
        MethodSpec.Builder b = MethodSpec.methodBuilder(methodName);

        b.returns(type).addModifiers(PRIVATE);

        CodeBlock.Builder codeBlock = CodeBlock.builder();
        codeBlock.add("if(this.$N == null) {\n", sprout.eventName());
        codeBlock.addStatement("  this.$N = new $T<>(bus, $N())",
                sprout.eventName(), TOKENS_CLASS, sprout.eventListenerName());
        codeBlock.add("}\n");
        b.addCode(codeBlock.build());
        b.addStatement("return this.$N", sprout.eventName());
        return b.build();
    }

    /**
     * The type argument depends on the filter count: none gives Void, exactly one gives String
     * whatever the filter's declared type, and two or more give the generated filter class named
     * by eventFilterName.
     */
    private ParameterizedTypeName getEventTypeParameter(ClassName parametrizedClass, Sprout sprout) {
        ParameterizedTypeName c;
        if (sprout.getFilters().isEmpty()) {
            c = ParameterizedTypeName.get(parametrizedClass, ClassName.get(Void.class));
        } else if (sprout.getFilters().size() == 1) {
            c = ParameterizedTypeName.get(parametrizedClass, ClassName.get(String.class));
        } else {
            String filterName = sprout.eventFilterName();
            ClassName filter = ClassName.get(generationPackage(), filterName);
            c = ParameterizedTypeName.get(parametrizedClass, filter);
        }
        return c;
    }

    private void addToMap(Seed seed) {
        // For seed level this appends ", <Dart>Seed.LEVEL.matches(mask) ? this.level() : null", so
        // an unmasked seed passes null to the Data constructor.
        mapArgs += ", " + seedClass.simpleName() + "." + seed.getName().toUpperCase() + ".matches(mask) ? this." + seed.getName() + "() : null";
    }

    private MethodSpec mapMethod(String args) {
        MethodSpec.Builder mapBuilder = MethodSpec.methodBuilder("map")
                .addAnnotation(Override.class)
                .returns(dataClass)
                .addModifiers(PUBLIC)
                .addParameter(int.class, "mask", FINAL);

        // The mask is put in front only when seeds exist. With none, the emitted statement is
        // return new <Dart>Data(); with seeds it is new <Dart>Data(mask, ...).
        if (!args.isEmpty()) {
            args = "mask" + args;
        }
        mapBuilder.addStatement("return new $T(" + args + ")", dataClass);

        return mapBuilder.build();
    }

    /**
     * The emitted check returns false when the seed is not available, false when parse of the
     * getter's value yields null, and otherwise whether the parsed value matches the mask. The
     * getter is called once per parse.
     */
    private MethodSpec isMethod(Seed seed) {
        String seedName = seed.getName();
        ClassName className = ClassName.get(generationPackage(), capitalize(dartName()) + capitalize(seedName));
        MethodSpec.Builder b = MethodSpec.methodBuilder("is" + capitalize(seedName))
                .addModifiers(PUBLIC)
                .returns(boolean.class)
                .addParameter(int.class, "mask", FINAL)
                .beginControlFlow("if (!available($T.$N.value()))", seedClass, seedName.toUpperCase())
                    .addStatement("return false")
                .endControlFlow()
                .beginControlFlow("if ($T.parse($N()) == null)", className, seedName)
                    .addStatement("return false")
                .endControlFlow()
                .addStatement("return $T.parse($N()).matches(mask)", className, seedName);
        return b.build();
    }

    /**
     * Concrete stub that returns null and copies the seed's parameters, leaving the real value to
     * subclasses.
     */
    private MethodSpec getter(Seed seed) {
        MethodSpec.Builder builder = MethodSpec.methodBuilder(seed.getName());
        builder.returns(seed.getType().generableClass());
        for (Parameter p : seed.getParameters()) {
            builder.addParameter(p.getType().generableClass(), p.getName());
        }
        builder.addJavadoc("$N\n", seed.getDescription())
                .addModifiers(PUBLIC)
                .addStatement("return null");
        return builder.build();
    }

    /**
     * Visibility is protected when the sprout's filters are private and public otherwise. The
     * register call gets EventFilter.singleValue(label) for one filter,
     * EventFilter.withValues(filter) for several, and null for none; the EventFilter name goes
     * into the emitted code as plain text.
     */
    private MethodSpec eventMethod(Sprout sprout) {
        String methName = sprout.eventMethodName();
        MethodSpec.Builder methBuilder = MethodSpec.methodBuilder(methName).returns(TOKEN_CLASS);

        generateEventJavadoc(sprout, methBuilder);

        if (sprout.areFiltersPrivate()) {
            methBuilder.addModifiers(PROTECTED);
        } else {
            methBuilder.addModifiers(PUBLIC);
        }

        String filters;
        TypeName filterType = null;
        String filterName = null;
        if (sprout.getFilters().size() == 1) {
            Filter f = sprout.getFilters().get(0);
            filterType = f.getType().generableClass();
            filterName = f.getLabel();
            filters = "EventFilter.singleValue(" + filterName + ")";
        } else if (sprout.getFilters().size() > 1) {
            ClassName filter = ClassName.get(generationPackage(), sprout.eventFilterName());
            filterType = ParameterizedTypeName.get(ClassName.get(Map.class), filter, ClassName.get(Object.class));
            filterName = FILTER_DEFAULT_LABEL;
            filters = "EventFilter.withValues(filter)";
        } else {
            filters = "null";
        }
        // Both values are set only when there is at least one filter, so a filterless sprout's
        // method takes just the callback.
        if (filterType != null && filterName != null) {
            methBuilder.addParameter(filterType, filterName);
        }
        methBuilder
                .addParameter(Object.class, "callback")
                .addStatement("return $N().register(callback, $N)", sprout.eventGetterName(), filters);

        return methBuilder.build();
    }

    private void generateEventJavadoc(Sprout sprout, MethodSpec.Builder methBuilder) {
        methBuilder.addJavadoc("$N\n\n", sprout.getDescription());
        switch (sprout.getFilters().size()) {
            case 0:
                break;
            case 1:
                Filter singleFilter = sprout.getFilters().get(0);
                methBuilder.addJavadoc("@param $N $N\n", singleFilter.getLabel(), singleFilter.getDescription());
                break;
            default:
                // Several filters are documented as one @param filter entry that lists each
                // filter's label, simple type name and description.
                StringBuilder javadoc = new StringBuilder("Event filters:\n");
                for (Filter filter : sprout.getFilters()) {
                    javadoc.append("  - ").append(filter.getLabel())
                            .append(" (").append(filter.getType().simpleName()).append(")")
                            .append(": ").append(filter.getDescription()).append("\n");
                }
                methBuilder.addJavadoc("@param filter $N", javadoc);
                break;
        }
        methBuilder.addJavadoc("@param callback Triggered callback\n");
        methBuilder.addJavadoc("@return Event {@link $T}\n", TOKEN_CLASS);
    }
}
