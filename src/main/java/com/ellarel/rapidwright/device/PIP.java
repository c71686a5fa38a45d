/*
 * Identifies a switch by its tile and its start and end wire indices, and carries the flags a
 * route decoder attaches to it. PIPs come from tile type records, from the string form, or as
 * copies. Route code then adds types, markers and delay through the flag setters, each of which
 * only ORs bits in or clears its own bit. Equality and hashing use only the tile and the two wire
 * indices, which are mutable, so a PIP must not be changed while it sits in a hash-based
 * collection.
 */
package com.ellarel.rapidwright.device;

import java.util.Objects;

/**
 * A programmable interconnect point: a switch in a tile from a start wire to an end wire. Its
 * string form is "TILE/START_WIRE->END_WIRE".
 */
public class PIP {
    /** The end wire index of a PIP without an end wire (i.e. a gap arc) */
    private static final int NULL_WIRE = 0x3FFFF;

    /**
     * Each flag is one bit of the flags int, so any number can be set at once and none affects
     * equals.
     */
    private static final int FIXED = 0x1;
    private static final int BUFFER_DELAY = 0x2;
    private static final int TRIM_BOUNDARY = 0x4;
    /**
     * Set when the PIP is built from a tile record with reversed true, or carried over by the copy
     * constructor; no other shown method sets it.
     */
    private static final int REVERSED = 0x8;
    private static final int GAP = 0x10;
    private static final int STUB = 0x20;
    private static final int START_STUB = 0x40;
    private static final int LOGICAL_DRIVER = 0x80;
    /**
     * The flag of a NULL route entry type, distinct from a null end wire, which isEndWireNull
     * tests.
     */
    private static final int NULL_ARC = 0x100;
    private static final int INVERTED = 0x200;
    private static final int BRANCH_START = 0x400;
    private static final int BRANCH_END = 0x800;
    private static final int CLOCK = 0x1000;
    private static final int SITE_PIN = 0x2000;

