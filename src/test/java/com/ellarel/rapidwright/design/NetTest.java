/*
 * Tests Net operations on a design from DesignTest.design(): creating nets together with their
 * logical nets, removing nets and their pins, moving pins between nets, and adding, locking,
 * printing and removing PIPs. Each test builds its own design, so no state carries over between
 * tests.
 */
package com.ellarel.rapidwright.design;

import static org.junit.jupiter.api.Assertions.*;

import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFNet;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NetTest {

    @BeforeAll
    static void device() {
        StandInDevice.ensureWritten();
    }

    @Test
    void createAndRemoveNets() {
        Design d = DesignTest.design();
        Net n = d.createNet("n");
        assertSame(n, d.getNet("n"));
        // A name without a slash creates the logical net in the top cell under the same name.
        assertSame(d.getNetlist().getTopCell().getNet("n"), n.getLogicalNet());
        // A hierarchical name creates the logical net in its parent's cell
        EDIFCell child = new EDIFCell(d.getNetlist().getLibrary("work"), "child");
        d.getNetlist().getTopCell().createChildCellInst("u1", child);
        Net x = d.createNet("u1/x");
        assertSame(child.getNet("x"), x.getLogicalNet());
        // The top cell has no instance "u2", so the parent lookup fails and createNet throws.
        assertThrows(RuntimeException.class, () -> d.createNet("u2/x"));
        // getOrCreateNet finds the logical net by name
        EDIFNet y = d.getNetlist().getTopCell().createNet("y");
        Net py = d.getOrCreateNet("y");
        // A second call returns the same physical net instead of creating a new one.
        assertSame(py, d.getOrCreateNet("y"));
        assertSame(y, py.getLogicalNet());

        SiteInst si = d.createSiteInst("SLICE_X1Y0");
        SitePinInst p = new SitePinInst(false, "A1", si);
        n.addPin(p);
        // removeNet returns the removed net, detaches its pins and clears their site wires. A
        // second removal finds nothing and returns null.
        assertSame(n, d.removeNet("n"));
        assertNull(p.getNet());
        assertNull(si.getNetFromSiteWire("A1"));
        assertNull(d.removeNet("n"));
    }

    @Test
    void movePinsToNewNet() {
        Design d = DesignTest.design();
        SiteInst a = d.createSiteInst("SLICE_X1Y0");
        SiteInst b = d.createSiteInst("SLICE_X1Y1");
        Net oldNet = d.createNet("old");
        SitePinInst src = new SitePinInst(true, "AQ", a);
        SitePinInst snk = new SitePinInst(false, "A1", b);
        oldNet.addPin(src);
        oldNet.addPin(snk);
        Net newNet = d.createNet("new");
        // The new net already has a PIP, which is kept or dropped depending on the last argument.
        newNet.addPIP(d.getDevice().getNode("INT_X0Y0/LOGIC_OUTS_E_AQ").getAllDownhillPIPs().get(0));

        // With true, the new net keeps its PIPs and takes the pins in their old order, and the
        // output pin AQ becomes its source.
        d.movePinsToNewNetDeleteOldNet(oldNet, newNet, true);
        assertNull(d.getNet("old"));
        assertEquals(List.of(src, snk), newNet.getPins());
        assertSame(src, newNet.getSource());
        assertSame(newNet, a.getNetFromSiteWire("AQ"));
        assertSame(newNet, b.getNetFromSiteWire("A1"));
        assertTrue(newNet.getSiteInsts().containsAll(List.of(a, b)));
        assertTrue(newNet.hasPIPs());
        // Without keeping the old routing the new net is unrouted
        Net third = d.createNet("third");
        d.movePinsToNewNetDeleteOldNet(newNet, third, false);
        assertFalse(third.hasPIPs());
        assertEquals(List.of(src, snk), third.getPins());
        // Moving a net's pins onto itself does not delete it.
        d.movePinsToNewNetDeleteOldNet(third, third, false);
        assertSame(third, d.getNet("third"));
    }

    @Test
    void routingPIPs() {
        Design d = DesignTest.design();
        Device dev = d.getDevice();
        Net n = d.createNet("n");
        n.addPin(new SitePinInst(true, "AQ", d.createSiteInst("SLICE_X1Y0")));
        PIP p0 = dev.getPIP("INT_X0Y0/LOGIC_OUTS_E_AQ->NN1_BEG3");
        PIP p1 = dev.getPIP("INT_X0Y1/NN1_END3->IMUX_E_AX");
        // A PIP string with a wire the tile lacks makes getPIP throw.
        assertThrows(RuntimeException.class, () -> dev.getPIP("INT_X0Y0/NOPE->NN1_BEG0"));
        n.addPIP(p0);
        n.addPIP(p1);
        n.lockRouting();
        assertTrue(p0.isPIPFixed() && p1.isPIPFixed());
        // The copy is taken while the PIPs are locked. Its PIPs stay fixed after the originals are
        // unlocked, yet the lists still compare equal, so PIP equality does not depend on the
        // fixed flag.
        List<PIP> copy = n.getCopyOfPIPs();
        n.unlockRouting();
        assertFalse(p0.isPIPFixed());
        assertTrue(copy.get(0).isPIPFixed());
        assertEquals(copy, n.getPIPs());

        String nl = System.lineSeparator();
        // Each part of the full text ends with the platform line separator, and PIPs appear in
        // route order.
        assertEquals("net \"n\" , " + nl + "  out \"SLICE_X1Y0\" AQ, " + nl
                + "  pip INT_X0Y0 LOGIC_OUTS_E_AQ -> NN1_BEG3 ," + nl
                + "  pip INT_X0Y1 NN1_END3 -> IMUX_E_AX ," + nl + "  ;" + nl, n.toStringFull());
        // Static nets print their type after the name, here "gnd" for GLOBAL_LOGIC0.
        assertTrue(d.getGndNet().toStringFull().startsWith("net \"GLOBAL_LOGIC0\" gnd, "));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        n.dumpTestRoute(new PrintStream(out, true));
        String[] dump = out.toString().split("\\R");
        // dumpTestRoute writes Java source: dump[1] fetches the device by name, and dump[3]
        // re-creates p1 from its wire ids and tile.
        assertEquals("Device d = Device.getDevice(\"xcvu9p\");", dump[1]);
        assertEquals("net.addPIP(new PIP(" + p1.getStartWireId() + ", " + p1.getEndWireId()
                + ", d.getTile(\"INT_X0Y1\")));", dump[3]);

        // removePIP reports whether the PIP was present, so a second removal returns false.
        assertTrue(n.removePIP(p0));
        assertFalse(n.removePIP(p0));
        assertEquals(List.of(p1), n.getPIPs());
    }
}
