package com.ellarel.rapidwright.device;

import java.util.Objects;

/**
 * A programmable interconnect point: a switch in a tile from a start wire to an end wire. Its
 * string form is "TILE/START_WIRE->END_WIRE".
 */
public class PIP {
    private static final int FIXED = 0x1;
    private static final int BUFFER_DELAY = 0x2;
    private static final int TRIM_BOUNDARY = 0x4;

    private Tile tile;
    private final int startWireIndex;
    private final int endWireIndex;
    private int flags;
    private int delayIndex;

    /**
     * @param tile The tile of the PIP.
     * @param startWireIndex The start wire in the tile.
     * @param endWireIndex The end wire in the tile.
     */
    public PIP(Tile tile, int startWireIndex, int endWireIndex) {
        this.tile = tile;
        this.startWireIndex = startWireIndex;
        this.endWireIndex = endWireIndex;
    }

    /**
     * Same as {@link #PIP(Tile, int, int)}, in the order {@code Net.dumpTestRoute} prints.
     */
    public PIP(int startWireIndex, int endWireIndex, Tile tile) {
        this(tile, startWireIndex, endWireIndex);
    }

    /**
     * Copies a PIP with its flags and delay.
     * @param p The PIP to copy.
     */
    public PIP(PIP p) {
        this(p.tile, p.startWireIndex, p.endWireIndex);
        flags = p.flags;
        delayIndex = p.delayIndex;
    }

    /**
     * Creates a PIP from its string form, "TILE/START_WIRE->END_WIRE".
     * @param str The string form.
     * @param device The device of the tile.
     */
    public PIP(String str, Device device) {
        int sep = str.indexOf('/');
        int arrow = str.indexOf("->", sep);
        if (sep < 0 || arrow < 0) {
            throw new RuntimeException("ERROR: Malformed PIP string '" + str + "', expected TILE/WIRE0->WIRE1");
        }
        tile = device.getTile(str.substring(0, sep));
        Integer start = tile == null ? null : tile.getWireIndex(str.substring(sep + 1, arrow));
        Integer end = tile == null ? null : tile.getWireIndex(str.substring(arrow + 2));
        if (start == null || end == null) {
            throw new RuntimeException("ERROR: PIP '" + str + "' not found in device " + device.getName());
        }
        startWireIndex = start;
        endWireIndex = end;
    }

    /** @return The tile of the PIP. */
    public Tile getTile() {
        return tile;
    }

    public void setTile(Tile tile) {
        this.tile = tile;
    }

    /** @return The start wire's index in the tile. */
    public int getStartWireIndex() {
        return startWireIndex;
    }

    /** @return The end wire's index in the tile. */
    public int getEndWireIndex() {
        return endWireIndex;
    }

    /** @return The start wire's index, as printed in Java route dumps. */
    public int getStartWireId() {
        return startWireIndex;
    }

    /** @return The end wire's index, as printed in Java route dumps. */
    public int getEndWireId() {
        return endWireIndex;
    }

    /** @return The start wire's name. */
    public String getStartWireName() {
        return tile.getWireName(startWireIndex);
    }

    /** @return The end wire's name. */
    public String getEndWireName() {
        return tile.getWireName(endWireIndex);
    }

    /** @return The start wire. */
    public Wire getStartWire() {
        return new Wire(tile, startWireIndex);
    }

    /** @return The end wire. */
    public Wire getEndWire() {
        return new Wire(tile, endWireIndex);
    }

    /** @return The node of the start wire. */
    public Node getStartNode() {
        return Node.getNode(tile, startWireIndex);
    }

    /** @return The node of the end wire. */
    public Node getEndNode() {
        return Node.getNode(tile, endWireIndex);
    }

    /** @return True if the PIP is fixed in its net's route. */
    public boolean isPIPFixed() {
        return (flags & FIXED) != 0;
    }

    public void setIsPIPFixed(boolean fixed) {
        flags = fixed ? flags | FIXED : flags & ~FIXED;
    }

    /** Marks the PIP as the input of a clock buffer whose delay is set by {@link #setDelayIndex(int)}. */
    public void enableBufferDelay() {
        flags |= BUFFER_DELAY;
    }

    /** @return The buffer delay index. */
    public int getDelayIndex() {
        return delayIndex;
    }

    public void setDelayIndex(int delayIndex) {
        this.delayIndex = delayIndex;
    }

    /** Marks the PIP as the last one kept where a route was cut at a region boundary. */
    public void markTrimBoundary() {
        flags |= TRIM_BOUNDARY;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PIP)) return false;
        PIP p = (PIP) o;
        return p.tile == tile && p.startWireIndex == startWireIndex && p.endWireIndex == endWireIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tile, startWireIndex, endWireIndex);
    }

    @Override
    public String toString() {
        return tile + "/" + getStartWireName() + "->" + getEndWireName();
    }
}
