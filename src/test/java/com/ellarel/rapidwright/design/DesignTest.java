/*
 * Tests Design: construction from a part or from an existing netlist, design properties, XDC
 * constraints by group, BEL attribute save and load, site instance bookkeeping, site type views,
 * change tracking and netlist detaching. Every test starts from a fresh design built by design(),
 * which the other design tests in this package reuse.
 */
package com.ellarel.rapidwright.design;

import static org.junit.jupiter.api.Assertions.*;

import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFTools;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import unnamed.BelAttrDbIo;

class DesignTest {

    @BeforeAll
    static void device() {
        StandInDevice.ensureWritten();
    }

    /**
     * Builds a design named top on the AWS_F1 part; it is package-private, which lets other tests
     * in this package call it.
     */
    static Design design() {
        return new Design("top", Device.AWS_F1);
    }

    @Test
    void newDesignForPart() {
        Design d = design();
        assertEquals("top", d.getNetlist().getTopCell().getName());
        assertEquals(Device.AWS_F1, EDIFTools.getPartName(d.getNetlist()));
        // The part fixes the device, and the netlist holds the same device object.
        assertSame(Device.getDevice(Device.AWS_F1), d.getDevice());
        assertSame(d.getDevice(), d.getNetlist().getDevice());
        assertEquals("xcvu9p", d.getCheckpointInfo().getDeviceName());
        assertEquals("flgb2104", d.getCheckpointInfo().getPackageName());
        // The part cannot change once set
        d.setPartName(Device.AWS_F1);
        // Only a different part fails, with a message containing "cannot change"; the same part
        // was just accepted.
        assertTrue(assertThrows(RuntimeException.class, () -> d.setPartName(Device.KCU105)).getMessage().contains("cannot change"));
        // An empty design gets its checkpoint info from the part on first use
        Design e = new Design();
        e.setPartName(Device.AWS_F1);
        assertEquals("xcvu9p", e.getCheckpointInfo().getDeviceName());
    }

    @Test
    void wrapNetlist() {
        EDIFNetlist n = EDIFTools.createNewNetlist("wrapped");
        EDIFTools.ensureCorrectPartInEDIF(n, Device.AWS_F1);
        // The wrapping design takes its name and part from the netlist and shares its device.
        Design d = new Design(n);
        assertEquals("wrapped", d.getName());
        assertEquals(Device.AWS_F1, d.getPartName());
        assertSame(d.getDevice(), n.getDevice());
    }

    @Test
    void propertiesAndFlags() {
        Design d = design();
        // An unset flag reads false; enabling auto IO buffers stores the disable property as "0"
        assertFalse(d.isAutoIOBuffersSet());
        d.setAutoIOBuffers(true);
        assertEquals("0", d.getDesignProperty("DisableAutoIOBuffers Name"));
        assertTrue(d.isAutoIOBuffersSet());
        // Only Versal devices default to the advanced flow; the property overrides
        assertFalse(d.isAdvancedFlow());
        d.setAdvancedFlow(true);
        assertTrue(d.isAdvancedFlow());
    }

    @Test
    void xdcConstraintsByGroup() {
        Design d = design();
        d.addXDCConstraint(ConstraintGroup.EARLY, "old");
        String xdc = "create_clock -period 4 [get_ports clk]\nset_property LOC A1 [get_ports d]\n";
        // Loading replaces the group's lines: "old" is gone, and each line of the text becomes one
        // entry.
        d.loadXdcConstraints(new ByteArrayInputStream(xdc.getBytes()), ConstraintGroup.EARLY);
        assertEquals(List.of(xdc.split("\n")), d.getXDCConstraints(ConstraintGroup.EARLY));
        // The two-string form adds both lines to the NORMAL group.
        d.addXDCConstraint("a", "b");
        d.addXDCConstraint(ConstraintGroup.LATE, "c");
        assertEquals(List.of("a", "b"), d.getXDCConstraints(ConstraintGroup.NORMAL));
        assertEquals(List.of("c"), d.getXDCConstraints(ConstraintGroup.LATE));
        // An unused group gives an empty list, not null.
        assertTrue(d.getXDCConstraints(ConstraintGroup.BOARD).isEmpty());
    }

