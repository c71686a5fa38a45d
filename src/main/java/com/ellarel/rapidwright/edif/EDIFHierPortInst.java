/*
 * Pairs a port instance with the hierarchical instance one level above its cell instance, where
 * its net lives. Top-level port instances have no cell instance, so they take the cell that owns
 * the port from that hierarchical instance. Names, cell type and hierarchical net are all derived
 * from these two fields on each call.
 */
package com.ellarel.rapidwright.edif;

/**
 * A port instance together with the hierarchical instance whose cell type holds its net: the
 * parent of the port instance's cell instance, or for a top-level port instance the instance
 * of the cell that owns the port.
 */
public class EDIFHierPortInst {

    private final EDIFHierCellInst hierarchicalInst;

    private final EDIFPortInst portInst;

    /**
     * Creates a hierarchical port instance.
     * @param hierarchicalInst The hierarchical instance whose cell type holds the net.
     * @param portInst The port instance.
     */
    public EDIFHierPortInst(EDIFHierCellInst hierarchicalInst, EDIFPortInst portInst) {
        this.hierarchicalInst = hierarchicalInst;
        this.portInst = portInst;
    }

    /** Gets the hierarchical instance whose cell type holds the port instance's net. */
    EDIFHierCellInst getHierarchicalInst() {
        return hierarchicalInst;
    }

    /**
     * Gets the port instance.
     * @return The port instance.
     */
    public EDIFPortInst getPortInst() {
        return portInst;
    }

    /**
     * Gets the full hierarchical name of the port instance's cell instance, e.g. "u1/ff".
     * @return The name, or that of the hierarchical instance for a top-level port instance.
     */
    public String getFullHierarchicalInstName() {
        String inst = hierarchicalInst.getFullHierarchicalInstName();
        // A top-level port instance belongs to the hierarchical instance itself, so that name is
        // returned unchanged.
        if (portInst.isTopLevelPort()) {
            return inst;
        }
        // E.g. hierarchical instance "u1" and cell instance "ff" give "u1/ff"; at the top, where
        // the name is empty, the result is just "ff".
        return inst.isEmpty() ? portInst.getCellInst().getName()
                : inst + EDIFTools.EDIF_HIER_SEP + portInst.getCellInst().getName();
    }

    /**
     * Gets the cell type of the port instance's cell instance.
     * @return The cell type, or the cell owning the port for a top-level port instance.
     */
    public EDIFCell getCellType() {
        return portInst.isTopLevelPort() ? hierarchicalInst.getCellType() : portInst.getCellInst().getCellType();
    }

    /**
     * Gets the net of the port instance with its hierarchy.
     * @return The hierarchical net, or null if the port instance is unconnected.
     */
    public EDIFHierNet getHierarchicalNet() {
        // The net shares this object's hierarchical instance because that instance's cell type
        // holds the net.
        return portInst.getNet() == null ? null : new EDIFHierNet(hierarchicalInst, portInst.getNet());
    }

    /**
     * Checks if the port drives a signal.
     * @return True for OUTPUT and INOUT ports.
     */
    public boolean isOutput() {
        return portInst.isOutput();
    }
}
