package com.ellarel.rapidwright.design;

/**
 * The type and default value of a property of a unisim primitive.
 */
public class VivadoProp {

    /** The value type of the property (i.e. STRING) */
    private final String type;

    /** The value the property has when it is not set */
    private final String defaultValue;

    /**
     * Creates a property description.
     * @param type The value type of the property.
     * @param defaultValue The default value of the property.
     */
    public VivadoProp(String type, String defaultValue) {
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * Gets the value type of the property.
     * @return The type name.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the default value of the property.
     * @return The default value.
     */
    public String getDefaultValue() {
        return defaultValue;
    }
}
