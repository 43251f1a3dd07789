package io.belvovan.generation;

import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtType;
import spoon.reflect.declaration.CtTypeMember;
import spoon.reflect.declaration.CtTypedElement;

/**
 * Turns Java declarations into their JavaScript counterparts.
 */
public interface JavaToJS {
    /**
     * @return the JavaScript constructor declaring the type
     */
    String generateClassDeclaration(CtType<?> type);

    /**
     * @return the JavaScript name under which a field or method of the type is declared
     */
    String generateFieldDeclaration(CtType<?> type, CtTypeMember member);

    /**
     * @return the JavaScript function defining the method
     */
    String generateFunctionDefinition(CtMethod<?> method);

    /**
     * @return the JavaScript type of a field, parameter or method's result
     */
    String findJsType(CtTypedElement<?> element);
}
