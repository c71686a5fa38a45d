/*
 * Holds one package of a device: pins keyed by name, plus lists of no-connect pin names and IO
 * banks, all filled through the add methods. Pins are created only by addPackagePin and then
 * looked up by name. getSiteFromPackagePin chains that lookup to the pin's site.
 */
package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A package of a device (i.e. flgb2104): its pins, no-connect pins and IO banks.
 */
public class Package {
    private final Device device;
    private final String name;
    private String[] aliases;
    /**
     * LinkedHashMap keeps the pins in the order they were added, for any iteration over them.
     */
    private final Map<String, PackagePin> pins = new LinkedHashMap<>();
    /**
     * A plain list, so adding the same name twice stores it twice.
     */
    private final List<String> noConnectPins = new ArrayList<>();
    private final List<IOBank> ioBanks = new ArrayList<>();

    /**
     * @param device The device of the package.
     * @param name The package name.
     */
    public Package(Device device, String name) {
        this.device = device;
        this.name = name;
    }

    /** @return The package name. */
    public String getName() {
        return name;
    }

    /**
     * Keeps the array given rather than a copy of it.
     */
    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    /**
     * Adds a pin to the package.
     * @param pinName The pin name.
     * @param site The site of the pin, or null.
     * @param bel The BEL of the pin in the site, or null.
     * @param pinType The kind of pin (i.e. IO, GND).
     * @return The new pin.
     */
    public PackagePin addPackagePin(String pinName, Site site, BEL bel, String pinType) {
        PackagePin pin = new PackagePin(pinName, site, bel, pinType);
        // A second pin of the same name replaces the first in the map. The caller that got the
        // first pin still holds it, but it can no longer be found by name.
        pins.put(pinName, pin);
        return pin;
    }

    /** @return The pin of that name, or null. */
    public PackagePin getPackagePin(String pinName) {
        return pins.get(pinName);
    }

    /**
     * @param pinName A package pin name.
     * @return The site of the pin, or null if the pin is unknown or has no site.
     */
    public Site getSiteFromPackagePin(String pinName) {
        PackagePin pin = pins.get(pinName);
        // Gives null both for an unknown name and for a pin added with a null site, so callers
        // cannot tell the two apart.
        return pin == null ? null : pin.getSite();
    }

    public void addNoConnectPin(String pinName) {
        noConnectPins.add(pinName);
    }

    public void addIOBank(IOBank bank) {
        ioBanks.add(bank);
    }

    @Override
    public String toString() {
        return name;
    }
}
