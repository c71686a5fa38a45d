/*
 * Holds a clock region's grid position, its two corner tiles and its SLR, all filled through
 * setters by the device reader. The grid queries reach the device through the upper left tile and
 * walk the inclusive tile rectangle between the corners. Both corners must therefore be set before
 * any query but getApproximateCenter is called.
 */
package com.ellarel.rapidwright.device;

/**
 * A clock region (i.e. X0Y1): a rectangle of tiles between an upper left and a lower right tile.
 */
public class ClockRegion {
    private String name;
    private int row;
    private int column;
    private Tile upperLeft;
    private Tile lowerRight;
    private SLR slr;

    /**
     * Creates an empty clock region; the device reader fills it.
     */
    public ClockRegion() {
    }

    /** @return The name (i.e. X0Y1). */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return The row of the region in the device's clock region grid. */
    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /** @return The column of the region in the device's clock region grid. */
    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /** @return The upper left tile. */
    public Tile getUpperLeft() {
        return upperLeft;
    }

    public void setUpperLeft(Tile upperLeft) {
        this.upperLeft = upperLeft;
    }

    /** @return The lower right tile. */
    public Tile getLowerRight() {
        return lowerRight;
    }

    public void setLowerRight(Tile lowerRight) {
        this.lowerRight = lowerRight;
    }

    public void setSLR(SLR slr) {
        this.slr = slr;
    }

    /**
     * @return The tile in the middle of the region, or null if a corner tile is missing.
     */
    public Tile getApproximateCenter() {
        if (upperLeft == null || lowerRight == null) return null;
        // Integer division rounds down: corners at rows 0 and 59 and columns 10 and 13 give the
        // tile at row 29, column 11.
        return upperLeft.getDevice().getTile((upperLeft.getRow() + lowerRight.getRow()) / 2,
                (upperLeft.getColumn() + lowerRight.getColumn()) / 2);
    }

    /**
     * Gets the clock region at an offset in the device's clock region grid.
     * @param rowOffset Rows to move.
     * @param columnOffset Columns to move.
     * @return The region there, or null if there is none.
     */
    public ClockRegion getNeighborClockRegion(int rowOffset, int columnOffset) {
        // The offsets add to this region's own row and column, so (0, 1) asks for the region one
        // column over; the device decides what lies outside the grid.
        return upperLeft.getDevice().getClockRegion(row + rowOffset, column + columnOffset);
    }

    /**
     * @param type A tile type.
     * @return True if a tile of that type lies in this region.
     */
    public boolean hasTileType(TileTypeEnum type) {
        Device dev = upperLeft.getDevice();
        // Both bounds are inclusive and the scan returns at the first match. It assumes the upper
        // left row and column are not larger than the lower right ones; otherwise the loops run
        // zero times and the result is false.
        for (int r = upperLeft.getRow(); r <= lowerRight.getRow(); r++) {
            for (int c = upperLeft.getColumn(); c <= lowerRight.getColumn(); c++) {
                if (dev.getTile(r, c).getTileTypeEnum() == type) return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
