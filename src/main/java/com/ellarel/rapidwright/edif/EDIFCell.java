/*
 * Models a netlist cell: an ordered interface of ports keyed by bus name and, for non-leaf cells,
 * ordered maps of child instances and nets keyed by name. The constructors register the cell with
 * its library, and the add methods make this cell the parent of what they insert. Each insertion
 * reports the cell as modified to the library's netlist when that netlist tracks changes. The copy
 * constructor rebuilds the interface, then the instances, then the nets, so each step can find by
 * name what the earlier one made. A separate map links port instance names to the inner nets they
 * attach to.
 */
package com.ellarel.rapidwright.edif;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cell definition: an interface of ports and, unless it is a leaf, contents of cell
 * instances and nets. Ports are kept by bus name, instances and nets by name, all in insertion
 * order.
 */
public class EDIFCell extends EDIFPropertyObject {

    /**
     * Only setLibrary assigns this field; the constructors do not set it themselves.
     */
    private EDIFLibrary library;

    /**
     * Keyed by bus name, so the bus D[7:0] is found as D; the LinkedHashMap keeps the order in
     * which ports were added.
     */
    private final Map<String, EDIFPort> ports = new LinkedHashMap<>();

    private final Map<String, EDIFCellInst> cellInsts = new LinkedHashMap<>();

    private final Map<String, EDIFNet> nets = new LinkedHashMap<>();

    /** Inner net of each port instance on this cell's own ports, by port instance name */
    private final Map<String, EDIFNet> internalNets = new HashMap<>();

    /**
     * Creates an empty cell and adds it to the library.
     * @param library The library to add the cell to, may be null.
     * @param name Name of the cell.
     */
    public EDIFCell(EDIFLibrary library, String name) {
        super(name);
        if (library != null) {
            library.addCell(this);
        }
    }

    /**
     * Creates a copy of a cell under a new name and adds it to the library. Ports, instances,
     * nets, their connections and all properties are copied; the copied instances refer to the
     * same cell types as the originals.
     * @param library The library to add the copy to, may be null.
     * @param orig The cell to copy.
     * @param name Name of the copy.
     */
    public EDIFCell(EDIFLibrary library, EDIFCell orig, String name) {
        this(library, name);
        // The interface is copied first so that the top-level port lookups below find the copied
        // ports.
        copyInterface(orig);
        // Instances are copied before nets so that the net copies can find them by name; the
        // copies keep the original cell types rather than copies of them.
        for (EDIFCellInst i : orig.getCellInsts()) {
            new EDIFCellInst(i.getName(), i.getCellType(), this).setPropertiesMap(i.createDuplicatePropertiesMap());
        }
        for (EDIFNet n : orig.getNets()) {
            EDIFNet copy = new EDIFNet(n.getName(), this);
            copy.setPropertiesMap(n.createDuplicatePropertiesMap());
            for (EDIFPortInst pi : n.getPortInsts()) {
                // A top-level port instance has no cell instance and is tied to this copy's own
                // port of the same bus name; otherwise the copied instance is found by name.
                EDIFCellInst inst = pi.isTopLevelPort() ? null : getCellInst(pi.getCellInst().getName());
                // Ports on a child instance belong to its cell type, which the copy shares, so the
                // original port object is reused.
                EDIFPort port = inst == null ? getPort(pi.getPort().getBusName()) : pi.getPort();
                copy.createPortInst(port, pi.getIndex(), inst);
            }
        }
    }

    /** Copies the properties and the ports (with their properties) of another cell to this cell. */
    void copyInterface(EDIFCell orig) {
        setPropertiesMap(orig.createDuplicatePropertiesMap());
        for (EDIFPort p : orig.getPorts()) {
            EDIFPort copy = new EDIFPort(p.getName(), p.getDirection(), p.getWidth());
            copy.setPropertiesMap(p.createDuplicatePropertiesMap());
            addPort(copy);
        }
    }

    /**
     * Gets the library this cell belongs to.
     * @return The library, or null.
     */
    public EDIFLibrary getLibrary() {
        return library;
    }

    void setLibrary(EDIFLibrary library) {
        this.library = library;
    }

    /**
     * Renames this cell, keeping its library's map in step.
     * @param newName The new name.
     */
    public void rename(String newName) {
        // The map is only changed if the library holds this very cell under the old name;
        // otherwise only the name changes.
        if (library != null && library.getCell(name) == this) {
            // The old key is removed before the new one is added, and any other cell already
            // stored under newName is replaced in the map.
            library.getCellMap().remove(name);
            library.getCellMap().put(newName, this);
        }
        name = newName;
    }

    /**
     * Adds a port to the interface of this cell, replacing any port of the same bus name.
     * @param port The port to add.
     */
    public void addPort(EDIFPort port) {
        port.setParentCell(this);
        // A later port with the same bus name replaces the earlier one but keeps its place in the
        // order.
        ports.put(port.getBusName(), port);
        markModified();
    }

