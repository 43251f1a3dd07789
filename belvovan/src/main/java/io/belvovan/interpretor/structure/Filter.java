package io.belvovan.interpretor.structure;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.belvovan.generation.dart.GeneratedType;

import java.util.Map;

/**
 * A data filter is like a {@link Seed} but with a following syntax.
 * It is associated in the same way than parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class Filter extends Describable implements Comparable<Filter> {

    private String label;
    private GeneratedType type;
    private String example;

    public Filter() {
    }

    public Filter(String label, GeneratedType type, String description,
                  String example, Map<String, String> properties) {
        super(description, properties);
        this.label = label;
        this.type = type;
        this.example = example;
    }

    public String getLabel() {
        return label;
    }

    public GeneratedType getType() {
        return type;
    }

    /**
     * @return the example of the filter's expected value
     */
    public String getExample() {
        // Falls back to the placeholder "exampleValue" when the DART gives no example.
        return example != null ? example : "exampleValue";
    }

    @Override
    public int compareTo(Filter f) {
        // Orders by label ignoring case. Labels differing only in case compare as 0, and a null
        // label throws NullPointerException.
        return label.compareToIgnoreCase(f.label);
    }
}
