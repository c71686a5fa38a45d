/*
 * Exercises how unisim primitives are created, looked up and placed in a Design. It covers gate
 * macros turning into LUTs with a computed INIT, per-series primitive and macro libraries, and
 * placement queries by family, site and BEL. It then creates and places cells from "SITE/BEL"
 * strings or from Site and BEL objects, moves and batch-places existing cells, and builds IO and
 * clock buffers. Each test starts from its own design from DesignTest.design(), so placements
 * never carry over between tests. Failures are checked with assertError, which matches only a
 * fragment of the exception message.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.FamilyType;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFNet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class UnisimPlacementTest {

    /**
     * JUnit runs this once, before the first test of the class, so whatever
     * StandInDevice.ensureWritten prepares is in place for every test.
     */
    @BeforeAll
    static void writeStandIns() {
        StandInDevice.ensureWritten();
    }

    /**
     * Passes only if r throws a RuntimeException or a subclass of it. Matching a fragment pins the
     * part of the message that names the cause, not its full wording.
     */
    private static void assertError(String message, Runnable r) {
        assertTrue(assertThrows(RuntimeException.class, r::run).getMessage().contains(message));
    }

    @Test
    void instantiateUnisims() {
        Design d = DesignTest.design();
        EDIFCell top = d.getTopEDIFCell();
        // Gate macros become a LUT with the gate's INIT, CFGLUT5 an SRLC32E
        EDIFCellInst and = Design.createUnisimInst(top, "and", Unisim.AND2);
        // In a LUT INIT, bit n is the output for the input pattern whose binary value is n. 4'h8
        // sets only bit 3 (binary 11), so the LUT2 outputs 1 only when I0 and I1 are both 1.
        assertEquals("4'h8", and.getProperty("INIT").getValue());
        assertSame(and.getCellType(), d.getNetlist().getHDIPrimitivesLibrary().getCell("LUT2"));
        // The parent cell passed here is null; only the type name of the returned instance is
        // checked.
        assertEquals("SRLC32E", UnisimPrimitives.getInstance().createPrimitiveInst(null, "cfg", Unisim.CFGLUT5).getCellType().getName());
        Cell xor = d.createCell("xor", Unisim.XOR3);
        assertEquals("LUT3", xor.getType());
        // 8'h96 is binary 10010110, with bits 1, 2, 4 and 7 set. Those are exactly the input
        // patterns with an odd number of ones.
        assertEquals("8'h96", xor.getPropertyValueString("INIT"));
        assertEquals(5, Design.getUnisimCell(Unisim.FDRE).getPorts().size());

        // The master library has every unisim; a series library those it does not transform
        assertEquals(Unisim.values().length, Design.getPrimitivesLibrary().getCells().size());
        assertNull(Design.getPrimitivesLibrary(Series.UltraScalePlus.name()).getCell("IBUF"));
        assertNotNull(Design.getPrimitivesLibrary(Series.Series7.name()).getCell("IBUF"));
        // A series name with no library gives null rather than an exception.
        assertNull(Design.getPrimitivesLibrary("NoSuchSeries"));

        // Macros: the IO buffers of the UltraScale series, the gates of every series
        EDIFCell ibuf = Design.getMacroPrimitives(Series.UltraScalePlus).getCell("IBUF");
        // Inside the UltraScalePlus IBUF macro, the instance INBUF_INST is of type INBUF.
        assertEquals("INBUF", ibuf.getCellInst("INBUF_INST").getCellType().getName());
        assertNull(Design.getMacroPrimitives(Series.Series7).getCell("IBUF"));
        EDIFCellInst lut = Design.getMacroPrimitives(Series.Series7).getCell("NOR5B4").getCellInst("LUT5");
        // 32'h00008000 sets only bit 15 (binary 01111). The LUT5 is therefore 1 only when I0 to I3
        // are 1 and I4 is 0.
        assertEquals("32'h00008000", lut.getProperty("INIT").getValue());
    }

    @Test
    void placementQueries() {
        Design d = DesignTest.design();
        Device dev = d.getDevice();
        // The result maps each compatible site type to the BEL names that can hold the primitive.
        Map<SiteTypeEnum, Set<String>> srl = Design.getCompatiblePlacements(FamilyType.VIRTEXUPLUS, Unisim.SRLC32E);
        assertEquals(Set.of(SiteTypeEnum.SLICEM), srl.keySet());
        assertEquals(8, srl.get(SiteTypeEnum.SLICEM).size());
        // The device's part table entry and its architecture give the same placements
        assertEquals(Design.getCompatiblePlacements("xcvu3p-ffvc1517-2-e", Unisim.FDRE), d.getCompatiblePlacements(Unisim.FDRE));
        // An unsupported placement gives an empty map, while VERSAL throws; the Design and
        // UnisimPrimitives entry points are checked separately.
        assertTrue(Design.getCompatiblePlacements(FamilyType.KINTEXU, Unisim.LUT1).isEmpty());
        assertError("FamilyType.VERSAL", () -> Design.getCompatiblePlacements(FamilyType.VERSAL, Unisim.LUT1));
        assertError("Versal", () -> UnisimPrimitives.getInstance().getSiteTypesByFamily(FamilyType.VERSAL, Unisim.LUT1));

        UnisimPrimitives up = UnisimPrimitives.getInstance();
        // SLICE_X1Y0 is SLICEL (asserted in createAndPlaceCells), so its A6LUT refuses SRLC32E
        // while the same BEL in SLICE_X0Y0 accepts it.
        Site m = dev.getSite("SLICE_X0Y0"), l = dev.getSite("SLICE_X1Y0");
        assertTrue(up.isPlaceable(m, m.getBEL("A6LUT"), Unisim.SRLC32E));
        assertFalse(up.isPlaceable(l, l.getBEL("A6LUT"), Unisim.SRLC32E));
        assertFalse(up.isPlaceable(m, m.getBEL("AFF"), Unisim.LUT1));
        // Each entry is "physical:logical". On the 5-input C5LUT the LUT2 output leaves through
        // O5, whereas on a 6-LUT it uses O6 (see placeExistingCells).
        assertEquals(Arrays.asList("A1:I0", "A2:I1", "O5:O"), up.getPinMappings(m, SiteTypeEnum.SLICEM, m.getBEL("C5LUT"), Unisim.LUT2));

        // Defaults are kept per series. An unknown property gives null, and so does LUT3 INIT
        // under Series7.
        assertEquals("8'h00", Design.getDefaultProperty(Series.UltraScalePlus, "LUT3", "INIT").getDefaultValue());
        assertNull(Design.getDefaultProperty(Series.UltraScalePlus, "LUT3", "NOPE"));
        assertNull(Design.getDefaultProperty(Series.Series7, "LUT3", "INIT"));

        Cell b = d.createAndPlaceCell("b", Unisim.BUFGCE, "BUFGCE_X0Y0/BUFCE");
        assertEquals("I", b.getDefaultPinMapping("I"));
        // CE is tied to VCC by default
        assertEquals("CE", b.getDefaultPinMapping("CE"));
        // BUFGCE has exactly one placement: the BUFCE BEL of a BUFGCE site.
        assertEquals(Map.of(SiteTypeEnum.BUFGCE, Set.of("BUFCE")), b.getCompatiblePlacements(dev));
    }

    @Test
    void createAndPlaceCells() {
        Design d = DesignTest.design();
        Device dev = d.getDevice();
        Cell lut = d.createAndPlaceCell("lut", Unisim.LUT6, "SLICE_X1Y0/A6LUT");
        SiteInst si = d.getSiteInstFromSiteName("SLICE_X1Y0");
        assertSame(si, lut.getSiteInst());
        assertEquals(SiteTypeEnum.SLICEL, si.getSiteTypeEnum());
        // A6 is the sixth LUT input, so on a LUT6 it carries I5.
        assertEquals("I5", lut.getLogicalPinMapping("A6"));

        // Requested pins add their mappings to the default ones
        Cell b = d.createAndPlaceCell("b", Unisim.BUFGCE, "BUFGCE_X0Y0/BUFCE");
        // With CE not requested, CE is mapped to VCC. The second BUFGCE needs a new design because
        // the name "b" and site BUFGCE_X0Y0 are already used in d.
        assertEquals("VCC", b.getLogicalPinMapping("CE"));
        Design d2 = DesignTest.design();
        assertEquals("CE", d2.createAndPlaceCell("b", Unisim.BUFGCE, "BUFGCE_X0Y0/BUFCE", "CE").getLogicalPinMapping("CE"));

        // In a child cell; the combined mapping applies only when both of its pins are requested
        EDIFCell sub = new EDIFCell(d.getTopEDIFCell().getLibrary(), "sub");
        // This makes u an instance of sub in the top cell, so the hierarchical name "u/ff" below
        // resolves to an instance ff created inside sub.
        sub.createCellInst("u", d.getTopEDIFCell());
        Cell ff = d.createAndPlaceCell(sub, "u/ff", Unisim.FDSE, "SLICE_X1Y0/AFF2");
        assertSame(sub.getCellInst("ff"), ff.getEDIFCellInst());
        assertEquals("S", ff.getLogicalPinMapping("SR"));
        Cell c8 = d.createAndPlaceCell(sub, "u/c8", Unisim.CARRY8, "SLICE_X1Y0/CARRY8", "CI", "CI_TOP");
        assertEquals("CI_TOP", c8.getLogicalPinMapping("EX"));
        // Only CI is requested here, so EX keeps its other mapping, DI[4].
        Cell c8b = d.createAndPlaceCell(d.getTopEDIFCell(), "c8b", Unisim.CARRY8, "SLICE_X1Y1/CARRY8", "CI");
        assertEquals("DI[4]", c8b.getLogicalPinMapping("EX"));

        Site s = dev.getSite("SLICE_X0Y1");
        Cell and = d.createAndPlaceCell(d.getTopEDIFCell(), "and", Unisim.AND2B1, s, s.getBEL("G5LUT"));
        assertEquals("LUT2", and.getType());
        // 4'h4 sets only bit 2 (binary 10), so the gate is 1 only for I1=1 and I0=0.
        assertEquals("4'h4", and.getPropertyValueString("INIT"));
        Cell srl = d.createAndPlaceCell(d.getTopEDIFCell(), "srl", Unisim.CFGLUT5, s, s.getBEL("H6LUT"), "CE");
        assertEquals("SRLC32E", srl.getType());
        // The CFGLUT5 becomes an SRLC32E, whose DI1 BEL pin carries D.
        assertEquals("D", srl.getLogicalPinMapping("DI1"));

        // Each case fails a different check: a location without "/", a BEL the site lacks, a LUT6
        // on a 5-input LUT BEL, an SRL on a SLICEL, and IBUF, which this series turns into a
        // macro.
        assertError("missing '/'", () -> d.createAndPlaceCell("e", Unisim.LUT1, "SLICE_X1Y0"));
        assertError("does not support BEL 'QLUT'", () -> d.createAndPlaceCell("e", Unisim.LUT1, "SLICE_X1Y0/QLUT"));
        assertError("element A5LUT", () -> d.createAndPlaceCell("e", Unisim.LUT6, "SLICE_X1Y0/A5LUT"));
        assertError("Site type SLICEL not supported", () -> d.createAndPlaceCell("e", Unisim.SRLC32E, "SLICE_X1Y0/B6LUT"));
        assertError("transformed prim", () -> d.createAndPlaceCell("e", Unisim.IBUF, "IOB_X0Y0/INBUF"));
    }

    @Test
    void placeExistingCells() {
        Design d = DesignTest.design();
        Device dev = d.getDevice();
        Site s = dev.getSite("SLICE_X0Y1");
        Cell l6 = d.createCell("l6", Unisim.LUT2);
        assertTrue(d.placeCell(l6, s, s.getBEL("B6LUT")));
        // A successful placeCell fixes both the site and the BEL.
        assertTrue(l6.isBELFixed() && l6.isSiteFixed());
        assertEquals(Map.of("A1", "I0", "A2", "I1", "O6", "O"), l6.getPinMappingsP2L());
        Cell c = d.createCell("c", Unisim.LUT1);
        // An occupied BEL refuses the cell
        assertFalse(d.placeCell(c, s, s.getBEL("B6LUT")));
        Map<String, String> pins = new HashMap<>();
        pins.put("A3", "I0");
        pins.put("O6", "O");
        // A physical-to-logical map given explicitly replaces the default, so here I0 enters
        // through A3 instead of A1.
        assertTrue(d.placeCell(c, s, s.getBEL("C6LUT"), pins));
        assertEquals(pins, c.getPinMappingsP2L());
        // Moving the cell leaves its former BEL
        Site s2 = dev.getSite("SLICE_X1Y1");
        // The array form is indexed by BEL pin index and holds one entry per BEL pin, with null
        // where a pin is unused. Only A4 carries I0 here.
        String[] arr = new String[s2.getBEL("D6LUT").getPins().length];
        arr[s2.getBEL("D6LUT").getPin("A4").getIndex()] = "I0";
        assertTrue(d.placeCell(c, s2, s2.getBEL("D6LUT"), arr));
        assertNull(d.getSiteInstFromSite(s).getCell("C6LUT"));
        assertEquals("A4", c.getPhysicalPinMapping("I0"));

        // placeCells places by "SITE/BEL" and routes the sites
        Cell l5 = d.createCell("l5", Unisim.LUT3), ff = d.createCell("ff", Unisim.FDCE);
        Net x = d.createNet("x");
        // l5 drives ff through x, so site routing has to take the B5LUT output through FFMUXB1's
        // D5 input to BFF.
        x.getLogicalNet().createPortInst("O", l5.getEDIFCellInst());
        x.getLogicalNet().createPortInst("D", ff.getEDIFCellInst());
        // LinkedHashMap keeps the order in which the cells were put: l5 first, then ff.
        Map<String, String> toPlace = new LinkedHashMap<>();
        toPlace.put("l5", "SLICE_X0Y1/B5LUT");
        toPlace.put("ff", "SLICE_X0Y1/BFF");
        assertTrue(d.placeCells(toPlace));
        SiteInst si = d.getSiteInstFromSite(s);
        assertSame(x, si.getNetFromSiteWire("FFMUXB1_OUT"));
        assertEquals("FFMUXB1:D5->OUT", si.getUsedSitePIP("FFMUXB1").toString());
        // Neither B LUT uses six inputs: A6 is tied to VCC
        assertSame(d.getVccNet(), si.getNetFromSiteWire("B6"));
        // B6LUT of SLICE_X0Y1 already holds l6, so the batch reports false rather than throwing.
        assertFalse(d.placeCells(Map.of("c", "SLICE_X0Y1/B6LUT")));
        // A location without "/" throws instead of returning false.
        assertError("missing '/'", () -> d.placeCells(Map.of("c", "SLICE_X0Y1")));
    }

    @Test
    void ioAndClockBuffers() {
        Design d = DesignTest.design();
        EDIFCell top = d.getTopEDIFCell();
        // For an input the returned cell sits on IBUFCTRL. The INBUF half of the macro and the
        // port cell on PAD land in the same site, and IOSTANDARD goes on the top-level net.
        Cell in = d.createAndPlaceIOB("din", PinType.IN, "A1", "LVCMOS18");
        SiteInst si = in.getSiteInst();
        assertEquals("IBUFCTRL", in.getBELName());
        assertEquals("din_IBUF_inst/INBUF_INST", si.getCell("INBUF").getName());
        assertEquals(Cell.PORT_TYPE, si.getCell("PAD").getType());
        assertEquals("INPUTMUX:IN1->OUT", si.getUsedSitePIP("INPUTMUX").toString());
        assertEquals("LVCMOS18", top.getNet("din").getProperty("IOSTANDARD").getValue());
        Cell out = d.createAndPlaceIOB("dout", PinType.OUT, "A2", "LVCMOS18");
        assertSame(top.getNet("dout"), out.getEDIFCellInst().getPortInst("O").getNet());
        // INOUT is refused with a message naming IOBUF, and a package pin the package lacks is
        // refused as well.
        assertError("IOBUF", () -> d.createAndPlaceIOB("io", PinType.INOUT, "B1", "LVCMOS18"));
        assertError("'Z9' is not present", () -> d.createAndPlaceIOB("z", PinType.IN, "Z9", "LVCMOS18"));

        // Buffers between existing top-level ports and nets; the IO sites then route
        Net q = d.createNet("q"), i = d.createNet("i");
        q.getLogicalNet().createPortInst(top.createPort("o", EDIFDirection.OUTPUT, 1));
        i.getLogicalNet().createPortInst(top.createPort("ii", EDIFDirection.INPUT, 1));
        // When existing physical and logical nets are passed, the buffer attaches to them instead
        // of creating new ones. Here q gets the site pin IOB_X0Y2.OP.
        Cell ob = d.createAndPlaceIOB("o", PinType.OUT, "B1", "LVCMOS18", q, q.getLogicalNet());
        assertEquals("[IOB_X0Y2.OP]", q.getPins().toString());
        assertEquals(1, q.getLogicalNet().getPortInsts().size());
        UnisimPrimitives.getInstance().createIOBuffer(d, "ii", PinType.IN, "B2", "LVCMOS18", i, i.getLogicalNet());
        assertEquals("[IOB_X0Y3.DOUT]", i.getPins().toString());
        assertSame(i.getLogicalNet(), top.getCellInst("ii_IBUF_inst").getPortInst("O").getNet());
        // Both IO sites are routed explicitly; only after that does OUTMUX use its OP input.
        ob.getSiteInst().routeSite();
        d.getSiteInstFromSiteName("IOB_X0Y3").routeSite();
        assertEquals("OUTMUX:OP->OUT", ob.getSiteInst().getUsedSitePIP("OUTMUX").toString());

        // createBUFGCE maps CE to itself and ties it to VCC, so VCC gains the CE_PRE_OPTINV pin.
        Cell b = d.createBUFGCE(top, "bufg", d.getDevice().getSite("BUFGCE_X0Y0"));
        assertEquals("CE", b.getLogicalPinMapping("CE"));
        assertSame(d.getVccNet(), b.getSiteInst().getNetFromSiteWire("CEINV_CE"));
        assertEquals("[BUFGCE_X0Y0.CE_PRE_OPTINV]", d.getVccNet().getPins().toString());

        // A new design is needed because pins B1 and B2 above already took IOB_X0Y2 and IOB_X0Y3.
        Design d2 = DesignTest.design();
        Net clk = d2.createNet("clk");
        // The P and N pad sites are given explicitly. The DIFFINBUF half lands on DIFFINBUF_X0Y1,
        // and the N-side net reaches it on PAD_RES_1.
        d2.createIBUFDS("clk_p", "clk_n", d2.getDevice().getSite("IOB_X0Y2"), d2.getDevice().getSite("IOB_X0Y3"), clk, clk.getLogicalNet(), "LVDS");
        SiteInst diff = d2.getSiteInstFromSiteName("DIFFINBUF_X0Y1");
        assertEquals("clk_IBUFDS_inst/DIFFINBUF_INST", diff.getCell("DIFFINBUF").getName());
        assertEquals("clk_n", diff.getNetFromSiteWire("PAD_RES_1").getName());
        assertEquals("LVDS", d2.getTopEDIFCell().getNet("clk_n").getProperty("IOSTANDARD").getValue());
        assertEquals("[IOB_X0Y2.I]", clk.getPins().toString());
    }

    @Test
    void placeExistingIOBuffers() {
        Design d = DesignTest.design();
        EDIFCell top = d.getTopEDIFCell();
        // ibuf and obuf are wired as top port a, then ibuf, then net m, then obuf, then top port
        // y.
        EDIFCellInst ibuf = Design.createUnisimInst(top, "ibuf", Unisim.IBUF);
        EDIFCellInst obuf = Design.createUnisimInst(top, "obuf", Unisim.OBUF);
        EDIFNet a = top.createNet("a"), y = top.createNet("y"), m = top.createNet("m");
        a.createPortInst(top.createPort("a", EDIFDirection.INPUT, 1));
        a.createPortInst("I", ibuf);
        y.createPortInst(top.createPort("y", EDIFDirection.OUTPUT, 1));
        y.createPortInst("O", obuf);
        m.createPortInst("O", ibuf);
        m.createPortInst("I", obuf);
        // As read from a checkpoint: the IBUF is its macro
        d.getNetlist().expandMacroUnisims(Series.UltraScalePlus);
        // The physical net takes the logical net's name; the pin assertions after placeIOB(obuf,
        // ...) show the OBUF site attached to it.
        Net net = d.createNet("m");
        Cell in = d.placeIOB(ibuf, "A1", "LVCMOS18");
        // Placing the expanded IBUF returns the IBUFCTRL_INST cell inside the macro. The PAD cell
        // is named after the top-level port a.
        assertEquals("ibuf/IBUFCTRL_INST", in.getName());
        assertSame(ibuf.getCellType().getCellInst("IBUFCTRL_INST"), in.getEDIFCellInst());
        assertEquals("a", in.getSiteInst().getCell("PAD").getName());
        assertEquals("LVCMOS18", a.getProperty("IOSTANDARD").getValue());
        Cell out = d.placeIOB(obuf, "A2", "LVCMOS18");
        assertEquals("[IOB_X0Y1.OP]", net.getPins().toString());
        assertSame(net, out.getSiteInst().getNetFromSiteWire("O_B"));
        // Anything but IBUF or OBUF is refused.
        assertError("only IBUF and OBUF", () -> d.placeIOB(Design.createUnisimInst(top, "l", Unisim.LUT1), "B1", null));
        // o2 drives n2, which reaches no top-level port, so there is no pad to place it against.
        top.createNet("n2").createPortInst("O", Design.createUnisimInst(top, "o2", Unisim.OBUF));
        assertError("No logical top-level port", () -> d.placeIOB(top.getCellInst("o2"), "B1", null));
    }
}
