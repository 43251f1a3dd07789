/*
 * Loads a .dart file as JSON, checks it against the dartSchema.json schema from the classpath, and
 * turns the validated tree into a Dart object. The checks run in the constructor, so a DartParser
 * only exists for a file that passed them. readDart then maps the stored tree with a Jackson
 * mapper whose GeneratedType deserializer knows the dart's name, which lets self-references such
 * as "@seed" resolve to this dart's package.
 */
package io.belvovan.interpretor.parser;

import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.report.ProcessingMessage;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import io.belvovan.generation.dart.GeneratedType;
import io.belvovan.interpretor.structure.Dart;

import java.io.File;
import java.io.IOException;

public class DartParser {
    private static final String DART_SCHEMA_JSON = "dartSchema.json";
    private static final String DART_NAME = "name";
    private final JsonNode rootNode;

    public DartParser(File file) throws Exception {
        if (file.isDirectory())
            throw new IOException("The selected file is a directory");
        // Only the extension is checked here; the content is checked by schema validation below.
        if (!file.getName().endsWith(".dart"))
            throw new IOException("The selected file is not a dart file");

        rootNode = validateDartJson(file);
    }

    public Dart readDart() throws Exception {
        String dartName = rootNode.get(DART_NAME).asText();
        // A fresh mapper is built on each call because the registered deserializer is bound to
        // this dart's name.
        ObjectCodec objectCodec = getJacksonCodec(dartName);
        return rootNode.traverse(objectCodec).readValueAs(Dart.class);
    }

    /**
     * Validate the DART with dartSchema.json
     * @param f The file to check
     * @return the Jsonnode from JsonLoader.
     * @throws Exception
     */
    private JsonNode validateDartJson(File f) throws Exception{
        JsonSchema schema = JsonSchemaFactory.byDefault().getJsonSchema("resource:/" + DART_SCHEMA_JSON);
        final JsonNode root = JsonLoader.fromFile(f);
        ProcessingReport report = schema.validate(root);
        if (!report.isSuccess()) {
            String errors = "";
            // All messages are joined with ';' so one exception reports every violation.
            for(ProcessingMessage processingMessage : report) {errors+= processingMessage.getMessage()+";";}
            throw new Exception("Validation failed: " + errors);
        }
        return root;
    }

    /**
     * Get the Codec for Mapping into dart object
     * @param dartName dart name
     * @return ObjectCodec
     */
    private ObjectCodec getJacksonCodec(String dartName) {
        ObjectMapper objectCodec = new ObjectMapper();
        SimpleModule dartModule = new SimpleModule();
        dartModule.addDeserializer(GeneratedType.class, new TypeDeserializer(dartName));
        objectCodec.registerModule(dartModule);
        return objectCodec;
    }
}
