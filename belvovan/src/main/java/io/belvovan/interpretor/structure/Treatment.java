/*
 * Treatment describes one named Dart operation: its generated type, its parameters and the text it
 * returns. A DartVisitor receives it through accept. Sorting, equality and hashing all depend only
 * on the name.
 */
package io.belvovan.interpretor.structure;

import io.belvovan.generation.dart.GeneratedType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Treatment extends Describable implements Comparable<Treatment> {
    private String name;
    private GeneratedType type;
    private List<Parameter> parameters;
    private String returned;

    public Treatment() {
    }

    public Treatment(String name, GeneratedType type, List<Parameter> parameters, String description,
                     Map<String, String> properties) {
        super(description, properties);
        this.name = name;
        this.type = type;
        this.parameters = parameters;
    }

    /* Getters */
    public String getName() {
        return name;
    }

    public GeneratedType getType() {
        return type;
    }

    public List<Parameter> getParameters() {
        // A null parameter list reads as empty, and a null returned value reads as "", so callers
        // never receive null from either getter.
        return parameters != null ? parameters : Collections.<Parameter>emptyList();
    }

    public String getReturned() {
        return returned != null ? returned : "";
    }

    public void accept(DartVisitor visitor) throws IOException {
        visitor.visitTreatment(this);
    }

    @Override
    public int compareTo(Treatment t) {
        // Case is ignored first, then decides ties, so "Run" and "run" both stay in a sorted set.
        int byName = this.name.compareToIgnoreCase(t.name);
        // The result is zero only for names that are exactly equal, which matches equals below.
        return byName != 0 ? byName : this.name.compareTo(t.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Treatment treatment = (Treatment) o;

        // The comparison is case-sensitive, so "Run" and "run" are distinct treatments with
        // distinct hash codes.
        return name.equals(treatment.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
