/*
 * Lists the three directions an EDIF port can have.
 */
package com.ellarel.rapidwright.edif;

/**
 * Direction of a port, named as in the EDIF {@code (direction ...)} construct.
 */
public enum EDIFDirection {
    INPUT,
    OUTPUT,
    INOUT;
}
