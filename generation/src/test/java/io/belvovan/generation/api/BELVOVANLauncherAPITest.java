/*
 * Runs the API launcher's main on the shop test sources and checks the one JSON document it
 * writes. The checks cover the library name, the order of the public classes, the Javadoc text
 * used as descriptions, each method's parameters with their JavaScript types, and the return
 * types. A method without Javadoc gets an empty description.
 */
package io.belvovan.generation.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class BELVOVANLauncherAPITest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void describesThePublicApiInJson() throws Exception {
        File out = new File(folder.getRoot(), "shop.json");
        String sources = new File(getClass().getResource("/shop").toURI()).getPath();
        // Arguments are, in order, the output file, the library name and the folder of sources.
        BELVOVANLauncherAPI.main(new String[]{out.getPath(), "shop", sources});

        // Only shop.json may appear in the temporary folder, so no other output is written beside
        // it.
        assertArrayEquals(new String[]{"shop.json"}, folder.getRoot().list());
        JsonNode api = new ObjectMapper().readTree(out);
        assertEquals("shop", api.get("name").asText());
        JsonNode classes = api.get("classes");
        assertEquals("[\"Cart\",\"Line\",\"Priced\"]", names(classes));

        JsonNode cart = classes.get(0);
        // DocCommentProcessor leaves one space between words.
        assertEquals("A shopping cart.\nHolds the items.", cart.get("description").asText());
        assertEquals("[\"add\",\"flags\",\"internal\",\"price\"]", names(cart.get("methods")));
        JsonNode add = method(cart, "add");
        assertEquals("Adds an item.", add.get("description").asText());
        // String becomes string and the count parameter becomes number; parameters keep their
        // declared order.
        assertEquals("[{\"name\":\"name\",\"type\":\"string\"},{\"name\":\"count\",\"type\":\"number\"}]",
                add.get("parameters").toString());
        assertEquals("Array", add.get("returns").asText());
        assertEquals("Object", method(classes.get(1), "quantities").get("returns").asText());

        JsonNode priced = classes.get(2);
        assertEquals("[{\"name\":\"c\",\"type\":\"string\"}]", method(priced, "flags").get("parameters").toString());
        assertEquals("Array", method(priced, "flags").get("returns").asText());
        assertEquals("undefined", method(priced, "reset").get("returns").asText());
        // reset has no Javadoc, so its description is the empty string rather than a missing
        // field.
        assertEquals("", method(priced, "reset").get("description").asText());
    }

    private static String names(JsonNode nodes) {
        // Yields ["a","b"] without spaces, which is the form the expected strings use; an empty
        // array yields just "]".
        StringBuilder names = new StringBuilder();
        for (JsonNode node : nodes)
            names.append(names.length() == 0 ? "[" : ",").append('"').append(node.get("name").asText()).append('"');
        return names.append(']').toString();
    }

    private static JsonNode method(JsonNode type, String name) {
        for (JsonNode method : type.get("methods"))
            if (method.get("name").asText().equals(name))
                return method;
        // Fails the test and names both the missing method and the type that was searched.
        throw new AssertionError(name + " missing from " + type);
    }
}
