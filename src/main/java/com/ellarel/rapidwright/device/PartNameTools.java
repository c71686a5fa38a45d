/*
 * Turns part name strings into Part objects by matching the start of the name against a table of
 * known device names. Also maps a family to its architecture and series. getPart tries the devices
 * in table order and returns on the first that fits, so entry order decides the result when one
 * device name is a prefix of another.
 */
package com.ellarel.rapidwright.device;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses part names into {@link Part} objects for the devices this framework knows.
 */
public class PartNameTools {

    /** Family of each known device */
    private static final Map<String, FamilyType> deviceFamilies = new LinkedHashMap<>();
    static {
        // Insertion order is the order in which getPart tries these prefixes.
        deviceFamilies.put("xcvu9p", FamilyType.VIRTEXUPLUS);
        deviceFamilies.put("xcvu3p", FamilyType.VIRTEXUPLUS);
        deviceFamilies.put("xcku040", FamilyType.KINTEXU);
        deviceFamilies.put("xc7z020", FamilyType.ZYNQ);
    }

    /**
     * Parses a part name. Accepted forms are a bare device name ("xcvu9p"), a dashed part name
     * ("xcvu9p-flgb2104-2-i": device, package, speed grade and temperature grade) and the 7 series
     * form where the package follows the device directly ("xc7z020clg400-1").
     * @param partName The part name.
     * @return The part, or null if its device is not known.
     */
    public static Part getPart(String partName) {
        if (partName == null) return null;
        // Matching ignores case, but the Part keeps the name as given.
        String lower = partName.toLowerCase();
        for (Map.Entry<String, FamilyType> e : deviceFamilies.entrySet()) {
            String device = e.getKey();
            if (!lower.startsWith(device)) continue;
            String rest = lower.substring(device.length());
            // A name equal to a device gives a Part with a null package, e.g. "XCVU9P" gives
            // device xcvu9p and no package.
            if (rest.isEmpty()) {
                return new Part(partName, device, null, e.getValue());
            }
            // After the device, a dash is skipped, and a digit means a longer device name, so the
            // next entry is tried. Any other character starts the package at once, as in the 7
            // series form.
            if (rest.charAt(0) == '-') {
                rest = rest.substring(1);
            } else if (Character.isDigit(rest.charAt(0))) {
                // Another device whose name starts with this one (i.e. xcvu3 and xcvu33p)
                continue;
            }
            int sep = rest.indexOf('-');
            // The package runs to the next dash or to the end. "xcvu9p-flgb2104-2-i" leaves
            // "flgb2104-2-i" with the dash at 8, giving "flgb2104". "xc7z020clg400-1" gives
            // "clg400". "xcvu9p-" gives an empty package.
            String pkg = sep < 0 ? rest : rest.substring(0, sep);
            return new Part(partName, device, pkg, e.getValue());
        }
        return null;
    }

    /**
     * Gets the architecture a family belongs to.
     * @param family The family type.
     * @return The architecture (one of SERIES7, ULTRASCALE, ULTRASCALE_PLUS, VERSAL).
     */
    public static FamilyType getArchitectureFromFamilyType(FamilyType family) {
        switch (family) {
            case ZYNQ:
            case SERIES7:
                return FamilyType.SERIES7;
            case KINTEXU:
            case ULTRASCALE:
                return FamilyType.ULTRASCALE;
            case VERSAL:
                return FamilyType.VERSAL;
            // Families not listed, such as VIRTEXUPLUS, fall to ULTRASCALE_PLUS. A null family
            // throws NullPointerException at the switch.
            default:
                return FamilyType.ULTRASCALE_PLUS;
        }
    }

    /**
     * Gets the series a family belongs to.
     * @param family The family type.
     * @return The series of the family's architecture.
     */
    public static Series getSeriesFromFamilyType(FamilyType family) {
        // Goes through the architecture first, so families grouped under one architecture always
        // share a series.
        switch (getArchitectureFromFamilyType(family)) {
            case SERIES7:
                return Series.Series7;
            case ULTRASCALE:
                return Series.UltraScale;
            case VERSAL:
                return Series.Versal;
            default:
                return Series.UltraScalePlus;
        }
    }
}
