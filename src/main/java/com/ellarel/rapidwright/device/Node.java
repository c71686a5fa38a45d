package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A node: the wires of one or more tiles that are electrically one. A node is named by its base
 * wire, the first wire of its {@link WireDatabase} entry.
 */
public class Node {
    private final Tile tile;
    private final int wireIndex;
    /** Data index and position of the node's template, or 0 for a node of a single wire */
    private final int template;
    /** The start wire of the PIP that reached this node in a route walk */
    private int startWireIndex = -1;
    private boolean arcLocked;

    /**
     * Creates the node that holds a wire.
     * @param tile The tile of the wire (a null tile gives a node of that wire alone).
     * @param wireIndex The wire in the tile.
     */
    public Node(Tile tile, int wireIndex) {
        int code = 0;
        TileWireData twd = tile == null ? null : tile.getTileData();
        int idx = twd == null ? 0 : twd.getWireDataIndex(wireIndex);
        if (idx > 0) {
            code = idx << 11 | twd.getWireDataOffset(wireIndex);
        } else if (tile != null) {
            int[] ints = tile.getDevice().getWireToNodeCache().get(tile);
            if (ints != null) code = ints[wireIndex];
        }
        Wire base = code == 0 ? null : tile.getDevice().getWireDatabase().findWire(tile, wireData(tile.getDevice(), code), code & 0x7ff);
        this.tile = base == null ? tile : base.getTile();
        this.wireIndex = base == null ? wireIndex : base.getWireIndex();
        this.template = base == null ? 0 : code >>> 11;
    }

    private static long[] wireData(Device device, int code) {
        return device.getWireDatabase().getWireInfo(code >>> 11);
    }

    /**
     * Gets the node that holds a wire.
     * @param tile The tile of the wire.
     * @param wireIndex The wire in the tile.
     * @return The node, or null if the tile has no such wire.
     */
    public static Node getNode(Tile tile, int wireIndex) {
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

    @Override
    public boolean equals(Object o) {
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
