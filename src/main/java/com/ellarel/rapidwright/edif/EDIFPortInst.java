/*
 * Ties one net to one port, or one bit of a bus port, of either a cell instance or the net's own
 * cell. All public constructors pass through the package constructor. It normalises the bus index,
 * fixes the name from the port once, and registers the new object with the net when one is given,
 * otherwise with the cell instance. The net and port fields stay mutable within the package, while
 * the index, name and cell instance are fixed at creation.
 */
package com.ellarel.rapidwright.edif;

/**
 * A connection point of a net: a port (or one bit of a bus port) of a cell instance, or of the
 * cell that holds the net itself (a top-level port instance, with no cell instance).
 */
public class EDIFPortInst {

    private EDIFPort port;

    /** Bus index, or -1 for a single-bit port or the whole port */
    private final int index;

    private final EDIFCellInst cellInst;

    private final String name;

    private EDIFNet net;

    /**
     * Creates a top-level port instance of a port of the net's own cell and adds it to the net.
     * @param port The port.
     * @param net The net to connect to, may be null.
     */
    public EDIFPortInst(EDIFPort port, EDIFNet net) {
        this(port, net, -1, null);
    }

    /**
     * Creates a port instance of a cell instance and adds it to the net and the instance.
     * @param port The port of the instance's cell type.
     * @param net The net to connect to, may be null.
     * @param cellInst The cell instance, or null for a top-level port instance.
     */
    public EDIFPortInst(EDIFPort port, EDIFNet net, EDIFCellInst cellInst) {
        this(port, net, -1, cellInst);
    }

    /**
     * Creates a port instance of one bit of a port and adds it to the net, or if there is no
     * net to the cell instance. A bus index given for a single-bit port is dropped.
     */
    EDIFPortInst(EDIFPort port, EDIFNet net, int index, EDIFCellInst cellInst) {
        this.port = port;
        // A single-bit port always gets -1, so a stray index, for example from a member reference,
        // cannot put "[n]" into the name.
        this.index = port.isBus() ? index : -1;
        this.cellInst = cellInst;
        // The name is built from the port here; a later setPort replaces the port but leaves this
        // name as it was.
        this.name = port.getPortInstNameFromPort(this.index);
        // Exactly one registration happens: when a net is given, this constructor does not call
        // the cell instance's addPortInst. When there is neither a net nor a cell instance,
        // nothing is registered.
        if (net != null) {
            net.addPortInst(this);
        } else if (cellInst != null) {
            cellInst.addPortInst(this);
        }
    }

    /**
     * Gets the name of this port instance, e.g. "I" or "D[3]".
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /** Gets the port this is an instance of. */
    EDIFPort getPort() {
        return port;
    }

    void setPort(EDIFPort port) {
        this.port = port;
    }

    /** Gets the bus index, or -1 for a single-bit port or the whole port. */
    int getIndex() {
        return index;
    }

    /**
     * Gets the cell instance of this port instance.
     * @return The cell instance, or null for a top-level port instance.
     */
    public EDIFCellInst getCellInst() {
        return cellInst;
    }

    /**
     * Gets the net this port instance is connected to.
     * @return The net, or null if unconnected.
     */
    public EDIFNet getNet() {
        return net;
    }

    void setNet(EDIFNet net) {
        this.net = net;
    }

    /**
     * Checks if the port receives a signal.
     * @return True for INPUT and INOUT ports.
     */
    public boolean isInput() {
        return port.isInput();
    }

    /** Checks if the port drives a signal (OUTPUT or INOUT). */
    boolean isOutput() {
        return port.isOutput();
    }

    /**
     * Checks if this is a port instance of the net's own cell rather than of a cell instance.
     * @return True if there is no cell instance.
     */
    public boolean isTopLevelPort() {
        return cellInst == null;
    }
}
