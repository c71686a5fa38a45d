/*
 * Stores node templates as arrays of packed longs and converts between a template wire and a real
 * tile wire. encode packs the offsets and the index. findWire walks from a member wire back to the
 * base wire by subtracting the offsets, and getWireAt walks forward from the base tile by adding
 * them.
 */
package com.ellarel.rapidwright.device;

/**
 * The node templates of a device. Each entry lists the wires of a node as longs: the row offset
 * (bits 63-48, signed) and column offset (bits 47-32, signed) of the wire's tile from the node's
 * base tile, and the wire index (bits 31-0). The first wire of an entry is the base wire, in the
 * base tile. Entry 0 is empty.
 */
public class WireDatabase {
    private final long[][] wires;

    WireDatabase(long[][] wires) {
        this.wires = wires;
    }

    /** @return All entries. */
    public long[][] getWires() {
        return wires;
    }

    /** @return The wires of an entry. */
    public long[] getWireInfo(int wireDataIndex) {
        return wires[wireDataIndex];
    }

    /**
     * Encodes a wire of a node template.
     * @param rowOffset Row of the wire's tile minus the base tile's row.
     * @param colOffset Column of the wire's tile minus the base tile's column.
     * @param wireIndex The wire in its tile.
     * @return The encoded wire.
     */
    static long encode(int rowOffset, int colOffset, int wireIndex) {
        // Masking keeps a negative offset within 16 bits and stops a negative index from spreading
        // into the offset bits; encode(-1, 2, 7) puts 0xffff in the row field, 2 in the column
        // field and 7 in the low word.
        return ((long) (rowOffset & 0xffff) << 48) | ((long) (colOffset & 0xffff) << 32) | (wireIndex & 0xffffffffL);
    }

    /**
     * Finds the base wire of the node that holds a tile's wire.
     * @param tile The tile of the wire.
     * @param wireData The node template.
     * @param offset The position of the tile's wire in the template.
     * @return The base wire, or null if it would lie outside the device.
     */
    public Wire findWire(Tile tile, long[] wireData, int offset) {
        long w = wireData[offset];
        // The short casts keep only the low 16 bits of each shifted field, which restores the
        // signed offsets; a stored 0xffff row field becomes -1.
        Tile base = tile.getDevice().getTile(tile.getRow() - (short) (w >>> 48), tile.getColumn() - (short) (w >>> 32));
        // The base wire's offsets are zero, so its low 32 bits are just its wire index.
        return base == null ? null : new Wire(base, (int) wireData[0]);
    }

    /**
     * Gets a wire of a node template.
     * @param baseTile The node's base tile.
     * @param wireData The node template.
     * @param position The position of the wire in the template.
     * @return The wire; its tile is null if it would lie outside the device.
     */
    public Wire getWireAt(Tile baseTile, long[] wireData, int position) {
        long w = wireData[position];
        Tile t = baseTile.getDevice().getTile(baseTile.getRow() + (short) (w >>> 48), baseTile.getColumn() + (short) (w >>> 32));
        return new Wire(t, (int) w);
    }
}
