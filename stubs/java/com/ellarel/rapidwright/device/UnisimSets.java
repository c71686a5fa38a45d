package com.ellarel.rapidwright.device;

import com.ellarel.rapidwright.design.Unisim;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Stand-in for the maker's lists of the unisim primitives each device series offers, which
 * cannot be had here. It is built by our own rule: a series offers every {@link Unisim} that it
 * does not implement through other primitives ({@link Unisim#hasTransform(Series)}). The keys
 * are the series names (i.e. "UltraScalePlus").
 */
public class UnisimSets {

    /** The unisims of each series, by series name */
    public static final Map<String, HashSet<Unisim>> unisimsByKey;
    static {
        Map<String, HashSet<Unisim>> sets = new HashMap<>();
        for (Series s : Series.values()) {
            HashSet<Unisim> set = new HashSet<>();
            for (Unisim u : Unisim.values()) {
                if (!u.hasTransform(s)) {
                    set.add(u);
                }
            }
            sets.put(s.name(), set);
        }
        unisimsByKey = Collections.unmodifiableMap(sets);
    }
}
