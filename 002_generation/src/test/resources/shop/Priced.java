package shop;

/** Something with a price. */
public interface Priced {
    /** @return the price */
    double price();

    boolean[] flags(char c);

    void reset();
}
