/*
 * Models one pin of a BEL and its place on a site wire. The site type builds each pin with its
 * wire index and then calls connect with all pins on that wire. That call fills in the wire name,
 * the other pins, the driving output and the site pin name. Routing BEL pins also get their site
 * PIPs through addSitePIP. Until connect runs, the name, driver and site pin name are null and the
 * connection list is empty.
 */
package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A pin of a BEL. Each pin sits on one site wire, which joins it to the other pins on that wire.
 */
public class BELPin {
    private final BEL bel;
    private final String name;
    private final int index;
    private final boolean input;
    private final int siteWireIndex;
    /** Set by the site type once all BELs are known */
    private String siteWireName;
    /**
     * Starts as the shared immutable empty list, so nothing may add to it before connect replaces
     * it.
     */
    private List<BELPin> siteConns = Collections.emptyList();
    private BELPin sourcePin;
    private List<SitePIP> sitePIPs = Collections.emptyList();
    private String connectedSitePinName;

    BELPin(BEL bel, String name, int index, boolean input, int siteWireIndex) {
        this.bel = bel;
        this.name = name;
        this.index = index;
        this.input = input;
        this.siteWireIndex = siteWireIndex;
    }

    /** Joins this pin to its site wire: the other pins on the wire and the wire's name. */
    void connect(String wireName, BELPin[] wirePins) {
        siteWireName = wireName;
        // Sized for every pin but this one, so wirePins must hold at least one pin, this pin among
        // them; an empty array gives a capacity of -1 and throws.
        siteConns = new ArrayList<>(wirePins.length - 1);
        for (BELPin p : wirePins) {
            if (p != this) siteConns.add(p);
            // The first output in array order becomes the driver, and this pin counts too: on a
            // wire listed as [A6 input, O6 output, O5 output], every pin's source is O6.
            if (p.isOutput() && sourcePin == null) sourcePin = p;
            // If several port pins share the wire, the last one in the array wins.
            if (p.isSitePort()) connectedSitePinName = p.getName();
        }
    }

    void addSitePIP(SitePIP p) {
        // Swaps the shared empty list for a real one on the first add, since the empty list cannot
        // be added to.
        if (sitePIPs.isEmpty()) sitePIPs = new ArrayList<>(2);
        sitePIPs.add(p);
    }

    /** @return The BEL of this pin. */
    public BEL getBEL() {
        return bel;
    }

    /** @return The name of this pin's BEL. */
    public String getBELName() {
        return bel.getName();
    }

    /** @return The name of the pin (i.e. A6). */
    public String getName() {
        return name;
    }

    /** @return The index of this pin on its BEL. */
    public int getIndex() {
        return index;
    }

    /** @return True if the pin is a BEL input. */
    public boolean isInput() {
        return input;
    }

    /** @return True if the pin is a BEL output. */
    public boolean isOutput() {
        return !input;
    }

    /** @return True if the pin belongs to the port of a site pin. */
    public boolean isSitePort() {
        return bel.getBELClass() == BELClass.PORT;
    }

    /** @return The index of the site wire this pin is on. */
    public int getSiteWireIndex() {
        return siteWireIndex;
    }

    /** @return The name of the site wire this pin is on. */
    public String getSiteWireName() {
        return siteWireName;
    }

    /**
     * @return The other BEL pins on this pin's site wire.
     */
    public List<BELPin> getSiteConns() {
        return siteConns;
    }

    /**
     * @return The output pin that drives this pin's site wire (the pin itself for an output), or
     * null if nothing drives the wire.
     */
    public BELPin getSourcePin() {
        return sourcePin;
    }

    /**
     * @return The site PIPs of this pin: for a routing BEL input, the site PIP that starts at it;
     * for a routing BEL output, all site PIPs that end at it. Empty for other pins.
     */
    public List<SitePIP> getSitePIPs() {
        return sitePIPs;
    }

    /**
     * @return The name of the site pin on this pin's site wire (the pin's own name for a site
     * port), or null if none is.
     */
    public String getConnectedSitePinName() {
        return connectedSitePinName;
    }

    /**
     * Finds the input pin of a BEL that shares this pin's site wire.
     * @param other The BEL to look at.
     * @return The input pin of that BEL on this pin's site wire, or null if there is none.
     */
    public BELPin getConnectedInputPinOnBEL(BEL other) {
        // Searches only the other pins on the wire, so this pin is never returned; BELs are
        // compared by identity.
        for (BELPin p : siteConns) {
            if (p.getBEL() == other && p.isInput()) return p;
        }
        return null;
    }

    @Override
    public String toString() {
        return bel.getName() + "." + name;
    }
}
