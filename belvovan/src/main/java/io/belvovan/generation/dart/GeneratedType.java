/*
 * Pairs a generated type's simple name with its JavaPoet type.
 */
package io.belvovan.generation.dart;

import com.squareup.javapoet.TypeName;

public interface GeneratedType {
    String simpleName();
    TypeName generableClass();
}
