/*
 * Derives LUT BEL names and sizes from name patterns and cell types. A companion BEL name is found
 * by swapping the 6 and 5 after the letter, and that name then finds the cell placed beside a
 * given cell in its site instance. A cell's size comes from its LUTn type or, failing that, from
 * the highest A-numbered input pin its physical pin mappings use.
 */
package com.ellarel.rapidwright.design.tools;

import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.BELPin;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers for the LUT BELs of a slice. Each LUT letter (A, B, ...) has a 6-input LUT BEL
 * (i.e. A6LUT) and a 5-input LUT BEL (i.e. A5LUT) that share the inputs A1 to A5.
 */
public class LUTTools {

    /**
     * Gets the names of the two LUT BELs of a LUT letter, 6-input LUT first.
     * @param letter The LUT letter, i.e. 'A'.
     * @return The BEL names, i.e. A6LUT and A5LUT.
     */
    public static List<String> getLUTBELNames(char letter) {
        return Arrays.asList(letter + "6LUT", letter + "5LUT");
    }

    /**
     * Gets the name of the other LUT BEL of the same letter.
     * @param bel A LUT BEL, i.e. A6LUT.
     * @return The companion BEL name, i.e. A5LUT.
     */
    public static String getCompanionLUTName(BEL bel) {
        String name = bel.getName();
        // For A6LUT the second character is '6', giving "A" + "5" + "LUT" = A5LUT. Any other
        // second character gives 6, so A5LUT maps back to A6LUT.
        return name.charAt(0) + (name.charAt(1) == '6' ? "5" : "6") + name.substring(2);
    }

    /**
     * Gets the cell placed on the companion LUT BEL of a cell's LUT BEL.
     * @param cell A cell placed on a LUT BEL.
     * @return The cell on the other LUT BEL of the same letter in the same site instance, or
     *         null if there is none.
     */
    public static Cell getCompanionLUTCell(Cell cell) {
        return cell.getSiteInst().getCell(getCompanionLUTName(cell.getBEL()));
    }

    /**
     * Checks if a cell is a LUT (of type LUT1 to LUT6).
     * @param cell The cell.
     * @return True for the LUT cell types.
     */
    public static boolean isCellALUT(Cell cell) {
        String type = cell.getType();
        // The type must be exactly four characters, so LUT6 passes while LUT6_2 or LUT0 fails.
        return type != null && type.length() == 4 && type.startsWith("LUT")
                && type.charAt(3) >= '1' && type.charAt(3) <= '6';
    }

    /**
     * Gets the number of LUT inputs a cell occupies: n for a LUTn cell; for another cell on a
     * LUT BEL (i.e. a shift register) the highest LUT input (A1 to A6) it maps.
     * @param cell The cell.
     * @return The number of inputs, 0 if the cell maps none.
     */
    public static int getLUTSize(Cell cell) {
        if (isCellALUT(cell)) {
            // For LUT4, '4' - '0' gives 4.
            return cell.getType().charAt(3) - '0';
        }
        int size = 0;
        String[] mappings = cell.getPhysicalPinMappings();
        for (int i = 0; i < mappings.length; i++) {
            // Index i of the mapping array is taken as the BEL pin index, and unmapped pins are
            // skipped.
            if (mappings[i] == null) continue;
            BELPin pin = cell.getBEL().getPin(i);
            String name = pin.getName();
            // Only two-character input names of A plus a digit count. A cell mapped to A1, A3 and
            // A5 gives 5, because the highest input used sets the size even when lower inputs are
            // free.
            if (pin.isInput() && name.length() == 2 && name.charAt(0) == 'A' && Character.isDigit(name.charAt(1))) {
                size = Math.max(size, name.charAt(1) - '0');
            }
        }
        return size;
    }
}
