/*
 * Holds an attribute's name, value and referenced net, all fixed in the constructor with no
 * setters, so changing an attribute means building a new BELAttr.
 */
package com.ellarel.rapidwright.design;

/**
 * A named attribute value on a BEL, with the net it refers to (if any).
 */
public class BELAttr {

    private final String name;

    private final String value;

    /**
     * May be null; it is stored and returned unchanged, so callers of getNet check for null.
     */
    private final Net net;

    /**
     * Creates an attribute.
     * @param name Name of the attribute.
     * @param value Value of the attribute.
     * @param net The net the attribute refers to, may be null.
     */
    public BELAttr(String name, String value, Net net) {
        this.name = name;
        this.value = value;
        this.net = net;
    }

    /**
     * Gets the name of the attribute.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the attribute.
     * @return The value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the net the attribute refers to.
     * @return The net, or null if none.
     */
    public Net getNet() {
        return net;
    }
}
