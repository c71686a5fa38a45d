/*
 * Keeps the site pins of a port in one list that is made with the port and handed out live by the
 * getter. A port is filled and changed by adding to that list, since there is no setter.
 */
package com.ellarel.rapidwright.design;

import java.util.ArrayList;
import java.util.List;

/**
 * A port of a {@link Module}: the site pins of the module's nets through which it connects to
 * the rest of a design.
 */
public class Port {

    /** The site pins of the port */
    private final List<SitePinInst> sitePinInsts = new ArrayList<>();

    /**
     * Creates a port without pins; {@link ModuleCache} fills it in.
     */
    Port() {
    }

    /**
     * Gets the site pins of this port.
     * @return The live list of site pins.
     */
    public List<SitePinInst> getSitePinInsts() {
        return sitePinInsts;
    }
}
