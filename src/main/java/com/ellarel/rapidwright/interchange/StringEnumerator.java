/*
 * Assigns each distinct string a dense index, backed by a list for index-to-string lookup and a
 * map for string-to-index lookup. addObject keeps the two in step.
 */
package com.ellarel.rapidwright.interchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each distinct string a dense index, in the order the strings are first added. null may
 * be added like any other string.
 */
public class StringEnumerator {

    private final List<String> strings = new ArrayList<>();

    private final Map<String, Integer> indices = new HashMap<>();

    /**
     * Adds a string unless it already has an index.
     * @param s The string.
     */
    public void addObject(String s) {
        // Duplicates are ignored, so a string keeps the index it got when first added. HashMap
        // accepts a null key, which is why null can be added.
        if (!indices.containsKey(s)) {
            // The index is the list size before the add, so indices run from 0 with no gaps.
            indices.put(s, strings.size());
            strings.add(s);
        }
    }

    /**
     * @param s The string.
     * @return Its index, or null if it was never added.
     */
    public Integer maybeGetIndex(String s) {
        return indices.get(s);
    }

    /**
     * @param index An index.
     * @return The string with that index.
     */
    public String get(int index) {
        return strings.get(index);
    }

    /**
     * @return The number of strings.
     */
    public int size() {
        return strings.size();
    }

    /**
     * Copies the strings, in index order, as {@link List#toArray(Object[])} does.
     * @param a An array to fill if large enough.
     * @return The array of strings.
     */
    public String[] toArray(String[] a) {
        return strings.toArray(a);
    }
}
