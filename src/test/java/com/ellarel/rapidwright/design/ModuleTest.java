/*
 * Tests that a Module built from a placed and routed source design can be instantiated, moved,
 * given its own netlist, given partition pins and written to a checkpoint. adder() builds the
 * source design, and twoInstances() places two copies of a Module made from it into a fresh design
 * from DesignTest.design(). Most tests start from that pair. They then check that names carry the
 * instance prefix, that sites shift by the placement offset and that PIPs land on the matching
 * interconnect tiles. template() and pipTiles() read back a template net and the tile names of a
 * net's PIPs in route order.
 */
package com.ellarel.rapidwright.design;

import static org.junit.jupiter.api.Assertions.*;

import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.design.noc.NOCMaster;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFPort;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.util.Pair;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModuleTest {

    /**
     * Runs once, before any test in the class makes a device lookup.
     */
    @BeforeAll
    static void device() {
        StandInDevice.ensureWritten();
    }

    /**
     * A design "adder": a LUT on SLICE_X1Y0 whose AQ output net "n" (logically on the LUT's I0)
     * is routed over an NN1 wire from INT_X0Y0 to an input of SLICE_X1Y1, a GND pin and a NOC
     * master "m".
     */
    static Design adder() {
        Design d = new Design("adder", Device.AWS_F1);
        Device dev = d.getDevice();
        Site s = dev.getSite("SLICE_X1Y0");
        EDIFCell lut = new EDIFCell(d.getNetlist().getHDIPrimitivesLibrary(), "LUT2");
        lut.createPort("I0", EDIFDirection.INPUT, 1);
        Cell c = d.createCell("lut", lut);
        // placeCell reports success as a boolean; the map sends physical pin A1 of the A6LUT to
        // the cell's logical pin I0.
        assertTrue(d.placeCell(c, s, s.getBEL("A6LUT"), Map.of("A1", "I0")));
        Net n = d.createNet("n");
        n.getLogicalNet().createPortInst("I0", c.getEDIFCellInst());
        n.createPin("AQ", c.getSiteInst());
        // The first PIP takes the AQ output node onto an NN1 wire. The second is the first PIP
        // downhill of that wire's end node that enters an IMUX_E wire, so its end node has a site
        // pin, which becomes the net's sink.
        PIP out = dev.getNode("INT_X0Y0/LOGIC_OUTS_E_AQ").getAllDownhillPIPs().stream()
                .filter(p -> p.getEndWireName().startsWith("NN1")).findFirst().get();
        PIP in = out.getEndNode().getAllDownhillPIPs().stream()
                .filter(p -> p.getEndWireName().startsWith("IMUX_E")).findFirst().get();
        n.addPIP(out);
        n.addPIP(in);
        SitePin sink = in.getEndNode().getSitePin();
        n.createPin(sink.getPinName(), d.createSiteInst(sink.getSite().getName()));
        // The GND pin sits on the LUT's own site inst, so every copied instance later adds a pin
        // to the one shared GND net.
        d.getGndNet().createPin("B1", c.getSiteInst());
        // The master "m" is the NOC client that each module instance copies under its own prefix.
        d.setNOCDesign(new NOCDesign());
        d.getNOCDesign().addClient(new NOCMaster("m"));
        return d;
    }

    private static Net template(Module m, String name) {
        // Matches the net name exactly; get() throws if the template has no such net.
        return m.getNets().stream().filter(n -> n.getName().equals(name)).findFirst().get();
    }

    private static List<String> pipTiles(Net n) {
        // Keeps the stored PIP order, so tests can compare routes tile by tile, for example
        // ["INT_X0Y0", "INT_X0Y1"].
        return n.getPIPs().stream().map(p -> p.getTile().getName()).collect(Collectors.toList());
    }

    /** Instances "u1" at the module's anchor and "u2" two rows up. */
    static Design twoInstances(Module m) {
        Design d = DesignTest.design();
        ModuleInst u1 = d.createModuleInst("u1", m);
        ModuleInst u2 = d.createModuleInst("u2", m);
        // Slices wait for their instance to be placed
        assertFalse(d.getSiteInst("u2/SLICE_X1Y0").isPlaced());
        // u1 sits on the anchor site itself, so its offset is zero. u2 on SLICE_X1Y2 is two rows
        // up, which adds 2 to every Y coordinate of its sites and tiles.
        assertTrue(u1.place(m.getAnchor()));
        assertTrue(u2.place(d.getDevice().getSite("SLICE_X1Y2")));
        return d;
    }

    @Test
    void moduleInstancesAtTwoAnchors() {
        Design src = adder();
        // The source site inst on SLICE_X1Y0 is the module's anchor, the reference point for every
        // placement offset.
        Module m = new Module(src, src.getSiteInst("SLICE_X1Y0"));
        Design d = twoInstances(m);
        Device dev = d.getDevice();
        ModuleInst u2 = d.getModuleInst("u2");
        SiteInst a2 = d.getSiteInst("u2/SLICE_X1Y0");
        Net n2 = d.getNet("u2/n");
        assertSame(a2, d.getSiteInstFromSite(dev.getSite("SLICE_X1Y2")));
        // The template's sink slice SLICE_X1Y1, moved two rows, becomes SLICE_X1Y3.
        assertEquals("SLICE_X1Y3", d.getSiteInst("u2/SLICE_X1Y1").getSiteName());
        assertEquals("SLICE_X1Y2", d.getCell("u2/lut").getSiteName());
        // u1 keeps the source tiles. u2's copy of the same two PIPs moves from Y0 and Y1 to Y2 and
        // Y3.
        assertEquals(List.of("INT_X0Y0", "INT_X0Y1"), pipTiles(d.getNet("u1/n")));
        assertEquals(List.of("INT_X0Y2", "INT_X0Y3"), pipTiles(n2));
        // Moving changes only the tile, so the wire names of each PIP stay the same.
        assertEquals(template(m, "n").getPIPs().get(1).getEndWireName(), n2.getPIPs().get(1).getEndWireName());
        // A placement that would leave the device changes nothing
        assertFalse(u2.place(dev.getSite("SLICE_X1Y3")));
        assertEquals("SLICE_X1Y2", a2.getSiteName());
        assertEquals(List.of("INT_X0Y2", "INT_X0Y3"), pipTiles(n2));
        // Static nets are shared, NOC clients copied with the prefix
        assertEquals(Set.of(d.getSiteInst("u1/SLICE_X1Y0"), a2),
                d.getGndNet().getPins().stream().map(SitePinInst::getSiteInst).collect(Collectors.toSet()));
        assertEquals(Set.of("u1/m", "u2/m"), d.getNOCDesign().getClients().keySet());
        // Each instance in the top netlist uses the source design's top cell, named after that
        // design.
        assertEquals("adder", d.getNetlist().getTopCell().getCellInst("u2").getCellType().getName());

        // createModuleInst registers the module under the source design's name.
        assertSame(m, d.getModule("adder"));
        for (SiteInst si : u2.getSiteInsts()) {
            assertSame(u2, si.getModuleInst());
            assertSame(m, si.getModuleTemplate());
            // Of all u2's site insts, only the one on the anchor's site reports isAnchor.
            assertEquals(si == a2, si.isAnchor());
        }
        assertSame(a2, u2.getAnchor());
        assertTrue(a2.getModuleTemplateInst().isAnchor());
        assertSame(u2, n2.getModuleInst());
        assertSame(template(m, "n"), n2.getModuleTemplateNet());

        // Detaching drops the links from a single site inst and net to their instance.
        // flattenDesign then removes every module and instance, but placement stays and template
        // links on nets are cleared.
        a2.detachFromModule();
        n2.detachFromModule();
        assertNull(a2.getModuleInst());
        assertFalse(u2.getSiteInsts().contains(a2));
        assertNull(n2.getModuleInst());
        d.flattenDesign();
        assertTrue(d.getModules().isEmpty() && d.getModuleInsts().isEmpty());
        assertNull(d.getSiteInst("u1/SLICE_X1Y0").getModuleInst());
        assertNull(d.getNet("u1/n").getModuleTemplateNet());
        assertTrue(d.getSiteInst("u1/SLICE_X1Y0").isPlaced());
    }

    @Test
    void moduleInstNetlists() {
        Design src = adder();
        Design d = twoInstances(new Module(src, src.getSiteInst("SLICE_X1Y0")));
        ModuleInst u2 = d.getModuleInst("u2");
        // The new instance is added to the top cell under the name of the netlist passed in, "u3".
        EDIFCellInst u3 = d.addModuleInstNetlist(u2, EDIFTools.createNewNetlist("u3"));
        assertSame(d.getNetlist().getTopCell().getCellInst("u3"), u3);
        d.repopulateNetlistOfModuleInst(u2, EDIFTools.createNewNetlist("alt"));
        EDIFCell alt = d.getNetlist().getTopCell().getCellInst("u2").getCellType();
        // Repopulating with a netlist named "alt" gives u2 a new cell type named "alt_alt", stored
        // in the "work" library.
        assertEquals("alt_alt", alt.getName());
        assertSame(alt, d.getNetlist().getLibrary("work").getCell("alt_alt"));
        // A module instance name that does not exist makes the call throw.
        assertThrows(RuntimeException.class, () -> d.repopulateNetlistOfModuleInst("u9", EDIFTools.createNewNetlist("x")));
    }

    @Test
    void portNetsAndDeviceMismatch() {
        Design src = adder();
        Module m = new Module(src, src.getSiteInst("SLICE_X1Y0"));
        Net n = template(m, "n");
        Port port = new Port();
        // Pin index 1 is the template net's sink on SLICE_X1Y1, so the net crosses the module
        // boundary as a port net.
        port.getSitePinInsts().add(n.getPins().get(1));
        m.getPorts().add(port);
        Design d = DesignTest.design();
        // A port net joins its instance only when broken out or routed with fixed PIPs
        d.createModuleInst("u1", m);
        // The third argument breaks the instance out, so its port net joins u2 even without fixed
        // routing.
        ModuleInst u2 = d.createModuleInst("u2", m, true);
        // Routing is locked only after u1 and u2 exist, so only u3 is created from a port net with
        // fixed PIPs.
        n.lockRouting();
        ModuleInst u3 = d.createModuleInst("u3", m);
        assertNull(d.getNet("u1/n").getModuleInst());
        assertSame(u2, d.getNet("u2/n").getModuleInst());
        assertSame(u3, d.getNet("u3/n").getModuleInst());
        // Placing again moves sites and routing, also onto a site the instance leaves
        Device dev = d.getDevice();
        // u3 is placed first at the anchor and then one row up. The second placement moves the
        // anchor onto SLICE_X1Y1, which the instance's own sink slice held, and moves that slice
        // to SLICE_X1Y2.
        assertTrue(u3.place(m.getAnchor()));
        assertTrue(u3.place(dev.getSite("SLICE_X1Y1")));
        // Moving off the original anchor site leaves that site with no site inst.
        assertNull(d.getSiteInstFromSite(m.getAnchor()));
        assertSame(u3.getAnchor(), d.getSiteInstFromSite(dev.getSite("SLICE_X1Y1")));
        assertSame(d.getSiteInst("u3/SLICE_X1Y1"), d.getSiteInstFromSite(dev.getSite("SLICE_X1Y2")));
        // A one-row move shifts both PIPs: INT_X0Y0 and INT_X0Y1 become INT_X0Y1 and INT_X0Y2.
        assertEquals(List.of("INT_X0Y1", "INT_X0Y2"), pipTiles(d.getNet("u3/n")));

        // Another implementation of the name comes next; one added again is kept once
        Module impl2 = new Module(src, src.getSiteInst("SLICE_X1Y0"));
        d.addModule(impl2);
        d.addModule(m);
        // Index 1 is the second implementation registered under "adder".
        assertSame(impl2, d.getModule("adder", 1));
        // m was registered by createModuleInst, so adding it again does not duplicate it, and the
        // list keeps m ahead of impl2.
        assertEquals(List.of(m, impl2), List.copyOf(d.getModules().iterator().next()));
        Design other = new Design("other", StandInDevice.XCVU3P);
        // A module whose design uses another device is refused.
        Module foreign = new Module(other, other.createSiteInst("SLICE_X1Y0"));
        assertThrows(RuntimeException.class, () -> d.addModule(foreign));
    }

    @Test
    void partitionPins() {
        Design src = adder();
        Net n = src.getNet("n");
        EDIFCell top = src.getTopEDIFCell();
        EDIFPort o = top.createPort("o", EDIFDirection.OUTPUT, 1);
        // The logical net n also drives the new top port o, so later a partition pin on o resolves
        // back to n.
        n.getLogicalNet().createPortInst(o);
        Design d = twoInstances(new Module(src, src.getSiteInst("SLICE_X1Y0")));
        PIP in = n.getPIPs().get(1);
        PartitionPin po = src.createPartitionPin(o, in.getEndNode());
        // A partition pin on a top-level port is a port pin named after that port.
        assertTrue(po.isPort() && po.getTerminalName().equals("o"));
        // For the bus port "d[3:0]" with index 2, the terminal name is the single bit "d[2]".
        PartitionPin pb = src.createPartitionPin(top.createPort("d[3:0]", EDIFDirection.INPUT, 4), 2, in.getStartNode());
        assertEquals("d[2]", pb.getTerminalName());
        PartitionPin pc = src.createPartitionPin(src.getNetlist().getHierPortInstFromName("lut/I0"), in.getEndNode());
        // A pin on a cell pin records the instance name, the pin name and the cell type name.
        assertEquals(List.of("lut", "I0", "LUT2"), List.of(pc.getInstanceName(), pc.getTerminalName(), pc.getLibCellName()));
        EDIFPort foreign = new EDIFCell(src.getNetlist().getLibrary("work"), "other").createPort("x", EDIFDirection.INPUT, 1);
        // The port belongs to a cell other than the design's top cell, so creating a pin on it
        // throws.
        assertThrows(RuntimeException.class, () -> src.createPartitionPin(foreign, in.getEndNode()));
        // Partition pins are listed in the order they were created.
        assertEquals(List.of(po, pb, pc), src.getPartitionPins());
        assertTrue(src.removePartitionPin(pb));
        // After pb is removed, po (through port o) and pc (through lut/I0) both resolve to net n.
        assertSame(n, src.getNetFromPartitionPin(po));
        assertSame(n, src.getNetFromPartitionPin(pc));
        assertEquals(List.of(po, pc), src.getPartitionPins(n));

        // Trimming cuts the route inside the region; pc's net no longer reaches it, so it stays
        Tile y1 = src.getDevice().getTile("INT_X0Y1");
        src.trimPartitionPins(new Pair<>(y1, y1));
        // The second PIP, in INT_X0Y1, is inside the region and is cut. po moves back to that
        // PIP's start wire, and only the INT_X0Y0 PIP stays.
        assertEquals(List.of(n.getPIPs().get(0)), n.getPIPs());
        assertEquals(List.of("INT_X0Y1", in.getStartWireName()), List.of(po.getTileName(), po.getWireName()));
        // pc keeps its original end wire, because its net no longer reaches the region.
        assertEquals(in.getEndWireName(), pc.getWireName());

        // Pins copied to an instance two rows up move with it
        EDIFPort dOut = d.getTopEDIFCell().createPort("q", EDIFDirection.OUTPUT, 1);
        // The map sends src's port o to d's port q. The copy of po, in INT_X0Y1, lands two rows up
        // in INT_X0Y3 on the same wire.
        d.copyPartitionPins(src, d.getModuleInst("u2"), Map.of(o, dOut));
        PartitionPin copy = d.getPartitionPins().get(0);
        assertEquals(List.of("q", "INT_X0Y3", po.getWireName()), List.of(copy.getTerminalName(), copy.getTileName(), copy.getWireName()));

        // A module instance's net trims at its own pins only
        d.setPartitionPins(null);
        // After the list is set to null, the design reports an empty list, and removing the old
        // copy returns false.
        assertTrue(d.getPartitionPins().isEmpty());
        assertFalse(d.removePartitionPin(copy));
        Net n2 = d.getNet("u2/n");
        PartitionPin p2 = d.createPartitionPin(d.getNetlist().getHierPortInstFromName("u2/lut/I0"), n2.getPIPs().get(1).getEndNode());
        Net n1 = d.getNet("u1/n");
        // n1 has no partition pins of its own, so trimming it keeps both of its PIPs.
        n1.trimPartitionPins(new Pair<>(y1, y1));
        assertTrue(d.getPartitionPins(n1).isEmpty());
        assertEquals(2, n1.getPIPs().size());
        Tile y3 = d.getDevice().getTile("INT_X0Y3");
        // n2's second PIP lies in INT_X0Y3, where p2 sits, so trimming there removes it and leaves
        // p2 in that tile.
        n2.trimPartitionPins(new Pair<>(y3, y3));
        assertEquals(1, n2.getPIPs().size());
        assertEquals("INT_X0Y3", p2.getTileName());
    }

    @Test
    void checkpointWithModulesAndPartitionPins(@TempDir Path dir) {
        Design src = adder();
        Design d = twoInstances(new Module(src, src.getSiteInst("SLICE_X1Y0")));
        // An instance not yet placed has no sites or routing in the checkpoint
        d.createModuleInst("u3", d.getModule("adder"));
        Net n2 = d.getNet("u2/n");
        // Marks the end node of u2's second PIP at u2's LUT input, so the checkpoint must carry a
        // pin inside a module instance.
        PartitionPin pp = d.createPartitionPin(d.getNetlist().getHierPortInstFromName("u2/lut/I0"), n2.getPIPs().get(1).getEndNode());
        Path dcp = dir.resolve("d.dcp");
        d.writeCheckpoint(dcp);
        Design r = Design.readCheckpoint(dcp);
        // After reading back, the unplaced u3 still shares the one "adder" module with u2.
        assertEquals(Set.of("adder"), r.getModuleNames());
        assertSame(r.getModuleInst("u2").getModule(), r.getModuleInst("u3").getModule());
        ModuleInst u2 = r.getModuleInst("u2");
        assertSame(u2, r.getSiteInst("u2/SLICE_X1Y0").getModuleInst());
        assertSame(u2.getAnchor(), r.getSiteInst("u2/SLICE_X1Y0"));
        assertSame(u2, r.getNet("u2/n").getModuleInst());
        // The read design holds new objects, so the template PIPs are compared by equality, not by
        // identity.
        assertEquals(n2.getModuleTemplateNet().getPIPs(), r.getNet("u2/n").getModuleTemplateNet().getPIPs());
        Module read = u2.getModule();
        assertEquals("SLICE_X1Y0", read.getAnchor().getName());
        assertEquals("lut", read.getSiteInsts().get(0).getCells().iterator().next().getName());
        PartitionPin rp = r.getPartitionPins().get(0);
        // The pin read back names the full instance path "u2/lut" and the same tile and wire.
        assertEquals(List.of(pp.getTile(), pp.getWireName(), "u2/lut", "I0"),
                List.of(rp.getTile(), rp.getWireName(), rp.getInstanceName(), rp.getTerminalName()));
    }

    @Test
    void checkpointWithModuleOfCreatedCells(@TempDir Path dir) {
        // Cells only created and placed, their types not yet looked up
        Design raw = new Design("raw", Device.AWS_F1);
        raw.createAndPlaceCell("k0", Unisim.LUT2, "SLICE_X0Y0/B6LUT");
        raw.createAndPlaceCell("k1", Unisim.FDRE, "SLICE_X1Y0/AFF");
        Design d = DesignTest.design();
        // The module is anchored on SLICE_X0Y0 and placed on SLICE_X0Y1, one row up, so k1 on
        // SLICE_X1Y0/AFF must read back on SLICE_X1Y1/AFF.
        assertTrue(d.createModuleInst("r", new Module(raw, raw.getSiteInst("SLICE_X0Y0"))).place(d.getDevice().getSite("SLICE_X0Y1")));
        Path dcp = dir.resolve("d.dcp");
        d.writeCheckpoint(dcp);
        Design r = Design.readCheckpoint(dcp);
        assertSame(r.getModuleInst("r"), r.getCell("r/k1").getSiteInst().getModuleInst());
        assertEquals("SLICE_X1Y1/AFF", r.getCell("r/k1").getSiteName() + "/" + r.getCell("r/k1").getBELName());
    }
}
