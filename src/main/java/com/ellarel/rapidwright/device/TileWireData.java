/*
 * Stores, for a group of tiles, two arrays indexed by tile wire: which WireDatabase entry
 * describes each wire's node, and where the wire sits in that entry. Callers read both for the
 * same wire index and pass them to WireDatabase.findWire to reach the node's base wire.
 */
package com.ellarel.rapidwright.device;

/**
 * Per-wire node data shared by tiles that look alike: for each wire of a tile, the entry of the
 * {@link WireDatabase} that lists the wires of its node and the position of the wire in that list.
 * An index of 0 means the tile does not describe the wire's node; such uncommon wires are found
 * through the device's wire-to-node cache.
 */
public class TileWireData {
    private final int[] wireDataIndices;
    private final int[] wireDataOffsets;

    TileWireData(int[] wireDataIndices, int[] wireDataOffsets) {
        this.wireDataIndices = wireDataIndices;
        this.wireDataOffsets = wireDataOffsets;
    }

    /**
     * @param wireIndex A wire of the tile.
     * @return The wire database entry of the wire's node, or 0 if none is given here.
     */
    public int getWireDataIndex(int wireIndex) {
        return wireDataIndices[wireIndex];
    }

    /**
     * @param wireIndex A wire of the tile.
     * @return The position of the wire in its wire database entry.
     */
    public int getWireDataOffset(int wireIndex) {
        return wireDataOffsets[wireIndex];
    }
}
