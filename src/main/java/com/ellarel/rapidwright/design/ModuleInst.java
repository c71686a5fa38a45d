package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.design.noc.NOCClient;
import com.ellarel.rapidwright.edif.EDIFCellInst;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of a {@link Module} in a design: the site instances, nets and NOC clients copied
 * from the module (see {@link Design#createModuleInst(String, Module)}), the copy of the module's
 * anchor and the logical cell instance of the module in the design's netlist.
 */
public class ModuleInst {

    /** The hierarchical name of the instance */
    private final String name;

    /** The design the instance belongs to */
    private final Design design;

    /** The module this is an instance of */
    private Module module;

    /** The copy of the module's anchor site instance */
    private SiteInst anchor;

    /** The logical instance of the module in the design's netlist */
    private EDIFCellInst cellInst;

    /** The site instances of this instance */
    private final List<SiteInst> siteInsts = new ArrayList<>();

    /** The nets that belong to this instance */
    final List<Net> nets = new ArrayList<>();

    /** The NOC clients copied for this instance */
    final List<NOCClient> nocClients = new ArrayList<>();

    /**
     * Creates an empty module instance.
     * @param name The hierarchical name of the instance.
     * @param design The design the instance belongs to.
     */
    public ModuleInst(String name, Design design) {
        this.name = name;
        this.design = design;
    }

    /**
     * Gets the hierarchical name of this instance.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the design this instance belongs to.
     * @return The design.
     */
    public Design getDesign() {
        return design;
    }

    /**
     * Gets the module this is an instance of.
     * @return The module.
     */
    public Module getModule() {
        return module;
    }

    /**
     * Sets the module this is an instance of.
     * @param module The module.
     */
    public void setModule(Module module) {
        this.module = module;
    }

    /**
     * Gets the site instance of this instance that copies the module's anchor.
     * @return The anchor site instance, or null if none is set.
     */
    public SiteInst getAnchor() {
        return anchor;
    }

    /**
     * Sets the site instance of this instance that copies the module's anchor.
     * @param anchor The anchor site instance.
     */
    public void setAnchor(SiteInst anchor) {
        this.anchor = anchor;
    }

    /**
     * Sets the logical instance of the module in the design's netlist.
     * @param cellInst The cell instance.
     */
    public void setCellInst(EDIFCellInst cellInst) {
        this.cellInst = cellInst;
    }

    /**
     * Gets the site instances of this instance.
     * @return The live list of site instances.
     */
    public List<SiteInst> getSiteInsts() {
        return siteInsts;
    }

    /**
     * Adds a site instance to this instance. The site instance's own link to this instance is
     * set separately ({@link SiteInst#setModuleInst(ModuleInst)}).
     * @param siteInst The site instance to add.
     */
    public void addInst(SiteInst siteInst) {
        siteInsts.add(siteInst);
    }

    /**
     * Removes a site instance from this instance.
     * @param siteInst The site instance to remove.
     */
    public void removeInst(SiteInst siteInst) {
        siteInsts.remove(siteInst);
    }

    /**
     * Adds a net to this instance. The net's own link to this instance is set separately
     * ({@link Net#setModuleInst(ModuleInst)}).
     * @param net The net to add.
     */
    public void addNet(Net net) {
        nets.add(net);
    }

    /**
     * Adds a NOC client copied for this instance.
     * @param client The NOC client.
     */
    public void addNOCClient(NOCClient client) {
        nocClients.add(client);
    }
}
