/*
 * Builds one placed and routed design that fills every checkpoint section and writes it to a
 * temporary directory. Each test then checks that reading it back gives the same text from dump(),
 * whether the checkpoint is read whole or as a netlist with placement and routing laid over it.
 * dump() orders every collection so that two designs compare as plain strings, and entries()
 * checks the zip's entry names and CRCs. The device data must be written before any design is
 * made. Static read flags of Design that some tests change are set back to true afterwards, so
 * later tests see them on.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.ellarel.rapidwright.design.*;
import com.ellarel.rapidwright.device.*;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.util.Params;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checkpoint writing and reading. The writer is the one Params.RW_WRITE_DCP_2024_1 selects: the
 * pom runs this class a second time with that variable set, for the sequential 2024.1 writer.
 */
class DesignCheckpointTest {

    @BeforeAll
    static void device() {
        // Runs once, before any test builds a design on Device.AWS_F1.
        StandInDevice.ensureWritten();
    }

    @TempDir
    Path dir;

    /**
     * A placed and routed design, one cell inside a hierarchical instance, with site routing, static
     * nets, properties, XDC constraints, a BEL attribute, a blob, DFX metadata and site-BEL
     * locations.
     */
    static Design build() {
        Design d = new Design("top", Device.AWS_F1);
        Cell lut = d.createAndPlaceCell("lut", Unisim.LUT2, "SLICE_X1Y0/A6LUT");
        Cell ff = d.createAndPlaceCell("ff", Unisim.FDRE, "SLICE_X1Y0/AFF");
        Cell lut5 = d.createAndPlaceCell("lut5", Unisim.LUT5, "SLICE_X1Y1/B6LUT");
        EDIFCell sub = new EDIFCell(d.getNetlist().getLibrary("work"), "sub");
        d.getNetlist().getTopCell().createChildCellInst("u1", sub);
        // ff2 is created in the sub cell under the hierarchical instance u1, so its name is
        // u1/ff2.
        Cell ff2 = d.createAndPlaceCell(sub, "u1/ff2", Unisim.FDRE, "SLICE_X1Y1/AFF");
        lut.addProperty("INIT", "4'h8");
        Net n = d.createNet("n");
        route(n, n.connect(lut, "O"), n.connect(lut5, "I4"));
        Net q = d.createNet("q");
        route(q, q.connect(ff, "Q"), q.connect(ff2, "D"));
        // This is the second sink on q. The route starts from q's existing source, so it can reuse
        // PIPs already on the net, and route() adds those only once.
        Cell ff3 = d.createAndPlaceCell("ff3", Unisim.FDRE, "SLICE_X1Y1/BFF");
        route(q, q.getSource(), q.connect(ff3, "D"));
        ff3.setLocked(true);
        ff3.getSiteInst().setSiteLocked(true);
        // A LOCKED placeholder on CFF of the now site-locked site, so that lock flags of cells and
        // sites both show in the dump.
        Cell ph = new Cell(Cell.LOCKED, ff3.getSiteInst().getBEL("CFF"));
        ph.setLocked(true);
        ff3.getSiteInst().addCell(ph);
        d.addKeptName("lut");
        ff.connectStaticSourceToPin(NetType.GND, "R");
        ff.connectStaticSourceToPin(NetType.VCC, "CE");
        // Static nets routed from site pins of SLICE_X1Y0 to ff2's site
        for (Net st : List.of(d.getGndNet(), d.getVccNet())) {
            boolean g = st.isGNDNet();
            // GND is routed from pin BQ to SR and VCC from BMUX to CE, each from lut's site to
            // ff2's site.
            ff2.connectStaticSourceToPin(st.getType(), g ? "R" : "CE");
            route(st, st.createPin(g ? "BQ" : "BMUX", lut.getSiteInst()), st.createPin(g ? "SR" : "CE", ff2.getSiteInst()));
        }
        d.addXDCConstraint("create_clock -period 4 [get_ports clk]");
        d.addXDCConstraint(ConstraintGroup.LATE, "set_false_path -to [get_cells ff]");
        Site s = d.getDevice().getSite("SLICE_X1Y0");
        d.addBELAttr(null, s, SiteTypeEnum.SLICEL, s.getBEL("A6LUT"), "SRUSED", "0");
        d.setDesignOutOfContext(true);
        d.addMultiValue("HDBlackboxInfo Name", "blk a b");
        d.setPhysicalBlob(new byte[] {1, 2, 3});

        // A partition pin on ff/Q at node INT_X0Y0/NN1_BEG3. dump() prints it by tile, wire,
        // instance, terminal and library cell.
        d.createPartitionPin(d.getNetlist().getHierPortInstFromName("ff/Q"), d.getDevice().getNode("INT_X0Y0/NN1_BEG3"));
        d.setNameList(List.of("ff"));
        PathGroup pg = new PathGroup();
        pg.setInstanceName("ff");
        pg.setSource("src");
        pg.setCellType("FDRE");
        pg.setLength(2);
        d.setPathGroups(List.of(pg));
        DesignRecord r = new DesignRecord();
        r.setInstanceName("lut");
        r.setAttribute("attr");
        r.setCellType("LUT2");
        r.setEnabled(true);
        d.setDesignRecords(new ArrayList<>(List.of(r)));
        DesignEntry en = new DesignEntry();
        en.setInstanceName("u1/ff2");
        en.setValue("val");
        en.setCellType("FDRE");
        d.setDesignEntries(List.of(en));
        // A new design writes metadata level 4; design records and entries need 5 and 6
        d.getCheckpointInfo().setMetadataVersion(6);
        SiteKey k = new SiteKey();
        k.setSite(s);
        BelLocation bl = new BelLocation();
        bl.setSite(s);
        bl.setBel(s.getBEL("AFF"));
        // A TreeMap keeps the keys sorted, which needs SiteKey to be comparable. The key has only
        // its site set.
        d.setSiteBelLocations(new TreeMap<>(Map.of(k, new ArrayList<>(List.of(bl)))));
        return d;
    }

