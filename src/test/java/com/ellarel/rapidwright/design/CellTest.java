/*
 * Tests Cell and the design methods that make, place and rename cells, each on a fresh design from
 * DesignTest.design. They check how createCell brings an EDIF type into the netlist, how
 * createOrFindEDIFCellInst walks a slash-separated path, how properties pass through the logical
 * link, and how placement flags, pin mappings, copies and renames behave.
 */
package com.ellarel.rapidwright.design;

import static org.junit.jupiter.api.Assertions.*;

import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.edif.EDIFValueType;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CellTest {

    @BeforeAll
    static void device() {
        // Runs once before the tests so that the device the designs open is available.
        StandInDevice.ensureWritten();
    }

    /** A design with a LUT2 primitive and a cell of that type placed on a BEL of SLICE_X1Y0. */
    private static Cell placedLut(Design d, String name, String bel) {
        // The primitive library may lack LUT2; a new cell of that name is then made in it, so the
        // type is LUT2 either way.
        EDIFCell lut = d.getNetlist().getHDIPrimitivesLibrary().getCell("LUT2");
        Cell c = d.createCell(name, lut != null ? lut : new EDIFCell(d.getNetlist().getHDIPrimitivesLibrary(), "LUT2"));
        Site s = d.getDevice().getSite("SLICE_X1Y0");
        // The map ties physical pin A1 to logical pin I0; a failed placement fails the calling
        // test here.
        assertTrue(d.placeCell(c, s, s.getBEL(bel), Map.of("A1", "I0")));
        return c;
    }

    @Test
    void createCellsFromEDIFTypes() {
        Design d = DesignTest.design();
        // A type from another netlist is copied into this one's libraries
        EDIFNetlist other = EDIFTools.createNewNetlist("other");
        EDIFCell sub = new EDIFCell(other.getLibrary("work"), "sub");
        Cell c = d.createCell("c", sub);
        assertEquals("sub", c.getType());
        EDIFCellInst inst = d.getNetlist().getTopCell().getCellInst("c");
        assertSame(inst, c.getEDIFCellInst());
        // assertSame shows that the work library now holds this exact object.
        assertSame(sub, d.getNetlist().getLibrary("work").getCell("sub"));
        // A type of the same name already in this netlist is used instead
        Cell c2 = d.createCell("c2", new EDIFCell(EDIFTools.createNewNetlist("x").getLibrary("work"), "sub"));
        // The match is by name, so the existing sub in the work library is reused and the new
        // EDIFCell is ignored.
        assertSame(sub, c2.getEDIFCellInst().getCellType());
        // A second cell named c throws, as do a null type and a design from the no-argument
        // constructor.
        assertThrows(RuntimeException.class, () -> d.createCell("c", sub));
        assertThrows(RuntimeException.class, () -> d.createCell("n", (EDIFCell) null));
        assertThrows(RuntimeException.class, () -> new Design().createCell("n", sub));
        // A type with no library goes into the top cell's library
        EDIFCell blk = new EDIFCell(null, "blk");
        assertEquals("blk", d.createCell("b", blk).getType());
        assertSame(blk, d.getNetlist().getLibrary("work").getCell("blk"));

        // From an instance only the type is taken
        Cell t = d.createCell("t", inst);
        assertEquals("sub", t.getType());
        assertNull(t.getEDIFHierCellInst());
        assertThrows(RuntimeException.class, () -> d.createCell("u", (EDIFCellInst) null));

        assertSame(c, d.removeCell("c"));
        assertNull(d.removeCell("c"));
    }

    @Test
    void createOrFindEDIFCellInst() {
        Design d = DesignTest.design();
        EDIFCell a = new EDIFCell(d.getNetlist().getLibrary("work"), "a");
        EDIFCell b = new EDIFCell(d.getNetlist().getLibrary("work"), "b");
        EDIFCellInst u1 = d.createOrFindEDIFCellInst("u1", a);
        assertSame(u1, d.getNetlist().getTopCell().getCellInst("u1"));
        // The path u1/u2 puts u2 inside u1's type a, not in the top cell.
        EDIFCellInst u2 = d.createOrFindEDIFCellInst("u1/u2", b);
        assertSame(u2, a.getCellInst("u2"));
        // A missing parent u3 is an error and is not created.
        assertThrows(RuntimeException.class, () -> d.createOrFindEDIFCellInst("u3/u4", b));
        // An existing instance keeps its place and takes the new type
        assertSame(u1, d.createOrFindEDIFCellInst("u1", b));
        assertSame(b, u1.getCellType());
        // On a design from the no-argument constructor the call gives null instead of throwing.
        assertNull(new Design().createOrFindEDIFCellInst("x", a));
    }

    @Test
    void propertiesAndLogicalLink() {
        Design d = DesignTest.design();
        Cell c = placedLut(d, "lut", "A6LUT");
        c.addProperty("INIT", "4'h8", EDIFValueType.STRING);
        assertEquals(Set.of("INIT"), c.getProperties().keySet());
        assertNull(c.getProperty("NONE"));
        assertSame(d.getNetlist().getTopCell(), c.getParentCell());
        assertEquals("", c.getParentHierarchicalInstName());

        // Without a link, the instance of the cell's name is found lazily
        c.setEDIFHierCellInst(null);
        // With the type also cleared, getType must find the instance by the name lut to answer
        // LUT2.
        c.setType(null);
        assertEquals("LUT2", c.getType());
        assertEquals("4'h8", c.getPropertyValueString("INIT"));
        // A cell whose name the netlist lacks has no properties
        Cell lone = new Cell("lone", c.getSiteInst().getBEL("B6LUT"));
        c.getSiteInst().addCell(lone);
        assertNull(lone.getProperties());
        // Writing properties needs a netlist instance, so both setters throw for this cell.
        assertThrows(RuntimeException.class, () -> lone.addProperty("INIT", "1"));
        assertThrows(RuntimeException.class, () -> lone.setPropertiesMap(Map.of()));
    }

    @Test
    void flagsAndIdentity() {
        Design d = DesignTest.design();
        Cell c = placedLut(d, "lut", "A6LUT");
        // placeCell fixes the cell
        assertTrue(c.isCellFixed());
        // Clearing the site fix leaves the BEL fix in place, yet isCellFixed turns false.
        c.setSiteFixed(false);
        assertTrue(c.isBELFixed() && !c.isCellFixed());
        // The alternate blocked site type shares the flag word with the other flags
        c.setLocked(true);
        c.setRoutethru(true);
        // No alternate type is stored yet, so null is read even with other flag bits set.
        assertNull(c.getAltBlockedSiteType());
        c.setAltBlockedSiteType(SiteTypeEnum.SLICEM);
        assertEquals(SiteTypeEnum.SLICEM, c.getAltBlockedSiteType());
        assertTrue(c.isLocked() && c.isRoutethru() && c.isBELFixed());
        c.setRoutethru(false);
        assertTrue(new Cell("x" + Cell.LOCKED).hasLockedNameFlag());
        // The string form is SITETYPE.BEL; in the type-and-name form B6LUT fails because the cell
        // is on A6LUT.
        assertTrue(c.isPlacedOn("SLICEL.A6LUT"));
        assertFalse(c.isPlacedOn(SiteTypeEnum.SLICEL, "B6LUT"));

        // The placement map A1 -> I0 is inverted into I0 -> {A1}.
        assertEquals(Map.of("I0", Set.of("A1")), c.getPinMappingsL2P());
        // A reference copy shares the EDIF instance and the flags but holds its own hierarchical
        // instance and pin map.
        Cell ref = c.getReferenceCopy();
        assertEquals(c.getFlags(), ref.getFlags());
        assertNotSame(c.getEDIFHierCellInst(), ref.getEDIFHierCellInst());
        assertSame(c.getEDIFCellInst(), ref.getEDIFCellInst());
        assertNotSame(c.getPhysicalPinMappings(), ref.getPhysicalPinMappings());
        // With a null site instance the copy keeps the flags and pin mappings but is unplaced.
        Cell copy = c.copyCell("copy", null);
        assertTrue(copy.isLocked() && copy.getSiteInst() == null);
        assertEquals("I0", copy.getLogicalPinMapping("A1"));
        // Mappings added on the copies leave this cell's own
        ref.addPinMapping("A2", "I0");
        copy.addPinMapping("A3", "I0");
        assertEquals(Set.of("A1"), c.getAllPhysicalPinMappings("I0"));

        // updateName keeps the design's cell map
        placedLut(d, "other", "C6LUT");
        // The name other belongs to a second cell, so the rename fails.
        assertFalse(c.updateName("other"));
        assertTrue(c.updateName("renamed"));
        assertSame(c, d.getCell("renamed"));
        assertNull(d.getCell("lut"));
    }
}
