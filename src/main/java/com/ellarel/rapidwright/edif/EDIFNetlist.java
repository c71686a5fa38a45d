/*
 * Holds a logical netlist and the operations that work across its cells: copying or moving a cell
 * tree from another netlist, resolving hierarchical names into EDIFHierCellInst, EDIFHierNet and
 * EDIFHierPortInst objects, and linking logical nets to physical nets of a Design. Name resolution
 * always starts at the top instance and walks down through cell types. getParentNet climbs from a
 * net through top-level ports to its highest segment, and getLeafPortInsts then searches down from
 * there for leaf cell pins. Macro expansion and collapse rewrite cells of the primitives library,
 * then retarget every instance through replaceCellTypes.
 */
package com.ellarel.rapidwright.edif;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.NetType;
import com.ellarel.rapidwright.design.UnisimPrimitives;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.util.Pair;

/**
 * A logical netlist: libraries of cells, the top cell (instantiated once by the top instance,
 * named after the EDIF design) and the properties of the design, such as the part.
 * Hierarchical names join instance names from below the top with
 * {@link EDIFTools#EDIF_HIER_SEP}, e.g. "u1/u2/n" for net "n" in instance "u2" of instance "u1";
 * an instance or net name may itself contain the separator.
 */
public class EDIFNetlist {

    /** Design property holding the part name */
    static final String PART_PROPERTY = "PART";

    private final String name;

    /**
     * Keyed by library name; adding a library whose name is already present replaces it in the
     * map.
     */
    private final Map<String, EDIFLibrary> libraries = new LinkedHashMap<>();

    /**
     * Null until set; getTopCell, getTopHierCellInst and all name resolution start from it.
     */
    private EDIFCellInst topCellInst;

    private final Map<String, EDIFPropertyValue> designProperties = new LinkedHashMap<>();

    /**
     * addEncryptedCells keeps this list free of duplicates, in the order names were first added.
     */
    private final List<String> encryptedCells = new ArrayList<>();

    private boolean trackCellChanges;

    /**
     * getModifiedCells hands out this set live, so callers may read or clear it.
     */
    private final Set<EDIFCell> modifiedCells = new HashSet<>();

    /** The device the netlist is implemented on */
    private Device device;

    /**
     * Creates an empty netlist (see {@link EDIFTools#createNewNetlist(String)} for one with
     * libraries and a top cell).
     */
    EDIFNetlist(String name) {
        this.name = name;
    }

    /**
     * Gets the name of this netlist.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /** Adds a library, replacing any library of the same name, and returns it. */
    EDIFLibrary addLibrary(EDIFLibrary library) {
        // The library is pointed at this netlist; a library of the same name that it replaces is
        // not touched and keeps its link.
        library.setNetlist(this);
        libraries.put(library.getName(), library);
        return library;
    }

    /**
     * Gets a library by name.
     * @param name Name of the library.
     * @return The library, or null.
     */
    public EDIFLibrary getLibrary(String name) {
        return libraries.get(name);
    }

    /**
     * Gets the libraries of this netlist.
     * @return The libraries in insertion order.
     */
    public Collection<EDIFLibrary> getLibraries() {
        return libraries.values();
    }

    /**
     * Gets the primitives library, creating it if this netlist has none yet.
     * @return The library named {@value EDIFLibrary#HDI_PRIMITIVES_LIBRARY_NAME}.
     */
    public EDIFLibrary getHDIPrimitivesLibrary() {
        EDIFLibrary lib = libraries.get(EDIFLibrary.HDI_PRIMITIVES_LIBRARY_NAME);
        // The new library is stored under the primitives name, so later calls return the same
        // object.
        return lib != null ? lib : addLibrary(new EDIFLibrary(EDIFLibrary.HDI_PRIMITIVES_LIBRARY_NAME));
    }

    /**
     * Gets the top cell of the design.
     * @return The top cell, or null if none was set.
     */
    public EDIFCell getTopCell() {
        return topCellInst == null ? null : topCellInst.getCellType();
    }

