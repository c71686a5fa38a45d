/*
 * Resolves any tile wire to the node that contains it and carries the per-node state that a stored
 * route writes out. The constructor finds the node's base tile and wire through the tile's wire
 * data or the device's wire-to-node cache, using the wire database. It keeps a template index that
 * later lists all of the node's wires and, from them, its PIPs and site pin. Route code then sets
 * the PIP code, flags and lock, which getFlagWord and getWireWord pack into stored words.
 */
package com.ellarel.rapidwright.device;

import unnamed.XdefReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A node: the wires of one or more tiles that are electrically one. A node is named by its base
 * wire, the first wire of its {@link WireDatabase} entry.
 * <p>
 * A node also carries what a stored route keeps of it: a 16-bit PIP code (the mux index of the
 * PIP into the node, see {@link #getMuxIndex(PIP)}, or the code of a {@link PIPType} marker) and
 * route flags. A node without a tile is a marker entry of a route. The route words hold the flags
 * in bits 24 (branch start), 25 (stub), 26 (inverting arc), 27 (route end or site pin), 28 (arc
 * locked) and 29 (branch end or inverted arc); see {@link #getFlagWord(int)}.
 */
public class Node {
    /** The tile address stored for a node without a tile */
    private static final int NO_TILE = 0x3FFFFF;
    /**
     * The six word flags sit in bits 24-29, above the 22-bit tile address (0x3FFFFF fills bits
     * 0-21) and the 16-bit PIP code, so OR-ing them into one word never overlaps.
     */
    private static final int BRANCH_START = 1 << 24;
    private static final int STUB = 1 << 25;
    private static final int INVERTING_ARC = 1 << 26;
    private static final int ROUTE_END = 1 << 27;
    private static final int ARC_LOCKED = 1 << 28;
    private static final int BRANCH_END = 1 << 29;
    /** Flags kept apart from the word bits, so clearing those does not clear them */
    private static final int SITE_PIN = 0x1;
    /**
     * These low bits live only in routeFlags. getFlagWord masks them out and folds SITE_PIN into
     * the route end bit and ARC_INVERTED into the branch end bit, while START_STUB never reaches a
     * word.
     */
    private static final int ARC_INVERTED = 0x2;
    private static final int START_STUB = 0x4;

    private final Tile tile;
    /** The base wire, or the delay index of a delay marker */
    private int wireIndex;
    /** Data index and position of the node's template, or 0 for a node of a single wire */
    private final int template;
    /** The start wire of the PIP that reached this node in a route walk */
    private int startWireIndex = -1;
    private boolean arcLocked;
    private int pipCode = PIPType.NULL.getCode();
    private int routeFlags;

    /**
     * Creates the node that holds a wire.
     * @param tile The tile of the wire (a null tile gives a node of that wire alone).
     * @param wireIndex The wire in the tile.
     */
    public Node(Tile tile, int wireIndex) {
        // The code packs the wire data index above bit 11 and the offset in the low 11 bits, so
        // offsets must stay below 2048; index 3 with offset 5 gives 3 << 11 | 5 = 6149.
        int code = 0;
        TileWireData twd = tile == null ? null : tile.getTileData();
        int idx = twd == null ? 0 : twd.getWireDataIndex(wireIndex);
        // A positive index means the tile's own wire data describes the node. Otherwise the
        // device's wire-to-node cache is tried, and if it has no entry for the tile, code stays 0.
        if (idx > 0) {
            code = idx << 11 | twd.getWireDataOffset(wireIndex);
        } else if (tile != null) {
            int[] ints = tile.getDevice().getWireToNodeCache().get(tile);
            if (ints != null) code = ints[wireIndex];
        }
        // With code 0 no lookup happens and the node is the given wire alone; otherwise the wire
        // database walks from this tile to the base wire, which may lie in another tile.
        Wire base = code == 0 ? null : tile.getDevice().getWireDatabase().findWire(tile, tile.getDevice().getWireData(code >>> 11), code & 0x7ff);
        this.tile = base == null ? tile : base.getTile();
        this.wireIndex = base == null ? wireIndex : base.getWireIndex();
        // Only the data index is kept: the offset served to find the base wire, and later lookups
        // start from the base tile.
        this.template = base == null ? 0 : code >>> 11;
    }

    /**
     * Gets the node that holds a wire.
     * @param tile The tile of the wire.
     * @param wireIndex The wire in the tile.
     * @return The node, or null if the tile has no such wire.
     */
    public static Node getNode(Tile tile, int wireIndex) {
        // Unlike the constructor, this checks the index against the tile's wire count, so a
        // negative or too large index gives null instead of reaching the wire data lookup.
        if (tile == null || wireIndex < 0 || wireIndex >= tile.getWireCount()) return null;
        return new Node(tile, wireIndex);
    }

    /**
     * Gets the node that holds a wire.
     * @param tile The tile of the wire.
     * @param wireName The wire's name.
     * @return The node, or null if the tile has no such wire.
     */
    public static Node getNode(Tile tile, String wireName) {
        Integer wire = tile == null ? null : tile.getWireIndex(wireName);
        return wire == null ? null : new Node(tile, wire);
    }

    /**
     * Gets the wires of the node that holds a wire.
     * @param tile The tile of the wire.
     * @param wireIndex The wire in the tile.
     * @return The node's wires, base wire first.
     */
    public static Wire[] getWiresInNode(Tile tile, int wireIndex) {
        return new Node(tile, wireIndex).getAllWiresInNode();
    }

    /** @return The base tile of the node. */
    public Tile getTile() {
        return tile;
    }

    /** @return The base wire's index in the base tile. */
    public int getWireIndex() {
        return wireIndex;
    }

    /** @return The base wire's name. */
    public String getWireName() {
        return tile.getWireName(wireIndex);
    }

    /** @return All wires of the node inside the device, base wire first. */
    public Wire[] getAllWiresInNode() {
        if (template == 0) return new Wire[] {new Wire(tile, wireIndex)};
        WireDatabase db = tile.getDevice().getWireDatabase();
        long[] data = db.getWireInfo(template);
        List<Wire> wires = new ArrayList<>(data.length);
        for (int j = 0; j < data.length; j++) {
            // Each entry is placed relative to the base tile. Entries that fall outside the device
            // come back with a null tile and are dropped, so the array can be shorter than the
            // entry.
            Wire w = db.getWireAt(tile, data, j);
            if (w.getTile() != null) wires.add(w);
        }
        return wires.toArray(new Wire[0]);
    }

    /** @return The PIPs that start at any wire of this node. */
    public List<PIP> getAllDownhillPIPs() {
        List<PIP> pips = new ArrayList<>();
        for (Wire w : getAllWiresInNode()) {
            TileTypeData type = w.getTile().getTileTypeData();
            int[] all = type.getPIPs();
            // The downhill list holds positions in the tile type's flat PIP array, where all[i] is
            // the start wire and all[i + 1] the end wire.
            for (int i : type.getDownhillPIPs(w.getWireIndex())) {
                pips.add(new PIP(w.getTile(), all[i], all[i + 1]));
            }
        }
        return pips;
    }

    /** @return The site pin on any wire of this node, or null. */
    public SitePin getSitePin() {
        for (Wire w : getAllWiresInNode()) {
            SitePin sp = w.getSitePin();
            if (sp != null) return sp;
        }
        return null;
    }

    /** @return The start wire of the PIP that reached this node in a route walk (-1 if unset). */
    public int getStartWireIndex() {
        return startWireIndex;
    }

    public void setStartWireIndex(int startWireIndex) {
        this.startWireIndex = startWireIndex;
    }

    /** @return True if the arc into this node is locked. */
    public boolean isArcLocked() {
        return arcLocked;
    }

    public void setArcLocked(boolean arcLocked) {
        this.arcLocked = arcLocked;
    }

    /**
     * Creates the marker of a gap in a route: a node without a tile and with the GAP code.
     * @param branchStart The branch start flag of the marker.
     * @return A new marker.
     */
    public static Node createGapNode(boolean branchStart) {
        // A null tile skips every lookup, giving a node with no tile, wire 0 and template 0, whose
        // tile address is 0x3FFFFF.
        Node n = new Node(null, 0);
        n.setPIPType(PIPType.GAP);
        n.setBranchStart(branchStart);
        return n;
    }

    /**
     * Gets the index of a PIP among the PIPs that can drive this node: the PIPs into each wire of
     * the node ({@link Tile#getBackwardTilePIPs(int)}, wires in {@link #getAllWiresInNode()}
     * order), route-throughs left out.
     * @param p The PIP.
     * @return The mux index, or -1 if the PIP does not drive this node.
     */
    public int getMuxIndex(PIP p) {
        // The counter starts at -1 and rises before each compare, so the first counted PIP is 0.
        // If wire A lists p0, a route-through and p1, and wire B lists q0, they get 0, 1 and 2.
        int index = -1;
        for (Wire w : getAllWiresInNode()) {
            for (TilePIP tp : w.getTile().getBackwardTilePIPs(w.getWireIndex())) {
                if (tp.isRouteThru()) continue;
                index++;
                // The tile is compared by identity and only the wire indices are matched; the
                // PIP's reversed flag plays no part.
                if (w.getTile() == p.getTile() && tp.getStartWireIndex() == p.getStartWireIndex()
                        && tp.getEndWireIndex() == p.getEndWireIndex()) {
                    return index;
                }
            }
        }
        return -1;
    }

    /** @return The 16-bit PIP code: a mux index or a marker code (NULL, 0xFFFF, by default). */
    public int getPIPCode() {
        return pipCode;
    }

    public void setPIPCode(int pipCode) {
        // Masks to 16 bits, so -1 is stored as 0xFFFF and 0x12345 as 0x2345.
        this.pipCode = pipCode & 0xFFFF;
    }

    /** @return The type of the PIP code (GENERAL for a mux index). */
    public PIPType getPIPType() {
        return XdefReader.toPipType(pipCode);
    }

    /**
     * Sets the PIP code to a marker's code.
     * @param type A marker type (one with a code).
     */
    public void setPIPType(PIPType type) {
        setPIPCode(type.getCode());
    }

    /** @return The delay index of a delay marker (stored in place of the wire index). */
    public int getDelayIndex() {
        // The delay index shares the wire index field, so setting it changes getWireIndex,
        // getWireName, equals and hashCode.
        return wireIndex;
    }

    public void setDelayIndex(int delayIndex) {
        this.wireIndex = delayIndex;
    }

    /** @return The unique address of the tile, or 0x3FFFFF for a node without a tile. */
    public int getTileAddress() {
        return tile == null ? NO_TILE : tile.getUniqueAddress();
    }

    /**
     * Gets the first word stored for this node in a route: the route flags (bits 24-29) and, in
     * version 0, the tile address (bits 0-21), or in version 1 the PIP code (bits 0-15).
     * @param version 0, or 1 (Versal, where a third word holds the tile address).
     * @return The word.
     */
    public int getFlagWord(int version) {
        // Only the five word bits are kept from routeFlags, so the low SITE_PIN, ARC_INVERTED and
        // START_STUB bits cannot leak into the address or PIP code. With branch start, a lock, the
        // site pin mark and tile address 0x123 in version 0, the word is 0x19000123.
        int word = routeFlags & (BRANCH_START | STUB | INVERTING_ARC | ROUTE_END | BRANCH_END);
        if (arcLocked) word |= ARC_LOCKED;
        if ((routeFlags & SITE_PIN) != 0) word |= ROUTE_END;
        if ((routeFlags & ARC_INVERTED) != 0) word |= BRANCH_END;
        return word | (version == 0 ? getTileAddress() : pipCode);
    }

    /**
     * Gets the second word stored for this node in a route: in version 0 the wire index (bits
     * 16-31) and the PIP code (bits 0-15), in version 1 the wire index.
     * @param version 0, or 1 (Versal).
     * @return The word.
     */
    public int getWireWord(int version) {
        // The wire index is shifted into the top half, so only its low 16 bits survive in version
        // 0; wire 300 with code 5 gives 0x012C0005.
        return version == 0 ? wireIndex << 16 | pipCode : wireIndex;
    }

    private void setRouteFlag(int flag, boolean value) {
        routeFlags = value ? routeFlags | flag : routeFlags & ~flag;
    }

    /** Sets whether the node starts a branch of its route tree. */
    public void setBranchStart(boolean branchStart) {
        setRouteFlag(BRANCH_START, branchStart);
    }

    /** @return True if the node ends a branch of its route tree. */
    public boolean isBranchEnd() {
        return (routeFlags & BRANCH_END) != 0;
    }

    public void setBranchEnd(boolean branchEnd) {
        setRouteFlag(BRANCH_END, branchEnd);
    }

    /** @return True if the node is the first or last node of its route tree. */
    public boolean isRouteEnd() {
        return (routeFlags & ROUTE_END) != 0;
    }

    public void setRouteEnd(boolean routeEnd) {
        setRouteFlag(ROUTE_END, routeEnd);
    }

    /** @return True if a stub marker goes before this node in its route. */
    public boolean isStub() {
        return (routeFlags & STUB) != 0;
    }

    public void setStub(boolean stub) {
        setRouteFlag(STUB, stub);
    }

    /** @return True if an inverting arc marker goes before this node in its route. */
    public boolean isInvertingArc() {
        return (routeFlags & INVERTING_ARC) != 0;
    }

    public void setInvertingArc(boolean invertingArc) {
        setRouteFlag(INVERTING_ARC, invertingArc);
    }

    /** Marks the node as reached at a site pin (stored with the route end bit). */
    public void setSitePin() {
        // There is no clearing setter for these marks; once set, they stay.
        routeFlags |= SITE_PIN;
    }

    /** Marks the arc into the node as inverted (stored with the branch end bit). */
    public void setArcInverted() {
        routeFlags |= ARC_INVERTED;
    }

    /** @return True if the node is the logical driver of a route that starts at a stub. */
    public boolean isStartStub() {
        return (routeFlags & START_STUB) != 0;
    }

    /** Marks the node as the logical driver of a route that starts at a stub. */
    public void setStartStub() {
        routeFlags |= START_STUB;
    }

    @Override
    public boolean equals(Object o) {
        // Two nodes built from different wires of the same node are equal, since both hold the
        // base wire; the PIP code, flags and lock are not compared.
        return o instanceof Node && ((Node) o).tile == tile && ((Node) o).wireIndex == wireIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tile, wireIndex);
    }

    @Override
    public String toString() {
        return tile.getName() + "/" + getWireName();
    }
}
