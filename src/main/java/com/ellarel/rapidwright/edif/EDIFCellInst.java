/*
 * Represents one use of a cell inside another and keeps this use's port instances in a map keyed
 * by port instance name. Port lookups go to the cell type, so getPort, getCellPorts and
 * createPortInst need a non-null cell type. EDIFNet calls the package-private addPortInst and
 * removePortInst so this map follows net membership. setCellType rebinds the stored port instances
 * when the instance is pointed at another cell, as the netlist's copy, migrate and macro methods
 * do.
 */
package com.ellarel.rapidwright.edif;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance of a cell (its cell type) inside another cell (its parent). Its port instances
 * are kept by name, e.g. "I" or "D[3]".
 */
public class EDIFCellInst extends EDIFPropertyObject {

    /** Property that marks an instance whose cell is a black box */
    static final String BLACK_BOX_PROP = "black_box";

    /**
     * The constructor accepts null here; until a cell type is set, every method that asks it for
     * ports throws NullPointerException.
     */
    private EDIFCell cellType;

    /**
     * Only setParentCell writes this field; the constructor passes the instance to
     * parentCell.addCellInst instead of storing the parent here.
     */
    private EDIFCell parentCell;

    /**
     * Each name has one entry, so a bus bit such as "D[3]" has an entry of its own.
     */
    private final Map<String, EDIFPortInst> portInsts = new HashMap<>();

    /**
     * Creates an instance and adds it to the parent cell.
     * @param name Name of the instance.
     * @param cellType The cell instantiated, may be null.
     * @param parentCell The cell holding the instance, may be null.
     */
    public EDIFCellInst(String name, EDIFCell cellType, EDIFCell parentCell) {
        super(name);
        this.cellType = cellType;
        if (parentCell != null) {
            parentCell.addCellInst(this);
        }
    }

    /**
     * Gets the cell this is an instance of.
     * @return The cell type.
     */
    public EDIFCell getCellType() {
        return cellType;
    }

    /**
     * Changes the cell this is an instance of. Existing port instances are moved to the ports
     * of the same names on the new cell.
     * @param cellType The new cell type.
     */
    public void setCellType(EDIFCell cellType) {
        this.cellType = cellType;
        // Each port instance is matched by the bus name of its current port; one whose name the
        // new cell lacks keeps its old port.
        for (EDIFPortInst pi : portInsts.values()) {
            EDIFPort port = cellType.getPort(pi.getPort().getBusName());
            if (port != null) {
                pi.setPort(port);
            }
        }
        // The parent cell is reported as modified because its contents changed.
        if (parentCell != null) {
            parentCell.markModified();
        }
    }

    /**
     * Gets the cell that holds this instance.
     * @return The parent cell, or null.
     */
    public EDIFCell getParentCell() {
        return parentCell;
    }

    void setParentCell(EDIFCell parentCell) {
        this.parentCell = parentCell;
    }

    /**
     * Gets a port of the cell type.
     * @param name Bus name or plain name of the port.
     * @return The port, or null.
     */
    public EDIFPort getPort(String name) {
        return cellType.getPort(name);
    }

    /**
     * Gets the ports of the cell type.
     * @return The ports.
     */
    public Collection<EDIFPort> getCellPorts() {
        return cellType.getPorts();
    }

    /**
     * Gets a port instance of this instance by name.
     * @param name Name of the port instance, e.g. "I" or "D[3]".
     * @return The port instance, or null if there is none of that name.
     */
    public EDIFPortInst getPortInst(String name) {
        return portInsts.get(name);
    }

    /**
     * Gets a port instance of this instance by name, creating it (unconnected) if needed.
     * @param name Name of the port instance, e.g. "I" or "D[3]".
     * @return The port instance, or null if the cell type has no matching port.
     */
    public EDIFPortInst getOrCreatePortInst(String name) {
        EDIFPortInst pi = portInsts.get(name);
        return pi != null ? pi : createPortInst(name, null);
    }

    /**
     * Creates a port instance of this instance on a net. A name such as "D[3]" that is not
     * itself a port name selects bit 3 of the bus port "D". Returns null if the cell type has
     * no matching port.
     */
    EDIFPortInst createPortInst(String name, EDIFNet net) {
        EDIFPort port = getPort(name);
        // The index stays -1 when the name matches a port directly; it is taken from the name only
        // when the lookup falls back to the root bus name.
        int index = -1;
        if (port == null) {
            port = getPort(EDIFTools.getRootBusName(name));
            index = EDIFTools.getPortIndexFromName(name);
        }
        return port == null ? null : new EDIFPortInst(port, net, index, this);
    }

    void addPortInst(EDIFPortInst pi) {
        // A port instance with the same name replaces the earlier entry.
        portInsts.put(pi.getName(), pi);
    }

    void removePortInst(EDIFPortInst pi) {
        // The two-argument remove drops the entry only if it still maps to this very object, so a
        // newer port instance stored under the same name survives.
        portInsts.remove(pi.getName(), pi);
    }

    /**
     * Removes the property that marks this instance as a black box.
     */
    public void removeBlackBoxProperty() {
        Map<String, EDIFPropertyValue> props = createDuplicatePropertiesMap();
        // A null map means there is nothing to remove; the map is written back only when the
        // property was present, so instances without it stay untouched.
        if (props != null && props.remove(BLACK_BOX_PROP) != null) {
            setPropertiesMap(props);
        }
    }
}