    /**
     * Gets the top instance: the single instance of the top cell, which has no parent cell and
     * is named after the design.
     * @return The top instance, or null if no top cell was set.
     */
    public EDIFCellInst getTopCellInst() {
        return topCellInst;
    }

    void setTopCellInst(EDIFCellInst topCellInst) {
        this.topCellInst = topCellInst;
    }

    /**
     * Gets the hierarchical instance of the top instance.
     * @return A hierarchical instance whose path is the top instance only.
     */
    public EDIFHierCellInst getTopHierCellInst() {
        return EDIFHierCellInst.createTopInst(topCellInst);
    }

    /** Gets the live map of the design's properties (e.g. the part). */
    Map<String, EDIFPropertyValue> getDesignProperties() {
        return designProperties;
    }

    /** Gets the library of the given name, adding an empty one if this netlist has none. */
    private EDIFLibrary getOrCreateLibrary(String name) {
        EDIFLibrary lib = libraries.get(name);
        return lib != null ? lib : addLibrary(new EDIFLibrary(name));
    }

    /**
     * Copies a cell of another netlist, and the cells it instantiates at every level, into the
     * libraries of this netlist that have the same names as theirs (created if missing). The
     * copies instantiate the copied cells. Cells of a built-in library are listed, not copied.
     * A cell whose name its library here already has is reused when reuseExistingCells is
     * true (and always for a primitive); otherwise it is copied under that name plus a unique
     * suffix ({@link EDIFTools#getUniqueSuffix()}).
     * @param cell The cell to copy.
     * @param reuseExistingCells True to use the cells this netlist already has of the same names.
     * @return The copy of the cell (or the cell of this netlist used instead).
     */
    public EDIFCell copyCellAndSubCells(EDIFCell cell, boolean reuseExistingCells) {
        return copyCellAndSubCells(cell, reuseExistingCells, new HashMap<>());
    }

    private EDIFCell copyCellAndSubCells(EDIFCell cell, boolean reuseExistingCells, Map<EDIFCell, EDIFCell> copies) {
        // copies maps each source cell to its result for the whole call tree, so a cell used many
        // times below the root is copied once and all its instances share the copy.
        EDIFCell copy = copies.get(cell);
        if (copy != null) {
            return copy;
        }
        // The target library is matched by name, e.g. a cell from another netlist's "work" library
        // goes into this netlist's "work" library.
        EDIFLibrary lib = getOrCreateLibrary(cell.getLibrary().getName());
        EDIFCell existing = lib.getCell(cell.getName());
        // Reuse applies when the cell already is this netlist's own, when the caller asked for
        // reuse, for primitives and for built-in cells, and in every case only if a cell with the
        // same name exists here.
        if (existing != null && (existing == cell || reuseExistingCells || cell.isPrimitive()
                || cell.getLibrary() instanceof EDIFLibraryBuiltin)) {
            copy = existing;
        } else if (cell.getLibrary() instanceof EDIFLibraryBuiltin) {
            // A built-in cell missing here is only listed: addCell leaves it owned by its built-in
            // library, and its sub-cells are not visited.
            copy = lib.addCell(cell);
        } else {
            // Without reuse, a name clash keeps both cells: the copy of "adder" is named "adder"
            // plus the unique suffix when "adder" is already present.
            copy = new EDIFCell(lib, cell, existing == null ? cell.getName() : cell.getName() + EDIFTools.getUniqueSuffix());
            // The copy's instances are pointed at the copies of their cell types, recursively;
            // setCellType also rebinds their port instances to the ports of the same names.
            for (EDIFCellInst inst : copy.getCellInsts()) {
                inst.setCellType(copyCellAndSubCells(inst.getCellType(), reuseExistingCells, copies));
            }
        }
        copies.put(cell, copy);
        return copy;
    }

