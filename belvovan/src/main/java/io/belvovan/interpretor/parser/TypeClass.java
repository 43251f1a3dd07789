/*
 * Binds the built-in DART type keywords to Java classes, with duration and period carried as
 * String. TypeDeserializer looks constants up by capitalized constant name, so "integer" maps to
 * Integer; it does not use the name field.
 */
package io.belvovan.interpretor.parser;

public enum TypeClass {
    String("string", java.lang.String.class) ,
    Integer("integer",java.lang.Integer.class),
    Double("double",java.lang.Double.class),
    Long("long",java.lang.Long.class),
    Float("float",java.lang.Float.class),
    Duration("duration",java.lang.String.class),
    Void("void",void.class),
    Period("period",java.lang.String.class);
    private String name;
    private Class<?> type;

    TypeClass(String name,Class<?> type){
        this.name=name;
        this.type=type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }
}
