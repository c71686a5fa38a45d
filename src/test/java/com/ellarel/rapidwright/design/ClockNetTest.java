/*
 * Checks clock-net detection and buffer delays on a net from BUFGCE_X0Y0 to slice clock pins,
 * routed through two leaf buffers. It shows which delays each buffer kind accepts, that a set
 * delay is enabled on the buffer's PIP, and how improveSLRClockingDelay assigns delays and fixes
 * the routing.
 */
package com.ellarel.rapidwright.design;

import static org.junit.jupiter.api.Assertions.*;

import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.StandInDevice;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClockNetTest {

    @BeforeAll
    static void device() {
        StandInDevice.ensureWritten();
    }

    @Test
    void clockNetThroughLeafBuffers() {
        Design d = DesignTest.design();
        Device dev = d.getDevice();
        Net clk = d.createNet("clk");
        clk.createPin("CLK_OUT", d.createSiteInst("BUFGCE_X0Y0"));
        SitePinInst sink = clk.createPin("CLK", d.createSiteInst("SLICE_X1Y2"));
        // The BUFGCE driver makes this a clock net, as the net named few below also shows.
        assertTrue(clk.isClockNet());
        // BUFGCE to one slice needs the clock network
        assertTrue(clk.needsClockNetworkResources());
        clk.createPin("CLK", d.createSiteInst("SLICE_X0Y2"));
        assertTrue(clk.needsClockNetworkResources());
        for (String p : new String[] {"CMT_L_X0Y2/BUFGCE_CLK_OUT->LEAF0_CLK_IN", "CMT_L_X0Y2/LEAF0_CLK_IN->LEAF0_CLK_LEAF",
                "INT_X0Y2/CLK_LEAF_0->IMUX_E_CLK", "CMT_L_X0Y2/BUFGCE_CLK_OUT->LEAF1_CLK_IN",
                "CMT_L_X0Y2/LEAF1_CLK_IN->LEAF1_CLK_LEAF", "INT_X0Y2/CLK_LEAF_1->IMUX_W_CLK"}) {
            // Two branches leave the BUFGCE output, one through LEAF0 and one through LEAF1, each
            // ending at a clock input in INT_X0Y2.
            clk.addPIP(new PIP(p, dev));
        }
        Site leaf0 = dev.getSite("BUFCE_LEAF_X0Y0");
        Site leaf1 = dev.getSite("BUFCE_LEAF_X0Y1");
        Site bufg = dev.getSite("BUFGCE_X0Y0");

        // Leaf buffers take the delays 0, 1, 2, 4 and 8; other buffers 0 to 7
        assertTrue(clk.setBufferDelay(leaf0, 8));
        assertEquals(8, clk.getBufferDelay(leaf0));
        // Index 1 is the LEAF0_CLK_IN->LEAF0_CLK_LEAF PIP, where the delay is now enabled.
        assertTrue(clk.getPIPs().get(1).isBufferDelayEnabled());
        assertFalse(clk.setBufferDelay(leaf0, 3));
        // 9 is above the 0 to 7 range of a non-leaf buffer.
        assertFalse(clk.setBufferDelay(bufg, 9));
        // The BUFGCE's input is not on this net
        assertFalse(clk.setBufferDelay(bufg, 3));
        // -1 means no delay is known for that site on the net, whether the net is routed or not.
        assertEquals(-1, clk.getBufferDelay(bufg));
        assertEquals(-1, d.createNet("unrouted").getBufferDelay(leaf0));

        // Without a Laguna region above, the wire's leaf gets 0 and the alternate's 4
        clk.improveSLRClockingDelay("LEAF0_CLK_LEAF", "CLK_LEAF_1");
        assertEquals(0, clk.getBufferDelay(leaf0));
        assertEquals(4, clk.getBufferDelay(leaf1));
        // The call also fixes every PIP of the net.
        assertTrue(clk.getPIPs().stream().allMatch(PIP::isPIPFixed));

        // Few pins named CLK, a non-clock source or no source at all
        Net data = d.createNet("data");
        data.createPin("AQ", sink.getSiteInst());
        assertFalse(data.isClockNet() || data.needsClockNetworkResources());
        assertFalse(d.createNet("none").isClockNet());
        Design d2 = DesignTest.design();
        Net few = d2.createNet("few");
        few.createPin("CLK_OUT", d2.createSiteInst("BUFGCE_X0Y0"));
        SiteInst slice = d2.createSiteInst("SLICE_X1Y2");
        for (String pin : new String[] {"A1", "B1", "C1"}) {
            few.createPin(pin, slice);
        }
        assertTrue(few.isClockNet());
        // Three sinks, none named CLK, keep it off the clock network, though its source still
        // makes it a clock net.
        assertFalse(few.needsClockNetworkResources());
    }
}
