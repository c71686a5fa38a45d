/*
 * Ties a placed copy of a Module to a design: its site instances, nets and NOC clients, the copy
 * of the anchor and the netlist cell instance. ModuleCache builds and links these by name when a
 * checkpoint is read. place() moves the whole copy by the tile offset between a new anchor site
 * and the module's anchor. It checks every site and PIP before it changes anything, and it swaps
 * each net's relocated PIPs for those of the previous placement, which it works out from where the
 * anchor copy now sits.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.design.noc.NOCClient;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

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
     * Places this instance with its anchor on a site, at a tile offset from the module's anchor:
     * each site instance of a module site type ({@link Utils#isModuleSiteType}) moves to the site
     * of its template's index in the tile at that offset from its template's tile, and each net of
     * this instance takes the PIPs of its template net at that offset, in place of those it took
     * at the previous placement (a shared static net keeps those of other instances).
     * @param anchorSite The site for the anchor.
     * @return True if placed, false (and nothing changed) if a site or PIP would lie outside the
     * device.
     */
    public boolean place(Site anchorSite) {
        // The offset is measured in tile columns and rows; with the module anchor at column 10,
        // row 20 and anchorSite at column 13, row 18 it is 3 and -2, applied alike to every site
        // and PIP.
        Tile from = module.getAnchor().getTile();
        int colOffset = anchorSite.getTile().getColumn() - from.getColumn();
        int rowOffset = anchorSite.getTile().getRow() - from.getRow();
        Map<SiteInst, Site> sites = new HashMap<>();
        for (SiteInst si : siteInsts) {
            // Site instances of other site types are left where they are.
            if (!Utils.isModuleSiteType(si.getSiteTypeEnum())) continue;
            Site templateSite = si.getModuleTemplateInst().getSite();
            Tile tile = templateSite.getTile().getTileNeighbor(colOffset, rowOffset);
            // A missing neighbor tile, or one with too few sites for the template's index, stops
            // the placement before anything has moved.
            if (tile == null || templateSite.getSiteIndexInTile() >= tile.getSites().length) return false;
            // The site keeps the template's index within the tile, so a template on the second
            // site of its tile lands on the second site of the target tile.
            sites.put(si, tile.getSites()[templateSite.getSiteIndexInTile()]);
        }
        // All relocated PIPs are worked out before any net changes, so a PIP outside the device
        // can still return false with the design unchanged.
        Map<Net, List<PIP>> pips = new HashMap<>();
        for (Net n : nets) {
            // Nets with no template net have no routing to copy and keep their PIPs as they are.
            if (n.getModuleTemplateNet() == null) continue;
            List<PIP> relocated = relocatePIPs(n.getModuleTemplateNet(), colOffset, rowOffset);
            if (relocated == null) return false;
            pips.put(n, relocated);
        }
        // The PIPs of the previous placement are those at the offset of the placed anchor
        Tile previous = anchor == null || anchor.getSite() == null ? null : anchor.getSite().getTile();
        for (Entry<Net, List<PIP>> e : pips.entrySet()) {
            if (previous != null) {
                // The old PIPs are recreated from the template at the old offset, not taken from
                // the net, so only PIPs this instance added are removed from a shared net.
                List<PIP> old = relocatePIPs(e.getKey().getModuleTemplateNet(),
                        previous.getColumn() - from.getColumn(), previous.getRow() - from.getRow());
                for (PIP p : old) {
                    e.getKey().removePIP(p);
                }
            }
            for (PIP p : e.getValue()) {
                e.getKey().addPIP(p);
            }
        }
        // All are taken off their sites first, so one may move onto a site another leaves
        for (SiteInst si : sites.keySet()) {
            si.unPlace();
        }
        for (Entry<SiteInst, Site> e : sites.entrySet()) {
            e.getKey().place(e.getValue());
        }
        // Reached only once every site instance has moved and every net has its new PIPs.
        return true;
    }

    /** Copies the PIPs of a net at a tile offset, or gives null if one would lie outside the device. */
    private static List<PIP> relocatePIPs(Net net, int colOffset, int rowOffset) {
        List<PIP> relocated = new ArrayList<>();
        for (PIP p : net.getPIPs()) {
            // The template's PIPs are copied, so the template net keeps its own tiles.
            PIP copy = new PIP(p);
            copy.setTile(p.getTile().getTileNeighbor(colOffset, rowOffset));
            // One PIP outside the device voids the whole copy.
            if (copy.getTile() == null) return null;
            relocated.add(copy);
        }
        return relocated;
    }

    /**
     * Adds a NOC client copied for this instance.
     * @param client The NOC client.
     */
    public void addNOCClient(NOCClient client) {
        nocClients.add(client);
    }
}
