/*
 * Checks how a device is loaded and looked up. Lookups cover tiles, sites, BELs, clock regions,
 * SLRs and package pins, and the routing graph is checked together with its on-disk wire-to-node
 * cache. Missing parts and device files of another version must raise errors. Tests that change
 * cached device state call Device.releaseDeviceReferences, so the next getDevice loads afresh. The
 * cache test uses file modification times to tell a loaded cache from a rebuilt one, and the
 * version test points the data path property at a temporary directory and restores it in finally.
 */
package com.ellarel.rapidwright.device;

import com.ellarel.rapidwright.util.FileTools;
import com.esotericsoftware.kryo.io.Output;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DeviceTest {

    /**
     * Runs once before the first test, so whatever StandInDevice.ensureWritten prepares is present
     * when getDevice is called.
     */
    @BeforeAll
    static void writeStandIn() {
        StandInDevice.ensureWritten();
    }

    @Test
    void loadDeviceAndLookUp() {
        Device d = Device.getDevice(Device.AWS_F1);
        assertEquals("xcvu9p", d.getName());
        assertEquals(Series.UltraScalePlus, d.getSeries());
        Tile t = d.getTile("CLEL_R_X0Y0");
        // The same tile is found by name, by row and column, by unique address, and by type with X
        // and Y.
        assertSame(t, d.getTile(t.getRow(), t.getColumn()));
        assertSame(t, d.getTile(t.getUniqueAddress()));
        assertSame(t, d.getTile("CLEL_R", 0, 0));
        Site s = d.getSite("SLICE_X1Y0");
        assertSame(t, s.getTile());
        assertEquals(SiteTypeEnum.SLICEL, s.getSiteTypeEnum());
        assertSame(s, d.getSiteByIndex(d.getSiteIndex(s)));
        // SLICEM sites can host SLICEL
        assertEquals(8, d.getAllCompatibleSites(SiteTypeEnum.SLICEL).length);
        BEL ff = d.getBEL(SiteTypeEnum.SLICEL, "AFF");
        assertTrue(ff.isFF());
        // AFF's D input is fed by FFMUXA1's OUT pin, whose mux has five site PIPs.
        BELPin mux = ff.getPin("D").getSourcePin();
        assertEquals("FFMUXA1.OUT", mux.toString());
        assertEquals(5, mux.getSitePIPs().size());
        assertEquals("A_O", s.getBEL("A6LUT").getPin("O6").getConnectedSitePinName());
        ClockRegion top = d.getClockRegion("CLOCKREGION_X0Y1");
        // getClockRegion takes the row first: CLOCKREGION_X0Y1 is row 1, column 0.
        assertSame(top, d.getClockRegion(1, 0));
        assertSame(top, d.getClockRegionFromTile("INT_X0Y3"));
        assertSame(d.getClockRegion("X0Y0"), t.getClockRegion());
        assertSame(top, d.getClockRegion(0, 0).getNeighborClockRegion(1, 0));
        assertSame(d.getMasterSLR(), d.getSLRByConfigOrderIndex(0));
        assertEquals(2, d.getMasterSLR().getClockRegions().size());
        assertEquals("flgb2104", d.getActivePackage().getName());
        assertEquals("IOB_X0Y1", d.getSiteFromPackagePin("A2").getName());
        // A package pin the package lacks gives null.
        assertNull(d.getSiteFromPackagePin("Z1"));
        // Looking the device up by Part gives back the same object as the name lookup.
        assertSame(d, Device.getDevice(PartNameTools.getPart(Device.AWS_F1)));
    }

    @Test
    void routingGraphAndWireToNodeCache() throws Exception {
        Part part = PartNameTools.getPart(Device.AWS_F1);
        File cache = new File(FileTools.getRapidWrightPath(), FileTools.getDeviceResourceCache(part));
        // Deleting the cache file and dropping device references forces the next getDevice to
        // build the wire-to-node map from scratch.
        cache.delete();
        Device.releaseDeviceReferences();
        Device d = Device.getDevice(part);
        Node n = d.getNode("INT_X0Y0/IMUX_E_A1");
        assertEquals("[INT_X0Y0/IMUX_E_A1, CLEL_R_X0Y0/CLE_A1]", Arrays.toString(n.getAllWiresInNode()));
        // The slice-side wire is only described by the wire-to-node cache
        assertEquals(n, d.getNode("CLEL_R_X0Y0/CLE_A1"));
        assertEquals("SLICE_X1Y0/A1", n.getSitePin().toString());
        assertEquals(d.getSitePin("SLICE_X1Y0/A1"), n.getSitePin());
        PIP up = d.getNode("INT_X0Y0/LOGIC_OUTS_E_AQ").getAllDownhillPIPs().get(0);
        assertEquals(up, d.getPIP(up.toString()));
        Wire[] nn1 = up.getEndNode().getAllWiresInNode();
        assertEquals("INT_X0Y1", nn1[1].getTile().getName());
        assertEquals(up.getEndNode(), d.getWire(nn1[1].toString()).getNode());
        // Getting the map writes the cache file, which the next assertion checks.
        Map<Tile, int[]> built = d.getWireToNodeCache();
        assertTrue(cache.isFile());
        // The file's time is moved a minute ahead. If the next load rebuilt and rewrote the file,
        // that time would change.
        long stamp = System.currentTimeMillis() + 60_000;
        assertTrue(cache.setLastModified(stamp));

        Device.releaseDeviceReferences();
        Device d2 = Device.getDevice(part);
        Map<Tile, int[]> loaded = d2.getWireToNodeCache();
        assertEquals(stamp, cache.lastModified(), "the cache was loaded, not rebuilt");
        // The real time is put back so the file does not stay dated in the future.
        cache.setLastModified(System.currentTimeMillis());
        assertEquals(built.size(), loaded.size());
        // Keys are matched by tile name because d2 holds different Tile objects.
        for (Map.Entry<Tile, int[]> e : built.entrySet()) {
            assertArrayEquals(e.getValue(), loaded.get(d2.getTile(e.getKey().getName())));
        }

        // A cache file cut short after an entry that the build does not make is rebuilt without it
        Tile stale = d2.getTile("INT_X0Y0");
        assertNull(loaded.get(stale));
        try (Output out = FileTools.getKryoZstdOutputStream(cache.toString())) {
            // The header is the current version, so the file passes the version check and only its
            // entries can cause the rebuild.
            out.writeString(Device.DEVICE_CACHE_FILE_VERSION);
            out.writeInt(2);
            out.writeInt(stale.getUniqueAddress());
            out.writeInt(0);
            out.writeInt(1);
            out.writeInt(7);
        }
        assertTrue(cache.setLastModified(stamp));
        Device.releaseDeviceReferences();
        assertEquals(built.size(), Device.getDevice(part).getWireToNodeCache().size());
        // A modification time earlier than the stamp shows the file was written again.
        assertTrue(cache.lastModified() < stamp, "the cache was rebuilt");
    }

    @Test
    void availableDevices() {
        assertTrue(Device.getAvailableDevices().contains("xcvu9p"));
    }

    @Test
    void missingThings() {
        Device d = Device.getDevice(Device.AWS_F1);
        assertNull(d.getTile("INT_X9Y9"));
        assertNull(d.getSite("SLICE_X9Y9"));
        assertNull(d.getNode("INT_X0Y0/NO_SUCH_WIRE"));
        assertNull(d.getSitePin("SLICE_X1Y0/NO_SUCH_PIN"));
        // A clock region missing one corner tile covers no tiles
        Device.releaseDeviceReferences();
        Device fresh = Device.getDevice(Device.AWS_F1);
        // Clearing the upper-left corner of row 1's region leaves that region without tiles, while
        // row 0's region still resolves.
        fresh.getClockRegion(1, 0).setUpperLeft(null);
        assertNull(fresh.getClockRegionFromTile("INT_X0Y3"));
        assertSame(fresh.getClockRegion(0, 0), fresh.getClockRegionFromTile("CLEL_R_X0Y0"));
        Device.releaseDeviceReferences();
        // KCU105's device data cannot be found, so getDevice throws.
        RuntimeException e = assertThrows(RuntimeException.class, () -> Device.getDevice(Device.KCU105));
        assertTrue(e.getMessage().contains("could not be found"), e.getMessage());
    }

    @Test
    void deviceFileOfAnotherVersion(@TempDir Path dir) {
        Part part = PartNameTools.getPart(Device.AWS_F1);
        String saved = System.getProperty(FileTools.DATA_PATH_PROPERTY);
        // Pointing the data path at the temp dir makes getDevice read only the file written below.
        System.setProperty(FileTools.DATA_PATH_PROPERTY, dir.toString());
        Device.releaseDeviceReferences();
        try {
            try (Output out = FileTools.getKryoZstdOutputStream(dir + File.separator + FileTools.getDeviceResourceName(part))) {
                // The file holds nothing but a version string. getDeviceVersion reads just that
                // header, while getDevice refuses the file with a message ending in the version it
                // found.
                out.writeString("0.0.1");
            }
            assertEquals("0.0.1", Device.getDeviceVersion(part));
            RuntimeException e = assertThrows(RuntimeException.class, () -> Device.getDevice(part));
            assertTrue(e.getMessage().endsWith("existing device file version: 0.0.1."), e.getMessage());
        } finally {
            // Restores the data path and drops the rejected device, so later tests load from the
            // usual location.
            System.setProperty(FileTools.DATA_PATH_PROPERTY, saved);
            Device.releaseDeviceReferences();
        }
    }
}
