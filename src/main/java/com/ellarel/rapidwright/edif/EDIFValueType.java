/*
 * Lists the three types a property value can have, and caches them in an array indexed by stored
 * type code.
 */
package com.ellarel.rapidwright.edif;

/**
 * Type of a property value, named as in the EDIF typed values
 * {@code (boolean ...)}, {@code (integer ...)} and {@code (string ...)}.
 */
public enum EDIFValueType {
    BOOLEAN,
    INTEGER,
    STRING;

    /** All constants in declaration order, indexed by stored type codes (0-2). */
    public static final EDIFValueType[] values = values();
}
