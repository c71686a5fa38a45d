/*
 * Tests site-level routing on slice and IO sites of a design from DesignTest.design(). It covers
 * routing whole sites from logical connections, connecting cell pins to nets across hierarchy,
 * routing a single net inside a site through a free LUT, unrouting and unplacing, and the mapping
 * between logical cell pins, BEL pins and site pins. Cells are placed by "site/BEL" names with
 * createAndPlaceCell, and the expected site wires and site PIPs follow the slice wiring these
 * assertions show.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFHierPortInst;
import com.ellarel.rapidwright.edif.EDIFPortInst;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class SiteRoutingTest {

    @BeforeAll
    static void writeStandIns() {
        StandInDevice.ensureWritten();
    }

    @Test
    void lutToFlipFlopInOneSlice() {
        Design d = DesignTest.design();
        Cell lut = d.createAndPlaceCell("lut", Unisim.LUT6, "SLICE_X1Y0/A6LUT");
        Cell ff = d.createAndPlaceCell("ff", Unisim.FDRE, "SLICE_X1Y0/AFF");
        SiteInst si = lut.getSiteInst();
        Net n = d.createNet("n"), in = d.createNet("in"), clk = d.createNet("clk");
        n.getLogicalNet().createPortInst("O", lut.getEDIFCellInst());
        n.getLogicalNet().createPortInst("D", ff.getEDIFCellInst());
        in.getLogicalNet().createPortInst("I2", lut.getEDIFCellInst());
        clk.getLogicalNet().createPortInst("C", ff.getEDIFCellInst());
        // CE is tied to VCC and R to GND, so routing the site gives pins to the design's static
        // nets.
        ff.connectStaticSourceToPin(NetType.VCC, "CE");
        ff.connectStaticSourceToPins(NetType.GND, "R");
        // routeSites derives site wires from the logical connections: I2 reaches A3, LUT O drives
        // A_O and, through FFMUXA1, the flip-flop's D, C uses CLK, and R uses SR.
        d.routeSites();
        assertEquals(Map.of("A3", in, "A_O", n, "FFMUXA1_OUT", n, "CLK", clk, "CE", d.getVccNet(), "SR", d.getGndNet()),
                si.getSiteWireToNetMap());
        // The only site PIP turned on is FFMUXA1 selecting D6, which carries the LUT output into
        // the flip-flop.
        assertEquals("[FFMUXA1:D6->OUT]", si.getUsedSitePIPs().toString());
        assertEquals("[SLICE_X1Y0.A3]", in.getPins().toString());
        // n gets only the A_O output pin; its path from the LUT to the flip-flop stays inside the
        // site.
        assertEquals("[SLICE_X1Y0.A_O]", n.getPins().toString());
        assertEquals("[SLICE_X1Y0.CE]", d.getVccNet().getPins().toString());
        assertEquals("SLICE_X1Y0.SR", ff.getSitePinFromLogicalPin("R", null).toString());

        d.unrouteSites();
        assertTrue(si.getSiteWireToNetMap().isEmpty());
        assertFalse(si.hasUsedSitePIPs());
        // Unplacing the design removes every site inst, unplaces the cells and clears the net
        // pins.
        d.unplaceDesign();
        assertTrue(d.getSiteInsts().isEmpty());
        assertFalse(lut.isPlaced() || ff.isPlaced());
        assertTrue(n.getPins().isEmpty());
    }

    @Test
    void connectCellPinsToNets() {
        Design d = DesignTest.design();
        EDIFCell sub = new EDIFCell(d.getTopEDIFCell().getLibrary(), "sub");
        sub.createCellInst("u", d.getTopEDIFCell());
        Cell c8 = d.createAndPlaceCell(sub, "u/c8", Unisim.CARRY8, "SLICE_X1Y3/CARRY8");
        SiteInst si = c8.getSiteInst();
        // The top-level net reaches the pin through a new port of u
        Net n = d.createNet("n");
        // connect maps CARRY8 pin DI[1] to site pin BX and adds a port "net_connect" on u, so the
        // top-level net reaches the cell.
        SitePinInst p = n.connect(c8, "DI[1]");
        assertEquals("SLICE_X1Y3.BX", p.toString());
        assertSame(n.getLogicalNet(), d.getTopEDIFCell().getCellInst("u").getPortInst("net_connect").getNet());
        assertSame(n, si.getNetFromSiteWire("BX"));
        Net o = d.createNet("o");
        // The pin already has a net, so connecting a second net to it throws.
        assertThrows(RuntimeException.class, () -> o.connect(c8, "DI[1]"));
        c8.connectStaticSourceToPin(NetType.GND, "CI");
        c8.connectStaticSourceToPins(NetType.VCC, "S[0]", "DI[0]");
        assertSame(d.getGndNet(), si.getNetFromSiteWire("CIN"));
        assertSame(d.getVccNet(), si.getNetFromSiteWire("AX"));
        // The VCC tie on S[0] is made in the logical netlist through the net "<const1>".
        assertEquals("<const1>", c8.getEDIFCellInst().getPortInst("S[0]").getNet().getName());
        // An input buffer below the top connects through its own parent instance
        EDIFCell buf = new EDIFCell(sub.getLibrary(), "buf");
        buf.createPort("O", EDIFDirection.OUTPUT, 1);
        EDIFCellInst x = buf.createCellInst("x", sub);
        Cell ctrl = d.createAndPlaceCell(buf, "u/x/IBUFCTRL_INST", Unisim.IBUFCTRL, "IOB_X0Y0/IBUFCTRL");
        Net din = d.createNet("u/din");
        // din lives in cell u, so it is connected through x's O port, x being the parent instance
        // of the buffer.
        din.connect(ctrl, "O");
        assertSame(din.getLogicalNet(), x.getPortInst("O").getNet());

        // Pins, sources and alternate sources
        SiteInst s2 = d.createSiteInst("SLICE_X1Y2");
        SitePinInst a2 = o.createPin("A2", s2);
        assertSame(o, s2.getNetFromSiteWire("A2"));
        // A second pin on the same site wire A2 throws.
        assertThrows(RuntimeException.class, () -> o.createPin("A2", s2));
        SitePinInst src = new SitePinInst(true, "A_O", s2), alt = new SitePinInst(true, "AMUX", s2);
        // Of two output pins added together, the first becomes the source and the second the
        // alternate source.
        assertTrue(o.addPins(Arrays.asList(src, alt)));
        assertSame(src, o.getSource());
        assertEquals(Arrays.asList(alt), o.getAlternateSources());
        o.setAlternateSource(null);
        assertNull(o.getAlternateSource());
        o.setAlternateSource(alt);
        assertSame(alt, o.getAlternateSource());
        // Replacing the source keeps the alternate source
        SitePinInst b = new SitePinInst(true, "BMUX", s2);
        // replaceSource returns the old source, moves the new pin onto the net and leaves the
        // alternate untouched.
        assertSame(src, o.replaceSource(b));
        assertEquals(Arrays.asList(alt), o.getAlternateSources());
        assertSame(o, b.getNet());
        assertSame(b, o.replaceSource(src));
        assertTrue(o.removePin(src));
        // Removing the source promotes the alternate to source.
        assertSame(alt, o.getSource());
        assertSame(alt, o.replaceSource(src));
        o.removeSource();
        assertNull(o.getSource());
        // setPins replaces the whole pin list, here with two input pins.
        assertTrue(o.setPins(new ArrayList<>(List.of(a2, new SitePinInst(false, "A3", s2)))));
        assertEquals("[SLICE_X1Y2.A2, SLICE_X1Y2.A3]", o.getPins().toString());
    }

    @Test
    void intraSiteRoutingAndRouteThrus() {
        Design d = DesignTest.design();
        Cell ff = d.createAndPlaceCell("ff", Unisim.FDRE, "SLICE_X1Y2/CFF");
        SiteInst si = ff.getSiteInst();
        Net n = d.createNet("n");
        n.getLogicalNet().createPortInst("D", ff.getEDIFCellInst());
        // From input pin C3 through the free C6LUT to the flip-flop
        BELPin c3 = si.getBELPin("C3", "C3"), dPin = ff.getBEL().getPin("D");
        // The route from site pin C3 to the flip-flop's D passes the unused C6LUT as a route-thru,
        // so a route-thru cell mapping A3 to D is created there.
        assertTrue(si.routeIntraSiteNet(n, c3, dPin));
        Cell rt = si.getCell("C6LUT");
        assertTrue(rt.isRoutethru());
        assertEquals(Map.of("A3", "D"), rt.getPinMappingsP2L());
        assertSame(ff, d.getCell("ff"));
        // The net occupies C3, the LUT output C_O and the FFMUXC1 output, which feeds D.
        assertEquals(Set.of("C3", "C_O", "FFMUXC1_OUT"), Set.copyOf(si.getSiteWiresFromNet(n)));
        assertEquals("FFMUXC1:D6->OUT", si.getUsedSitePIP(dPin.getSourcePin()).toString());
        // Unrouting removes the route-thru cell and clears every site wire the route had used.
        assertTrue(si.unrouteIntraSiteNet(c3, dPin));
        assertNull(si.getCell("C6LUT"));
        assertTrue(si.getSiteWireToNetMap().isEmpty());

        // Site PIPs and their status
        si.addSitePIP("FFMUXC2", "BYP");
        SitePIP bypass = si.getSitePIP("FFMUXC2", "BYP");
        // addSitePIP turns the PIP ON; setting it OFF removes it from the used set.
        assertEquals(SitePIPStatus.ON, si.getSitePIPStatus(bypass));
        assertSame(bypass, si.getUsedSitePIP("FFMUXC2"));
        si.setSitePIPStatus(SitePIPStatus.OFF, bypass);
        assertFalse(si.hasUsedSitePIPs());

        // Site wires and nets
        Net m = d.createNet("m");
        si.connectNetToSiteWires(m, "CI", "FFMUXC2_OUT");
        assertEquals(Map.of(m, Arrays.asList("CI", "FFMUXC2_OUT")), si.getNetToSiteWiresMap());
        // Connecting a net to site wires also records the site inst on that net.
        assertTrue(m.getSiteInsts().contains(si));
        assertTrue(si.replaceNetOnSiteWire("CI", m, n));
        // After the first replacement CI no longer carries m, so a second identical call throws.
        assertThrows(RuntimeException.class, () -> si.replaceNetOnSiteWire("CI", m, n));
        // Replacing m on its remaining wire removes the site inst from m.
        assertTrue(si.replaceNetOnSiteWires(m, n));
        assertFalse(m.getSiteInsts().contains(si));
        // clearSiteWireNet returns the net that was on the wire.
        assertSame(n, si.clearSiteWireNet("CI"));
        si.disconnectNet(n);
        assertNull(si.getNetFromSiteWire("FFMUXC2_OUT"));
        assertFalse(n.getSiteInsts().contains(si));
    }

    @Test
    void unrouteAndUnplace() {
        Design d = DesignTest.design();
        Cell lut = d.createAndPlaceCell("lut", Unisim.LUT6, "SLICE_X1Y0/A6LUT");
        Net n = d.createNet("n");
        SitePinInst src = n.connect(lut, "O");
        // Two sinks in the slices above, reached over one shared NN1 wire
        PIP up = null;
        for (PIP p : src.getConnectedNode().getAllDownhillPIPs()) {
            // The loop keeps the last NN1 PIP found, which both sinks then share.
            if (p.getEndWireName().startsWith("NN1")) up = p;
        }
        List<PIP> down = up.getEndNode().getAllDownhillPIPs();
        List<SitePinInst> sinks = new ArrayList<>();
        // The first two PIPs downhill of the NN1 wire end on site pins. A site inst already placed
        // on such a site is reused; otherwise a new one is created.
        for (PIP p : down.subList(0, 2)) {
            SitePin sp = p.getEndNode().getSitePin();
            SiteInst si = d.getSiteInstFromSite(sp.getSite());
            sinks.add(n.createPin(sp.getPinName(), si != null ? si : d.createSiteInst(sp.getSite())));
        }
        List<PIP> route = new ArrayList<>(List.of(up, down.get(0), down.get(1)));
        n.setPIPs(route);
        // Unrouting sink 0 drops only its branch, down.get(0). The shared up PIP stays, because
        // sink 1 still needs it.
        n.unroutePin(sinks.get(0));
        assertEquals(List.of(up, down.get(1)), n.getPIPs());
        // With true, removing the last sink also drops the PIPs it used, so no routing is left.
        assertTrue(n.removePin(sinks.get(1), true));
        assertFalse(n.hasPIPs());
        n.setPIPs(route);
        n.unroute();
        assertFalse(n.hasPIPs());
        n.setPIPs(route);
        // unrouteDesign clears PIPs but keeps both sink pins on the net.
        d.unrouteDesign();
        assertTrue(n.getPIPs().isEmpty());
        assertEquals(2, n.getPins().size());

        SiteInst si = lut.getSiteInst();
        Net clk = d.createNet("clk");
        Cell ff = d.createAndPlaceCell("ff", Unisim.FDRE, "SLICE_X1Y0/AFF");
        SitePinInst c = clk.connect(ff, "C");
        // Unrouting the logical pin C returns its site pin and clears CLK; routeSite then restores
        // CLK from the logical connection.
        assertSame(c, ff.unrouteLogicalPinInSite("C"));
        assertNull(si.getNetFromSiteWire("CLK"));
        si.routeSite();
        assertSame(clk, si.getNetFromSiteWire("CLK"));
        si.unrouteSite();
        assertTrue(si.getSiteWireToNetMap().isEmpty());
        // Unplacing the cell frees its BEL and clears its pin mappings, so D maps to nothing.
        ff.unplace();
        assertFalse(ff.isPlaced());
        assertNull(si.getCell("AFF"));
        assertTrue(ff.getPinMappingsP2L().isEmpty());
        assertNull(ff.getAllPhysicalPinMappings("D"));
        si.unPlace();
        assertFalse(si.isPlaced());
    }

    @Test
    void pinMappingsAndSitePins() {
        Design d = DesignTest.design();
        Cell ff = d.createAndPlaceCell("ff", Unisim.FDRE, "SLICE_X1Y0/AFF2");
        // On AFF2, placement maps the flip-flop's logical pins one to one, with R mapped to SR and
        // C to CLK.
        assertEquals(Map.of("Q", Set.of("Q"), "R", Set.of("SR"), "CE", Set.of("CE"), "C", Set.of("CLK"), "D", Set.of("D")),
                ff.getPinMappingsL2P());
        // Mapping physical SR to logical S takes SR away from R, which then has no physical pin
        // and no site pin.
        ff.addPinMapping("SR", "S");
        assertEquals("S", ff.getLogicalPinMapping("SR"));
        assertEquals(Set.of("SR"), ff.getAllPhysicalPinMappings("S"));
        assertNull(ff.getAllPhysicalPinMappings("R"));
        assertTrue(ff.getAllCorrespondingSitePinNames("R", true).isEmpty());
        // A physical pin the BEL lacks makes the mapping throw.
        assertThrows(RuntimeException.class, () -> ff.addPinMapping("ZZ", "S"));
        ff.addPinMapping("CE", "S");
        // Removing SR returns its logical pin S. CE, mapped to S as well, remains, leaving four
        // used physical pins.
        assertEquals("S", ff.removePinMapping("SR"));
        assertEquals(Set.of("CE"), ff.getAllPhysicalPinMappings("S"));
        assertFalse(ff.usesPhysicalPin("SR"));
        assertEquals(Set.of("Q", "CE", "CLK", "D"), ff.getUsedPhysicalPins());
        assertEquals(4, ff.getUsedPhysicalPinsCount());

        // D reaches the site through the FFMUX bypass from AI
        List<String> wires = new ArrayList<>();
        // The wire list is filled from the BEL outward: FFMUXA2_OUT, then site pin AI.
        assertEquals("AI", ff.getCorrespondingSitePinName("D", "D", wires));
        assertEquals(Arrays.asList("FFMUXA2_OUT", "AI"), wires);
        assertEquals("AI", ff.getCorrespondingSitePinName("D"));
        assertEquals(List.of("AI"), ff.getAllCorrespondingSitePinNames("D", true));
        assertEquals("AQ2", ff.getSiteWireNameFromLogicalPin("Q"));
        // Q has no site pin instance until a net is connected to it.
        assertNull(ff.getSitePinFromLogicalPin("Q", null));
        Net q = d.createNet("q");
        SitePinInst qPin = q.connect(ff, "Q");
        EDIFPortInst qInst = ff.getEDIFCellInst().getPortInst("Q");
        assertSame(qPin, ff.getSitePinFromLogicalPin("Q", null));
        assertEquals(List.of(qPin), ff.getAllSitePinsFromPortInst(qInst, null));
        // The BEL pin is found from a hierarchical port inst built on the cell's parent instance.
        assertEquals("AFF2.Q", ff.getBELPin(new EDIFHierPortInst(ff.getEDIFHierCellInst().getParent(), qInst)).toString());
    }
}