    /** Routes a net from one site pin to another along a shortest path. */
    static void route(Net net, SitePinInst from, SitePinInst to) {
        // Breadth-first search over downhill PIPs. via maps each node to the first PIP that
        // reached it, so the path found uses the fewest PIPs.
        Map<Node, PIP> via = new HashMap<>();
        Deque<Node> todo = new ArrayDeque<>(List.of(from.getConnectedNode()));
        Node end = to.getConnectedNode();
        while (!via.containsKey(end)) {
            for (PIP p : todo.poll().getAllDownhillPIPs()) {
                if (via.putIfAbsent(p.getEndNode(), p) == null) todo.add(p.getEndNode());
            }
        }
        // Walks back from the end, through each node's recorded PIP, to the node of the source
        // pin.
        for (Node x = end; !x.equals(from.getConnectedNode()); x = via.get(x).getStartNode()) {
            // A shared trunk is already on the net, as when q gets its third sink, and is not
            // added a second time.
            if (!net.getPIPs().contains(via.get(x))) net.addPIP(via.get(x));
        }
    }

    /**
     * Turns each element into its string and sorts the strings, so collections with no fixed
     * order, such as pins, PIPs, nets and sites, dump the same way every time.
     */
    private static <T> List<String> sorted(Collection<T> c) {
        List<String> l = new ArrayList<>();
        c.forEach(o -> l.add(String.valueOf(o)));
        Collections.sort(l);
        return l;
    }

