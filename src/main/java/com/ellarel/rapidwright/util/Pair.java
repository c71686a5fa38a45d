package com.ellarel.rapidwright.util;

/**
 * Holds two objects of any type as one value.
 * @param <A> Type of the first object
 * @param <B> Type of the second object
 */
public class Pair<A, B> {

    private A first;

    private B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
