/*
 * Holds one SLR, set field by field by the device reader, plus the clock regions added to it.
 * containsTile tests a tile against the bounding box of the two corner tiles. Both corners must be
 * set before containsTile is called.
 */
package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.List;

/**
 * A super logic region: one die of the device, a rectangle of tiles between two corner tiles.
 */
public class SLR {
    private int index;
    private boolean master;
    private Tile lowerLeft;
    private Tile upperRight;
    private int configOrderIndex;
    private int rows;
    private int columns;
    private final List<ClockRegion> clockRegions = new ArrayList<>();

    /**
     * Creates an empty SLR; the device reader fills it.
     */
    public SLR() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setLowerLeft(Tile lowerLeft) {
        this.lowerLeft = lowerLeft;
    }

    public void setUpperRight(Tile upperRight) {
        this.upperRight = upperRight;
    }

    public void setConfigOrderIndex(int configOrderIndex) {
        this.configOrderIndex = configOrderIndex;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void addClockRegion(ClockRegion cr) {
        clockRegions.add(cr);
    }

    /** @return The clock regions of the SLR. */
    public List<ClockRegion> getClockRegions() {
        // Returns the live list, so changes made by callers show up in the SLR.
        return clockRegions;
    }

    /**
     * @param tile A tile.
     * @return True if the tile lies between the SLR's two corner tiles.
     */
    public boolean containsTile(Tile tile) {
        // Min and max make the test work whichever corner has the larger row or column. Both
        // bounds are inclusive, so corners at rows 0 and 10 and columns 0 and 5 accept a tile at
        // row 10, column 5.
        return tile.getRow() >= Math.min(lowerLeft.getRow(), upperRight.getRow())
                && tile.getRow() <= Math.max(lowerLeft.getRow(), upperRight.getRow())
                && tile.getColumn() >= Math.min(lowerLeft.getColumn(), upperRight.getColumn())
                && tile.getColumn() <= Math.max(lowerLeft.getColumn(), upperRight.getColumn());
    }

    @Override
    public String toString() {
        return "SLR" + index;
    }
}