    @Test
    void belAttributesSaveAndLoad() {
        Design d = design();
        Site s = d.getDevice().getSite("SLICE_X1Y0");
        Site io = d.getDevice().getSite("IOB_X0Y0");
        BEL ff = s.getBEL("AFF");
        // Only the first attribute names a net; the third sits on an IO site of type HPIOB.
        d.addBELAttr(d.createNet("clk"), s, SiteTypeEnum.SLICEL, ff, "CLKINV", "CLK");
        d.addBELAttr(null, s, SiteTypeEnum.SLICEL, ff, "SRUSED", "0");
        d.addBELAttr(null, io, SiteTypeEnum.HPIOB, io.getBEL("PAD"), "P", "v");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BelAttrDbIo.save(out, d.getBELAttrs());
        Design e = design();
        // load reads the saved bytes into a second design and returns true on success.
        assertTrue(BelAttrDbIo.load(new BufferedInputStream(new ByteArrayInputStream(out.toByteArray())), e));
        // Both maps are flattened to sorted text, so the check ignores map order and object
        // identity.
        assertEquals(dump(d.getBELAttrs()), dump(e.getBELAttrs()));
        // The net an attribute names is created in a design that lacks it
        assertSame(e.getNet("clk"), e.getBELAttrs().get(s).getBELAttributes().get(ff).get("CLKINV").getNet());

        // A BEL that the site type lacks stops the load
        Design f = design();
        // PAD is a BEL of the IO site, not of SLICEL; save accepts it, but load returns false.
        f.addBELAttr(null, s, SiteTypeEnum.SLICEL, io.getBEL("PAD"), "P", "v");
        out.reset();
        BelAttrDbIo.save(out, f.getBELAttrs());
        assertFalse(BelAttrDbIo.load(new BufferedInputStream(new ByteArrayInputStream(out.toByteArray())), e));
    }

    /**
     * Makes one line per attribute from the site, type, BEL, name=value and net, gathered in a
     * TreeSet so that order does not matter and duplicates merge.
     */
    private static Set<String> dump(Map<Site, SiteConfig> attrs) {
        Set<String> lines = new TreeSet<>();
        attrs.forEach((site, sc) -> sc.getBELAttributes().forEach((bel, m) -> m.values().forEach(a -> lines.add(site
                + " " + sc.getSiteTypeEnum() + " " + bel.getName() + " " + a.getName() + "=" + a.getValue() + " " + a.getNet()))));
        return lines;
    }

    @Test
    void siteInstsCreatedAndFound() {
        Design d = design();
        Site s = d.getDevice().getSite("SLICE_X1Y0");
        // The one-string form names the instance after its site.
        SiteInst si = d.createSiteInst("SLICE_X1Y0");
        assertSame(si, d.getSiteInstFromSiteName("SLICE_X1Y0"));
        // A used site or name gives null, or an error for the overloads without a name
        assertNull(d.createSiteInst("other", SiteTypeEnum.SLICEL, s));
        assertNull(d.createSiteInst("SLICE_X1Y0", SiteTypeEnum.SLICEM, d.getDevice().getSite("SLICE_X0Y0")));
        assertThrows(RuntimeException.class, () -> d.createSiteInst(s));
        assertThrows(RuntimeException.class, () -> d.createSiteInst("SLICE_X9Y9"));
        // addSiteInst rejects an instance whose name is already taken.
        assertThrows(RuntimeException.class, () -> d.addSiteInst(new SiteInst("SLICE_X1Y0", SiteTypeEnum.SLICEL)));

        // place and unPlace move the used site
        SiteInst m = d.createSiteInst("m", SiteTypeEnum.SLICEL, d.getDevice().getSite("SLICE_X0Y0"));
        m.place(d.getDevice().getSite("SLICE_X1Y1"));
        // The site map follows the instance: place frees the old site, and unPlace frees the
        // current one.
        assertNull(d.getSiteInstFromSiteName("SLICE_X0Y0"));
        assertSame(m, d.getSiteInstFromSiteName("SLICE_X1Y1"));
        m.unPlace();
        assertNull(d.getSiteInstFromSiteName("SLICE_X1Y1"));

        // Renaming keeps the net links
        Net n = d.createNet("n");
        si.connectNetToSiteWire(n, "A1");
        // m is already the other instance's name, so the rename fails.
        assertFalse(d.renameSiteInst(si, "m"));
        assertTrue(d.renameSiteInst(si, "a"));
        assertNull(d.getSiteInst("SLICE_X1Y0"));
        // The net reaches the instance under its new name.
        assertEquals("a", n.getSiteInsts().iterator().next().getName());
    }

