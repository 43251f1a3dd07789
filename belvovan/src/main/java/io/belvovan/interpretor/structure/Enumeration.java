package io.belvovan.interpretor.structure;

import com.squareup.javapoet.ClassName;

import io.belvovan.generation.dart.GeneratedType;

import java.util.List;

/**
 * An enumeration is a type whose values can only belong to a set of predefined
 * elements.
 */
@SuppressWarnings("unused")
public class Enumeration implements GeneratedType {

    /**
     * The allowed values are kept only here. They do not affect the generated type.
     */
    private List<String> elements;

    /**
     * Instantiates a new Enumeration.
     *
     * @param elements the allowed elements
     */
    public Enumeration(List<String> elements) {
        this.elements = elements;
    }

    @Override
    public ClassName generableClass() {
        // Every enumeration is generated as a plain String, so simpleName is always "String".
        return ClassName.get(String.class);
    }

    @Override
    public String simpleName() {
        return generableClass().simpleName();
    }

    /**
     * Gets the allowed elements of the enumeration
     *
     * @return the elements as a {@link List} of {@link String}s
     */
    public List<String> getElements() {
        return elements;
    }
}
