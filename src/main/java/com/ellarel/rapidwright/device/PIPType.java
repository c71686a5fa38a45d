/*
 * Maps each kind of stored route entry to a marker code. The markers use 0xFFFA to 0xFFFF, the top
 * of the 16-bit range. GENERAL and START_STUB carry -1, which no 16-bit code can equal.
 */
package com.ellarel.rapidwright.device;

/**
 * The kinds of entries in a stored route: a GENERAL entry is a node reached through a PIP, the
 * others are markers that change the PIPs around them. Each marker has a 16-bit code, the
 * value a route stores in place of a PIP's mux index; START_STUB has none (a stub marker followed
 * by a node without a PIP stands for it).
 */
public enum PIPType {
    GENERAL(-1),
    SPECIAL_INVERTING_ARC(0xFFFA),
    STUB(0xFFFB),
    START_STUB(-1),
    DELAY(0xFFFC),
    LOGICAL_DRIVER(0xFFFD),
    GAP(0xFFFE),
    NULL(0xFFFF);

    private final int code;

    PIPType(int code) {
        this.code = code;
    }

    /** @return The 16-bit code of the marker, or -1 for GENERAL and START_STUB. */
    public int getCode() {
        return code;
    }
}
