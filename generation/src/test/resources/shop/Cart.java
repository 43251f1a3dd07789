package shop;

import io.belvovan.NoDoc;

import java.util.List;
import java.util.Map;

/**
 * A   shopping    cart.
 * Holds the items.
 */
public class Cart implements Priced {
    /** Most items in a cart. */
    public static final int MAX_ITEMS = 10;

    private String owner;

    /**
     * Adds an item.
     *
     * @param name  the item's name
     * @param count how many
     * @return the items now in the cart
     */
    public List<String> add(String name, int count) {
        return null;
    }

    private void forget() {
    }

    @NoDoc
    public void internal() {
    }

    public double price() {
        return 0;
    }

    public boolean[] flags(char c) {
        return null;
    }

    /** One line of the cart. */
    public static class Line {
        /** @return the quantities by name */
        public Map<String, Integer> quantities() {
            return null;
        }
    }
}
