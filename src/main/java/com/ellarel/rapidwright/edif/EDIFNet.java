/*
 * Keeps the list of port instances a net connects, and keeps both ends in step. Adding or removing
 * a port instance also sets its net. It then updates either its cell instance's port map or, for a
 * port of the net's own cell, that cell's internal net for the port. Every change reports the
 * parent cell as modified. The createPortInst overloads build port instances on this net, either
 * from a name resolved by the cell instance or from a port and bit index.
 */
package com.ellarel.rapidwright.edif;

import java.util.ArrayList;
import java.util.List;

/**
 * A net inside a cell, joining port instances of the cell's instances and of the cell's own
 * ports.
 */
public class EDIFNet extends EDIFPropertyObject {

    /**
     * Only setParentCell writes this field; the constructor passes the net to parentCell.addNet
     * instead of storing it here. While it is null, no internal nets are updated and no change is
     * reported.
     */
    private EDIFCell parentCell;

    /**
     * The list has no index, so lookups by name scan it.
     */
    private final List<EDIFPortInst> portInsts = new ArrayList<>();

    /**
     * Creates a net and adds it to the parent cell.
     * @param name Name of the net.
     * @param parentCell The cell holding the net, may be null.
     */
    public EDIFNet(String name, EDIFCell parentCell) {
        super(name);
        if (parentCell != null) {
            parentCell.addNet(this);
        }
    }

    void setParentCell(EDIFCell parentCell) {
        this.parentCell = parentCell;
    }

    /**
     * Gets the port instances on this net.
     * @return The live list of port instances.
     */
    public List<EDIFPortInst> getPortInsts() {
        return portInsts;
    }

    /**
     * Connects a port instance to this net. It is also registered with its cell instance, or,
     * for a top-level port instance, as the inner net of that port of the parent cell.
     * @param pi The port instance.
     */
    public void addPortInst(EDIFPortInst pi) {
        pi.setNet(this);
        portInsts.add(pi);
        // A null cell instance marks a port of this net's own cell. That port is recorded as the
        // parent cell's internal net under the port instance's name, e.g. "D[3]", and the
        // netlist's leaf search later follows it downward.
        if (pi.getCellInst() != null) {
            pi.getCellInst().addPortInst(pi);
        } else if (parentCell != null) {
            parentCell.setInternalNet(pi.getName(), this);
        }
        markModified();
    }

    /**
     * Disconnects a port instance from this net and from its cell instance.
     * @param pi The port instance.
     * @return True if the port instance was on this net.
     */
    public boolean removePortInst(EDIFPortInst pi) {
        // List removal matches with equals; a port instance that is not on this net is left
        // entirely untouched.
        if (!portInsts.remove(pi)) {
            return false;
        }
        pi.setNet(null);
        if (pi.getCellInst() != null) {
            pi.getCellInst().removePortInst(pi);
        } else if (parentCell != null && parentCell.getInternalNet(pi.getName()) == this) {
            parentCell.setInternalNet(pi.getName(), null);
        }
        markModified();
        return true;
    }

    /**
     * Disconnects the port instance of the given name and cell instance from this net.
     * @param cellInst The cell instance, or null for a top-level port instance.
     * @param name Name of the port instance.
     * @return The port instance removed, or null if there was none.
     */
    public EDIFPortInst removePortInst(EDIFCellInst cellInst, String name) {
        EDIFPortInst pi = getPortInst(cellInst, name);
        if (pi != null) {
            removePortInst(pi);
        }
        return pi;
    }

    /**
     * Gets the port instance of the given name and cell instance on this net.
     * @param cellInst The cell instance, or null for a top-level port instance.
     * @param name Name of the port instance.
     * @return The port instance, or null if there is none.
     */
    public EDIFPortInst getPortInst(EDIFCellInst cellInst, String name) {
        for (EDIFPortInst pi : portInsts) {
            // The cell instance is compared by identity, so passing null matches only top-level
            // port instances.
            if (pi.getCellInst() == cellInst && pi.getName().equals(name)) {
                return pi;
            }
        }
        return null;
    }

    /**
     * Creates a port instance of a cell instance on this net. A name such as "D[3]" that is
     * not itself a port name selects bit 3 of the bus port "D".
     * @param name Name of the port, or of one bit of a bus port.
     * @param cellInst The cell instance.
     * @return The new port instance, or null if the cell type has no matching port.
     */
    public EDIFPortInst createPortInst(String name, EDIFCellInst cellInst) {
        // The cell instance resolves the name: it tries an exact port first, then the bus root
        // with the bit index.
        return cellInst.createPortInst(name, this);
    }

    /**
     * Creates a port instance of one bit of a port on this net.
     * @param port The port.
     * @param index The bus index, or -1 for a single-bit port or the whole port.
     * @param cellInst The cell instance, or null for a port of this net's own cell.
     * @return The new port instance.
     */
    public EDIFPortInst createPortInst(EDIFPort port, int index, EDIFCellInst cellInst) {
        return new EDIFPortInst(port, this, index, cellInst);
    }

    /**
     * Creates a port instance of one bit of a port of this net's own cell on this net.
     * @param port The port.
     * @param index The bus index, or -1 for a single-bit port or the whole port.
     * @return The new port instance.
     */
    public EDIFPortInst createPortInst(EDIFPort port, int index) {
        return createPortInst(port, index, null);
    }

    /**
     * Creates a port instance of a port of this net's own cell on this net.
     * @param port The port.
     * @return The new port instance.
     */
    public EDIFPortInst createPortInst(EDIFPort port) {
        return createPortInst(port, -1, null);
    }

    /**
     * Has no effect on a net that has no parent cell yet.
     */
    private void markModified() {
        if (parentCell != null) {
            parentCell.markModified();
        }
    }
}