    /**
     * Moves a cell of another netlist, and the cells it instantiates at every level, into the
     * libraries of this netlist that have the same names as theirs (created if missing). The
     * cells leave their old libraries (cells of a built-in library are only listed here). Where
     * a library here already has a cell of the same name, that cell is kept, the moved cells
     * instantiate it instead and the cells below it are not visited.
     * @param cell The cell to move.
     * @return The cell now in this netlist under that name.
     */
    public EDIFCell migrateCellAndSubCells(EDIFCell cell) {
        // No memo map is needed here: each cell is added to its target library before its
        // sub-cells are visited, so a cell reached again is found by name and returned.
        EDIFLibrary lib = getOrCreateLibrary(cell.getLibrary().getName());
        EDIFCell existing = lib.getCell(cell.getName());
        // A cell with the same name already here takes precedence, even if it is a different cell,
        // and the walk stops at it.
        if (existing != null) {
            return existing;
        }
        if (!(cell.getLibrary() instanceof EDIFLibraryBuiltin)) {
            // This must come before addCell, which repoints the cell's library; the two-argument
            // remove drops the entry only if it is this very cell.
            cell.getLibrary().getCellMap().remove(cell.getName(), cell);
        }
        lib.addCell(cell);
        for (EDIFCellInst inst : cell.getCellInsts()) {
            EDIFCell type = migrateCellAndSubCells(inst.getCellType());
            // An instance is retargeted only when the returned cell is a different object, i.e. a
            // cell with the same name that was already here.
            if (type != inst.getCellType()) {
                inst.setCellType(type);
            }
        }
        return cell;
    }

    /**
     * Resolves a hierarchical name to instances as far as it can. At each level the shortest
     * prefix of the rest of the name that names a child instance is taken, so instance names
     * containing the separator are found too.
     * @param name A hierarchical name below the top, e.g. "u1/u2/ff".
     * @return A mutable list of the instances found, starting with the top instance, and the
     *         rest of the name that could not be resolved (null if all of it was).
     */
    public Pair<List<EDIFCellInst>, String> getHierObject(String name) {
        List<EDIFCellInst> insts = new ArrayList<>();
        // Walks down from the top instance and keeps every instance found in order, so the list
        // can serve directly as a hierarchical path.
        EDIFCellInst curr = topCellInst;
        insts.add(curr);
        String rest = name;
        while (!rest.isEmpty()) {
            EDIFCellInst next = null;
            int sep = -1;
            EDIFCell cell = curr.getCellType();
            // Tries growing prefixes of rest, up to each separator in turn and finally all of
            // rest. E.g. with an instance named "a/b", the name "a/b/ff" first tries "a", then
            // "a/b".
            do {
                sep = rest.indexOf(EDIFTools.EDIF_HIER_SEP, sep + 1);
                // A null cell type resolves nothing, so the search stops at that instance.
                next = cell == null ? null : cell.getCellInst(sep < 0 ? rest : rest.substring(0, sep));
            } while (next == null && sep >= 0);
            if (next == null) {
                // The returned rest includes the part that failed, e.g. "u1/x/ff" with no "x" in
                // u1's cell gives [top, u1] and "x/ff".
                return new Pair<>(insts, rest);
            }
            insts.add(next);
            curr = next;
            rest = sep < 0 ? "" : rest.substring(sep + 1);
        }
        // An empty name resolves to the top instance alone, with no rest.
        return new Pair<>(insts, null);
    }

    /**
     * Gets the hierarchical instance of a hierarchical instance name.
     * @param name The full hierarchical name, e.g. "u1/u2" ("" for the top instance).
     * @return The hierarchical instance, or null if the name does not resolve.
     */
    public EDIFHierCellInst getHierCellInstFromName(String name) {
        Pair<List<EDIFCellInst>, String> p = getHierObject(name);
        // The list starts at the top instance, which is the path order EDIFHierCellInst expects; a
        // partial match gives null.
        return p.getSecond() != null ? null : new EDIFHierCellInst(p.getFirst().toArray(new EDIFCellInst[0]));
    }

