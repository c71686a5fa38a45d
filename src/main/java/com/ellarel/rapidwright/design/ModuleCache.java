/*
 * Serializes a design's module hierarchy with Kryo and rebuilds it onto a design already loaded
 * from the rest of a checkpoint. writeDesignHierarchy writes every implementation group through
 * writeModule, which uses writeCell and writePin, and then writes the module instances.
 * readDesignHierarchy mirrors this through readModule, readCell and readPin, so each read must
 * consume exactly the fields its write produced, in the same order and with the same var-int
 * encoding. Module instances point to modules by a flat number that both sides derive the same
 * way. Their site instances and nets are found in the design and re-linked, not recreated.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.design.noc.NOCClient;
import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.design.noc.NOCMaster;
import com.ellarel.rapidwright.design.noc.NOCSlave;
import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Saves and restores the module hierarchy of a design (the RW_HIER entry of a checkpoint): the
 * modules with their netlists and placed and routed contents, and the module instances, whose
 * site instances and nets the checkpoint itself holds and which are linked back to them by name.
 * <p>
 * Counts and small numbers are Kryo variable-length ints, names are Kryo strings (null allowed).
 * The data is the implementation groups ({@link Design#getModules()}), each a count and its
 * modules, then the module instances. A module is: name, implementation index, anchor site name,
 * the netlist as EDIF text (byte count and bytes), the site instances (name, site type, site
 * name, site lock, site PIP statuses, cells), the nets (name, type ordinal, pins as site instance
 * name, pin name and output flag, PIPs as tile name, start and end wire index and fixed flag),
 * the site wires of each site instance (site wire name and net name), the ports (pins as for
 * nets) and the NOC design (present flag, then each client's master flag, name and site name).
 * A cell is: name, type, BEL name, flags, the physical pin mappings, the alternative pin mappings
 * (name, cell name, cell type, logical name) and the fixed BEL pins. A module instance is: name,
 * module number (in the order written), anchor site instance name, the placed site instances
 * (name, site name and template name; the checkpoint names each after its site and they are
 * renamed back), the nets (name and template net name) and the names of its NOC clients.
 */
public class ModuleCache {

    /**
     * Writes the module hierarchy of a design.
     * @param design The design.
     * @param out The output; it is flushed, not closed.
     */
    public static void writeDesignHierarchy(Design design, Output out) {
        // Keyed by reference and numbered in write order across all groups, so the groups [A0, A1]
        // and [B0] give A0=0, A1=1 and B0=2; the reader rebuilds the same flat list to resolve
        // these numbers.
        Map<Module, Integer> moduleNumbers = new IdentityHashMap<>();
        out.writeVarInt(design.getModules().size(), true);
        for (ModuleImpls impls : design.getModules()) {
            out.writeVarInt(impls.size(), true);
            for (Module m : impls) {
                // The current size is the next number, which keeps the numbers dense and starting
                // at zero.
                moduleNumbers.put(m, moduleNumbers.size());
                writeModule(m, out);
            }
        }
        out.writeVarInt(design.getModuleInsts().size(), true);
        for (ModuleInst mi : design.getModuleInsts()) {
            out.writeString(mi.getName());
            // Every instance's module must have been written in the loop above, or get returns
            // null and unboxing fails.
            out.writeVarInt(moduleNumbers.get(mi.getModule()), true);
            // A missing anchor is written as a null string, which the reader turns back into a
            // null anchor.
            out.writeString(mi.getAnchor() == null ? null : mi.getAnchor().getName());
            // The checkpoint holds placed site instances only, each named after its site
            List<SiteInst> placed = new ArrayList<>();
            for (SiteInst si : mi.getSiteInsts()) {
                if (si.isPlaced()) placed.add(si);
            }
            out.writeVarInt(placed.size(), true);
            for (SiteInst si : placed) {
                out.writeString(si.getName());
                // The site name is what the reader uses to find the site instance in the
                // checkpoint before it renames it to the name written just above.
                out.writeString(si.getSiteName());
                // The reader looks this name up among the module's own site instances; a null name
                // finds no template.
                out.writeString(si.getModuleTemplateInst() == null ? null : si.getModuleTemplateInst().getName());
            }
            // The fields are read directly because they are package-visible; no getter is shown
            // for them.
            out.writeVarInt(mi.nets.size(), true);
            for (Net n : mi.nets) {
                out.writeString(n.getName());
                out.writeString(n.getModuleTemplateNet() == null ? null : n.getModuleTemplateNet().getName());
            }
            out.writeVarInt(mi.nocClients.size(), true);
            for (NOCClient c : mi.nocClients) {
                out.writeString(c.getName());
            }
        }
        // Kryo buffers output, so without the flush the tail of the data could stay in the buffer.
        out.flush();
    }

