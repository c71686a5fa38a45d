/*
 * Holds one package pin: its name, site, BEL and pin type, fixed at construction, and bank,
 * function and index fields set later through setters. The constructor is package-private, so
 * Package.addPackagePin is how pins are made.
 */
package com.ellarel.rapidwright.device;

/**
 * A pin of a package, bound to a site and BEL of the device when it is an IO pin.
 */
public class PackagePin {
    private final String name;
    private final Site site;
    private final BEL bel;
    private final String pinType;
    private String bankName;
    private String pinFunction;
    private int pinIndex;
    /**
     * vccAuxIndex and otherIndex read -1 until set, while pinIndex starts at 0, so a pinIndex of 0
     * may be unset or real.
     */
    private int vccAuxIndex = -1;
    private int otherIndex = -1;

    PackagePin(String name, Site site, BEL bel, String pinType) {
        this.name = name;
        this.site = site;
        this.bel = bel;
        this.pinType = pinType;
    }

    /** @return The site of the pin, or null for a pin without one. */
    public Site getSite() {
        return site;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setPinFunction(String pinFunction) {
        this.pinFunction = pinFunction;
    }

    public void setPinIndex(int pinIndex) {
        this.pinIndex = pinIndex;
    }

    public void setVccAuxIndex(int vccAuxIndex) {
        this.vccAuxIndex = vccAuxIndex;
    }

    public void setOtherIndex(int otherIndex) {
        this.otherIndex = otherIndex;
    }

    @Override
    public String toString() {
        return name;
    }
}
