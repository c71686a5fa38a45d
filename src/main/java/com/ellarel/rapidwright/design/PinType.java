/*
 * Lists the three pin directions; SitePinInst treats every value except OUT as an input pin.
 */
package com.ellarel.rapidwright.design;

/**
 * The direction of a pin: input, output or both.
 */
public enum PinType {
    IN,
    OUT,
    INOUT;
}
