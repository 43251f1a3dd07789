/*
 * Turns the Java declarations of a Spoon model into JavaScript declarations. A type becomes an
 * empty constructor function. A member is placed on that function when it is static and on its
 * prototype otherwise, and a method becomes an empty function with the same parameter names. A
 * JavaScript type is resolved in order: arrays and java.util collections become Array, java.util
 * maps become Object, and primitives and java.lang types come from a fixed table. Any other type
 * keeps its simple name.
 */
package io.belvovan.generation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtParameter;
import spoon.reflect.declaration.CtType;
import spoon.reflect.declaration.CtTypeMember;
import spoon.reflect.declaration.CtTypedElement;
import spoon.reflect.declaration.ModifierKind;
import spoon.reflect.reference.CtArrayTypeReference;
import spoon.reflect.reference.CtTypeReference;

/**
 * Declares a Java type as a JavaScript constructor function, with its static members on the
 * function and the others on its prototype.
 */
public class JavaToJsConverter implements JavaToJS {

    /**
     * JavaScript types of the Java primitive types and of java.lang, by qualified name.
     */
    private static final Map<String, String> JS_TYPES = new HashMap<>();

    static {
        // Primitive and boxed numbers, and Number itself, all map to the single JavaScript number
        // type.
        for (String number : new String[]{"byte", "short", "int", "long", "float", "double",
                "java.lang.Byte", "java.lang.Short", "java.lang.Integer", "java.lang.Long",
                "java.lang.Float", "java.lang.Double", "java.lang.Number"}) {
            JS_TYPES.put(number, "number");
        }
        JS_TYPES.put("boolean", "boolean");
        JS_TYPES.put("java.lang.Boolean", "boolean");
        // JavaScript has no character type, so char and Character map to string.
        JS_TYPES.put("char", "string");
        JS_TYPES.put("java.lang.Character", "string");
        JS_TYPES.put("java.lang.String", "string");
        JS_TYPES.put("void", "undefined");
        JS_TYPES.put("java.lang.Void", "undefined");
    }

    @Override
    public String generateClassDeclaration(CtType<?> type) {
        return "function " + type.getSimpleName() + "() {}";
    }

    @Override
    public String generateFieldDeclaration(CtType<?> type, CtTypeMember member) {
        String owner = type.getSimpleName();
        // For example, a static MAX_ITEMS in Cart gives "Cart.MAX_ITEMS", and an instance method
        // add gives "Cart.prototype.add".
        return (member.hasModifier(ModifierKind.STATIC) ? owner : owner + ".prototype")
                + "." + member.getSimpleName();
    }

    @Override
    public String generateFunctionDefinition(CtMethod<?> method) {
        List<String> names = new ArrayList<>();
        for (CtParameter<?> parameter : method.getParameters()) {
            names.add(parameter.getSimpleName());
        }
        // For add(String name, int count) this gives "function(name, count) {}"; with no
        // parameters the result is "function() {}".
        return "function(" + String.join(", ", names) + ") {}";
    }

    @Override
    public String findJsType(CtTypedElement<?> element) {
        CtTypeReference<?> type = element.getType();
        // Tested before the table, so List<Integer> and int[] both become Array whatever their
        // element type.
        if (type instanceof CtArrayTypeReference || isJavaUtil(type, Collection.class)) {
            return "Array";
        }
        if (isJavaUtil(type, Map.class)) {
            return "Object";
        }
        String jsType = JS_TYPES.get(type.getQualifiedName());
        // Unknown types keep their simple name, so a source class Health is written as "Health".
        return jsType != null ? jsType : type.getSimpleName();
    }

    /**
     * Only java.util is looked into: the classes of the sources may not be at hand.
     */
    private static boolean isJavaUtil(CtTypeReference<?> type, Class<?> superType) {
        // The && short-circuits, so getActualClass, which loads the class, is only reached for
        // java.util names.
        return type.getQualifiedName().startsWith("java.util.")
                && superType.isAssignableFrom(type.getActualClass());
    }
}