    /**
     * Reads a module hierarchy written by {@link #writeDesignHierarchy(Design, Output)} into a
     * design that already holds the rest of the checkpoint: the implementation groups are added
     * to it, and the module instances are registered and linked to its site instances, nets and
     * NOC clients.
     * @param design The design.
     * @param in The input.
     */
    public static void readDesignHierarchy(Design design, Input in) {
        // Filled group by group in the same order as the writer's numbering, so an index read
        // below selects the same module that was written.
        List<Module> modules = new ArrayList<>();
        int groups = in.readVarInt(true);
        for (int i = 0; i < groups; i++) {
            ModuleImpls impls = new ModuleImpls();
            int count = in.readVarInt(true);
            for (int j = 0; j < count; j++) {
                // Modules are read in the order they were written, so each group's list position
                // matches its implementation index.
                impls.add(readModule(design.getDevice(), in));
            }
            modules.addAll(impls);
            // The group is registered only once all its modules are read.
            design.addModuleImpls(impls);
        }
        int insts = in.readVarInt(true);
        for (int i = 0; i < insts; i++) {
            ModuleInst mi = new ModuleInst(in.readString(), design);
            Module module = modules.get(in.readVarInt(true));
            mi.setModule(module);
            // The instance name doubles as the hierarchical name of the module's cell instance in
            // the design netlist.
            mi.setCellInst(design.getNetlist().getCellInstFromHierName(mi.getName()));
            // Only the name is read here, because it names the instance's copy of the anchor,
            // which carries that name only after the renames below.
            String anchor = in.readString();
            // Maps the template names written for the placed site instances to the module's own
            // site instances.
            Map<String, SiteInst> templateInsts = new HashMap<>();
            for (SiteInst t : module.getSiteInsts()) {
                templateInsts.put(t.getName(), t);
            }
            int count = in.readVarInt(true);
            for (int j = 0; j < count; j++) {
                String name = in.readString();
                SiteInst si = design.getSiteInstFromSiteName(in.readString());
                // The checkpoint names the site instance after its site; this gives it back its
                // module-instance name.
                design.renameSiteInst(si, name);
                si.setModuleInst(mi);
                si.setModuleTemplate(module);
                si.setModuleTemplateInst(templateInsts.get(in.readString()));
                mi.addInst(si);
            }
            // Resolved only now, after the renames, so the lookup finds the site instance by its
            // module-instance name.
            mi.setAnchor(anchor == null ? null : design.getSiteInst(anchor));
            Map<String, Net> templateNets = new HashMap<>();
            for (Net t : module.getNets()) {
                templateNets.put(t.getName(), t);
            }
            count = in.readVarInt(true);
            for (int j = 0; j < count; j++) {
                Net net = design.getNet(in.readString());
                // Both strings are read before the skip below so that the input stays aligned when
                // a net is missing.
                Net templateNet = templateNets.get(in.readString());
                // The checkpoint may lack a net, as one of an instance not yet placed
                if (net == null) continue;
                net.setModuleInst(mi);
                net.setModuleTemplate(module);
                net.setModuleTemplateNet(templateNet);
                mi.addNet(net);
            }
            count = in.readVarInt(true);
            for (int j = 0; j < count; j++) {
                mi.addNOCClient(design.getNOCDesign().getClients().get(in.readString()));
            }
            // The instance is registered under its name only after all its links are set.
            design.getModuleInstMap().put(mi.getName(), mi);
        }
    }