    @Test
    void removeSiteInsts() {
        Design d = design();
        SiteInst a = d.createSiteInst("SLICE_X1Y0");
        SiteInst b = d.createSiteInst("SLICE_X1Y1");
        Net only = d.createNet("only");
        // a only drives; b drives shared, and a also sinks from it.
        only.addPin(new SitePinInst(true, "AQ", a));
        Net shared = d.createNet("shared");
        SitePinInst out = new SitePinInst(true, "BQ", b);
        shared.addPin(out);
        shared.addPin(new SitePinInst(false, "B1", a));
        assertTrue(d.removeSiteInst(a));
        // Removal also frees the site.
        assertFalse(d.isSiteUsed(a.getSite()));
        // A net whose only pin was here goes; a shared net keeps its other pins
        assertNull(d.getNet("only"));
        assertEquals(List.of(out), shared.getPins());
        assertFalse(shared.getSiteInsts().contains(a));

        // With a map the pins are only collected; otherwise a lone pin's net may stay
        SiteInst c = d.createSiteInst("SLICE_X1Y2");
        Net lone = d.createNet("lone");
        lone.addPin(new SitePinInst(true, "AQ", c));
        shared.addPin(new SitePinInst(false, "C1", c));
        assertEquals(Set.of(lone, shared), c.getConnectedNets());
        Map<Net, Set<SitePinInst>> collected = new HashMap<>();
        assertTrue(d.removeSiteInst(c, false, collected));
        assertEquals(Set.of(lone, shared), collected.keySet());
        // shared still holds its two pins, since that call only collected them.
        assertEquals(2, shared.getPins().size());
        // c is added and placed again so that it can be removed a second time.
        d.addSiteInst(c);
        c.place(c.getSite());
        // With true, lone stays in the design and shared still drops C1.
        assertTrue(d.removeSiteInst(c, true));
        assertSame(lone, d.getNet("lone"));
        assertEquals(List.of(out), shared.getPins());

        // Unregistering only drops the name
        d.unregisterSiteInst(b);
        assertNull(d.getSiteInst("SLICE_X1Y1"));
        assertTrue(d.isSiteUsed(b.getSite()));
    }

    @Test
    void siteTypeViews() {
        Design d = design();
        SiteInst si = d.createSiteInst("SLICE_X1Y0");
        assertTrue(List.of(si.getBELs()).contains(si.getBEL("CARRY8")));
        assertEquals("A_O", si.getBELPin("A6LUT", "O6").getSiteWireName());
        assertNull(si.getBELPin("NOPE", "O6"));
        // The site PIP FFMUXA1 BYP takes that BEL pin as its input; an unknown PIP pin throws,
        // unlike getBELPin, which gives null.
        assertSame(si.getBELPin("FFMUXA1", "BYP"), si.getSitePIP("FFMUXA1", "BYP").getInputPin());
        assertThrows(RuntimeException.class, () -> si.getSitePIP("FFMUXA1", "NOPE"));
        assertTrue(List.of(si.getSiteWirePins("A1")).contains(si.getBELPin("A6LUT", "A1")));
        // An unknown site wire gives an empty array, not null.
        assertEquals(0, si.getSiteWirePins("NOPE").length);
        assertTrue(si.isSitePinInput("A1") && si.isSitePinOutput("AQ") && !si.isSitePinInput("AQ"));
        // 8 * 8 + 4 - 1 is 67, so the input pins are indexed 0 to 67.
        assertEquals(8 * 8 + 4 - 1, si.getHighestSitePinInputIndex());
        assertTrue(si.isEmpty());
        si.addSitePIP("FFMUXA1", "BYP");
        // One site PIP is enough to make the instance non-empty.
        assertFalse(si.isEmpty());
        // A SLICEL placed on a SLICEM site sees the SLICEL model
        SiteInst m = d.createSiteInst("m", SiteTypeEnum.SLICEL, d.getDevice().getSite("SLICE_X0Y0"));
        // The SLICEL model has no WA1 pin on A6LUT, so the lookup gives null.
        assertNull(m.getBELPin("A6LUT", "WA1"));
        SiteInst sm = d.createSiteInst("sm", SiteTypeEnum.SLICEM, d.getDevice().getSite("SLICE_X0Y1"));
        // A SLICEM instance lists SLICEL as its only alternate type.
        assertArrayEquals(new SiteTypeEnum[] {SiteTypeEnum.SLICEL}, sm.getAlternateSiteTypeEnums());
    }

