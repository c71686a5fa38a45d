/*
 * Keeps a module's implementation in package-visible lists, filled either through the empty
 * constructor or by copying a finished design. The copying constructor works in three passes. Site
 * instances and their cells are copied first. Nets are copied next, with their pins rebuilt on the
 * copied site instances. The site wire to net links come last, because they need both copies to
 * exist. Cells reach the name map only through addCell; removeSiteInst drops the names of a
 * removed instance's cells. implementationIndex stays -1 until it is set.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.edif.EDIFNetlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A module: a placed and routed implementation of a logical netlist (site instances with their
 * cells, nets with their pins and PIPs, ports, an anchor site and a NOC design) that a design can
 * instance any number of times (see {@link Design#createModuleInst(String, Module)}). Its site
 * instances belong to no design; they refer to this module as their template, and their cells
 * are kept here by name.
 */
public class Module {

    /** The name of the module */
    String name;

    /** The device the module is implemented on */
    Device device;

    /** The logical netlist of the module */
    EDIFNetlist netlist;

    /** The reference site that module instances are placed by */
    Site anchor;

    /** The NOC design of the module, or null */
    NOCDesign nocDesign;

    /** The site instances of the module */
    final List<SiteInst> siteInsts = new ArrayList<>();

    /** The nets of the module */
    final List<Net> nets = new ArrayList<>();

    /** The ports of the module */
    final List<Port> ports = new ArrayList<>();

    /** The cells of the module's site instances, by name */
    private final Map<String, Cell> cells = new HashMap<>();

    /** The position of this module in its design's implementations of the same name, -1 until added */
    private int implementationIndex = -1;

    /**
     * Creates an empty module; {@link ModuleCache} fills it in.
     */
    Module() {
    }

    /**
     * Creates a module from the placed and routed contents of a design, which is left unchanged:
     * copies of its site instances (with their cells, site lock, site PIP statuses and site
     * wires) and of its nets (with their pins and PIPs), and its name, device, netlist and NOC
     * design. The module has no ports.
     * @param design The design.
     * @param anchor The site instance of the design whose site becomes the module's anchor.
     */
    public Module(Design design, SiteInst anchor) {
        // Name, device, netlist and NOC design are taken as the design's getters return them; only
        // site instances, cells, pins and PIPs are rebuilt below.
        name = design.getName();
        device = design.getDevice();
        netlist = design.getNetlist();
        // Only the anchor's site is kept, not the design's site instance.
        this.anchor = anchor.getSite();
        nocDesign = design.getNOCDesign();
        // Maps each design site instance to its copy, so the pins and site wires made later can be
        // pointed at the copy instead of the original.
        Map<SiteInst, SiteInst> siteInstCopies = new HashMap<>();
        for (SiteInst si : design.getSiteInsts()) {
            // Name, site type and site are carried over, and passing this module ties the copy to
            // the module rather than to a design.
            SiteInst copy = new SiteInst(si.getName(), this, si.getSiteTypeEnum(), si.getSite());
            for (Cell c : si.getCells()) {
                // The copy keeps the logical link, as its site instance has no design to find it from
                copy.addCell(c.copyCell(c.getName(), c.getEDIFHierCellInst(), copy));
            }
            copy.setSiteLocked(si.isSiteLocked());
            byte[] statuses = si.getSitePIPStatuses();
            // Arrays.copyOf gives the copy its own status array, so later changes on either side
            // do not reach the other.
            copy.setSitePIPStatuses(Arrays.copyOf(statuses, statuses.length));
            siteInstCopies.put(si, copy);
        }
        Map<Net, Net> netCopies = new HashMap<>();
        for (Net n : design.getNets()) {
            // Nets are rebuilt by name and type; netCopies lets the site wire pass find each copy.
            Net copy = new Net(n.getName(), n.getType());
            for (SitePinInst p : n.getPins()) {
                // Site wires are copied below from each site instance's map.
                copy.addPin(new SitePinInst(p.isOutPin(), p.getName(), siteInstCopies.get(p.getSiteInst())), false);
            }
            for (PIP p : n.getPIPs()) {
                // The PIP copy constructor gives the module's nets their own PIP objects.
                copy.addPIP(new PIP(p));
            }
            nets.add(copy);
            netCopies.put(n, copy);
        }
        // Runs only after every net is copied, because any site wire can carry any net.
        for (Entry<SiteInst, SiteInst> e : siteInstCopies.entrySet()) {
            for (Entry<String, Net> w : e.getKey().getSiteWireToNetMap().entrySet()) {
                // Each wire keeps its net, translated to the copy: a wire carrying design net n
                // becomes a wire of the copy of n in the copied site instance.
                e.getValue().connectNetToSiteWire(netCopies.get(w.getValue()), w.getKey());
            }
        }
    }

    /**
     * Gets the name of this module.
     * @return The module name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the device this module is implemented on.
     * @return The device.
     */
    public Device getDevice() {
        return device;
    }

    /**
     * Gets the logical netlist of this module.
     * @return The netlist.
     */
    public EDIFNetlist getNetlist() {
        return netlist;
    }

    /**
     * Gets the anchor, the site by which instances of this module are located.
     * @return The anchor site, or null if none is set.
     */
    public Site getAnchor() {
        return anchor;
    }

    /**
     * Gets the NOC design of this module.
     * @return The NOC design, or null if the module has none.
     */
    public NOCDesign getNOCDesign() {
        return nocDesign;
    }

    /**
     * Gets the site instances of this module.
     * @return The live list of site instances.
     */
    public List<SiteInst> getSiteInsts() {
        return siteInsts;
    }

    /**
     * Gets the nets of this module.
     * @return The live list of nets.
     */
    public List<Net> getNets() {
        return nets;
    }

    /**
     * Gets the ports of this module.
     * @return The live list of ports.
     */
    public List<Port> getPorts() {
        return ports;
    }

    /**
     * Gets the position of this module among its design's implementations of the same name.
     * @return The implementation index, or -1 if the module was not added to a design.
     */
    public int getImplementationIndex() {
        return implementationIndex;
    }

    /**
     * Sets the position of this module among its design's implementations of the same name.
     * @param implementationIndex The implementation index.
     */
    public void setImplementationIndex(int implementationIndex) {
        // Stored as given, with no check against the design.
        this.implementationIndex = implementationIndex;
    }

    /**
     * Adds a site instance to this module and makes the module its template, so cells added to
     * the instance are registered here.
     * @param siteInst The site instance to add.
     */
    public void addInst(SiteInst siteInst) {
        siteInsts.add(siteInst);
        // addCell is not called here, so cells the instance already holds are not registered by
        // this call; the template only covers cells added later.
        siteInst.setModuleTemplate(this);
    }

    /**
     * Removes a site instance, and the registration of its cells, from this module.
     * @param siteInst The site instance to remove.
     */
    public void removeSiteInst(SiteInst siteInst) {
        // Cells are unregistered only if the instance was in the list, so an instance not held
        // here leaves the map untouched; its module template is not cleared.
        if (siteInsts.remove(siteInst)) {
            for (Cell c : siteInst.getCells()) {
                // Removal is by name, so it drops whichever cell is registered under that name.
                cells.remove(c.getName());
            }
        }
    }

    /**
     * Registers a cell of one of this module's site instances by its name, replacing any cell
     * of the same name.
     * @param cell The cell to register.
     */
    public void addCell(Cell cell) {
        cells.put(cell.getName(), cell);
    }
}