    private static void writeModule(Module m, Output out) {
        out.writeString(m.getName());
        // Signed (zig-zag) encoding, unlike the other counts, so the value may be negative;
        // readModule must also pass false.
        out.writeVarInt(m.getImplementationIndex(), false);
        out.writeString(m.getAnchor() == null ? null : m.getAnchor().getName());
        // The EDIF text is built in memory first so that its byte length can be written ahead of
        // it; the reader takes exactly that many bytes.
        ByteArrayOutputStream edif = new ByteArrayOutputStream();
        EDIFTools.writeEDIFFile(edif, null, m.getNetlist(), null, false);
        out.writeVarInt(edif.size(), true);
        out.writeBytes(edif.toByteArray());

        out.writeVarInt(m.getSiteInsts().size(), true);
        for (SiteInst si : m.getSiteInsts()) {
            out.writeString(si.getName());
            // Stored by enum constant name and read back with valueOf, so renaming a SiteTypeEnum
            // constant breaks older data.
            out.writeString(si.getSiteTypeEnum().name());
            out.writeString(si.getSiteName());
            out.writeBoolean(si.isSiteLocked());
            // The statuses are copied as raw bytes with a length prefix and restored as they are.
            byte[] statuses = si.getSitePIPStatuses();
            out.writeVarInt(statuses.length, true);
            out.writeBytes(statuses);
            out.writeVarInt(si.getCells().size(), true);
            for (Cell c : si.getCells()) {
                writeCell(c, out);
            }
        }

        out.writeVarInt(m.getNets().size(), true);
        for (Net n : m.getNets()) {
            out.writeString(n.getName());
            // Stored as an ordinal, so the declaration order of NetType is part of the format.
            out.writeVarInt(n.getType().ordinal(), true);
            out.writeVarInt(n.getPins().size(), true);
            for (SitePinInst p : n.getPins()) {
                writePin(p, out);
            }
            out.writeVarInt(n.getPIPs().size(), true);
            for (PIP p : n.getPIPs()) {
                // A PIP is stored as its tile name and start and end wire indices, which the
                // reader resolves against the same device.
                out.writeString(p.getTile().getName());
                out.writeVarInt(p.getStartWireIndex(), true);
                out.writeVarInt(p.getEndWireIndex(), true);
                out.writeBoolean(p.isPIPFixed());
            }
        }

        // Site wires follow all nets so that the reader already holds the module's nets when it
        // connects them; one block is written per site instance, in the same order as above.
        for (SiteInst si : m.getSiteInsts()) {
            Map<String, Net> siteWires = si.getSiteWireToNetMap();
            out.writeVarInt(siteWires.size(), true);
            for (Entry<String, Net> e : siteWires.entrySet()) {
                out.writeString(e.getKey());
                // Only the net name is stored; the reader matches it against the module's nets by
                // name.
                out.writeString(e.getValue().getName());
            }
        }

        // A port is stored only as its site pins; the reader rebuilds each port from those pins
        // alone.
        out.writeVarInt(m.getPorts().size(), true);
        for (Port p : m.getPorts()) {
            out.writeVarInt(p.getSitePinInsts().size(), true);
            for (SitePinInst spi : p.getSitePinInsts()) {
                writePin(spi, out);
            }
        }

        NOCDesign noc = m.getNOCDesign();
        // A presence flag lets a module without a NOC design be read back with a null one.
        out.writeBoolean(noc != null);
        if (noc != null) {
            out.writeVarInt(noc.getClients().size(), true);
            for (NOCClient c : noc.getClients().values()) {
                // Only master or not is kept, so every client that is not an NOCMaster is read
                // back as an NOCSlave.
                out.writeBoolean(c instanceof NOCMaster);
                out.writeString(c.getName());
                out.writeString(c.getSite() == null ? null : c.getSite().getName());
            }
        }
    }

