/*
 * Marks a library as built in: addCell, copyCellAndSubCells and migrateCellAndSubCells check for
 * this subclass and leave its cells owned by it while listing them elsewhere.
 */
package com.ellarel.rapidwright.edif;

/**
 * A library of shared cells that are defined by the framework rather than by a netlist, such
 * as the master primitive and macro libraries. Its cells may be listed in the libraries of
 * many netlists but keep this library as their owner (see {@link EDIFLibrary#addCell(EDIFCell)}).
 */
public class EDIFLibraryBuiltin extends EDIFLibrary {

    /**
     * Creates an empty built-in library.
     * @param name Name of the library.
     */
    public EDIFLibraryBuiltin(String name) {
        super(name);
    }
}