    @Test
    void changeTracking() {
        Design d = design();
        Net n = d.createNet("n");
        SiteInst si = d.createSiteInst("SLICE_X1Y0");
        // Two PIPs downhill of the AQ output node; the first is routed before tracking starts.
        List<PIP> pips = d.getDevice().getNode("INT_X0Y0/LOGIC_OUTS_E_AQ").getAllDownhillPIPs();
        n.addPIP(pips.get(0));
        si.connectNetToSiteWire(n, "AQ");
        // Tracking and both copy options start after the first PIP and the AQ link, so those make
        // up the copied state.
        d.setTrackingChanges(true);
        d.setCopyingOriginalNetsRouting(true);
        d.setCopyingOriginalSiteInsts(true);
        n.addPIP(pips.get(1));
        si.connectNetToSiteWire(n, "A1");
        // Removing the PIP added before tracking still counts as a change to n.
        n.removePIP(pips.get(0));
        assertEquals(Set.of(n), d.getModifiedNets());
        assertEquals(Set.of(si), d.getModifiedSiteInsts());
        // The copies keep the state before the first tracked change
        assertEquals(List.of(pips.get(0)), d.getOriginalNetRouting().get("n"));
        SiteInst orig = d.getOriginalSiteInsts().get(si.getName());
        assertSame(n, orig.getNetFromSiteWire("AQ"));
        assertNull(orig.getNetFromSiteWire("A1"));

        // A netlist edit shows up as a modified cell, and clearTrackedChanges empties that list
        // too.
        d.getNetlist().getTopCell().createNet("x");
        assertFalse(d.getNetlist().getModifiedCells().isEmpty());
        d.clearTrackedChanges();
        assertTrue(d.getModifiedNets().isEmpty() && d.getModifiedSiteInsts().isEmpty());
        assertTrue(d.getNetlist().getModifiedCells().isEmpty());
    }

    @Test
    void detachNetlist() {
        Design d = design();
        EDIFCell lut = new EDIFCell(d.getNetlist().getHDIPrimitivesLibrary(), "LUT1");
        Cell kept = d.createCell("kept", lut);
        kept.addProperty("INIT", "2'h1");
        Cell dropped = d.createCell("dropped", lut);
        Site s = d.getDevice().getSite("SLICE_X1Y0");
        // The cast picks the overload that takes a pin map, and null passes no map.
        assertTrue(d.placeCell(kept, s, s.getBEL("A6LUT"), (Map<String, String>) null));
        assertTrue(d.placeCell(dropped, s, s.getBEL("B6LUT"), (Map<String, String>) null));
        // Both types are cleared so that the asserts below show detachNetlist filled them in.
        kept.setType(null);
        dropped.setType(null);
        Net n = d.createNet("n");
        // A new physical net comes with a logical net in the netlist.
        assertNotNull(n.getLogicalNet());

        d.detachNetlist(c -> c == kept);
        assertNull(d.getNetlist());
        // Physical nets lose their logical link along with the netlist.
        assertNull(n.getLogicalHierNet());
        // Types are resolved before the link goes; the chosen cells keep their properties
        assertEquals("LUT1", kept.getType());
        assertEquals("2'h1", kept.getPropertyValueString("INIT"));
        assertEquals("LUT1", dropped.getType());
        // The cell the predicate did not choose has no hierarchical instance afterwards.
        assertNull(dropped.getEDIFHierCellInst());
    }
}
