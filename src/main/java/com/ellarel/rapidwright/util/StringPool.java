/*
 * Interns strings in a HashMap that maps each string to itself, so the first instance of a value
 * is returned for every later equal string; the map has no locking.
 */
package com.ellarel.rapidwright.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each distinct string, so equal strings read from a file share memory.
 */
public class StringPool {

    private final Map<String, String> pool = new HashMap<>();

    private StringPool() {
    }

    /**
     * @return A new pool for use by one thread at a time.
     */
    public static StringPool singleThreadedPool() {
        return new StringPool();
    }

    /**
     * Gets the pooled instance of a string, adding the string when it is new.
     * @param name The string.
     * @return The instance equal to name that the pool holds.
     */
    public String uniquifyName(String name) {
        // putIfAbsent returns null only when name was just stored, which makes name itself the
        // pooled instance.
        String pooled = pool.putIfAbsent(name, name);
        return pooled == null ? name : pooled;
    }
}
