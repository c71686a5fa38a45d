/*
 * Holds the name and the NOC site shared by masters and slaves; both fields are mutable, and a
 * null site means the client is unplaced. The copy constructor copies the name and refers to the
 * same Site object, so a copy is placed wherever the original was.
 */
package com.ellarel.rapidwright.design.noc;

import com.ellarel.rapidwright.device.Site;

/**
 * A client of the network on chip: a master ({@link NOCMaster}) or a slave ({@link NOCSlave}),
 * known by its name and, once the NOC design is routed, placed on a NOC site.
 */
public abstract class NOCClient {

    /** The name of the client */
    private String name;

    /** The NOC site the client is placed on, null until routed */
    private Site site;

    /**
     * Creates an unplaced client.
     * @param name The name of the client.
     */
    protected NOCClient(String name) {
        this.name = name;
    }

    /**
     * Copies a client with its name and site.
     * @param client The client to copy.
     */
    protected NOCClient(NOCClient client) {
        this(client.name);
        site = client.site;
    }

    /**
     * Gets the name of this client.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this client. A {@link NOCDesign} keeps its clients by the name they have
     * when added.
     * @param name The new name.
     */
    public void setName(String name) {
        // writeNTS and writeNCR write getName(), so after a rename they emit the new name while
        // the NOCDesign's map still holds the client under the old one.
        this.name = name;
    }

    /**
     * Gets the NOC site this client is placed on.
     * @return The site, or null if the client is not placed.
     */
    public Site getSite() {
        return site;
    }

    /**
     * Places this client on a NOC site.
     * @param site The site, or null to unplace the client.
     */
    public void setSite(Site site) {
        this.site = site;
    }
}
