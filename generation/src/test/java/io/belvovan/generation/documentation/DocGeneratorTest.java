/*
 * Runs DocGenerator's main on the shop test sources and checks the single JavaScript file it
 * writes. Classes become constructors marked @class or @interface, a constant appears with @type
 * and @const, and methods appear on prototypes with @param and @return types. Three names must not
 * appear anywhere, and the Line constructor must be declared exactly once.
 */
package io.belvovan.generation.documentation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DocGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void documentsTheSourcesInJavaScript() throws Exception {
        File out = new File(folder.getRoot(), "shop.js");
        String sources = new File(getClass().getResource("/shop").toURI()).getPath();
        // Arguments are the output file first, then the folder of sources.
        DocGenerator.main(new String[]{out.getPath(), sources});

        assertArrayEquals(new String[]{"shop.js"}, folder.getRoot().list());
        String js = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Each block is matched as an exact substring, newlines and " * " prefixes included, so
        // any change to the comment layout fails it.
        for (String line : Arrays.asList(
                " * @class\n * @implements {Priced}\n */\nfunction Cart() {}",
                " * @type {number}\n * @const\n */\nCart.MAX_ITEMS;",
                " * Adds an item.\n *\n * @param {string} name the item's name\n * @param {number} count how many\n"
                        + " * @return {Array} the items now in the cart\n */\nCart.prototype.add = function(name, count) {};",
                "Cart.prototype.price = function() {};",
                " * @return {Object} the quantities by name\n */\nLine.prototype.quantities = function() {};",
                " * @interface\n */\nfunction Priced() {}",
                " * @return {number} the price\n */\nPriced.prototype.price = function() {};",
                "Priced.prototype.reset = function() {};"))
            assertTrue(line + " missing from\n" + js, js.contains(line));
        // A hidden name must not appear anywhere in the output, not even inside a comment or as
        // part of another word.
        for (String hidden : Arrays.asList("owner", "forget", "internal"))
            assertFalse(hidden, js.contains(hidden));
        // Counts whole lines equal to "function Line() {}", so a second declaration of Line fails
        // the test.
        assertEquals(1, Collections.frequency(Arrays.asList(js.split("\n")), "function Line() {}"));
    }
}
