/*
 * Base for model elements that carry a free-text description and a string property map. A missing
 * map reads back as an empty one, while a missing description stays null.
 */
package io.belvovan.interpretor.structure;

import java.util.Collections;
import java.util.Map;

/**
 * An object that can be described with a specific syntax
 */
abstract public class Describable {

    private String description;
    private Map<String, String> properties;

    Describable() {
    }

    public Describable(String description, Map<String, String> properties) {
        this.description = description;
        this.properties = properties;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getProperties() {
        return properties != null ?
                properties : Collections.<String, String>emptyMap();
    }
}
