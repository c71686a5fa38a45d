/*
 * A plain holder for one path group of a checkpoint's DFX data, kept as it is between reading and
 * writing; the class itself gives its fields no meaning or check.
 */
package com.ellarel.rapidwright.design;

/**
 * A path group of the checkpoint's DFX data: an instance, the source text of the group, the
 * library cell type of the instance and a length. Read and written by the checkpoint readers and
 * writers as they are, see {@link Design#getPathGroups()}.
 */
public class PathGroup {
    private String instanceName;
    private String source;
    private String cellType;
    /**
     * A plain int with a default of zero until it is set; nothing here checks its range.
     */
    private int length;

    /** @return The hierarchical name of the instance. */
    public String getInstanceName() {
        return instanceName;
    }

    /**
     * Stored as it is, with no check.
     */
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /** @return The source text of the group. */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** @return The library cell type of the instance. */
    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /** @return The length stored with the group. */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
