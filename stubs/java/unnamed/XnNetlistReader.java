package unnamed;

import com.ellarel.rapidwright.edif.EDIFNetlist;

import java.io.BufferedInputStream;

/**
 * Stands in for the reader of the XN netlist entry of a checkpoint, a netlist format of the FPGA
 * maker's tool that nothing here writes. DesignCheckpoint.readDcp uses it only when the environment
 * variable RW_READ_XN is set and the checkpoint lists an XN entry.
 */
public class XnNetlistReader {
    private final BufferedInputStream in;

    /**
     * @param in The XN entry of the checkpoint.
     */
    public XnNetlistReader(BufferedInputStream in) {
        this.in = in;
    }

    /**
     * Fails: reading the XN format needs the maker's tool.
     * @return Never returns.
     */
    public EDIFNetlist readNetlist() {
        throw new UnsupportedOperationException("ERROR: Cannot read the XN netlist of this checkpoint: the XN"
                + " format needs the FPGA maker's tool. Unset RW_READ_XN to read the checkpoint's EDIF netlist.");
    }
}
