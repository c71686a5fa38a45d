/*
 * Holds two strings fixed at construction and returned unchanged by the two getters.
 */
package unnamed;

final public class StringPair {
    private String first;

    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }
}
