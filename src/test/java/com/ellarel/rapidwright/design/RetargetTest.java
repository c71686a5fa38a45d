/*
 * Tests Design.retargetPart, which moves a design onto another part and updates every stored
 * reference to sites, BELs and tiles: site insts, cell placements, PIPs, partition pins, site
 * keys, BEL locations and BEL attributes, as well as the netlist's and checkpoint's part data. The
 * second test shows that a retarget is refused while module instances or a NOC design exist and
 * leaves the device unchanged, and that it succeeds once both are gone.
 */
package com.ellarel.rapidwright.design;

import static org.junit.jupiter.api.Assertions.*;

import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Part;
import com.ellarel.rapidwright.device.PartNameTools;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFTools;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RetargetTest {

    @BeforeAll
    static void device() {
        StandInDevice.ensureWritten();
    }

    @Test
    void retargetToLargerPart() {
        Design d = ModuleTest.adder();
        // Cleared first, because retargetPart refuses a design that still has a NOC design.
        d.setNOCDesign(null);
        Device old = d.getDevice();
        Site s = old.getSite("SLICE_X1Y0");
        SiteInst si = d.getSiteInst("SLICE_X1Y0");
        Cell lut = d.getCell("lut");
        Net n = d.getNet("n");
        PartitionPin pp = d.createPartitionPin(d.getTopEDIFCell().createPort("o", EDIFDirection.OUTPUT, 1),
                n.getPIPs().get(1).getEndNode());
        // The key and location are kept outside the design and passed in through
        // setSiteBelLocations, so the test can check that they are updated in place.
        SiteKey key = new SiteKey();
        key.setSite(s);
        BelLocation loc = new BelLocation();
        loc.setSite(s);
        loc.setBel(s.getBEL("AFF"));
        Map<SiteKey, ArrayList<BelLocation>> locs = new TreeMap<>();
        locs.put(key, new ArrayList<>(List.of(loc)));
        d.setSiteBelLocations(locs);
        d.addBELAttr(n, s, SiteTypeEnum.SLICEL, s.getBEL("A6LUT"), "INIT", "1");

        Part vu3p = PartNameTools.getPart(StandInDevice.XCVU3P);
        // With the arguments 1 and 4, the results show SLICE_X1Y0 ending on SLICE_X3Y4 and
        // INT_X0Y0 on INT_X1Y4.
        assertTrue(d.retargetPart(vu3p, 1, 4));
        Device dev = d.getDevice();
        assertEquals("xcvu3p", dev.getName());
        assertSame(dev, d.getNetlist().getDevice());
        assertEquals(StandInDevice.XCVU3P, EDIFTools.getPartName(d.getNetlist()));
        assertEquals(List.of("xcvu3p", "ffvc1517", StandInDevice.XCVU3P), List.of(d.getCheckpointInfo().getDeviceName(),
                d.getCheckpointInfo().getPackageName(), d.getDesignProperty("Part Name")));
        Site moved = dev.getSite("SLICE_X3Y4");
        assertSame(moved, si.getSite());
        assertSame(si, d.getSiteInstFromSite(moved));
        // The BEL is looked up again on the new device by site type and name. The pin mapping A1
        // to I0 survives.
        assertSame(dev.getBEL(SiteTypeEnum.SLICEL, "A6LUT"), lut.getBEL());
        assertEquals("I0", lut.getLogicalPinMapping("A1"));
        assertEquals(List.of("INT_X1Y4", "INT_X1Y5"), List.of(n.getPIPs().get(0).getTile().getName(), n.getPIPs().get(1).getTile().getName()));
        assertEquals("INT_X1Y5", pp.getTileName());
        assertSame(moved, key.getSite());
        assertSame(moved, loc.getSite());
        assertSame(dev.getBEL(SiteTypeEnum.SLICEL, "AFF"), loc.getBel());
        // BEL attributes are now keyed by the moved site, and the INIT value "1" is kept.
        SiteConfig cfg = d.getBELAttrs().get(moved);
        assertEquals("1", cfg.getBELAttributes().get(dev.getBEL(SiteTypeEnum.SLICEL, "A6LUT")).get("INIT").getValue());
    }

    @Test
    void retargetRefusedWithModulesOrNOC() {
        Part vu3p = PartNameTools.getPart(StandInDevice.XCVU3P);
        Design src = ModuleTest.adder();
        Design d = ModuleTest.twoInstances(new Module(src, src.getSiteInst("SLICE_X1Y0")));
        // Module instances block the retarget, and the design stays on xcvu9p.
        assertFalse(d.retargetPart(vu3p, 0, 0));
        assertEquals("xcvu9p", d.getDevice().getName());
        // The module instances copied a NOC client, so flattening still leaves the NOC design
        d.flattenDesign();
        assertFalse(d.retargetPart(vu3p, 0, 0));
        d.setNOCDesign(null);
        assertTrue(d.retargetPart(vu3p, 0, 0));
        // With zero offsets, u2's site keeps the name it had, SLICE_X1Y2.
        assertEquals("SLICE_X1Y2", d.getSiteInst("u2/SLICE_X1Y0").getSiteName());
    }
}
