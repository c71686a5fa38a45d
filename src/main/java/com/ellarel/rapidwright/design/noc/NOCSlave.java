/*
 * Marks a client as a slave. It adds nothing to NOCClient; NOCDesign writes every non-master as
 * SLAVE and reads SLAVE lines back into this class.
 */
package com.ellarel.rapidwright.design.noc;

/**
 * A NOC client that answers the transactions of masters on the network on chip.
 */
public class NOCSlave extends NOCClient {

    /**
     * Creates an unplaced slave.
     * @param name The name of the slave.
     */
    public NOCSlave(String name) {
        super(name);
    }

    /**
     * Copies a slave with its name and site.
     * @param slave The slave to copy.
     */
    public NOCSlave(NOCSlave slave) {
        super(slave);
    }
}
