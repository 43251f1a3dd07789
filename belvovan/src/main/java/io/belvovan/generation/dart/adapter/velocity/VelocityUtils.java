/*
 * Static predicates and helpers that templates call through the Utils context entry to classify
 * generated types and sprouts.
 */
package io.belvovan.generation.dart.adapter.velocity;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.TypeName;

import io.belvovan.generation.dart.GeneratedType;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Sprout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class VelocityUtils {

    public static boolean isDartEnum(GeneratedType toTest) {
        return toTest instanceof Enumeration;
    }

    public static boolean isPrimitiveType(GeneratedType toTest) {
        // True for JavaPoet primitives such as int and for their boxed forms such as Integer.
        return toTest.generableClass().isPrimitive() || toTest.generableClass().isBoxedPrimitive();
    }

    public static boolean isString(GeneratedType toTest) {
        TypeName typeName = toTest.generableClass();
		// Only the simple name is compared, so the package of the ClassName does not affect the
		// result.
		return typeName instanceof ClassName && ((ClassName) typeName).simpleName().equals(String.class.getSimpleName());
    }

    public static boolean shouldShowFilters(Sprout sprout){
        // Needs at least one filter and filters that are not private; an empty filter list hides
        // them even when they are public.
        return sprout.getFilters().size() > 0 && !sprout.areFiltersPrivate();
    }

    // Utility methods to help in template

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        Collections.sort(list);
    }

    public static void sort(Object[] array) {
        // Sorts in place; the elements must be mutually Comparable.
        Arrays.sort(array);
    }

    public static String capitalize(String value) {
        return StringUtils.capitalize(value);
    }

}
