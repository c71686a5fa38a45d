/*
 * Holds one site PIP as two BEL pins of the same routing BEL, an input and the output, plus its
 * index in the site type. The BEL and its name are read through the input pin, not stored.
 */
package com.ellarel.rapidwright.device;

/**
 * A programmable connection inside a site: from an input pin of a routing BEL to its output.
 */
public class SitePIP {
    private final BELPin inputPin;
    private final BELPin outputPin;
    private final int index;

    /**
     * Package-private. SiteTypeData creates these in order while building a type, so the index
     * matches the PIP's position in the type's site PIP array.
     */
    SitePIP(BELPin inputPin, BELPin outputPin, int index) {
        this.inputPin = inputPin;
        this.outputPin = outputPin;
        this.index = index;
    }

    /** @return Index of this site PIP in its site type. */
    int getIndex() {
        return index;
    }

    /** @return The routing BEL of this site PIP. */
    public BEL getBEL() {
        return inputPin.getBEL();
    }

    /** @return The name of the routing BEL of this site PIP. */
    public String getBELName() {
        return inputPin.getBELName();
    }

    /** @return The input pin. */
    public BELPin getInputPin() {
        return inputPin;
    }

    /** @return The name of the input pin. */
    public String getInputPinName() {
        return inputPin.getName();
    }

    /** @return The output pin. */
    public BELPin getOutputPin() {
        return outputPin;
    }

    /** @return The name of the output pin. */
    public String getOutputPinName() {
        return outputPin.getName();
    }

    @Override
    public String toString() {
        return getBELName() + ":" + inputPin.getName() + "->" + outputPin.getName();
    }
}
