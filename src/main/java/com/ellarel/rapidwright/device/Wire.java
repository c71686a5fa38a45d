/*
 * Identifies a wire as a tile plus an index into that tile's wire list, and delegates names, site
 * pins and node lookups to the tile and to Node.
 */
package com.ellarel.rapidwright.device;

import java.util.Objects;

/**
 * A wire of a tile, named by the tile and the wire's index in its tile type.
 */
public class Wire {
    private final Tile tile;
    private final int wireIndex;

    /**
     * @param tile The tile (may be null for a wire outside the device).
     * @param wireIndex The wire's index in the tile.
     */
    public Wire(Tile tile, int wireIndex) {
        this.tile = tile;
        this.wireIndex = wireIndex;
    }

    /** @return The tile of the wire. */
    public Tile getTile() {
        return tile;
    }

    /** @return The index of the wire in its tile. */
    public int getWireIndex() {
        return wireIndex;
    }

    /** @return The wire's name, or null if there is no such wire. */
    public String getWireName() {
        return tile == null ? null : tile.getWireName(wireIndex);
    }

    /** @return The node this wire belongs to. */
    public Node getNode() {
        return Node.getNode(tile, wireIndex);
    }

    /** @return The first (base) wire of this wire's node. */
    public Wire getStartWire() {
        Node n = getNode();
        // Builds a new Wire from the node's tile and index rather than returning the node itself.
        return new Wire(n.getTile(), n.getWireIndex());
    }

    /** @return The site pin on this wire, or null. */
    public SitePin getSitePin() {
        return tile.getSitePinFromWire(wireIndex);
    }

    @Override
    public boolean equals(Object o) {
        // Tiles compare by identity, so two Wire objects are equal only for the very same Tile
        // object and index.
        return o instanceof Wire && ((Wire) o).tile == tile && ((Wire) o).wireIndex == wireIndex;
    }

    @Override
    public int hashCode() {
        // Agrees with equals because Tile does not override hashCode, so the tile part hashes by
        // identity.
        return Objects.hash(tile, wireIndex);
    }

    @Override
    public String toString() {
        return tile + "/" + getWireName();
    }
}
