/*
 * Holds a part name split into device and package, with the device's family. Architecture and
 * series are not stored; each call recomputes them from the family through PartNameTools. Equality
 * and hashing use only the full name as given, so two parts whose names differ only in case are
 * unequal.
 */
package com.ellarel.rapidwright.device;

/**
 * A part as its name tells it: device, package, family, architecture and series
 * (i.e. "xcvu9p-flgb2104-2-i"). Parts are made by {@link PartNameTools#getPart(String)}.
 */
public class Part {
    private final String name;
    private final String device;
    private final String pkg;
    private final FamilyType family;

    /**
     * Package-private. PartNameTools.getPart passes the name unchanged and the device and package
     * in lower case.
     */
    Part(String name, String device, String pkg, FamilyType family) {
        this.name = name;
        this.device = device;
        this.pkg = pkg;
        this.family = family;
    }

    /**
     * @return The full part name as given (i.e. xcvu9p-flgb2104-2-i).
     */
    public String getName() {
        return name;
    }

    /**
     * @return The device name (i.e. xcvu9p).
     */
    public String getDevice() {
        return device;
    }

    /**
     * @return The package name (i.e. flgb2104), or null for a bare device name.
     */
    public String getPkg() {
        return pkg;
    }

    /**
     * @return The family of the part (i.e. VIRTEXUPLUS).
     */
    public FamilyType getFamily() {
        return family;
    }

    /**
     * @return The architecture of the part's family (i.e. ULTRASCALE_PLUS).
     */
    public FamilyType getArchitecture() {
        return PartNameTools.getArchitectureFromFamilyType(family);
    }

    /**
     * @return The series of the part (i.e. UltraScalePlus).
     */
    public Series getSeries() {
        return PartNameTools.getSeriesFromFamilyType(family);
    }

    /**
     * @return True if the part is of the 7 series.
     */
    public boolean isSeries7() {
        // isSeries7 and isVersal both go family to architecture to series through getSeries on
        // every call.
        return getSeries() == Series.Series7;
    }

    /**
     * @return True if the part is a Versal part.
     */
    public boolean isVersal() {
        return getSeries() == Series.Versal;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Part && ((Part) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
