/*
 * Ties one site pin of a site instance to a net. Every constructor ends in the boolean one, which
 * stores the pin and then hands it to the instance's addPin, so the instance sees the name and
 * direction already set. The name is kept as the instance's site type gives it. getSitePinName,
 * getSiteWireName and getConnectedNode translate it through the instance's primary and alternate
 * pin names to reach the physical site pin, the site wire and the routing node outside. Direction
 * is fixed at creation, while the net and routed state can change later.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;

/**
 * A used pin of a site instance: the connection of a net to a site pin. A pin registers itself
 * with its site instance when created.
 */
public class SitePinInst {

    /** The site pin name as the site instance's site type names it */
    private final String name;

    private final boolean isOutput;

    private final SiteInst siteInst;

    private Net net;

    /** False once the routing that reached this pin has been removed */
    private boolean routed;

    /**
     * Creates a pin of a site instance and adds it to the instance.
     * @param isOutput True for an output site pin (a net source), false for an input.
     * @param name The site pin name.
     * @param siteInst The site instance, may be null.
     */
    public SitePinInst(boolean isOutput, String name, SiteInst siteInst) {
        this.isOutput = isOutput;
        this.name = name;
        this.siteInst = siteInst;
        if (siteInst != null) {
            // Registration comes after all final fields are assigned; the net is still null at
            // this point and routed is false.
            siteInst.addPin(this);
        }
    }

    /**
     * Creates a pin of a site instance and adds it to the instance.
     * @param type OUT for an output site pin, any other type for an input.
     * @param name The site pin name.
     * @param siteInst The site instance, may be null.
     */
    public SitePinInst(PinType type, String name, SiteInst siteInst) {
        // IN and INOUT both make an input pin here.
        this(type == PinType.OUT, name, siteInst);
    }

    /**
     * Creates a pin of a site instance and adds it to the instance; its direction is taken
     * from the instance's site type.
     * @param name The site pin name.
     * @param siteInst The site instance.
     */
    public SitePinInst(String name, SiteInst siteInst) {
        // The direction lookup runs on siteInst before delegating, so this constructor needs a
        // non-null site instance.
        this(siteInst.isSitePinOutput(name), name, siteInst);
    }

    /**
     * Gets the name of the site pin, as the site instance's site type names it.
     * @return The pin name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the name of the site pin as the physical site (of its primary site type) names it.
     * @return The pin name on the site.
     */
    public String getSitePinName() {
        String primary = siteInst.getPrimarySitePinName(name);
        // When the instance gives no primary name for the pin, the pin's own name is taken as the
        // physical site pin name.
        return primary == null ? name : primary;
    }

    /**
     * Gets the site wire of the pin inside the site instance: the wire of the pin's name, or,
     * for a name of the primary site type's pins, the alternate site type's name of that wire.
     * @return The site wire name.
     */
    public String getSiteWireName() {
        // A name found in the pin map of the instance's site type data already names the site
        // wire; any other name is translated through the instance's alternate site pin name.
        if (siteInst.getSiteTypeData().getSitePinMap().get(name) == null) {
            return siteInst.getAlternateSitePinName(name);
        }
        return name;
    }

    /**
     * Gets the site port BEL pin of this pin.
     * @return The BEL pin, or null if the site type has no such port.
     */
    public BELPin getBELPin() {
        String wire = getSiteWireName();
        // The site port BEL and its pin are both looked up by the site wire name.
        return siteInst.getBELPin(wire, wire);
    }

    /**
     * Gets the routing node that the site pin connects to outside the site.
     * @return The node, or null if the pin's site is not placed or has no wire for the pin.
     */
    public Node getConnectedNode() {
        Site site = siteInst.getSite();
        if (site == null) {
            return null;
        }
        // The lookup uses the physical pin name from getSitePinName rather than the instance's pin
        // name, because getTileWireNameFromPinName is asked of the physical site.
        return Node.getNode(site.getTile(), site.getTileWireNameFromPinName(getSitePinName()));
    }

    /**
     * Checks if this is an output site pin (a source of its net).
     * @return True for an output pin.
     */
    public boolean isOutPin() {
        return isOutput;
    }

    /**
     * Gets the direction of the pin.
     * @return OUT or IN.
     */
    public PinType getPinType() {
        // INOUT is never returned, because only a boolean direction is stored.
        return isOutput ? PinType.OUT : PinType.IN;
    }

    /**
     * Gets the net of this pin.
     * @return The net, or null if the pin is not connected.
     */
    public Net getNet() {
        return net;
    }

    /**
     * Sets the net of this pin (the net's own pin list is not changed).
     * @param net The net, or null to disconnect.
     */
    public void setNet(Net net) {
        this.net = net;
    }

    /**
     * Marks the pin as reached by its net's routing or not.
     * @param routed True if routed.
     */
    public void setRouted(boolean routed) {
        this.routed = routed;
    }

    /**
     * Gets the site instance of this pin.
     * @return The site instance.
     */
    public SiteInst getSiteInst() {
        return siteInst;
    }

    /**
     * Gets the name of the pin's site instance.
     * @return The site instance name.
     */
    public String getSiteInstName() {
        return siteInst.getName();
    }

    /**
     * Gets the site type of the pin's site instance.
     * @return The site type.
     */
    public SiteTypeEnum getSiteTypeEnum() {
        return siteInst.getSiteTypeEnum();
    }

    /**
     * Gets the tile of the pin's site.
     * @return The tile, or null if the site instance is not placed.
     */
    public Tile getTile() {
        return siteInst.getTile();
    }

    @Override
    public String toString() {
        // A pin A1 on instance si prints as "si.A1".
        return getSiteInstName() + "." + name;
    }
}