    /**
     * Gets the cell instance of a hierarchical instance name.
     * @param name The full hierarchical name, e.g. "u1/u2".
     * @return The instance at the end of the path, or null if the name does not resolve.
     */
    public EDIFCellInst getCellInstFromHierName(String name) {
        EDIFHierCellInst inst = getHierCellInstFromName(name);
        return inst == null ? null : inst.getInst();
    }

    /**
     * Gets the hierarchical net of a hierarchical net name: a net of the top cell with the
     * whole name, or else the first split at a separator into an instance name and a net of
     * that instance's cell type.
     * @param name The full hierarchical net name, e.g. "u1/u2/n".
     * @return The hierarchical net, or null if the name does not resolve.
     */
    public EDIFHierNet getHierNetFromName(String name) {
        // This needs a top cell. A top-cell net whose name contains the separator is found here,
        // before any split is tried.
        EDIFNet net = getTopCell().getNet(name);
        if (net != null) {
            return new EDIFHierNet(getTopHierCellInst(), net);
        }
        // Each separator is tried from the left: "u1/u2/n" tries instance "u1" with net "u2/n",
        // then instance "u1/u2" with net "n", and the first match is returned.
        for (int sep = name.indexOf(EDIFTools.EDIF_HIER_SEP); sep >= 0; sep = name.indexOf(EDIFTools.EDIF_HIER_SEP, sep + 1)) {
            EDIFHierCellInst inst = getHierCellInstFromName(name.substring(0, sep));
            if (inst != null && inst.getCellType() != null
                    && (net = inst.getCellType().getNet(name.substring(sep + 1))) != null) {
                return new EDIFHierNet(inst, net);
            }
        }
        return null;
    }

    /**
     * Gets the hierarchical port instance of a name made of a hierarchical instance name and a
     * port instance name, e.g. "u1/ff/D".
     * @param name The instance name, the separator and the port instance name.
     * @return The hierarchical port instance, or null if the name does not resolve.
     */
    public EDIFHierPortInst getHierPortInstFromName(String name) {
        // The split is at the last separator: "u1/ff/D" gives instance "u1/ff" and port instance
        // "D". With no separator, substring(sep + 1) is the whole name and the instance is the top
        // one.
        int sep = name.lastIndexOf(EDIFTools.EDIF_HIER_SEP);
        EDIFHierCellInst inst = getHierCellInstFromName(sep < 0 ? "" : name.substring(0, sep));
        return inst == null ? null : inst.getPortInst(name.substring(sep + 1));
    }

    /**
     * Gets the parent net of a hierarchical net: the highest segment of the net, reached by
     * following the ports of the cells that hold its segments upwards.
     * @param net A hierarchical net.
     * @return The parent net (the given net if it does not leave its cell upwards).
     */
    public EDIFHierNet getParentNet(EDIFHierNet net) {
        EDIFHierCellInst inst = net.getHierarchicalInst();
        EDIFNet curr = net.getNet();
        // Each round moves up one level. It finds a port of the current cell on the current net,
        // takes the port instance of that name on the instance holding the cell, and follows its
        // net into the parent's cell. It stops at the top or when no connected port leads up.
        search: while (inst.getParent() != null) {
            for (EDIFPortInst pi : curr.getPortInsts()) {
                // The inner port instance and the outer one share a name, e.g. inner "A" on the
                // cell's net matches port instance "A" on the instance.
                EDIFPortInst outer = pi.isTopLevelPort() ? inst.getInst().getPortInst(pi.getName()) : null;
                // An unconnected outer port instance does not end the search, because another port
                // on the same net may still lead up.
                if (outer != null && outer.getNet() != null) {
                    curr = outer.getNet();
                    inst = inst.getParent();
                    continue search;
                }
            }
            break;
        }
        // Example: net "n" inside u1 sits on port "A", and u1's port instance "A" is on top net
        // "x"; the result is "x" at the top. The argument itself is returned when nothing moved.
        return curr == net.getNet() ? net : new EDIFHierNet(inst, curr);
    }

