/*
 * Names and types a method parameter and orders parameters by name regardless of case, so "Alpha"
 * sorts before "beta". The constructor takes a Primitive, but the field is typed as GeneratedType
 * so it can hold any implementation.
 */
package io.belvovan.interpretor.structure;

import io.belvovan.generation.dart.GeneratedType;

/**
 * A method's parameter be described with a data
 */
@SuppressWarnings("unused")
public class Parameter implements Comparable<Parameter> {

    protected String name;
    protected GeneratedType type;
    protected String description;

    public Parameter() {
    }

    public Parameter(String name, Primitive type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public GeneratedType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(Parameter p) {
        return name.compareToIgnoreCase(p.getName());
    }
}
