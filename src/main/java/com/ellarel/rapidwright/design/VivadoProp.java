/*
 * Keeps only the default value of a primitive property; the type passed to the constructor is
 * dropped, so two properties that differ only in type cannot be told apart.
 */
package com.ellarel.rapidwright.design;

/**
 * The default value of a property of a unisim primitive.
 */
public class VivadoProp {

    /** The value the property has when it is not set */
    private final String defaultValue;

    /**
     * Creates a property description.
     * @param type The value type of the property (i.e. STRING); it is not kept.
     * @param defaultValue The default value of the property.
     */
    public VivadoProp(String type, String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Gets the default value of the property.
     * @return The default value.
     */
    public String getDefaultValue() {
        return defaultValue;
    }
}
