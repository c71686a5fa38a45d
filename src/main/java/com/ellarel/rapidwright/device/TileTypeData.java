/*
 * Describes one tile type once for all its tiles: the site types, the wire names, and a flat list
 * of PIPs as wire pairs. The constructor derives every lookup table from those inputs: a
 * name-to-index map, a reverse map from wire to site pin, and per-wire lists of the PIPs leaving
 * and entering each wire. These tables let tiles answer wire, site pin and PIP queries by index
 * without scanning, and they do not change after construction.
 */
package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model of a tile type: its sites, its wires and the PIPs between them, shared by all tiles
 * of the type.
 */
public class TileTypeData {
    private final TileTypeEnum type;
    private final SiteTypeData[] siteTypes;
    /** Per site, per site pin index: the tile wire of the pin, or -1 */
    private final int[][] sitePinWires;
    private final String[] wireNames;
    /**
     * Built in the constructor; if two wires share a name, the later index wins.
     */
    private final Map<String, Integer> wireIndexMap = new HashMap<>();
    /** Per wire: (site index << 16 | site pin index) of the site pin on it, or -1 */
    private final int[] wireSitePins;
    /** PIPs as (start wire, end wire) pairs */
    private final int[] pips;
    /** Per wire: the offsets in {@link #pips} of the PIPs that start at it */
    private final int[][] downhillPIPs;
    /** Per wire: the offsets in {@link #pips} of the PIPs that end at it */
    private final int[][] uphillPIPs;

    TileTypeData(TileTypeEnum type, SiteTypeData[] siteTypes, int[][] sitePinWires, String[] wireNames, int[] pips) {
        this.type = type;
        this.siteTypes = siteTypes;
        this.sitePinWires = sitePinWires;
        this.wireNames = wireNames;
        this.pips = pips;
        for (int i = 0; i < wireNames.length; i++) {
            wireIndexMap.put(wireNames[i], i);
        }
        wireSitePins = new int[wireNames.length];
        // Filled with -1 first, so wires that no site pin reaches report none.
        Arrays.fill(wireSitePins, -1);
        for (int s = 0; s < sitePinWires.length; s++) {
            for (int p = 0; p < sitePinWires[s].length; p++) {
                // Pins whose wire is -1 are skipped. The pin index must fit in 16 bits for the
                // packing, and if two pins share a wire, the one met last keeps it.
                if (sitePinWires[s][p] >= 0) wireSitePins[sitePinWires[s][p]] = s << 16 | p;
            }
        }
        // Every wire gets a list, even an empty one, so the later arrays have one row per wire and
        // lookups never see null.
        List<List<Integer>> downhill = new ArrayList<>();
        List<List<Integer>> uphill = new ArrayList<>();
        for (int i = 0; i < wireNames.length; i++) {
            downhill.add(new ArrayList<>(0));
            uphill.add(new ArrayList<>(0));
        }
        for (int i = 0; i < pips.length; i += 2) {
            // Offsets i are even; with pips = {3,5, 3,7}, wire 3 gets downhill {0,2}, while wire 5
            // gets uphill {0} and wire 7 gets uphill {2}.
            downhill.get(pips[i]).add(i);
            uphill.get(pips[i + 1]).add(i);
        }
        downhillPIPs = new int[wireNames.length][];
        uphillPIPs = new int[wireNames.length][];
        for (int i = 0; i < wireNames.length; i++) {
            downhillPIPs[i] = downhill.get(i).stream().mapToInt(Integer::intValue).toArray();
            uphillPIPs[i] = uphill.get(i).stream().mapToInt(Integer::intValue).toArray();
        }
    }

    /** @return The tile type. */
    public TileTypeEnum getTileTypeEnum() {
        return type;
    }

    /** @return The site type of each site of tiles of this type, by site index. */
    public SiteTypeData[] getSiteTypeArray() {
        return siteTypes;
    }

    /** @return The wire names, by wire index. */
    public String[] getWireNames() {
        return wireNames;
    }

    /**
     * @param wireIndex A wire index.
     * @return The wire's name, or null if the index is out of range.
     */
    public String getWireName(int wireIndex) {
        return wireIndex < 0 || wireIndex >= wireNames.length ? null : wireNames[wireIndex];
    }

    /** @return The index of a wire, or null. */
    public Integer getWireIndex(String wireName) {
        return wireIndexMap.get(wireName);
    }

    /** @return The tile wire of a site pin, or -1 if the pin has none. */
    int getSitePinWire(int siteIndex, int pinIndex) {
        return sitePinWires[siteIndex][pinIndex];
    }

    /** @return (site index << 16 | site pin index) of the site pin on a wire, or -1. */
    int getSitePinOfWire(int wire) {
        // An out-of-range wire gives -1, the same as a wire without a pin.
        return wire < 0 || wire >= wireSitePins.length ? -1 : wireSitePins[wire];
    }

    /** @return The PIPs as (start wire, end wire) pairs. */
    int[] getPIPs() {
        return pips;
    }

    /** @return The offsets in {@link #getPIPs()} of the PIPs that start at a wire. */
    int[] getDownhillPIPs(int wire) {
        return downhillPIPs[wire];
    }

    /** @return The offsets in {@link #getPIPs()} of the PIPs that end at a wire. */
    int[] getUphillPIPs(int wire) {
        return uphillPIPs[wire];
    }

    /** @return True if some PIP of the type starts at the wire. */
    public boolean hasDownhillPIPs(int wire) {
        return downhillPIPs[wire].length > 0;
    }

    /** @return True if some PIP of the type ends at the wire. */
    public boolean hasUphillPIPs(int wire) {
        return uphillPIPs[wire].length > 0;
    }

    /**
     * @return True if the type lists PIPs both ways between two wires, so that a PIP between them
     * conducts in both directions.
     */
    boolean isBidirectional(int startWire, int endWire) {
        // An end wire outside the table yields false rather than an exception.
        if (endWire < 0 || endWire >= downhillPIPs.length) return false;
        // Scans the PIPs that start at endWire for one that ends at startWire, which is the
        // reverse PIP; the forward PIP itself is not checked.
        for (int i : downhillPIPs[endWire]) {
            if (pips[i + 1] == startWire) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return type.name();
    }
}
