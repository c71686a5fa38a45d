/*
 * Describes one port of a cell interface and the index arithmetic for bus ports. The constructor
 * splits a trailing "[left:right]" range off the name once, and every other method reads the
 * resulting bus name and bounds. isBus and isLittleEndian classify the port, and
 * getPortInstNameFromPort builds the names of single bits. getPosition and getIndex translate
 * between bus indices and the left-counted positions that EDIFReader gets from member references.
 * The parent cell is the only mutable state; it stays null until set from inside the package.
 */
package com.ellarel.rapidwright.edif;

/**
 * A port on the interface of a cell. A bus port has a width above 1 or a name ending in a
 * range such as "D[7:0]"; its bus name is the name without the range ("D") and its bits are
 * named "D[7]" ... "D[0]". Without a range in the name, a bus runs from width-1 (left) down
 * to 0 (right).
 */
public class EDIFPort extends EDIFPropertyObject {

    private final EDIFDirection direction;

    private final int width;

    /** The name without a trailing range */
    private final String busName;

    /** Index of the leftmost bit */
    private final int left;

    /** Index of the rightmost bit */
    private final int right;

    private EDIFCell parentCell;

    /**
     * Creates a port that does not yet belong to a cell (see {@link EDIFCell#addPort(EDIFPort)}).
     * @param name Name of the port, for a bus optionally with a range, e.g. "D[7:0]".
     * @param direction Direction of the port.
     * @param width Number of bits.
     */
    public EDIFPort(String name, EDIFDirection direction, int width) {
        super(name);
        this.direction = direction;
        this.width = width;
        // lastIndexOf takes the final bracket and colon, so only a range at the very end of the
        // name counts. The check open > 0 also rejects a name that starts with '[', whose bus name
        // would be empty.
        int open = name.lastIndexOf('[');
        int colon = name.lastIndexOf(':');
        if (open > 0 && colon > open && name.endsWith("]")) {
            busName = name.substring(0, open);
            // Spaces around the numbers are trimmed, so "D[ 7 : 0 ]" gives left 7 and right 0.
            // Non-numeric text throws NumberFormatException. The width is kept as passed and is
            // not checked against the range.
            left = Integer.parseInt(name.substring(open + 1, colon).trim());
            right = Integer.parseInt(name.substring(colon + 1, name.length() - 1).trim());
        } else {
            busName = name;
            // Without a range the bus is taken as descending: width 4 gives left 3 and right 0,
            // and width 1 gives left 0 and right 0.
            left = width - 1;
            right = 0;
        }
    }

    /**
     * Gets the direction of this port.
     * @return The direction.
     */
    public EDIFDirection getDirection() {
        return direction;
    }

    /** Gets the number of bits of this port. */
    int getWidth() {
        return width;
    }

    /**
     * Gets the name of this port without a bus range: "D" for "D[7:0]".
     * @return The bus name (the plain name for a single-bit port).
     */
    public String getBusName() {
        return busName;
    }

    /**
     * Checks if this port is a bus.
     * @return True if the port is wider than one bit or is named with a range.
     */
    public boolean isBus() {
        // The bus name is shorter than the name only when the constructor parsed a range, so
        // "D[0:0]" with width 1 still counts as a bus.
        return width > 1 || busName.length() != name.length();
    }

    /**
     * Gets the index of the leftmost bit of the bus: 7 for "D[7:0]".
     * @return The left index.
     */
    public int getLeft() {
        return left;
    }

    /**
     * Gets the index of the rightmost bit of the bus: 0 for "D[7:0]".
     * @return The right index.
     */
    public int getRight() {
        return right;
    }

    /**
     * Checks if the bus indices run down from left to right, as in "D[7:0]".
     * @return True if the left index is not below the right index.
     */
    public boolean isLittleEndian() {
        return left >= right;
    }

    /** Checks if this port receives a signal (INPUT or INOUT). */
    boolean isInput() {
        return direction == EDIFDirection.INPUT || direction == EDIFDirection.INOUT;
    }

    /** Checks if this port drives a signal (OUTPUT or INOUT). */
    boolean isOutput() {
        return direction == EDIFDirection.OUTPUT || direction == EDIFDirection.INOUT;
    }

    /**
     * Gets the cell whose interface holds this port.
     * @return The parent cell, or null if the port was not added to a cell.
     */
    public EDIFCell getParentCell() {
        return parentCell;
    }

    void setParentCell(EDIFCell parentCell) {
        this.parentCell = parentCell;
    }

    /**
     * Gets the name of a port instance of this port: "D[3]" for bus index 3.
     * @param index The bus index, or -1 for the whole port.
     * @return The bus name, followed by "[index]" when this port is a bus and index is not -1.
     */
    public String getPortInstNameFromPort(int index) {
        return isBus() && index >= 0 ? busName + "[" + index + "]" : busName;
    }

    /**
     * Converts a bus index to the position of the bit in the port, counted from the left as
     * EDIF member references are: for "D[7:0]", index 7 is position 0.
     */
    int getPosition(int index) {
        // For "D[7:0]", index 3 gives position 7-3 = 4; for "D[0:7]", index 3 gives position 3.
        // getIndex reverses this: position 4 on "D[7:0]" gives 7-4 = 3.
        return isLittleEndian() ? left - index : index - left;
    }

    /** Converts a position counted from the left to the bus index. */
    int getIndex(int position) {
        return isLittleEndian() ? left - position : left + position;
    }
}
