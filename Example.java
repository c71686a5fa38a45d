/*
 * Builds a small placed and routed design, writes it as a checkpoint to the path given as the only
 * argument, reads that file back and prints each cell's placement and each net's pins and PIP
 * count. The steps run in a fixed order. The device data is written before the design is opened on
 * it. Cells are placed before nets connect to their pins. Site routing comes before the inter-site
 * PIPs are added. The printout is taken from the Design that was read back, not from the one that
 * was built.
 */
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.PinType;
import com.ellarel.rapidwright.design.Unisim;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.edif.EDIFDirection;

/**
 * Runs the library end to end on the stand-in data: a top-level input drives a LUT through an
 * input buffer, the LUT drives a flip-flop over one routed net; the design is written to a
 * checkpoint, read back and printed.
 */
public class Example {

    public static void main(String[] args) {
        // Exactly one argument is accepted; with any other count only the usage line is printed
        // and no file is written.
        if (args.length != 1) {
            System.out.println("USAGE: java Example.java <output.dcp>");
            return;
        }
        // Writes the stand-in device and unisim primitive data under the data root
        StandInDevice.ensureWritten();
        Design d = new Design("example", Device.AWS_F1);
        Cell lut = d.createAndPlaceCell("lut", Unisim.LUT1, "SLICE_X0Y0/B6LUT");
        Cell ff = d.createAndPlaceCell("ff", Unisim.FDRE, "SLICE_X1Y1/AFF2");

        // Top-level input din through an input buffer on package pin A1 to the LUT
        Net din = d.createNet("din_IBUF");
        // The top cell gets a one-bit input port named din, and the logical net of din_IBUF gets a
        // port instance on it, which ties the logical net to the top-level port.
        din.getLogicalNet().createPortInst(d.getTopEDIFCell().createPort("din", EDIFDirection.INPUT, 1));
        d.createAndPlaceIOB("din", PinType.IN, "A1", "LVCMOS18", din, din.getLogicalNet());
        din.connect(lut, "I0");
        // The LUT drives the flip-flop in the slice above, routed over an NN1 wire
        Net o = d.createNet("lut_O");
        o.connect(lut, "O");
        o.connect(ff, "D");
        // Called after both nets have all their pins, so every connection made above is in place
        // when the sites are routed.
        d.routeSites();
        // Both PIPs are looked up by name on the design's device; together they take lut_O from
        // tile INT_X0Y0 one tile north to the flip-flop input in INT_X0Y1.
        o.addPIP(d.getDevice().getPIP("INT_X0Y0/LOGIC_OUTS_W_B_O->NN1_BEG4"));
        o.addPIP(d.getDevice().getPIP("INT_X0Y1/NN1_END4->IMUX_E_AI"));

        d.writeCheckpoint(args[0]);
        // Reads the file just written into a separate Design, so what is printed below is what the
        // checkpoint kept.
        Design r = Design.readCheckpoint(args[0]);
        System.out.println("Read back " + r.getName() + " (" + r.getPartName() + "):");
        for (Cell c : r.getCells()) {
            System.out.println("  cell " + c.getName() + " " + c.getType() + " at " + c.getSiteName() + "/" + c.getBELName());
        }
        for (Net n : r.getNets()) {
            System.out.println("  net " + n.getName() + " pins " + n.getPins() + ", " + n.getPIPs().size() + " PIPs");
        }
    }
}