    /** The design's contents as text, in a fixed order. */
    static String dump(Design d) {
        StringBuilder sb = new StringBuilder();
        // The TreeSet puts cells in their natural order. Each line holds name, type, site/BEL,
        // lock flag, pin mappings sorted by physical pin, and properties.
        for (Cell c : new TreeSet<>(d.getCells())) {
            sb.append(c.getName() + " " + c.getType() + " " + c.getSiteName() + "/" + c.getBELName() + " " + c.isLocked() + " "
                    + new TreeMap<>(c.getPinMappingsP2L()) + " " + c.getProperties() + "\n");
        }
        List<String> nets = new ArrayList<>();
        d.getNets().forEach(n -> nets.add(n + " " + n.getType() + " " + sorted(n.getPins()) + " " + sorted(n.getPIPs())));
        sb.append(sorted(nets)).append('\n');
        List<String> sites = new ArrayList<>();
        // Per site: the lock flag, the site-wire-to-net map sorted by wire, and the sorted used
        // site PIPs.
        d.getSiteInsts().forEach(si -> sites.add(si + " " + si.isSiteLocked() + " " + new TreeMap<>(si.getSiteWireToNetMap()) + " " + sorted(si.getUsedSitePIPs())));
        sb.append(sorted(sites)).append('\n');
        for (PartitionPin pp : d.getPartitionPins()) {
            sb.append(pp.getTile() + " " + pp.getWireName() + " " + pp.getInstanceName() + " " + pp.getTerminalName() + " " + pp.getLibCellName() + "\n");
        }
        sb.append(d.getNameList() + " " + d.getKeptNames() + "\n");
        d.getPathGroups().forEach(g -> sb.append(g.getInstanceName() + g.getSource() + g.getCellType() + g.getLength() + "\n"));
        d.getDesignRecords().forEach(g -> sb.append(g.getInstanceName() + g.getAttribute() + g.getCellType() + g.isEnabled() + "\n"));
        d.getDesignEntries().forEach(g -> sb.append(g.getInstanceName() + g.getValue() + g.getCellType() + "\n"));
        // Only the first BelLocation of each key is printed.
        d.getSiteBelLocations().forEach((k, v) -> sb.append(k.getSite() + " " + k.getTile() + " " + v.get(0).getSite() + " " + v.get(0).getBel() + "\n"));
        sb.append(d.getDesignProperty("OutOfContext Name") + d.getMultiValues("HDBlackboxInfo Name") + "\n");
        // Last the parts that come from entries of their own
        for (ConstraintGroup g : ConstraintGroup.values()) sb.append(g).append(d.getXDCConstraints(g));
        // A null map from getBELAttrs() dumps as no attributes.
        Objects.requireNonNullElse(d.getBELAttrs(), Map.<Site, SiteConfig>of()).forEach((site, sc) -> sc.getBELAttributes().forEach((bel, m) -> m.values()
                .forEach(a -> sb.append("\n" + site + " " + bel.getName() + " " + a.getName() + "=" + a.getValue()))));
        // Arrays.toString gives "null" for a missing blob and "[1, 2, 3]" for the one build()
        // sets.
        return sb.append(Arrays.toString(d.getPhysicalBlob())).toString();
    }

    /** The entry names of a checkpoint, each entry read in full with java.util.zip and its CRC checked. */
    static Set<String> entries(Path dcp) throws IOException {
        Set<String> names = new HashSet<>();
        try (ZipFile z = new ZipFile(dcp.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                // Reads every byte and compares its CRC with the one stored in the entry. The
                // assertion message is the entry name, so a failure names the bad entry.
                CRC32 crc = new CRC32();
                crc.update(z.getInputStream(e).readAllBytes());
                assertEquals(e.getCrc(), crc.getValue(), e.getName());
                names.add(e.getName());
            }
        }
        return names;
    }

