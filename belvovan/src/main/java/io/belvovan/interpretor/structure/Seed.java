package io.belvovan.interpretor.structure;

import io.belvovan.generation.dart.GeneratedType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A seed represent a data object created by a system app or by a tier apps.
 * Every system applications have dependent tier. A dependent tier depends
 * on every parameters needed by the sprouts and seeds of the system dependent.
 * Seeds can have generated filters as a list of {@link io.belvovan.interpretor.structure.Parameter}, these listed filters will
 * get a filter setter generated.
 * <p>
 * The seed element has a name, can be described, has properties and can be
 * "seeded" by a parameter.
 * Parameter makes filtering data possible.
 */
@SuppressWarnings("unused")
public class Seed extends Describable implements Comparable<Seed> {

    private String name;
    private GeneratedType type;
    private List<Parameter> parameters;

    public Seed() {
    }

    public Seed(String name, GeneratedType type,
                List<Parameter> parameters, String description,
                Map<String, String> properties) {
        super(description, properties);
        this.name = name;
        this.type = type;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public GeneratedType getType() {
        return type;
    }

    public List<Parameter> getParameters() {
        // A seed without parameters yields an empty immutable list, never null.
        return parameters != null ?
                parameters : Collections.<Parameter>emptyList();
    }

    /**
     * Accept a dartVisitor to access a Seed: every visitor implementation will
     * override visitSeed method for each seed.
     *
     * @param visitor to accept
     */
    public void accept(DartVisitor visitor) throws IOException {
        visitor.visitSeed(this);
    }

    @Override
    public int compareTo(Seed s) {
        // Case-insensitive, while equals is case-sensitive: "GPS" and "gps" compare as 0 yet are
        // not equal.
        return name.compareToIgnoreCase(s.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Seed seed = (Seed) o;
        // Equality and hash use only the name. Type, parameters and description are ignored. A
        // null name throws NullPointerException.
        return name.equals(seed.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
