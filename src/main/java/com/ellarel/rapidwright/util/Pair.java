/*
 * Bundles two values of independent types; the fields are set only by the constructor and read
 * through the getters, and the class defines no equals or hashCode of its own.
 */
package com.ellarel.rapidwright.util;

/**
 * Holds two objects of any type as one value.
 * @param <A> Type of the first object
 * @param <B> Type of the second object
 */
public class Pair<A, B> {

    private A first;

    private B second;

    /**
     * @param first The first object.
     * @param second The second object.
     */
    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /** @return The first object. */
    public A getFirst() {
        return first;
    }

    /** @return The second object. */
    public B getSecond() {
        return second;
    }
}