    @Test
    void writeAndReadBack() throws IOException {
        Design d = build();
        String before = dump(d);
        Path dcp = dir.resolve("top.dcp");
        d.writeCheckpoint(dcp);
        Set<String> names = entries(dcp);
        // The 2024.1 writer stores placement and routing as separate database entries, the other
        // writer as a single top.xdef. The entries both writers share are checked next.
        assertTrue(names.containsAll(Params.RW_WRITE_DCP_2024_1
                ? List.of("top.nnlns", "top.devns", "top.pdb", "top.dfxdb", "top.clkdb", "top.rdb") : List.of("top.xdef")), names::toString);
        assertTrue(names.containsAll(List.of("top.edf", "top.xdc", "top_late.xdc", "top_stub.v", "top_stub.vhdl",
                "top.belattrdb", "top.aiedb", "dcp.xml")), names::toString);

        // EDIF and XDEF are read both in parallel and one after the other, and each mode must give
        // the same dump.
        for (boolean parallel : new boolean[] {true, false}) {
            Design.setReadEdifAndXdefInParallel(parallel);
            assertEquals(before, dump(Design.readCheckpoint(dcp.toString())));
        }
        // The flag is static, so it is set back to true for the tests that follow.
        Design.setReadEdifAndXdefInParallel(true);

        // A design read back and renamed is written and read again
        Path again = dir.resolve("again.dcp");
        Design r = Design.readCheckpoint(dcp);
        // dump() prints no design name, so the renamed copy must match the original exactly.
        r.setName("renamed");
        r.writeCheckpoint(again);
        assertEquals(before, dump(Design.readCheckpoint(again)));
    }

    @Test
    void overlayPlaceAndRoute() {
        Design d = build();
        String before = dump(d);
        Path dcp = dir.resolve("top.dcp");
        d.writeCheckpoint(dcp);
        // The netlist without placement and routing, in a new design that placement and routing
        // are laid over
        Design e = new Design(Design.readCheckpoint(dcp, true).getNetlist());
        assertTrue(e.getCells().isEmpty() && e.getSiteInsts().isEmpty());
        e.updateDesignWithCheckpointPlaceAndRoute(dcp);
        // The cut index from before is used for both dumps. Placement and routing must therefore
        // match character for character up to the first "EARLY".
        assertEquals(before.substring(0, before.indexOf("EARLY")), dump(e).substring(0, before.indexOf("EARLY")));
    }

    @Test
    void clockSectionOfOlderVersionIsEmpty() {
        Design d = build();
        // Up to XDEF version 12 the site-BEL locations are not written
        d.getCheckpointInfo().setXdefVersion(12);
        String before = dump(d);
        d.writeCheckpoint(dir.resolve("v12.dcp"));
        Design e = Design.readCheckpoint(dir.resolve("v12.dcp"));
        assertTrue(e.getSiteBelLocations().isEmpty());
        // The regex drops the site-BEL location line, which is printed as the site followed by its
        // tile, here starting with CLEL. Nothing else may differ.
        assertEquals(before.replaceAll("SLICE_X1Y0 CLEL.*\n", ""), dump(e));
    }

    @Test
    void partNameFromCheckpoint() {
        Design d = new Design("empty", Device.AWS_F1);
        d.putDesignProperty("BoardPart Name", "board");
        Path dcp = dir.resolve("empty.dcp");
        d.writeCheckpoint(dcp);
        // The part name is read back from the checkpoint. A file that does not exist gives null
        // rather than an exception.
        assertEquals(Device.AWS_F1, Design.getPartNameFromDCP(dcp));
        assertNull(Design.getPartNameFromDCP(dir.resolve("missing.dcp")));
    }

