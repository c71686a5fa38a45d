/*
 * Pairs the primitive to instantiate with the properties to set on it. Both are fixed at
 * construction and afterwards only read through the getters.
 */
package com.ellarel.rapidwright.design;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes how a macro unisim is instantiated: as another primitive, with properties to set
 * on the new instance (i.e. AND2 becomes a LUT2 with INIT 4'h8).
 */
public class MacroReplacement {

    /** The primitive instantiated in place of the macro */
    private final Unisim replacement;

    /** The properties set on the replacing instance, by name */
    private final Map<String, String> properties;

    /**
     * Creates a replacement that only changes the primitive type.
     * @param replacement The primitive instantiated in place of the macro.
     */
    public MacroReplacement(Unisim replacement) {
        this.replacement = replacement;
        // Collections.emptyMap is immutable, so calling put on the map from getProperties throws
        // UnsupportedOperationException for this constructor. The map from the other constructor
        // accepts it.
        this.properties = Collections.emptyMap();
    }

    /**
     * Creates a replacement that also sets one property on the new instance.
     * @param replacement The primitive instantiated in place of the macro.
     * @param propertyName Name of the property to set.
     * @param propertyValue Value of the property.
     */
    public MacroReplacement(Unisim replacement, String propertyName, String propertyValue) {
        this.replacement = replacement;
        // Sized for the single entry it gets. The HashMap stays mutable through getProperties and
        // accepts a null name or value.
        this.properties = new HashMap<>(1);
        this.properties.put(propertyName, propertyValue);
    }

    /**
     * Gets the primitive instantiated in place of the macro.
     * @return The replacing unisim.
     */
    public Unisim getReplacement() {
        return replacement;
    }

    /**
     * Gets the properties set on the replacing instance.
     * @return The property values by property name.
     */
    public Map<String, String> getProperties() {
        return properties;
    }
}
