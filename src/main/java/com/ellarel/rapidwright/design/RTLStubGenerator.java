/*
 * Turns the ports of the design's top netlist cell into text and writes it, encoded as UTF-8,
 * straight into the zip entry the caller has opened. Both methods walk the same port list. The
 * Verilog stub names every port in the module header, then declares each with its direction and,
 * for a bus, its left:right range. The VHDL stub declares each port inside the Port clause of an
 * entity, followed by an empty architecture. Any direction that is neither INPUT nor OUTPUT
 * becomes inout, and neither method opens, closes or finishes the entry.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFPort;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.python.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Writes Verilog and VHDL stubs of a design: an empty module (entity) with the ports of the
 * top cell of the design's netlist, a bus as a vector with the port's own range.
 */
public class RTLStubGenerator {

    /**
     * Writes a Verilog stub of the design's top cell to the entry already opened on a zip stream.
     * @param design The design; its netlist must have a top cell.
     * @param zos The zip stream; it stays open.
     * @throws IOException If the stream cannot be written.
     */
    public static void createVerilogStub(Design design, ZipArchiveOutputStream zos) throws IOException {
        EDIFCell top = design.getTopEDIFCell();
        StringBuilder sb = new StringBuilder("module ").append(top.getName()).append('(');
        // sep is empty before the first port and ", " after it, so ports clk and data give the
        // header "module top(clk, data);" with no stray comma.
        String sep = "";
        for (EDIFPort p : top.getPorts()) {
            sb.append(sep).append(p.getBusName());
            sep = ", ";
        }
        sb.append(");\n");
        for (EDIFPort p : top.getPorts()) {
            EDIFDirection dir = p.getDirection();
            sb.append("  ").append(dir == EDIFDirection.INPUT ? "input" : dir == EDIFDirection.OUTPUT ? "output" : "inout");
            if (p.isBus()) {
                // The range is written in the port's own order, so a bus with left 7 and right 0
                // is declared "[7:0]", and one with left 0 and right 7 is declared "[0:7]".
                sb.append(" [").append(p.getLeft()).append(':').append(p.getRight()).append(']');
            }
            sb.append(' ').append(p.getBusName()).append(";\n");
        }
        sb.append("endmodule\n");
        zos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes a VHDL stub (entity and empty architecture) of the design's top cell to the entry
     * already opened on a zip stream.
     * @param design The design; its netlist must have a top cell.
     * @param zos The zip stream; it stays open.
     * @throws IOException If the stream cannot be written.
     */
    public static void createVHDLStub(Design design, ZipArchiveOutputStream zos) throws IOException {
        EDIFCell top = design.getTopEDIFCell();
        StringBuilder sb = new StringBuilder("library IEEE;\nuse IEEE.STD_LOGIC_1164.ALL;\n\n");
        sb.append("entity ").append(top.getName()).append(" is\n");
        // The first port emits the opening of the Port clause and each later port is preceded by
        // ";\n", so the last port ends without the semicolon that a VHDL port list does not allow.
        String sep = "  Port (\n";
        for (EDIFPort p : top.getPorts()) {
            EDIFDirection dir = p.getDirection();
            sb.append(sep).append("    ").append(p.getBusName()).append(" : ");
            sb.append(dir == EDIFDirection.INPUT ? "in" : dir == EDIFDirection.OUTPUT ? "out" : "inout");
            if (p.isBus()) {
                // For a bus with left 7 and right 0, a little-endian port gives "STD_LOGIC_VECTOR
                // ( 7 downto 0 )" and any other gives "( 7 to 0 )"; left and right are always
                // written as stored.
                sb.append(" STD_LOGIC_VECTOR ( ").append(p.getLeft()).append(p.isLittleEndian() ? " downto " : " to ")
                        .append(p.getRight()).append(" )");
            } else {
                sb.append(" STD_LOGIC");
            }
            sep = ";\n";
        }
        // A top cell without ports gets no Port clause at all, because only the first port in the
        // loop opens it.
        if (!top.getPorts().isEmpty()) {
            sb.append("\n  );\n");
        }
        sb.append("end ").append(top.getName()).append(";\n\n");
        sb.append("architecture stub of ").append(top.getName()).append(" is\nbegin\nend;\n");
        zos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
