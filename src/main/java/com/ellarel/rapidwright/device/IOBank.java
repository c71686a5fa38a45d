/*
 * Collects a package IO bank's name, standard, index and pins as the device reader sets them. Pins
 * and pin names go into two separate lists in call order; this class neither keeps them in step
 * nor checks for duplicates.
 */
package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.List;

/**
 * An IO bank of a package: its name, IO standard, index and pins.
 */
public class IOBank {
    private String name;
    private String standard;
    private int index;
    private final List<PackagePin> pins = new ArrayList<>();
    private final List<String> pinNames = new ArrayList<>();

    /**
     * Creates an empty bank; the device reader fills it.
     */
    public IOBank() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void addPin(PackagePin pin) {
        pins.add(pin);
    }

    public void addPinName(String pinName) {
        pinNames.add(pinName);
    }
}
