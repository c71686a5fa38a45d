package unnamed;

/**
 * Holds two strings set once at construction; either may be null.
 */
final public class StringPair {
    private java.lang.String first;

    private java.lang.String second;

    public StringPair(java.lang.String first, java.lang.String second) {
        this.first = first;
        this.second = second;
    }

    public final java.lang.String getFirst() {
        return first;
    }

    public final java.lang.String getSecond() {
        return second;
    }
}