    @Test
    void replaceEdifAndEdifSources() throws IOException {
        Path dcp = dir.resolve("top.dcp");
        Design b = build();
        // A path group of an instance whose name holds the separator
        b.getNetlist().getTopCell().createChildCellInst("a/b", b.getNetlist().getHDIPrimitivesLibrary().getCell("LUT2"));
        // The path group now names "a/b", a real top-level instance whose name holds the hierarchy
        // separator.
        b.getPathGroups().get(0).setInstanceName("a/b");
        b.writeCheckpoint(dcp);
        // The new netlist has one more instance
        EDIFNetlist n = Design.readCheckpoint(dcp).getNetlist();
        n.getTopCell().createChildCellInst("extra", n.getHDIPrimitivesLibrary().getCell("LUT2"));
        Path edf = dir.resolve("new.edf");
        try (OutputStream os = Files.newOutputStream(edf)) {
            // The new EDIF, which holds the extra instance, is written for the same part.
            EDIFTools.writeEDIFFile(os, dcp, n, Device.AWS_F1);
        }
        Path out = dir.resolve("out.dcp");
        // The three-argument form writes a new checkpoint and leaves the source as it was, as the
        // next two reads show. The two-argument form then replaces the EDIF in place.
        assertTrue(Design.replaceEDIFinDCP(dcp.toString(), edf.toString(), out.toString()));
        assertNotNull(Design.readCheckpoint(out).getNetlist().getCellInstFromHierName("extra"));
        assertNull(Design.readCheckpoint(dcp).getNetlist().getCellInstFromHierName("extra"));
        assertTrue(Design.replaceEDIFinDCP(dcp.toString(), edf.toString()));
        assertNotNull(Design.readCheckpoint(dcp).getNetlist().getCellInstFromHierName("extra"));
        // Only the three files made so far remain, so neither replacement leaves a working file
        // behind.
        assertEquals(Set.of("new.edf", "out.dcp", "top.dcp"), Set.of(dir.toFile().list()));
        // An EDIF given to the writer is stored in place of the design's netlist
        Path given = dir.resolve("given.dcp");
        build().writeCheckpoint(given, edf, null);
        assertNotNull(Design.readCheckpoint(given).getNetlist().getCellInstFromHierName("extra"));

        // An EDIF entry that is not text (encrypted) and no EDIF beside the checkpoint
        Path bin = dir.resolve("enc.bin");
        Files.write(bin, new byte[] {0, 1, 2, 3, (byte) 0xff});
        Path enc = dir.resolve("enc.dcp");
        Design.replaceEDIFinDCP(dcp.toString(), bin.toString(), enc.toString());
        // This flag is static. While it is off, reading needs a readable EDIF, so the read must
        // fail. It is turned back on below.
        Design.setAutoGenerateReadableEdif(false);
        RuntimeException x = assertThrows(RuntimeException.class, () -> Design.readCheckpoint(enc));
        assertTrue(x.getMessage().contains("No edf file found and auto-generate EDIF is disabled"), x.getMessage());
        // then the EDIF given, or the one beside it, is read
        assertNotNull(Design.readCheckpoint(enc, edf).getNetlist().getCellInstFromHierName("extra"));
        Files.copy(edf, dir.resolve("enc.edf"));
        // enc.edf shares the checkpoint's base name, so readCheckpoint(enc) picks it up. The empty
        // cell.edn lies beside it.
        Files.createFile(dir.resolve("cell.edn"));
        Design e = Design.readCheckpoint(enc);
        assertNotNull(e.getNetlist().getCellInstFromHierName("extra"));
        // With an encrypted cell file beside that EDIF, names whose parts hold the separator are kept (XDEF keeps none)
        assertEquals(Params.RW_WRITE_DCP_2024_1 ? Map.of("a/b", List.of("a/b")) : null, e.getTagLists());
        // The EDIF beside the checkpoint now holds the same non-text bytes as the entry, and the
        // reader rejects it as encrypted.
        Files.copy(bin, dir.resolve("enc.edf"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        x = assertThrows(RuntimeException.class, () -> Design.readCheckpoint(enc));
        assertTrue(x.getMessage().contains("is encrypted and cannot be used"), x.getMessage());
        // Set back on, as the other tests expect.
        Design.setAutoGenerateReadableEdif(true);

        // A zip without dcp.xml is copied without one and cannot be read
        Path bare = dir.resolve("bare.dcp");
        try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(bare))) {
            z.putNextEntry(new ZipEntry("top.edf"));
            // A single-byte top.edf entry and nothing else.
            z.write(1);
        }
        Path bare2 = dir.resolve("bare2.dcp");
        Design.replaceEDIFinDCP(bare.toString(), edf.toString(), bare2.toString());
        // The copy still holds only top.edf, and no dcp.xml is added.
        assertEquals(Set.of("top.edf"), entries(bare2));
        assertThrows(RuntimeException.class, () -> Design.readCheckpoint(bare2));
    }
}
