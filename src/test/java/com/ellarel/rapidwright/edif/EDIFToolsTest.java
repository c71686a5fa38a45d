package com.ellarel.rapidwright.edif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class EDIFToolsTest {

    /** Top cell with bus input d[0:1] and output q, one instance u1 of "child" holding a LUT2. */
    private static EDIFNetlist buildNetlist() {
        EDIFNetlist netlist = EDIFTools.createNewNetlist("top");
        EDIFCell lut = new EDIFCell(netlist.getHDIPrimitivesLibrary(), "LUT2");
        lut.createPort("I0", EDIFDirection.INPUT, 1);
        lut.createPort("I1", EDIFDirection.INPUT, 1);
        lut.createPort("O", EDIFDirection.OUTPUT, 1);
        EDIFCell child = new EDIFCell(netlist.getLibrary("work"), "child");
        EDIFPort a = child.createPort("A[1:0]", EDIFDirection.INPUT, 2);
        EDIFPort y = child.createPort("Y", EDIFDirection.OUTPUT, 1);
        EDIFCellInst l = child.createChildCellInst("lut", lut);
        l.addProperty("INIT", "4'h8");
        child.createNet("a0").createPortInst(a, 0).getNet().createPortInst("I0", l);
        child.createNet("a1").createPortInst(a, 1).getNet().createPortInst("I1", l);
        child.createNet("y").createPortInst(y).getNet().createPortInst("O", l);

        EDIFCell top = netlist.getTopCell();
        EDIFPort d = top.createPort("d[0:1]", EDIFDirection.INPUT, 2);
        top.createPort("q", EDIFDirection.OUTPUT, 1);
        EDIFCellInst u1 = top.createChildCellInst("u1", child);
        u1.addProperty("KEEP", true);
        u1.addProperty("DEPTH", 3);
        // Crossed bits: d[0] (leftmost of d[0:1]) drives A[1] (leftmost of A[1:0])
        new EDIFNet("d[0]", top).createPortInst(d, 0).getNet().createPortInst("A[1]", u1);
        new EDIFNet("d[1]", top).createPortInst(d, 1).getNet().createPortInst("A[0]", u1);
        EDIFNet q = top.createNet("q");
        new EDIFPortInst(top.getPort("q"), q);
        new EDIFPortInst(u1.getPort("Y"), q, u1);
        q.addProperty("IOSTANDARD", "LVCMOS18");
        EDIFTools.ensureCorrectPartInEDIF(netlist, "xc7a35t");
        return netlist;
    }

    /** Everything a netlist holds, one sorted line per object. */
    private static String dump(EDIFNetlist netlist) {
        TreeSet<String> lines = new TreeSet<>();
        lines.add("top " + netlist.getTopCellInst().getName() + " " + netlist.getTopCell().getName()
                + " part " + EDIFTools.getPartName(netlist));
        for (EDIFLibrary lib : netlist.getLibraries()) {
            lines.add("lib " + lib.getName());
            for (EDIFCell cell : lib.getCells()) {
                String c = lib.getName() + "." + cell.getName();
                lines.add(c + props(cell.getPropertiesMap()));
                for (EDIFPort p : cell.getPorts()) {
                    lines.add(c + " port " + p.getName() + " " + p.getDirection() + " " + p.getWidth() + props(p.getPropertiesMap()));
                }
                for (EDIFCellInst i : cell.getCellInsts()) {
                    lines.add(c + " inst " + i.getName() + " " + i.getCellType().getLibrary().getName() + "."
                            + i.getCellType().getName() + props(i.getPropertiesMap()));
                }
                for (EDIFNet n : cell.getNets()) {
                    TreeSet<String> pis = new TreeSet<>();
                    n.getPortInsts().forEach(pi -> pis.add((pi.isTopLevelPort() ? "" : pi.getCellInst().getName() + "/") + pi.getName()));
                    lines.add(c + " net " + n.getName() + " " + pis + props(n.getPropertiesMap()));
                }
            }
        }
        return String.join("\n", lines);
    }

    private static String props(Map<String, EDIFPropertyValue> props) {
        StringBuilder sb = new StringBuilder();
        props.forEach((k, v) -> sb.append(' ').append(k).append('=').append(v.getType()).append(':').append(v.getValue()));
        return sb.toString();
    }

    private static EDIFNetlist roundTrip(EDIFNetlist netlist) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        EDIFTools.writeEDIFFile(os, null, netlist, null);
        return EDIFTools.loadEDIFStream(new ByteArrayInputStream(os.toByteArray()), os.size());
    }

    @Test
    public void netlistWrittenAsEdifReadsBackEqual(@TempDir Path dir) throws Exception {
        EDIFNetlist netlist = buildNetlist();
        netlist.addEncryptedCells(List.of("/ip/secret.edn"));
        Path edf = dir.resolve("top.edf.gz");
        try (OutputStream os = new GZIPOutputStream(Files.newOutputStream(edf))) {
            EDIFTools.writeEDIFFile(os, dir.resolve("top.dcp"), netlist, "xcvu3p", false);
        }
        EDIFNetlist read = EDIFTools.readEdifFile(edf, 1);
        assertEquals(dump(netlist), dump(read));
        assertEquals("xcvu3p", EDIFTools.getPartName(read));
        EDIFNet d0 = read.getTopCell().getNet("d[0]");
        assertEquals(1, d0.getPortInst(read.getTopCell().getCellInst("u1"), "A[1]").getIndex());
        assertEquals(d0, read.getTopCell().getInternalNet("d[0]"));
        // The load script written beside the checkpoint names the encrypted cells again
        read.addTclLoadEncryptedCells(dir.resolve("top_load.tcl"));
        assertEquals(List.of("/ip/secret.edn"), read.getEncryptedCells());
    }

    @Test
    public void namesEdifForbidsSurviveRenaming() throws Exception {
        EDIFNetlist netlist = EDIFTools.createNewNetlist("1top");
        EDIFCell top = netlist.getTopCell();
        // "x[0]" and an identifier that a naive replacement of '[' and ']' would give
        for (String name : new String[] { "x[0]", "x_0_", "x 0", "a/b", "&c" }) {
            top.createNet(name).addProperty("NOTE", "say \"100%\"\tnow");
        }
        top.createPort("p<1>", EDIFDirection.INOUT, 1).addProperty("key.with.dots", 7);
        EDIFNetlist read = roundTrip(netlist);
        assertEquals(dump(netlist), dump(read));
        assertEquals("say \"100%\"\tnow", read.getTopCell().getNet("a/b").getProperty("NOTE").getValue());
    }

    @Test
    public void malformedEdifFailsNamingTheLine() {
        String unknownCell = "(edif t\n(library work\n(cell c (view v (contents (instance i (viewRef v (cellRef gone)))))))\n"
                + "(design t (cellRef c (libraryRef work))))";
        RuntimeException e = assertThrows(RuntimeException.class, () -> EDIFTools.loadEDIFStream(
                new ByteArrayInputStream(unknownCell.getBytes(StandardCharsets.UTF_8)), -1));
        assertTrue(e.getMessage().contains("line 3: unknown cell gone"), e.getMessage());
        e = assertThrows(RuntimeException.class, () -> EDIFTools.loadEDIFStream(
                new ByteArrayInputStream("(edif t\n (library work".getBytes(StandardCharsets.UTF_8)), -1));
        assertTrue(e.getMessage().contains("line 2") && e.getMessage().contains("not closed"), e.getMessage());
        e = assertThrows(RuntimeException.class, () -> EDIFTools.loadEDIFStream(
                new ByteArrayInputStream("PK\u0003\u0004".getBytes(StandardCharsets.UTF_8)), -1));
        assertTrue(e.getMessage().contains("line 1"), e.getMessage());
    }

    @Test
    public void hierarchicalNamesResolveAcrossLevels() {
        EDIFNetlist netlist = buildNetlist();
        EDIFHierNet a0 = netlist.getHierNetFromName("u1/a0");
        assertEquals("u1", a0.getHierarchicalInstName());
        assertEquals("child", a0.getParentInst().getCellType().getName());
        assertEquals("u1/lut", netlist.getHierCellInstFromName("u1/lut").getFullHierarchicalInstName());
        assertNull(netlist.getHierCellInstFromName("u1/none"));
        assertEquals("nope/x", netlist.getHierObject("u1/nope/x").getSecond());
        // u1/y leaves child through Y onto the top net q; d[1] stays at the top
        assertEquals("q", netlist.getParentNet(netlist.getHierNetFromName("u1/y")).getHierarchicalNetName());
        assertEquals("d[1]", netlist.getParentNetName("u1/a0"));
        assertEquals("u1/y", netlist.getHierPortInstFromName("u1/lut/O").getHierarchicalNet().getHierarchicalNetName());

        // Connecting u1/y to a pin inside a second instance adds an input port on its cell
        EDIFCell sink = new EDIFCell(netlist.getLibrary("work"), "sink");
        sink.createChildCellInst("lut", netlist.getHDIPrimitivesLibrary().getCell("LUT2"));
        netlist.getTopCell().createChildCellInst("u2", sink);
        netlist.getCellInstFromHierName("u2/lut").getOrCreatePortInst("I1");
        EDIFTools.connectPortInstsThruHier(netlist.getHierNetFromName("u1/y"),
                netlist.getHierPortInstFromName("u2/lut/I1"), "net_connect");
        assertEquals(EDIFDirection.INPUT, sink.getPort("net_connect").getDirection());
        assertEquals("q", netlist.getParentNetName("u2/net_connect"));
    }
}
