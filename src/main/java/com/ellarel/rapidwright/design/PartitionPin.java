/*
 * Holds where a net crosses a partition boundary and what names the crossing, with no behavior
 * beyond getters and setters. The location is a tile plus a wire index within that tile, so the
 * wire name is resolved through the current tile. The two fixed flags are set once in the
 * constructor, while the location and the names can change afterwards. Whether the pin is a
 * top-level port is decided only from the instance name.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Tile;

/**
 * A partition pin: the routing wire (tile and wire index) where a net crosses the boundary of
 * a partition, named either by a top-level port (a terminal name alone) or by a cell
 * instance's pin (instance name, terminal name and the instance's cell type).
 */
public class PartitionPin {

    /**
     * May be null, in which case the pin has no tile name or wire name.
     */
    private Tile tile;

    /** The wire in the tile, -1 if none */
    private int wireIndex;

    /**
     * Set only in the constructor, so a pin keeps its fixed state when it is moved.
     */
    private final boolean fixed;

    /**
     * Also set only in the constructor and kept when the tile or wire index changes.
     */
    private final boolean wireFixed;

    /** Full hierarchical name of the cell instance, null for a top-level port */
    private String instanceName;

    /** Name of the port or of the pin on the cell instance */
    private String terminalName;

    /** Library cell type of the cell instance */
    private String cellType;

    /**
     * Creates a partition pin on a wire.
     * @param tile The tile of the wire, may be null.
     * @param wireIndex The wire in the tile, -1 if none.
     * @param fixed True if the pin's location is fixed.
     * @param wireFixed True if the pin's wire is fixed.
     */
    public PartitionPin(Tile tile, int wireIndex, boolean fixed, boolean wireFixed) {
        this.tile = tile;
        this.wireIndex = wireIndex;
        this.fixed = fixed;
        this.wireFixed = wireFixed;
    }

    /**
     * Gets the tile of the pin's wire.
     * @return The tile, or null.
     */
    public Tile getTile() {
        return tile;
    }

    /**
     * Moves the pin to another tile, keeping its wire index.
     * @param tile The new tile.
     */
    public void setTile(Tile tile) {
        // The wire index is kept as it is and is read against the new tile, so getWireName may
        // then give a different name.
        this.tile = tile;
    }

    /**
     * Gets the name of the pin's tile.
     * @return The tile name, or null if the pin has no tile.
     */
    public String getTileName() {
        return tile == null ? null : tile.getName();
    }

    /**
     * Gets the pin's wire in its tile.
     * @return The wire index, -1 if none.
     */
    public int getWireIndex() {
        return wireIndex;
    }

    /**
     * Moves the pin to another wire of its tile.
     * @param wireIndex The new wire index.
     */
    public void setWireIndex(int wireIndex) {
        this.wireIndex = wireIndex;
    }

    /**
     * Gets the name of the pin's wire.
     * @return The wire name, or null if the pin has no tile or wire.
     */
    public String getWireName() {
        // The name is looked up in the current tile, so it follows any change made by setTile or
        // setWireIndex.
        return tile == null ? null : tile.getWireName(wireIndex);
    }

    /**
     * Checks if the pin's location is fixed.
     * @return True if fixed.
     */
    public boolean isFixed() {
        return fixed;
    }

    /**
     * Checks if the pin's wire is fixed.
     * @return True if the wire is fixed.
     */
    public boolean isWireFixed() {
        return wireFixed;
    }

    /**
     * Checks if the pin belongs to a top-level port rather than to a cell instance's pin.
     * @return True if the pin has no instance name.
     */
    public boolean isPort() {
        // An empty instance name counts as a port just as null does.
        return instanceName == null || instanceName.length() == 0;
    }

    /**
     * Gets the full hierarchical name of the pin's cell instance.
     * @return The instance name, or null for a top-level port.
     */
    public String getInstanceName() {
        return instanceName;
    }

    /**
     * Sets the full hierarchical name of the pin's cell instance.
     * @param instanceName The instance name.
     */
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * Gets the name of the port, or of the pin on the cell instance.
     * @return The terminal name.
     */
    public String getTerminalName() {
        return terminalName;
    }

    /**
     * Sets the name of the port, or of the pin on the cell instance.
     * @param terminalName The terminal name.
     */
    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    /**
     * Gets the library cell type of the pin's cell instance.
     * @return The cell type name, or null for a top-level port.
     */
    public String getLibCellName() {
        // Gives the value stored by setCellType.
        return cellType;
    }

    /**
     * Sets the library cell type of the pin's cell instance.
     * @param cellType The cell type name.
     */
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }
}
