/*
 * Mutable holder of three strings, all null until the setters fill them. Nothing is checked or
 * derived, and only the instance's hierarchical name is kept, not a link to the instance itself.
 */
package com.ellarel.rapidwright.design;

/**
 * A property entry of the checkpoint's DFX data: an instance, the property value and the library
 * cell type of the instance. See {@link Design#getDesignEntries()}.
 */
public class DesignEntry {
    private String instanceName;
    private String cellType;
    private String value;

    /** @return The hierarchical name of the instance. */
    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /** @return The library cell type of the instance. */
    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /** @return The property value. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
