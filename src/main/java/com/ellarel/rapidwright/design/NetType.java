/*
 * Lists the three kinds of physical net and maps between types, ordinals and the default static
 * net names. ModuleCache stores a net's type by ordinal, so the declaration order of the constants
 * is part of its data.
 */
package com.ellarel.rapidwright.design;

/**
 * The type of a physical net: one of the two static sources or an ordinary signal wire.
 */
public enum NetType {
    /** The power net (see {@link Net#VCC_NET}) */
    VCC,
    /** The ground net (see {@link Net#GND_NET}) */
    GND,
    /** An ordinary signal net */
    WIRE;

    /**
     * Cached once, because values() makes a new array on every call.
     */
    private static final NetType[] values = values();

    /**
     * Gets the net type of an ordinal.
     * @param ordinal The ordinal of the type.
     * @return The net type.
     */
    public static NetType getNetType(int ordinal) {
        // An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return values[ordinal];
    }

    /**
     * Gets the net type implied by a net name: the default static net names give their static
     * type, any other name gives WIRE.
     * @param netName Name of the net.
     * @return The net type.
     */
    public static NetType getNetTypeFromNetName(String netName) {
        if (Net.VCC_NET.equals(netName)) {
            return VCC;
        }
        if (Net.GND_NET.equals(netName)) {
            return GND;
        }
        return WIRE;
    }

    /**
     * Checks if this is a static (VCC or GND) type.
     * @return True for VCC and GND.
     */
    public boolean isStaticNetType() {
        return this == VCC || this == GND;
    }
}
