package shop;

import io.belvovan.NoDoc;

/** Something with a price. */
public interface Priced {
    /** @return the price */
    double price();

    boolean[] flags(char c);

    void reset();

    @NoDoc
    void internal();
}