    private static Module readModule(Device device, Input in) {
        Module m = new Module();
        // Fields are set directly, as package members, rather than through setters.
        m.name = in.readString();
        m.setImplementationIndex(in.readVarInt(false));
        m.anchor = getSite(device, in.readString());
        m.device = device;
        // Exactly the counted bytes are taken, so the input is positioned at the site instances
        // afterwards.
        byte[] edif = in.readBytes(in.readVarInt(true));
        try {
            m.netlist = EDIFTools.loadEDIFStream(new ByteArrayInputStream(edif), edif.length);
        } catch (IOException e) {
            // Wrapped so that the method needs no checked exception; a parse failure stops the
            // whole read.
            throw new UncheckedIOException(e);
        }

        // Keyed by name so that pins of nets and ports can find their site instance.
        Map<String, SiteInst> siteInsts = new HashMap<>();
        int count = in.readVarInt(true);
        for (int i = 0; i < count; i++) {
            String name = in.readString();
            SiteTypeEnum type = SiteTypeEnum.valueOf(in.readString());
            // A null site name gives a null site, so the site instance is created unplaced.
            SiteInst si = new SiteInst(name, m, type, getSite(device, in.readString()));
            si.setSiteLocked(in.readBoolean());
            si.setSitePIPStatuses(in.readBytes(in.readVarInt(true)));
            int cells = in.readVarInt(true);
            for (int j = 0; j < cells; j++) {
                // The cells need the module netlist to find their logical instances.
                readCell(si, m.netlist, in);
            }
            siteInsts.put(name, si);
        }

        Map<String, Net> nets = new HashMap<>();
        count = in.readVarInt(true);
        for (int i = 0; i < count; i++) {
            Net net = new Net(in.readString(), NetType.getNetType(in.readVarInt(true)));
            int pins = in.readVarInt(true);
            for (int j = 0; j < pins; j++) {
                // Site wires are restored below from the saved map, so pins do not connect them.
                net.addPin(readPin(siteInsts, in), false);
            }
            int pips = in.readVarInt(true);
            for (int j = 0; j < pips; j++) {
                // Java evaluates the arguments from left to right, so the tile name, start wire
                // and end wire are consumed in the order written.
                PIP pip = new PIP(device.getTile(in.readString()), in.readVarInt(true), in.readVarInt(true));
                pip.setIsPIPFixed(in.readBoolean());
                net.addPIP(pip);
            }
            m.nets.add(net);
            nets.put(net.getName(), net);
        }

        // The reader expects one site-wire block per site instance, in the order the site
        // instances were written.
        for (SiteInst si : m.siteInsts) {
            int siteWires = in.readVarInt(true);
            for (int j = 0; j < siteWires; j++) {
                String siteWire = in.readString();
                // A site wire may carry a net that is not one of the module's nets.
                si.connectNetToSiteWire(nets.computeIfAbsent(in.readString(), k -> new Net(k)), siteWire);
            }
        }

        count = in.readVarInt(true);
        for (int i = 0; i < count; i++) {
            Port port = new Port();
            int pins = in.readVarInt(true);
            for (int j = 0; j < pins; j++) {
                // Port pins go through the same lookup as net pins, so a port refers to the same
                // pin objects as its net.
                port.getSitePinInsts().add(readPin(siteInsts, in));
            }
            m.ports.add(port);
        }

        if (in.readBoolean()) {
            m.nocDesign = new NOCDesign();
            int clients = in.readVarInt(true);
            for (int i = 0; i < clients; i++) {
                boolean master = in.readBoolean();
                String name = in.readString();
                // The flag written by writeModule selects the client class; the name and site are
                // all else that is kept.
                NOCClient c = master ? new NOCMaster(name) : new NOCSlave(name);
                c.setSite(getSite(device, in.readString()));
                m.nocDesign.addClient(c);
            }
        }
        return m;
    }

