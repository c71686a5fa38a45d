/*
 * Pairs a net with the hierarchical instance whose cell type holds it, so a net defined once in a
 * cell can be told apart at each place that cell is used. The netlist's leaf pin search uses its
 * hierarchical net name as its identity, and so does the physical net lookup.
 */
package com.ellarel.rapidwright.edif;

/**
 * A net together with the hierarchical instance whose cell type holds it.
 */
public class EDIFHierNet {

    private final EDIFHierCellInst hierarchicalInst;

    private final EDIFNet net;

    /**
     * Creates a hierarchical net.
     * @param hierarchicalInst The hierarchical instance whose cell type holds the net.
     * @param net The net.
     */
    public EDIFHierNet(EDIFHierCellInst hierarchicalInst, EDIFNet net) {
        this.hierarchicalInst = hierarchicalInst;
        this.net = net;
    }

    /** Gets the hierarchical instance whose cell type holds the net. */
    EDIFHierCellInst getHierarchicalInst() {
        return hierarchicalInst;
    }

    /**
     * Gets the net.
     * @return The net.
     */
    public EDIFNet getNet() {
        return net;
    }

    /**
     * Gets the cell instance whose cell type holds the net.
     * @return The instance at the end of the hierarchical instance's path.
     */
    public EDIFCellInst getParentInst() {
        return hierarchicalInst.getInst();
    }

    /**
     * Gets the full hierarchical name of the instance holding the net ("" at the top).
     * @return The hierarchical instance name.
     */
    public String getHierarchicalInstName() {
        return hierarchicalInst.getFullHierarchicalInstName();
    }

    /**
     * Gets the full hierarchical name of the net, e.g. "u1/u2/n".
     * @return The instance name and the net name joined by the separator, or only the net name
     *         at the top.
     */
    public String getHierarchicalNetName() {
        String inst = getHierarchicalInstName();
        // E.g. instance "u1/u2" and net "n" give "u1/u2/n"; at the top the instance name is empty
        // and the result is just "n".
        return inst.isEmpty() ? net.getName() : inst + EDIFTools.EDIF_HIER_SEP + net.getName();
    }
}
