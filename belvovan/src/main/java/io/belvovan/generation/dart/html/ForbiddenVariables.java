package io.belvovan.generation.dart.html;

import io.belvovan.interpretor.main.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Names the index page's example code must not give to the variable holding a required dart:
 * JavaScript's reserved words and the browser's global names.
 */
public final class ForbiddenVariables {

    private static final Set<String> FORBIDDEN = new HashSet<>(Arrays.asList(
            // JavaScript reserved words and literals
            "abstract", "arguments", "await", "boolean", "break", "byte", "case", "catch", "char",
            "class", "const", "continue", "debugger", "default", "delete", "do", "double", "else",
            "enum", "eval", "export", "extends", "false", "final", "finally", "float", "for",
            "function", "goto", "if", "implements", "import", "in", "instanceof", "int",
            "interface", "let", "long", "native", "new", "null", "package", "private", "protected",
            "public", "return", "short", "static", "super", "switch", "synchronized", "this",
            "throw", "throws", "transient", "true", "try", "typeof", "undefined", "var", "void",
            "volatile", "while", "with", "yield", "NaN", "Infinity",
            // Browser globals
            "alert", "close", "closed", "confirm", "console", "crypto", "document", "event",
            "frames", "history", "length", "localStorage", "location", "name", "navigator",
            "open", "opener", "origin", "parent", "performance", "print", "prompt", "screen",
            "self", "sessionStorage", "status", "top", "window"));

    private ForbiddenVariables() {
    }

    /**
     * @return the dart's name when it is allowed, else "my" followed by the capitalized name
     */
    public static String variableName(String dartName) {
        return FORBIDDEN.contains(dartName) ? "my" + StringUtils.capitalize(dartName) : dartName;
    }
}