    private Tile tile;
    private int startWireIndex;
    private int endWireIndex;
    private int flags;
    /**
     * Holds the delay that goes with the BUFFER_DELAY flag; setting it does not set the flag.
     */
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
        // Only the argument order differs; the result is the same PIP.
        this(tile, startWireIndex, endWireIndex);
    }

    /**
     * Creates a PIP of a tile from its tile type's record.
     * @param wire A wire of the PIP's tile (gives the tile).
     * @param tilePIP The PIP as the tile lists it.
     * @param reversed True if the PIP is used from its end wire to its start wire.
     */
    public PIP(Wire wire, TilePIP tilePIP, boolean reversed) {
        this(wire.getTile(), tilePIP.getStartWireIndex(), tilePIP.getEndWireIndex());
        // The start and end stay as the tile type lists them; only the flag records that the
        // signal runs from end to start.
        if (reversed) flags |= REVERSED;
    }

    /**
     * Copies a PIP with its flags and delay.
     * @param p The PIP to copy.
     */
    public PIP(PIP p) {
        // The tile reference is shared, not copied; flags and delay are copied, so the copy keeps
        // every marker.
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
        // The arrow is searched for from the slash on, so the tile part ends at the first slash:
        // "INT_X0Y0/A->B" gives slash 8, arrow 10, tile INT_X0Y0, start A and end B.
        int arrow = str.indexOf("->", sep);
        if (sep < 0 || arrow < 0) {
            throw new RuntimeException("ERROR: Malformed PIP string '" + str + "', expected TILE/WIRE0->WIRE1");
        }
        tile = device.getTile(str.substring(0, sep));
        // An unknown tile leaves both wires null, so an unknown tile or either unknown wire name
        // ends in the not found exception.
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

    public void setStartWireIndex(int startWireIndex) {
        this.startWireIndex = startWireIndex;
    }

    /** @return The end wire's index in the tile (0x3FFFF if the PIP has none). */
    public int getEndWireIndex() {
        return endWireIndex;
    }

    public void setEndWireIndex(int endWireIndex) {
        this.endWireIndex = endWireIndex;
    }

    /** @return True if the PIP has no end wire. */
    public boolean isEndWireNull() {
        return endWireIndex == NULL_WIRE;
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
        // Builds a new Wire on each call; for a PIP without an end wire, the index is 0x3FFFF.
        return new Wire(tile, endWireIndex);
    }

    /** @return The node of the start wire. */
    public Node getStartNode() {
        // Node.getNode returns null for an index outside the tile's wires, so either node getter
        // can return null.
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

    /** @return True if the PIP carries a buffer delay (see {@link #enableBufferDelay()}). */
    public boolean isBufferDelayEnabled() {
        return (flags & BUFFER_DELAY) != 0;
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

    /** @return True if the PIP is used from its end wire to its start wire. */
    public boolean isReversed() {
        return (flags & REVERSED) != 0;
    }

    /** @return True if the tile type lists the PIP both ways, so it conducts in both directions. */
    public boolean isBidirectional() {
        // Asks the tile type whether both directions are listed for these wires; the REVERSED flag
        // plays no part.
        return tile.getTileTypeData().isBidirectional(startWireIndex, endWireIndex);
    }

    /**
     * Adds a route entry type to the PIP: every type but GENERAL sets the flag of the same name
     * (SPECIAL_INVERTING_ARC inverts the arc, DELAY enables the buffer delay).
     * @param type The type.
     */
    public void addPIPType(PIPType type) {
        // Flags only accumulate here: nothing is cleared, and GENERAL or any unlisted type leaves
        // them as they were. DELAY sets the same bit as enableBufferDelay.
        switch (type) {
            case SPECIAL_INVERTING_ARC: flags |= INVERTED; break;
            case STUB: flags |= STUB; break;
            case START_STUB: flags |= START_STUB; break;
            case DELAY: flags |= BUFFER_DELAY; break;
            case LOGICAL_DRIVER: flags |= LOGICAL_DRIVER; break;
            case GAP: flags |= GAP; break;
            case NULL: flags |= NULL_ARC; break;
            default: break;
        }
    }

    /** @return True if the PIP is a gap arc, where the route is cut (its end wire is null). */
    public boolean isGapArc() {
        return (flags & GAP) != 0;
    }

    public void setGapArc(boolean gap) {
        flags = gap ? flags | GAP : flags & ~GAP;
    }

    /** @return True if the PIP leads into a stub, a route branch that drives nothing. */
    public boolean isStub() {
        return (flags & STUB) != 0;
    }

    /** @return True if the PIP starts at a stub. */
    public boolean isStartStub() {
        return (flags & START_STUB) != 0;
    }

    /** @return True if the PIP starts at the logical driver of the net. */
    public boolean isLogicalDriver() {
        return (flags & LOGICAL_DRIVER) != 0;
    }

    /** @return True if the PIP follows a route entry without a PIP (NULL type), i.e. a route start. */
    public boolean isNullArc() {
        return (flags & NULL_ARC) != 0;
    }

    /** @return True if the arc inverts its signal (a SPECIAL_INVERTING_ARC entry). */
    public boolean isArcInverted() {
        return (flags & INVERTED) != 0;
    }

    /** @return True if the PIP's end node starts a branch of the stored route tree. */
    public boolean isBranchStart() {
        return (flags & BRANCH_START) != 0;
    }

    public void setBranchStart(boolean branchStart) {
        flags = branchStart ? flags | BRANCH_START : flags & ~BRANCH_START;
    }

    /** @return True if the PIP's end node ends a branch of the stored route tree. */
    public boolean isBranchEnd() {
        return (flags & BRANCH_END) != 0;
    }

    public void setBranchEnd(boolean branchEnd) {
        flags = branchEnd ? flags | BRANCH_END : flags & ~BRANCH_END;
    }

    /** Marks the PIP as a gap arc on a clock route. */
    public void markClock() {
        flags |= CLOCK;
    }

    /** @return True if the PIP is a gap arc at a site pin. */
    public boolean isSitePin() {
        return (flags & SITE_PIN) != 0;
    }

    /** Marks the PIP as a gap arc at a site pin. */
    public void markSitePin() {
        flags |= SITE_PIN;
    }

    @Override
    public boolean equals(Object o) {
        // Flags and delay are not compared, so a reversed PIP equals the forward one on the same
        // wires, and a copy equals its original.
        if (!(o instanceof PIP)) return false;
        PIP p = (PIP) o;
        return p.tile == tile && p.startWireIndex == startWireIndex && p.endWireIndex == endWireIndex;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal PIPs hash alike.
        return Objects.hash(tile, startWireIndex, endWireIndex);
    }

    @Override
    public String toString() {
        // Gives the TILE/START->END form that the string constructor parses, provided the tile
        // prints as its name.
        return tile + "/" + getStartWireName() + "->" + getEndWireName();
    }
}
