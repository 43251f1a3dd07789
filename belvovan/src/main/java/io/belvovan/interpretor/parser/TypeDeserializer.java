/*
 * Turns each JSON value declared as a GeneratedType into a model type: a string becomes a
 * Primitive and any other node becomes an Enumeration. A string is first tried as a built-in
 * keyword from TypeClass and otherwise parsed as a Java canonical name. Any "@" self-reference is
 * rewritten into a class name inside this dart's package before either step.
 */
package io.belvovan.interpretor.parser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import io.belvovan.generation.dart.GeneratedType;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Primitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Jackson Deserializer for DART's type
 */
final class TypeDeserializer extends JsonDeserializer<GeneratedType> {

    private static final String SELF_REFERENCE_PREFIX = "@";
    private static final String DART_PACKAGE = "io.belvovan.dart";

    private final String dartName;

    /**
     * Instantiates a new Type deserializer.
     *
     * @param dartName the dart name
     */
    TypeDeserializer(String dartName) {
        this.dartName = dartName;
    }

    @Override
    public GeneratedType deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        if (node.isTextual()) {
            String canonicalName = node.asText();
            // "@seed" refers to a seed of this dart. For dart "gps", "@location" resolves to
            // package io.belvovan.dart.gps with a class named from capitalize("gps") +
            // capitalize("location").
            if (canonicalName.startsWith(SELF_REFERENCE_PREFIX))
                canonicalName = deserializePrimitiveTypeForSeed(
                        canonicalName.substring(1));
            // A keyword such as "integer" yields a Primitive backed by Integer.class. Anything
            // else, e.g. "java.util.List<String>" or a rewritten self-reference, is split up by
            // forCanonicalName.
            Primitive primitive = getPrimitiveFromBindings(canonicalName);
            return primitive != null ?
                    primitive : Primitive.forCanonicalName(canonicalName);
        } else {
            return deserializeEnum(node);
        }
    }

    /**
     * Returns null instead of throwing when the capitalized name matches no TypeClass constant.
     * Names outside TypeClass, such as "Boolean", then go through forCanonicalName.
     */
    private Primitive getPrimitiveFromBindings(String typeName){
        Primitive type;
        try{
            type = new Primitive(TypeClass.valueOf(StringUtils.capitalize(typeName)).getType());
        } catch (IllegalArgumentException e) {
            type = null;
        }
        return type;
    }

    private String deserializePrimitiveTypeForSeed(String seedName) {
        String packageName = DART_PACKAGE + "." + dartName;
        String className = StringUtils.capitalize(dartName) + StringUtils.capitalize(seedName);
        return packageName + "." + className;
    }

    /**
     * A non-array node, such as an object, gives an enumeration with no elements. Array items are
     * read as text, in order.
     */
    private Enumeration deserializeEnum(JsonNode node) throws IOException {
        List<String> enumValues = new ArrayList<>();
        if (node.isArray())
            for (JsonNode arrayValue : node)
                enumValues.add(arrayValue.asText());
        return new Enumeration(enumValues);
    }
}