    /**
     * Gets the hierarchical name of the parent net of a hierarchical net name (see
     * {@link #getParentNet(EDIFHierNet)}).
     * @param netName The full hierarchical net name.
     * @return The parent net's hierarchical name, or null if the name does not resolve.
     */
    public String getParentNetName(String netName) {
        EDIFHierNet net = getHierNetFromName(netName);
        return net == null ? null : getParentNet(net).getHierarchicalNetName();
    }

    /**
     * Gets the encrypted cell files (.edn) that belong to this netlist.
     * @return The live list of file names.
     */
    public List<String> getEncryptedCells() {
        return encryptedCells;
    }

    /**
     * Adds encrypted cell files (.edn) to this netlist, skipping those already listed.
     * @param ednFiles The file names.
     */
    public void addEncryptedCells(List<String> ednFiles) {
        for (String f : ednFiles) {
            // A linear check keeps the list free of duplicates and in first-seen order.
            if (!encryptedCells.contains(f)) {
                encryptedCells.add(f);
            }
        }
    }

    /**
     * Adds the encrypted cell files read by a load Tcl script, as written beside a checkpoint
     * by {@link EDIFTools#writeEDIFFile(java.io.OutputStream, Path, EDIFNetlist, String)}.
     * @param tclFile The load Tcl script.
     */
    public void addTclLoadEncryptedCells(Path tclFile) {
        addEncryptedCells(EDIFTools.getEDNFilesFromDCPLoadTclScript(tclFile));
    }

    /**
     * Turns recording of modified cells on or off.
     * @param trackCellChanges True to record cells whose ports, instances or nets change.
     */
    public void setTrackCellChanges(boolean trackCellChanges) {
        this.trackCellChanges = trackCellChanges;
    }

    /** Checks if modified cells are recorded. */
    boolean isTrackingCellChanges() {
        return trackCellChanges;
    }

    /**
     * Gets the cells recorded as modified while tracking was on.
     * @return The live set of modified cells.
     */
    public Set<EDIFCell> getModifiedCells() {
        return modifiedCells;
    }

    /**
     * Sets the device the netlist is implemented on.
     * @param device The device, may be null.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Gets the device the netlist is implemented on.
     * @return The device, or null if none was set.
     */
    public Device getDevice() {
        return device;
    }

    /**
     * Gets the physical net of a design that a port instance's net belongs to: the net named
     * after its parent net (see {@link #getParentNet(EDIFHierNet)}), or the design's static net
     * if a GND or VCC primitive drives it. A physical net that the design lacks is created
     * ({@link Design#createNet(EDIFHierNet)}), as the site router needs one for every connected
     * pin.
     * @param parentHierInstName Full hierarchical name of the instance whose cell holds the port
     *        instance's net ("" for the top cell).
     * @param p The port instance.
     * @param d The design.
     * @return The physical net, or null if the instance is not found or the port instance is on
     *         no net.
     */
    public Net getPhysicalNetFromPin(String parentHierInstName, EDIFPortInst p, Design d) {
        EDIFHierCellInst parent = getHierCellInstFromName(parentHierInstName);
        if (parent == null || p.getNet() == null) {
            return null;
        }
        // The search starts from the highest segment, so one query finds every pin of the whole
        // net at any level.
        EDIFHierNet net = getParentNet(new EDIFHierNet(parent, p.getNet()));
        // Any leaf pin on a GND or VCC primitive, driver or not, makes the whole net the matching
        // static net of the design.
        for (EDIFHierPortInst pin : getLeafPortInsts(net)) {
            EDIFCell type = pin.getCellType();
            if (type.isPrimitive() && (type.getName().equals("GND") || type.getName().equals("VCC"))) {
                return d.getStaticNet(type.getName().equals("VCC") ? NetType.VCC : NetType.GND);
            }
        }
        // The physical net is looked up by the parent net's hierarchical name, e.g. "x" in the
        // getParentNet example.
        Net physical = d.getNet(net.getHierarchicalNetName());
        return physical != null ? physical : d.createNet(net);
    }

