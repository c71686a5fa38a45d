/*
 * Holds one grid tile of a device: its place by row and column, its name built from a root name
 * and X/Y coordinates, its sites, and a link to the shared tile type that answers wire, PIP and
 * site pin questions. The device reader fills it through the setters before use. Most queries then
 * delegate to the TileTypeData or back to the Device, so both the type and the device must be set
 * before wire, neighbor or address calls work.
 */
package com.ellarel.rapidwright.device;

/**
 * A tile of the device grid (i.e. CLEL_R_X0Y0). Its wires, PIPs and site layout come from its
 * tile type.
 */
public class Tile {
    /**
     * Shared empty array, so getSites never returns null and tiles without sites allocate nothing.
     */
    private static final Site[] NO_SITES = new Site[0];

    private Device device;
    private int row;
    private int column;
    private String rootName;
    private int x;
    private int y;
    private String name;
    private TileTypeData type;
    private Site[] sites = NO_SITES;
    /**
     * -1 means no address was set, so getUniqueAddress computes one from row and column.
     */
    private int uniqueAddress = -1;
    /**
     * Index into the device's TileWireData array; -1 means the tile has none.
     */
    private int tileWireDataIndex = -1;

    /**
     * Creates an empty tile; the device reader fills it.
     */
    public Tile() {
    }

    void setName(String rootName, int x, int y) {
        this.rootName = rootName;
        this.x = x;
        this.y = y;
        // For example, root INT with x 3 and y 7 gives INT_X3Y7.
        this.name = rootName + "_X" + x + "Y" + y;
    }

    void setTileWireDataIndex(int index) {
        tileWireDataIndex = index;
    }

    /** @return The name of the tile. */
    public String getName() {
        return name;
    }

    /** @return The name without its coordinates (i.e. INT). */
    String getRootName() {
        return rootName;
    }

    /** @return The X coordinate in the tile's name. */
    int getTileXCoordinate() {
        return x;
    }

    /** @return The Y coordinate in the tile's name. */
    int getTileYCoordinate() {
        return y;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /** @return The device of this tile. */
    public Device getDevice() {
        return device;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /** @return The row of the tile in the grid. */
    public int getRow() {
        return row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /** @return The column of the tile in the grid. */
    public int getColumn() {
        return column;
    }

    public void setTileType(TileTypeData type) {
        this.type = type;
    }

    /** @return The tile type data of this tile. */
    public TileTypeData getTileTypeData() {
        return type;
    }

    /** @return The tile type of this tile. */
    public TileTypeEnum getTileTypeEnum() {
        return type.getTileTypeEnum();
    }

    /**
     * Sets the sites of this tile; null stands for none.
     */
    public void setSites(Site[] sites) {
        this.sites = sites == null ? NO_SITES : sites;
    }

    /** @return The sites of this tile (an empty array if it has none). */
    public Site[] getSites() {
        return sites;
    }

    public void setUniqueAddress(int uniqueAddress) {
        this.uniqueAddress = uniqueAddress;
    }

    /**
     * @return The unique address of the tile, by default row * columns + column, which
     * {@link Device#getTile(int)} decodes.
     */
    public int getUniqueAddress() {
        // For example, row 2 and column 5 in a device of 100 columns give 205 when no address was
        // set.
        return uniqueAddress == -1 ? row * device.getColumns() + column : uniqueAddress;
    }

    /** @return The node data of this tile's wires, or null if it has none. */
    public TileWireData getTileData() {
        return tileWireDataIndex < 0 ? null : device.getTileWireDataArray()[tileWireDataIndex];
    }

    /** @return The number of wires in this tile. */
    public int getWireCount() {
        return type.getWireNames().length;
    }

    /**
     * @param wireName Name of a wire of the tile.
     * @return The index of the wire, or null if the tile has no wire of that name.
     */
    public Integer getWireIndex(String wireName) {
        return type.getWireIndex(wireName);
    }

    /**
     * @param wireIndex A wire index.
     * @return The wire's name, or null if the index is out of range.
     */
    public String getWireName(int wireIndex) {
        return type.getWireName(wireIndex);
    }

    /**
     * @param wireIndex A wire of the tile.
     * @return The site pin on that wire, or null if none is.
     */
    public SitePin getSitePinFromWire(int wireIndex) {
        // The packed value holds the site index in the high bits and the pin index in the low 16
        // bits; -1 means no pin is on the wire.
        int sp = type.getSitePinOfWire(wireIndex);
        if (sp < 0) return null;
        // Site index 2 and pin 5 arrive as 131077: 131077 >>> 16 is 2 and 131077 & 0xffff is 5,
        // and the pin name comes from that site's own type.
        Site site = sites[sp >>> 16];
        return new SitePin(site, site.getSiteTypeData().getSitePinNames()[sp & 0xffff]);
    }

    /**
     * Gets the PIPs of this tile that end at a wire.
     * @param wireIndex A wire of the tile.
     * @return The PIPs into the wire, in the order the tile type lists them.
     */
    public TilePIP[] getBackwardTilePIPs(int wireIndex) {
        int[] pips = type.getPIPs();
        int[] uphill = type.getUphillPIPs(wireIndex);
        SitePin out = getSitePinFromWire(wireIndex);
        TilePIP[] result = new TilePIP[uphill.length];
        for (int i = 0; i < uphill.length; i++) {
            // Each uphill entry is an even offset into the flat pair array, so the start wire sits
            // at that offset and the already known end wire sits at the next.
            int start = pips[uphill[i]];
            // When the end wire has no pin, the start wire's pin is not looked up, because no
            // route-through is possible.
            SitePin in = out == null ? null : getSitePinFromWire(start);
            // A route-through runs from a pin to a pin of the same site; pins on different sites,
            // or a missing pin, make a plain PIP.
            boolean routeThru = in != null && in.getSite() == out.getSite();
            result[i] = new TilePIP(start, wireIndex, routeThru);
        }
        return result;
    }

    /** @return The clock region that holds this tile, or null. */
    public ClockRegion getClockRegion() {
        return device.getClockRegionFromTile(this);
    }

    /** @return The SLR that holds this tile, or null. */
    public SLR getSLR() {
        for (SLR slr : device.getSLRs()) {
            // Returns the first SLR in the device's list that contains the tile.
            if (slr.containsTile(this)) return slr;
        }
        return null;
    }

    /**
     * Gets the tile at an offset in the grid.
     * @param columnOffset Columns to move.
     * @param rowOffset Rows to move.
     * @return The tile there, or null if outside the grid.
     */
    public Tile getTileNeighbor(int columnOffset, int rowOffset) {
        // The offsets are taken column first, but the device lookup wants row first, so the order
        // is swapped here.
        return device.getTile(row + rowOffset, column + columnOffset);
    }

    /**
     * Gets the tile of the same root name at an offset of the X and Y of the tile names.
     * @param xOffset Offset to the X coordinate.
     * @param yOffset Offset to the Y coordinate.
     * @return The tile named so, or null if the device has none.
     */
    public Tile getTileXYNeighbor(int xOffset, int yOffset) {
        return device.getTile(rootName, x + xOffset, y + yOffset);
    }

    @Override
    public String toString() {
        return name;
    }
}
