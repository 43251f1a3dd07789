/*
 * Represents a type for code generation in one of two forms: backed by a loaded Java class, or by
 * package and class names plus generic arguments parsed from a canonical name string.
 * forCanonicalName splits a string such as "java.util.Map<String, List<Integer>>" into package,
 * simple name and argument strings, and builds each argument recursively. generableClass turns
 * either form into a JavaPoet TypeName, and simpleName derives the bare name from that.
 */
package io.belvovan.interpretor.structure;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;

import io.belvovan.generation.dart.GeneratedType;

import java.util.ArrayList;
import java.util.List;

/**
 * A primitive type, representing a java class.
 */
@SuppressWarnings("unused")
public class Primitive implements GeneratedType {

    private static final String PACKAGE_DELIMITER = ".";

    private static final String TEMPLATE_START = "<";
    private static final String TEMPLATE_END = ">";
    private static final String ARGS_DELIMITER = ",\\s*";

    /**
     * Packages searched, in order, for a class name given without a package; java.util is tried
     * before java.lang.
     */
    private static final List<String> COMMON_PACKAGE = new ArrayList<>();

    static {
        COMMON_PACKAGE.add("java.util.");
        COMMON_PACKAGE.add("java.lang.");
    }

    private Class<?> type;
    private String packageName;
    private String className;
    /**
     * Null for class-backed instances, whose generableClass never reads it. The name-based
     * constructor sets it to a list, which may be empty.
     */
    private List<Primitive> templateArgs;

    /**
     * Instantiates a new Primitive type.
     *
     * @param type of the primitive
     */
    public Primitive(Class<?> type) {
        this.type = type;
        // Primitive classes such as void have no package, so the package name is empty.
        packageName = type.getPackage() != null ?
                type.getPackage().getName() : "";
        className = type.getSimpleName();
    }

    /**
     * Instantiates a new Primitive type.
     *
     * @param packageName  of the type
     * @param className    of the type
     * @param templateArgs of the type
     */
    public Primitive(String packageName, String className,
                     String... templateArgs) {
        this.packageName = packageName;
        this.className = className;
        this.templateArgs = new ArrayList<>();
        for (String templateArg : templateArgs)
            this.templateArgs.add(forCanonicalName(templateArg.trim()));
    }

    /**
     * Returns the type created from the canonical name. It extracts
     * package name, class name and generic template infos if needed.
     *
     * @param canonicalName name of the class (can contains the package or
     *                      generic template type parameters).
     * @return a type having the information from canonical name
     */
    public static Primitive forCanonicalName(String canonicalName) {
        int packageEnd = canonicalName.lastIndexOf(PACKAGE_DELIMITER);
        int firstTemplateMatcher = canonicalName.indexOf(TEMPLATE_START);
        int lastTemplateMatcher = canonicalName.lastIndexOf(TEMPLATE_END);

        String className = canonicalName.substring(packageEnd + 1);
        String[] args = {};

        // With generics, the last dot may lie inside the arguments, so the package end is searched
        // again only before the first '<'. For example, "java.util.List<java.lang.String>" gives
        // package java.util, class List and argument "java.lang.String".
        if (firstTemplateMatcher != -1 && lastTemplateMatcher != -1) {
            packageEnd = canonicalName.substring(0, firstTemplateMatcher)
                    .lastIndexOf(PACKAGE_DELIMITER);
            args = cutDownTemplateArgs(canonicalName
                    .substring(firstTemplateMatcher + 1, lastTemplateMatcher));
            className = canonicalName.substring(packageEnd + 1,
                    firstTemplateMatcher);
        }

        // No dot means no package was written, so the common packages are probed; "String"
        // resolves to java.lang.
        String packageName = packageEnd != -1 ? canonicalName
                .substring(0, packageEnd) : discoverPackage(className);
        return new Primitive(packageName, className, args);
    }

    private static String discoverPackage(String className) {
        for (String pack : COMMON_PACKAGE) {
            try {
                return Class.forName(pack + className)
                        .getPackage().getName();
            } catch (ClassNotFoundException ignored) {
            }
        }
        // A name found in neither package gets the empty package.
        return "";
    }

    /**
     * Splitting on commas also splits nested arguments, so the pieces are rejoined. "Map<String,
     * Integer>, Long" splits into "Map<String", "Integer>" and "Long"; the first two are joined
     * back as "Map<String,Integer>", and then "Long" is added on its own.
     */
    private static String[] cutDownTemplateArgs(String argsString) {
        String[] split = argsString.split(ARGS_DELIMITER);
        List<String> args = new ArrayList<>();
        String currentArg = "";
        for (String arg : split) {
            // A piece that holds both '<' and '>' fails this test and takes the next branch, which
            // closes the argument at once.
            if (arg.contains(TEMPLATE_START) && !arg.contains(TEMPLATE_END))
                currentArg += currentArg.isEmpty() ? arg : "," + arg;
            else if (arg.contains(TEMPLATE_END)) {
                currentArg += currentArg.isEmpty() ? arg : "," + arg;
                args.add(currentArg);
                currentArg = "";
            } else if (!currentArg.isEmpty())
                currentArg += "," + arg;
            else
                args.add(arg);
        }
        return args.toArray(new String[args.size()]);
    }

    @Override
    public TypeName generableClass() {
        TypeName typeName;
        // A class-backed instance uses TypeName.get directly. Otherwise the raw type built from
        // the names is parameterized only when arguments exist.
        if (type != null)
            typeName = TypeName.get(type);
        else {
            ClassName rawType = ClassName.get(getPackageName(), getClassName());
            if (templateArgs.isEmpty())
                typeName = rawType;
            else
                typeName = ParameterizedTypeName.get(rawType,
                        templateArgsClassName());
        }
        return typeName;
    }

    private TypeName[] templateArgsClassName() {
        int nbArgs = templateArgs.size();
        TypeName[] args = new TypeName[nbArgs];
        for (int i = 0; i < nbArgs; i++)
            args[i] = templateArgs.get(i).generableClass();
        return args;
    }

    @Override
    public String simpleName() {
        TypeName typeName = generableClass();
        if (typeName instanceof ParameterizedTypeName)
            return ((ParameterizedTypeName) typeName).rawType.simpleName();
        else if (typeName instanceof ClassName)
            return ((ClassName) typeName).simpleName();
        // If neither branch matched, the TypeName is a primitive such as void or int. unbox leaves
        // it unchanged, so its keyword is returned.
        return typeName.unbox().toString();
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<Primitive> getTemplateArgs() {
        return templateArgs;
    }
}