    /**
     * Gets the pins of leaf cells (primitives and black boxes) that a physical net connects in
     * the logical netlist, at every level below its parent net.
     * @param net The physical net.
     * @return The leaf cell pins, or null if the net has no logical net.
     */
    public List<EDIFHierPortInst> getPhysicalPins(Net net) {
        EDIFHierNet hierNet = net.getLogicalHierNet();
        // The search climbs to the parent net first, so it returns the pins of every segment, not
        // only those below the segment the physical net refers to.
        return hierNet == null ? null : getLeafPortInsts(getParentNet(hierNet));
    }

    /** Gets the leaf cell pins on a net and, through the ports of non-leaf cells, below it. */
    private static List<EDIFHierPortInst> getLeafPortInsts(EDIFHierNet net) {
        List<EDIFHierPortInst> pins = new ArrayList<>();
        // Nets are identified by hierarchical net name, so a net reached twice, e.g. through two
        // ports on one inner net, is searched only once.
        Set<String> visited = new HashSet<>();
        Deque<EDIFHierNet> queue = new ArrayDeque<>();
        queue.add(net);
        while (!queue.isEmpty()) {
            EDIFHierNet curr = queue.poll();
            if (!visited.add(curr.getHierarchicalNetName())) continue;
            EDIFHierCellInst inst = curr.getHierarchicalInst();
            for (EDIFPortInst pi : curr.getNet().getPortInsts()) {
                // Ports of the holding cell lead upward, but this search only goes down, which is
                // why callers start at the parent net.
                if (pi.isTopLevelPort()) continue;
                EDIFCell type = pi.getCellInst().getCellType();
                // Leaf cells and black boxes end the descent and give a pin whose holder is the
                // current instance.
                if (type.isLeafCellOrBlackBox()) {
                    pins.add(new EDIFHierPortInst(inst, pi));
                    continue;
                }
                // A non-leaf cell is entered through its internal net for this port instance's
                // name; a port with no internal net leads nowhere.
                EDIFNet inner = type.getInternalNet(pi.getName());
                if (inner != null) {
                    // A fresh array is needed because EDIFHierCellInst keeps the array it is
                    // given. E.g. holder [top] and instance u1 give path [top, u1], so the inner
                    // net's name becomes "u1", the separator, then the net name.
                    EDIFCellInst[] path = new EDIFCellInst[inst.getDepth() + 1];
                    for (int i = 0; i < inst.getDepth(); i++) {
                        path[i] = inst.getPathInst(i);
                    }
                    path[inst.getDepth()] = pi.getCellInst();
                    queue.add(new EDIFHierNet(new EDIFHierCellInst(path), inner));
                }
            }
        }
        return pins;
    }

    /**
     * Replaces each leaf primitive of this netlist that the series implements as a macro by a
     * copy of the macro (with its primitives) from the macro library of the series; the
     * instances of the primitive then instantiate the copy.
     * @param series The series of the device.
     */
    public void expandMacroUnisims(Series series) {
        EDIFLibrary macros = UnisimPrimitives.getInstance().getMacroLibrary(series);
        EDIFLibrary prims = getHDIPrimitivesLibrary();
        // The map is keyed by identity, so each leaf primitive maps to its copy by reference,
        // whatever equals the cells define.
        Map<EDIFCell, EDIFCell> expanded = new IdentityHashMap<>();
        // A snapshot is iterated because the copies made below are created in this library.
        for (EDIFCell cell : new ArrayList<>(prims.getCells())) {
            EDIFCell macro = macros.getCell(cell.getName());
            // Cells that fail isLeafCellOrBlackBox are left alone here; collapseMacroUnisims
            // selects exactly such cells among the macro names.
            if (macro != null && cell.isLeafCellOrBlackBox()) {
                expanded.put(cell, copyToPrimitives(macro, prims));
            }
        }
        // Retargeting waits until all copies exist, so each instance changes in a single pass.
        replaceCellTypes(expanded);
    }

