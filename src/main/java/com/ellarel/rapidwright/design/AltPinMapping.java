/*
 * Holds three strings saying which pin of which other cell a BEL pin maps to. All three start null
 * and change only through the setters. getReferenceCopy gives a separate object with the same
 * values, so a later setter call on either object leaves the other unchanged.
 */
package com.ellarel.rapidwright.design;

/**
 * An alternative mapping of a physical BEL pin of a (routethru) cell: the logical pin of
 * another cell that the BEL pin carries, with that cell's name and type.
 */
public class AltPinMapping {

    /** The logical pin name on the other cell */
    private String logicalName;

    /** The name of the other cell */
    private String altCellName;

    /** The type of the other cell, null while unknown */
    private String altCellType;

    /**
     * Creates a copy of this mapping.
     * @return A new mapping with the same names and type.
     */
    public AltPinMapping getReferenceCopy() {
        // Assigns the fields directly on a new default-constructed object; the strings themselves
        // are shared, and since String is immutable this links the two mappings in no way.
        AltPinMapping copy = new AltPinMapping();
        copy.logicalName = logicalName;
        copy.altCellName = altCellName;
        copy.altCellType = altCellType;
        return copy;
    }

    /**
     * Gets the logical pin name on the other cell.
     * @return The logical pin name.
     */
    public String getLogicalName() {
        return logicalName;
    }

    /**
     * Sets the logical pin name on the other cell.
     * @param logicalName The logical pin name.
     */
    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    /**
     * Gets the name of the other cell.
     * @return The cell name.
     */
    public String getAltCellName() {
        return altCellName;
    }

    /**
     * Sets the name of the other cell.
     * @param altCellName The cell name.
     */
    public void setAltCellName(String altCellName) {
        this.altCellName = altCellName;
    }

    /**
     * Gets the type of the other cell.
     * @return The cell type, or null if unknown.
     */
    public String getAltCellType() {
        return altCellType;
    }

    /**
     * Sets the type of the other cell.
     * @param altCellType The cell type.
     */
    public void setAltCellType(String altCellType) {
        this.altCellType = altCellType;
    }
}
