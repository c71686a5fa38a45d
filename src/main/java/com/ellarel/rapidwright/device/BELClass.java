package com.ellarel.rapidwright.device;

/**
 * The kind of a BEL inside a site: a logic element, a routing mux whose inputs are site PIPs, or
 * the port of a site pin.
 */
public enum BELClass {
    /** A logic element (LUT, flip-flop, carry, buffer ...) */
    BEL,
    /** A routing BEL: each input pin is a site PIP to its output */
    RBEL,
    /** The port of a site pin inside the site, named like the site pin */
    PORT;
}
