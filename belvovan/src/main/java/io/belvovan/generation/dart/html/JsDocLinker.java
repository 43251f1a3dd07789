/*
 * Holds the names of classes that have JsDoc documentation, together with a path; GenerateHTML
 * hands this object to the index template.
 */
package io.belvovan.generation.dart.html;

import java.util.Collections;
import java.util.List;

public class JsDocLinker {
    /**
     * Has no documented classes, so contains is false for every name.
     */
    public static final JsDocLinker EMPTY_LINKER = new JsDocLinker(Collections.<String>emptyList(), "");
    private final List<String> documentedClasses;
    private final String path;

    public JsDocLinker(List<String> documentedClasses, String path) {
        this.documentedClasses = documentedClasses;
        this.path = path;
    }

    public boolean contains(String className) {
        return documentedClasses.contains(className);
    }

    public String getPath() {
        return path;
    }
}
