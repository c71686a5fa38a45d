/*
 * Identifies one occurrence of a cell instance by its full path of instances from the top, because
 * one instance is reached once for every use of its parent cell. Paths start from a top instance
 * (createTopInst) or come from the netlist's name resolution. getParent shortens them, and the
 * netlist's leaf search lengthens them through getDepth and getPathInst. Names and port instances
 * are derived from the path on each call.
 */
package com.ellarel.rapidwright.edif;

import java.util.Arrays;

/**
 * A cell instance together with its path of instances from the top instance of the netlist.
 * The full hierarchical name joins the instance names below the top with
 * {@link EDIFTools#EDIF_HIER_SEP}; the top instance itself has the empty name.
 */
public class EDIFHierCellInst {

    /** Instances from the top instance (index 0) down to this instance */
    private final EDIFCellInst[] path;

    EDIFHierCellInst(EDIFCellInst[] path) {
        // The array is kept, not copied, so callers must not change it afterwards.
        this.path = path;
    }

    /**
     * Creates the hierarchical instance of a top instance.
     * @param topInst The top instance.
     * @return A hierarchical instance with no parent.
     */
    public static EDIFHierCellInst createTopInst(EDIFCellInst topInst) {
        return new EDIFHierCellInst(new EDIFCellInst[] { topInst });
    }

    /** Gets the number of instances on the path, 1 for the top instance. */
    int getDepth() {
        return path.length;
    }

    /** Gets the instance at a depth of the path (0 is the top instance). */
    EDIFCellInst getPathInst(int depth) {
        return path[depth];
    }

    /**
     * Gets the instance at the end of the path.
     * @return The cell instance.
     */
    public EDIFCellInst getInst() {
        return path[path.length - 1];
    }

    /**
     * Gets the cell type of the instance.
     * @return The cell type.
     */
    public EDIFCell getCellType() {
        return getInst().getCellType();
    }

    /**
     * Gets the hierarchical instance one level up.
     * @return The parent, or null for the top instance.
     */
    public EDIFHierCellInst getParent() {
        // Each call builds a new object over a copy of the path without its last element, e.g.
        // [top, u1, u2] gives [top, u1].
        return path.length == 1 ? null : new EDIFHierCellInst(Arrays.copyOf(path, path.length - 1));
    }

    /**
     * Gets the full hierarchical name, e.g. "u1/u2" (the top instance is not part of it).
     * @return The names of the instances below the top joined by the separator.
     */
    public String getFullHierarchicalInstName() {
        StringBuilder sb = new StringBuilder();
        // The loop starts at 1 to leave out the top instance: [top, u1, u2] yields "u1", the
        // separator, then "u2", and [top] yields the empty string.
        for (int i = 1; i < path.length; i++) {
            if (i > 1) {
                sb.append(EDIFTools.EDIF_HIER_SEP);
            }
            sb.append(path[i].getName());
        }
        return sb.toString();
    }

    /**
     * Gets a port instance of this instance with its hierarchy.
     * @param name Name of the port instance, e.g. "D[3]".
     * @return The hierarchical port instance, or null if the instance has no such port instance.
     */
    public EDIFHierPortInst getPortInst(String name) {
        EDIFPortInst pi = getInst().getPortInst(name);
        // The parent is used because the port instance's net lives in the parent's cell type; for
        // the top instance the parent is null.
        return pi == null ? null : new EDIFHierPortInst(getParent(), pi);
    }

    /**
     * Creates a new object for the same hierarchical instance.
     * @return A copy referring to the same instances.
     */
    public EDIFHierCellInst getReferenceCopy() {
        // Only the array is cloned; the instances in it are shared.
        return new EDIFHierCellInst(path.clone());
    }
}
