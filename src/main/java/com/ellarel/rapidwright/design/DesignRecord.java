/*
 * Mutable holder of one attribute record. The three strings start null and enabled starts false,
 * as Java initializes fields, until the setters fill them. No value is checked or derived, so the
 * code that reads and writes the checkpoint data decides what each field holds.
 */
package com.ellarel.rapidwright.design;

/**
 * An attribute record of the checkpoint's DFX data: an instance, the attribute text, the library
 * cell type of the instance and an enabled flag. See {@link Design#getDesignRecords()}.
 */
public class DesignRecord {
    private String instanceName;
    private String attribute;
    private String cellType;
    /**
     * Defaults to false, so a record reads as disabled unless setEnabled(true) is called.
     */
    private boolean enabled;

    /** @return The hierarchical name of the instance. */
    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /** @return The attribute text. */
    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /** @return The library cell type of the instance. */
    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /** @return True if the record is enabled. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
