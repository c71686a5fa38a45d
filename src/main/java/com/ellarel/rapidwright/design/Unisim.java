/*
 * Enumerates primitive cell types by name and maps a few of them to the primitives that replace
 * them on certain device series. The map is filled once in the static block. getTransform answers
 * only for two series and returns null otherwise, and hasTransform is just a null test of that
 * answer.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Series;

import java.util.EnumMap;
import java.util.Map;

/**
 * The unisim primitives (library cell types) that can be instantiated, including the gate
 * macros that are instantiated as LUTs (see {@link UnisimPrimitives}).
 */
public enum Unisim {
    AND2, AND2B1, AND2B1L, AND2B2, AND3, AND3B1, AND3B2, AND3B3, AND4, AND4B1, AND4B2, AND4B3,
    AND4B4, AND5, AND5B1, AND5B2, AND5B3, AND5B4, AND5B5, BUFGCE, CARRY4, CARRY8, CFGLUT5,
    DIFFINBUF, FDCE, FDPE, FDRE, FDSE, IBUF, IBUFCTRL, IBUFDS, INBUF, LUT1, LUT2, LUT3, LUT4,
    LUT5, LUT6, NAND2, NAND2B1, NAND2B2, NAND3, NAND3B1, NAND3B2, NAND3B3, NAND4, NAND4B1, NAND4B2,
    NAND4B3, NAND4B4, NAND5, NAND5B1, NAND5B2, NAND5B3, NAND5B4, NAND5B5, NOR2, NOR2B1, NOR2B2,
    NOR3, NOR3B1, NOR3B2, NOR3B3, NOR4, NOR4B1, NOR4B2, NOR4B3, NOR4B4, NOR5, NOR5B1, NOR5B2,
    NOR5B3, NOR5B4, NOR5B5, OBUF, OR2, OR2B1, OR2B2, OR2L, OR3, OR3B1, OR3B2, OR3B3,
    OR4, OR4B1, OR4B2, OR4B3, OR4B4, OR5, OR5B1, OR5B2, OR5B3, OR5B4, OR5B5, SRLC32E, XNOR2, XNOR3,
    XNOR4, XNOR5, XOR2, XOR3, XOR4, XOR5;

    /**
     * Primitives that the UltraScale architectures implement as other primitives: an input
     * buffer becomes the input buffer and its control element.
     */
    private static final Map<Unisim, Unisim[]> ultraScaleTransforms = new EnumMap<>(Unisim.class);
    static {
        // Only IBUF and IBUFDS have entries, so every other primitive gets null from the map.
        ultraScaleTransforms.put(IBUF, new Unisim[] {INBUF, IBUFCTRL});
        ultraScaleTransforms.put(IBUFDS, new Unisim[] {DIFFINBUF, IBUFCTRL});
    }

    /**
     * Checks if this primitive is implemented by other primitives on a series.
     * @param series The device series.
     * @return True if it is transformed on that series (see {@link #getTransform(Series)}).
     */
    public boolean hasTransform(Series series) {
        return getTransform(series) != null;
    }

    /**
     * Gets the primitives that implement this primitive on a series.
     * @param series The device series.
     * @return The implementing primitives, or null if this primitive is not transformed there.
     */
    public Unisim[] getTransform(Series series) {
        // Every other series, including null, returns null before the map is consulted.
        if (series != Series.UltraScale && series != Series.UltraScalePlus) {
            return null;
        }
        // On the two series, IBUF gives INBUF then IBUFCTRL, while a primitive without an entry,
        // such as LUT6, still gives null. The array returned is the one stored in the map, so
        // changing it changes what later calls return.
        return ultraScaleTransforms.get(this);
    }
}