    private static void writeCell(Cell c, Output out) {
        out.writeString(c.getName());
        out.writeString(c.getType());
        out.writeString(c.getBELName());
        // The flags are kept as one integer and restored as it is.
        out.writeVarInt(c.getFlags(), true);
        // Entries may be null; Kryo strings allow null, so they are written and read back as null.
        String[] pinMappings = c.getPhysicalPinMappings();
        out.writeVarInt(pinMappings.length, true);
        for (String logicalPin : pinMappings) {
            out.writeString(logicalPin);
        }
        out.writeVarInt(c.getAltPinMappings().size(), true);
        for (Entry<String, AltPinMapping> e : c.getAltPinMappings().entrySet()) {
            out.writeString(e.getKey());
            out.writeString(e.getValue().getAltCellName());
            out.writeString(e.getValue().getAltCellType());
            out.writeString(e.getValue().getLogicalName());
        }
        // Only pins of the cell's BEL are checked for fixing, so a cell without a BEL writes a
        // count of zero.
        List<String> fixedPins = new ArrayList<>();
        if (c.getBEL() != null) {
            for (BELPin p : c.getBEL().getPins()) {
                if (c.isPinFixed(p.getName())) fixedPins.add(p.getName());
            }
        }
        out.writeVarInt(fixedPins.size(), true);
        for (String p : fixedPins) {
            out.writeString(p);
        }
    }

    private static void readCell(SiteInst si, EDIFNetlist netlist, Input in) {
        String name = in.readString();
        String type = in.readString();
        String belName = in.readString();
        // The BEL is looked up by name on the owning site instance; a null name leaves the cell
        // without a BEL.
        Cell c = new Cell(name, belName == null ? null : si.getBEL(belName));
        c.setType(type);
        c.setFlags(in.readVarInt(true));
        String[] pinMappings = new String[in.readVarInt(true)];
        for (int i = 0; i < pinMappings.length; i++) {
            pinMappings[i] = in.readString();
        }
        // An empty array stands for the shared empty mappings of a cell without pins.
        c.setPhysicalPinMappings(pinMappings.length == 0 ? null : pinMappings);
        int count = in.readVarInt(true);
        for (int i = 0; i < count; i++) {
            String mappingName = in.readString();
            AltPinMapping mapping = new AltPinMapping();
            mapping.setAltCellName(in.readString());
            mapping.setAltCellType(in.readString());
            mapping.setLogicalName(in.readString());
            c.addAltPinMapping(mappingName, mapping);
        }
        count = in.readVarInt(true);
        for (int i = 0; i < count; i++) {
            c.fixPin(in.readString());
        }
        // The cell name serves as the hierarchical instance name in the module netlist.
        c.setEDIFHierCellInst(netlist.getHierCellInstFromName(name));
        // The cell is added to the site instance only after all its fields are set.
        si.addCell(c);
    }

    private static void writePin(SitePinInst p, Output out) {
        out.writeString(p.getSiteInst().getName());
        out.writeString(p.getName());
        out.writeBoolean(p.isOutPin());
    }

    /** Gets the pin of a site instance written by writePin, creating it if the instance has none of that name. */
    private static SitePinInst readPin(Map<String, SiteInst> siteInsts, Input in) {
        // The name must belong to one of the module's site instances in the map being filled.
        SiteInst si = siteInsts.get(in.readString());
        String name = in.readString();
        boolean isOut = in.readBoolean();
        SitePinInst p = si.getSitePinInst(name);
        // The output flag is used only when a new pin has to be made; an existing pin keeps its
        // own direction.
        return p != null ? p : new SitePinInst(isOut, name, si);
    }

    private static Site getSite(Device device, String siteName) {
        // A null name stands for an unplaced item and is passed through as a null site.
        return siteName == null ? null : device.getSite(siteName);
    }
}
