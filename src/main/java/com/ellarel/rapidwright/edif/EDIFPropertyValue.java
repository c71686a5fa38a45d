/*
 * Pairs the text of a property with its EDIFValueType. Both fields are final, so a value never
 * changes after creation, and toString gives only the text, e.g. "true" for a boolean.
 */
package com.ellarel.rapidwright.edif;

/**
 * A typed property value. The value is kept as text: "true"/"false" for booleans and the
 * decimal digits for integers.
 */
public class EDIFPropertyValue {

    private final String value;

    private final EDIFValueType type;

    /** Creates a property value from its text and type. */
    EDIFPropertyValue(String value, EDIFValueType type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Gets the value as text.
     * @return The value.
     */
    public String getValue() {
        return value;
    }

    /** Gets the type of the value. */
    EDIFValueType getType() {
        return type;
    }

    @Override
    public String toString() {
        return value;
    }
}
