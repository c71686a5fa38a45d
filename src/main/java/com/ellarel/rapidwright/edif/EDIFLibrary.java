/*
 * Holds cells by name in insertion order and records which netlist holds the library. addCell
 * makes this library the cell's owner unless the cell already belongs to a built-in library, so
 * shared framework cells can be listed by many netlists. The netlist's migrate and collapse code
 * edits the live map from getCellMap directly. uniqueifyCellsWithPrefix renames cells by
 * rebuilding that map.
 */
package com.ellarel.rapidwright.edif;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named library of cells, kept by cell name in insertion order. A netlist normally holds
 * the primitives library {@value #HDI_PRIMITIVES_LIBRARY_NAME} and the design library
 * {@value #WORK_LIBRARY_NAME}.
 */
public class EDIFLibrary {

    /** Name of the library of primitive (leaf) cells */
    static final String HDI_PRIMITIVES_LIBRARY_NAME = "hdi_primitives";

    /** Name of the library of the design's own cells */
    static final String WORK_LIBRARY_NAME = "work";

    private final String name;

    /**
     * Keys are cell names and must match each cell's current name for getCell and containsCell to
     * find it.
     */
    private final Map<String, EDIFCell> cells = new LinkedHashMap<>();

    /**
     * EDIFNetlist.addLibrary sets this; it stays null for a library not added to a netlist.
     */
    private EDIFNetlist netlist;

    /**
     * Creates an empty library.
     * @param name Name of the library.
     */
    public EDIFLibrary(String name) {
        this.name = name;
    }

    /**
     * Gets the name of this library.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the netlist this library belongs to.
     * @return The netlist, or null if the library was not added to one.
     */
    public EDIFNetlist getNetlist() {
        return netlist;
    }

    void setNetlist(EDIFNetlist netlist) {
        this.netlist = netlist;
    }

    /**
     * Adds a cell, replacing any cell of the same name. The cell then belongs to this library,
     * unless it belongs to a built-in library: such shared cells keep their owner and are only
     * listed here.
     * @param cell The cell to add.
     * @return The cell added.
     */
    public EDIFCell addCell(EDIFCell cell) {
        if (!(cell.getLibrary() instanceof EDIFLibraryBuiltin)) {
            cell.setLibrary(this);
        }
        // An earlier cell of the same name is dropped from the map; the return value is always the
        // argument.
        cells.put(cell.getName(), cell);
        return cell;
    }

    /**
     * Gets a cell by name.
     * @param name Name of the cell.
     * @return The cell, or null if this library has none of that name.
     */
    public EDIFCell getCell(String name) {
        return cells.get(name);
    }

    /**
     * Checks if this library has a cell of the given cell's name.
     * @param cell The cell whose name is looked up.
     * @return True if a cell of that name is present.
     */
    public boolean containsCell(EDIFCell cell) {
        // Only the name is compared, so a different cell with the same name also counts as
        // present.
        return cells.containsKey(cell.getName());
    }

    /**
     * Checks if this library has a cell of the given name.
     * @param name Name of the cell.
     * @return True if a cell of that name is present.
     */
    public boolean containsCell(String name) {
        return cells.containsKey(name);
    }

    /**
     * Gets the map of cells by name (the live map of this library).
     * @return The cell map.
     */
    public Map<String, EDIFCell> getCellMap() {
        return cells;
    }

    /**
     * Gets the cells of this library.
     * @return The cells in insertion order.
     */
    public Collection<EDIFCell> getCells() {
        return cells.values();
    }

    /**
     * Checks if this is the primitives library {@value #HDI_PRIMITIVES_LIBRARY_NAME}.
     * @return True if this library has that name.
     */
    public boolean isHDIPrimitivesLibrary() {
        return HDI_PRIMITIVES_LIBRARY_NAME.equals(name);
    }

    /**
     * Renames every cell of this library to prefix + name, e.g. so the cells of one netlist can
     * move into another without name clashes.
     * @param prefix The prefix to put in front of every cell name.
     */
    public void uniqueifyCellsWithPrefix(String prefix) {
        // The cells are copied out first because clearing the map also empties its values view.
        // Re-adding them keeps their order under the new keys, e.g. prefix "a_" turns key "FF"
        // into "a_FF".
        List<EDIFCell> renamed = new ArrayList<>(cells.values());
        cells.clear();
        for (EDIFCell cell : renamed) {
            // The name is changed before the put so that the new name becomes the key.
            cell.name = prefix + cell.getName();
            cells.put(cell.getName(), cell);
        }
    }
}