    /**
     * Creates a port and adds it to the interface of this cell.
     * @param name Name of the port (for a bus optionally with a range, e.g. "D[7:0]").
     * @param direction Direction of the port.
     * @param width Number of bits.
     * @return The new port.
     */
    public EDIFPort createPort(String name, EDIFDirection direction, int width) {
        EDIFPort port = new EDIFPort(name, direction, width);
        addPort(port);
        return port;
    }

    /**
     * Gets a port by its bus name ("D" for the bus "D[7:0]") or plain name.
     * @param name Name of the port.
     * @return The port, or null if there is none of that name.
     */
    public EDIFPort getPort(String name) {
        return ports.get(name);
    }

    /**
     * Gets the ports of this cell.
     * @return The ports in insertion order.
     */
    public Collection<EDIFPort> getPorts() {
        return ports.values();
    }

    /**
     * Adds a cell instance to the contents of this cell, replacing any instance of the same
     * name, and makes this cell its parent.
     * @param inst The instance to add.
     * @return The instance added.
     */
    public EDIFCellInst addCellInst(EDIFCellInst inst) {
        inst.setParentCell(this);
        // A duplicate name replaces the earlier instance in the map without clearing that
        // instance's parent.
        cellInsts.put(inst.getName(), inst);
        markModified();
        return inst;
    }

    /**
     * Creates an instance of a cell type inside this cell.
     * @param name Name of the instance.
     * @param cellType The cell to instantiate.
     * @return The new instance.
     */
    public EDIFCellInst createChildCellInst(String name, EDIFCell cellType) {
        return new EDIFCellInst(name, cellType, this);
    }

    /**
     * Creates an instance of this cell inside a parent cell.
     * @param name Name of the instance.
     * @param parent The cell to hold the instance, may be null.
     * @return The new instance.
     */
    public EDIFCellInst createCellInst(String name, EDIFCell parent) {
        // Here this cell is the type being instantiated, whereas createChildCellInst makes this
        // cell the parent.
        return new EDIFCellInst(name, this, parent);
    }

    /**
     * Gets a cell instance of this cell's contents by name.
     * @param name Name of the instance.
     * @return The instance, or null if there is none of that name.
     */
    public EDIFCellInst getCellInst(String name) {
        return cellInsts.get(name);
    }

    /**
     * Gets the cell instances of this cell's contents.
     * @return The instances in insertion order.
     */
    public Collection<EDIFCellInst> getCellInsts() {
        return cellInsts.values();
    }

    /** Adds a net to the contents of this cell, replacing any net of the same name. */
    EDIFNet addNet(EDIFNet net) {
        net.setParentCell(this);
        nets.put(net.getName(), net);
        markModified();
        return net;
    }

    /**
     * Creates a net inside this cell.
     * @param name Name of the net.
     * @return The new net.
     */
    public EDIFNet createNet(String name) {
        return new EDIFNet(name, this);
    }

    /**
     * Gets a net of this cell's contents by name.
     * @param name Name of the net.
     * @return The net, or null if there is none of that name.
     */
    public EDIFNet getNet(String name) {
        return nets.get(name);
    }

    /**
     * Gets the nets of this cell's contents.
     * @return The nets in insertion order.
     */
    public Collection<EDIFNet> getNets() {
        return nets.values();
    }

    /**
     * Gets the net inside this cell that connects to one of its own ports.
     * @param portInstName Name of the port instance, e.g. "D[3]" or "CLK".
     * @return The inner net of that port instance, or null if it is not connected inside.
     */
    public EDIFNet getInternalNet(String portInstName) {
        return internalNets.get(portInstName);
    }

    void setInternalNet(String portInstName, EDIFNet net) {
        // Passing null removes the entry, so getInternalNet then returns null for that port
        // instance.
        if (net != null) {
            internalNets.put(portInstName, net);
        } else {
            internalNets.remove(portInstName);
        }
    }

    /**
     * Checks if this cell is a primitive, i.e. belongs to the primitives library.
     * @return True for cells of the {@value EDIFLibrary#HDI_PRIMITIVES_LIBRARY_NAME} library.
     */
    public boolean isPrimitive() {
        return library != null && library.isHDIPrimitivesLibrary();
    }

    /**
     * Checks if this cell has no contents, as a primitive or a black box has.
     * @return True if the cell has neither instances nor nets.
     */
    public boolean isLeafCellOrBlackBox() {
        // Ports are ignored, so a cell with an interface but no contents counts as a leaf or black
        // box.
        return cellInsts.isEmpty() && nets.isEmpty();
    }

    /** Records this cell as modified when its netlist tracks cell changes. */
    void markModified() {
        // Nothing is recorded when there is no library or netlist, or when tracking is off.
        EDIFNetlist netlist = library != null ? library.getNetlist() : null;
        if (netlist != null && netlist.isTrackingCellChanges()) {
            netlist.getModifiedCells().add(this);
        }
    }
}
