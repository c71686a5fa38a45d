/*
 * Marks a client as a master. It adds nothing to NOCClient; NOCDesign writes it as MASTER and
 * reads MASTER lines back into this class.
 */
package com.ellarel.rapidwright.design.noc;

/**
 * A NOC client that issues transactions on the network on chip.
 */
public class NOCMaster extends NOCClient {

    /**
     * Creates an unplaced master.
     * @param name The name of the master.
     */
    public NOCMaster(String name) {
        super(name);
    }

    /**
     * Copies a master with its name and site.
     * @param master The master to copy.
     */
    public NOCMaster(NOCMaster master) {
        super(master);
    }
}