    /** Gets the cell of the primitives library named like the cell, copying the cell there if missing. */
    private static EDIFCell getOrCopyPrimitive(EDIFCell cell, EDIFLibrary prims) {
        EDIFCell local = prims.getCell(cell.getName());
        // Reusing a cell of the same name means a primitive used by several macros, or already in
        // the netlist, is copied at most once.
        return local != null ? local : copyToPrimitives(cell, prims);
    }

    /** Copies a cell into the primitives library; its instances instantiate cells of that library. */
    private static EDIFCell copyToPrimitives(EDIFCell cell, EDIFLibrary prims) {
        EDIFCell copy = new EDIFCell(prims, cell, cell.getName());
        // The macro's contents are pointed at primitives of this library, and any missing ones are
        // copied recursively.
        for (EDIFCellInst inst : copy.getCellInsts()) {
            inst.setCellType(getOrCopyPrimitive(inst.getCellType(), prims));
        }
        return copy;
    }

    /**
     * Replaces each expanded macro of this netlist (a primitive with contents whose name the
     * macro library of the series has) by a leaf primitive with the same ports and properties;
     * the instances of the macro then instantiate the leaf. Primitives that only the macros'
     * contents instantiated are removed from the primitives library.
     * @param series The series of the device.
     */
    public void collapseMacroUnisims(Series series) {
        EDIFLibrary macros = UnisimPrimitives.getInstance().getMacroLibrary(series);
        EDIFLibrary prims = getHDIPrimitivesLibrary();
        Map<EDIFCell, EDIFCell> collapsed = new IdentityHashMap<>();
        // Collects the cell types used inside the macros being collapsed, to be removed later if
        // nothing else still uses them.
        List<EDIFCell> inner = new ArrayList<>();
        for (EDIFCell cell : new ArrayList<>(prims.getCells())) {
            // Only cells with contents whose names appear in the macro library are collapsed; leaf
            // primitives and other cells are skipped.
            if (cell.isLeafCellOrBlackBox() || macros.getCell(cell.getName()) == null) continue;
            for (EDIFCellInst inst : cell.getCellInsts()) {
                inner.add(inst.getCellType());
            }
            EDIFCell leaf = new EDIFCell(prims, cell.getName());
            // The leaf takes the macro's interface so that setCellType can rebind every port
            // instance to a port of the same name.
            leaf.copyInterface(cell);
            collapsed.put(cell, leaf);
        }
        replaceCellTypes(collapsed);
        // After retargeting, every cell type still used by an instance in any library is recorded;
        // the map serves as an identity set.
        Map<EDIFCell, EDIFCell> used = new IdentityHashMap<>();
        for (EDIFLibrary lib : getLibraries()) {
            for (EDIFCell cell : lib.getCells()) {
                for (EDIFCellInst inst : cell.getCellInsts()) {
                    used.put(inst.getCellType(), inst.getCellType());
                }
            }
        }
        for (EDIFCell cell : inner) {
            if (!used.containsKey(cell)) {
                // Only unused inner cells are removed, and only if the library still maps their
                // name to that same cell.
                prims.getCellMap().remove(cell.getName(), cell);
            }
        }
    }

    /** Makes every instance of a key cell in this netlist instantiate the mapped cell instead. */
    private void replaceCellTypes(Map<EDIFCell, EDIFCell> replacements) {
        // When no cell was expanded or collapsed there is nothing to change, so the walk over
        // every instance is skipped.
        if (replacements.isEmpty()) return;
        for (EDIFLibrary lib : getLibraries()) {
            for (EDIFCell cell : lib.getCells()) {
                for (EDIFCellInst inst : cell.getCellInsts()) {
                    // The lookup uses the instance's current type; with identity-keyed maps, only
                    // those exact cell objects are replaced.
                    EDIFCell replacement = replacements.get(inst.getCellType());
                    if (replacement != null) {
                        // setCellType also moves the instance's port instances to the ports of the
                        // same names on the replacement, and reports the change to the holding
                        // cell when there is one.
                        inst.setCellType(replacement);
                    }
                }
            }
        }
    }
}
