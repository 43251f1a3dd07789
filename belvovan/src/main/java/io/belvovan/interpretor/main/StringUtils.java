package io.belvovan.interpretor.main;

/**
 * String helpers shared by the parser and the generators.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Upper-cases the first character and keeps the rest unchanged; "" stays "".
     */
    public static String capitalize(String value) {
        if (value.isEmpty())
            return value;
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }
}
