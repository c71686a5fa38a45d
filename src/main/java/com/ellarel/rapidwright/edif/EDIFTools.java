/*
 * Helpers for building, naming, connecting, reading and writing netlists. createNewNetlist gives a
 * netlist with a primitives library, a work library and a top cell, and the static-net and
 * top-level-port helpers add cells, nets and port instances to it. connectPortInstsThruHier links
 * a net and a port instance in different cells by creating ports and nets at each level between
 * them, using exportNet and uniqueName. writeEDIFFile hands the netlist to EDIFWriter and may also
 * write a load Tcl script, which getEDNFilesFromDCPLoadTclScript later parses back. All state is
 * static, and the only mutable part is the atomic suffix counter.
 */
package com.ellarel.rapidwright.edif;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.NetType;
import com.ellarel.rapidwright.design.PinType;
import com.ellarel.rapidwright.util.FileTools;

/**
 * Static helpers for netlists: creating one, its part, names of buses and hierarchy, connecting
 * through the hierarchy, EDIF reading and writing, and the encrypted cell files (.edn) of a
 * checkpoint.
 */
public class EDIFTools {

    /** Separator of the instance names in a hierarchical name */
    public static final String EDIF_HIER_SEP = "/";

    /** Source of unique name suffixes */
    private static final AtomicLong uniqueCount = new AtomicLong(System.currentTimeMillis());

    /**
     * Creates a netlist with the libraries {@value EDIFLibrary#HDI_PRIMITIVES_LIBRARY_NAME} and
     * {@value EDIFLibrary#WORK_LIBRARY_NAME} and an empty top cell in the latter. The netlist, the
     * top cell and the top instance all take the given name.
     * @param name Name of the netlist.
     * @return The new netlist.
     */
    public static EDIFNetlist createNewNetlist(String name) {
        EDIFNetlist netlist = new EDIFNetlist(name);
        // Called only so that the primitives library exists before the work library is added; the
        // returned library is not needed here.
        netlist.getHDIPrimitivesLibrary();
        EDIFLibrary work = netlist.addLibrary(new EDIFLibrary(EDIFLibrary.WORK_LIBRARY_NAME));
        // The top cell is created directly in the work library, and its instance has no parent
        // because it is the root of the hierarchy.
        netlist.setTopCellInst(new EDIFCellInst(name, new EDIFCell(work, name), null));
        return netlist;
    }

    /**
     * Gets the part of a netlist, kept as the PART property of its design.
     * @param netlist The netlist.
     * @return The part name, or null if the netlist names no part.
     */
    public static String getPartName(EDIFNetlist netlist) {
        EDIFPropertyValue part = netlist.getDesignProperties().get(EDIFNetlist.PART_PROPERTY);
        return part == null ? null : part.getValue();
    }

    /**
     * Sets the PART property of a netlist's design to the given part if it names another.
     * @param netlist The netlist.
     * @param partName The part name.
     */
    public static void ensureCorrectPartInEDIF(EDIFNetlist netlist, String partName) {
        // partName must be non-null, because equals is called on it; writeEDIFFile calls this only
        // when a part was given. A missing PART property counts as a different part and is added.
        if (!partName.equals(getPartName(netlist))) {
            netlist.getDesignProperties().put(EDIFNetlist.PART_PROPERTY, new EDIFPropertyValue(partName, EDIFValueType.STRING));
        }
    }

    /**
     * Gets a suffix that no earlier call returned, for making names unique.
     * @return An underscore followed by a number.
     */
    public static String getUniqueSuffix() {
        // getAndIncrement is atomic, so concurrent callers get distinct numbers. The counter
        // starts at the class-load time in milliseconds and counts up, for example _1700000000000
        // and then _1700000000001.
        return "_" + uniqueCount.getAndIncrement();
    }

    /**
     * Gets the bus name of a bus bit name: "D" for "D[3]".
     * @param name A name, with or without a trailing "[index]".
     * @return The name without the trailing brackets.
     */
    public static String getRootBusName(String name) {
        int open = name.lastIndexOf('[');
        // open > 0 requires at least one character before the bracket, so "[3]" is returned
        // unchanged, as is "A[1]B", which does not end in ']'. For "D[3]", open is 1 and the
        // result is "D".
        return open > 0 && name.endsWith("]") ? name.substring(0, open) : name;
    }

    /**
     * Gets the bus index of a bus bit name: 3 for "D[3]".
     * @param name A name, with or without a trailing "[index]".
     * @return The index, or -1 if the name has no trailing brackets.
     */
    public static int getPortIndexFromName(String name) {
        int open = name.lastIndexOf('[');
        // For "D[12]" the text between the last '[' and the final ']' is "12", giving 12. A
        // non-numeric index such as "D[x]" makes Integer.parseInt throw NumberFormatException.
        return open > 0 && name.endsWith("]") ? Integer.parseInt(name.substring(open + 1, name.length() - 1)) : -1;
    }

    /**
     * Makes sure a cell and the cells it instantiates, at every level, are in the netlist's
     * library of the same name as theirs (created if missing). A library that already has a
     * cell of the same name keeps it, and the cells below are not visited. A cell with no
     * library goes into the library of the netlist's top cell.
     * @param netlist The netlist.
     * @param cell The cell.
     */
    public static void ensureCellInLibraries(EDIFNetlist netlist, EDIFCell cell) {
        // Only the library name is used, so a cell whose own library object is not in the netlist
        // is filed under the netlist library of the same name.
        String libName = (cell.getLibrary() == null ? netlist.getTopCell().getLibrary() : cell.getLibrary()).getName();
        EDIFLibrary lib = netlist.getLibrary(libName);
        if (lib == null) {
            lib = netlist.addLibrary(new EDIFLibrary(libName));
        }
        // Presence is tested by cell name, not identity. This check also ends the recursion at
        // cells already added, so each cell's instances are walked at most once.
        if (lib.containsCell(cell.getName())) {
            return;
        }
        lib.addCell(cell);
        // Children are visited only after the parent is added, so an instance that refers back to
        // a cell already visited stops at the check above.
        for (EDIFCellInst inst : cell.getCellInsts()) {
            ensureCellInLibraries(netlist, inst.getCellType());
        }
    }

    /**
     * Gets the static (constant) net of a cell: the net "&lt;const0&gt;" driven by a GND primitive
     * or "&lt;const1&gt;" driven by a VCC primitive, created with its driver if the cell has none.
     * The primitive (with its one output port, G or P) is added to the netlist's primitives
     * library if missing.
     * @param type GND or VCC (any other type gives the GND net).
     * @param parent The cell to hold the net.
     * @param netlist The netlist of the cell.
     * @return The static net.
     */
    public static EDIFNet getStaticNet(NetType type, EDIFCell parent, EDIFNetlist netlist) {
        boolean vcc = type == NetType.VCC;
        String netName = vcc ? "<const1>" : "<const0>";
        // Reusing an existing net keeps repeated calls from adding a second driver to the same
        // cell.
        EDIFNet net = parent.getNet(netName);
        if (net != null) {
            return net;
        }
        net = parent.createNet(netName);
        String primName = vcc ? "VCC" : "GND";
        String portName = vcc ? "P" : "G";
        EDIFLibrary prims = netlist.getHDIPrimitivesLibrary();
        EDIFCell prim = prims.getCell(primName);
        // A primitive already in the library is reused as it is; a new one gets exactly one 1-bit
        // output port named after its type.
        if (prim == null) {
            prim = new EDIFCell(prims, primName);
            prim.createPort(portName, EDIFDirection.OUTPUT, 1);
        }
        // The driver instance is named after the primitive, with a suffix if needed, for example
        // GND, then GND_0 if GND is already an instance in the parent.
        EDIFCellInst driver = prim.createCellInst(uniqueName(primName, n -> parent.getCellInst(n) != null), parent);
        net.createPortInst(portName, driver);
        return net;
    }

    /**
     * Adds a top-level port to a design's top cell and connects it, through the top-level net
     * of the same name, to the pad side of an IO buffer: its first input port for an input,
     * its first output port for an output, its first inout port for an inout. The port, the
     * net and the connections are created only where missing.
     * @param d The design.
     * @param name Name of the port and of its net.
     * @param inst The IO buffer instance in the top cell.
     * @param type The direction of the port.
     */
    public static void addTopLevelPort(Design d, String name, EDIFCellInst inst, PinType type) {
        // Every type other than IN and OUT, including null, is treated as inout.
        EDIFDirection dir = type == PinType.IN ? EDIFDirection.INPUT
                : type == PinType.OUT ? EDIFDirection.OUTPUT : EDIFDirection.INOUT;
        EDIFCell top = d.getTopEDIFCell();
        EDIFPort port = top.getPort(name);
        if (port == null) {
            port = top.createPort(name, dir, 1);
        }
        EDIFNet net = top.getNet(name);
        if (net == null) {
            net = top.createNet(name);
        }
        // This connects the top port to the net only when no port instance named name without a
        // cell instance is on the net, so calling again does not add a second connection.
        if (net.getPortInst(null, name) == null) {
            net.createPortInst(port);
        }
        // Only the first buffer port whose direction matches is considered. The loop stops there
        // even if that port is already connected, leaving an existing connection untouched.
        for (EDIFPort bufPort : inst.getCellPorts()) {
            if (bufPort.getDirection() == dir) {
                EDIFPortInst pi = inst.getPortInst(bufPort.getName());
                // A port instance that exists but has no net is connected by creating a new port
                // instance on the same port name.
                if (pi == null || pi.getNet() == null) {
                    net.createPortInst(bufPort.getName(), inst);
                }
                break;
            }
        }
    }

    /**
     * Connects a port instance to a net elsewhere in the hierarchy. Below the lowest common
     * instance of the two, the net is brought up through output ports and the port instance
     * (taken off any net it was on) through input ports; the ports and nets needed are created
     * in the cells on the way, named newName (with a suffix when taken). A net that already
     * leaves its cell through a port goes up through that port instead.
     * @param src The net.
     * @param snk The port instance to connect.
     * @param newName Base name of the ports and nets created.
     */
    public static void connectPortInstsThruHier(EDIFHierNet src, EDIFHierPortInst snk, String newName) {
        EDIFHierCellInst srcInst = src.getHierarchicalInst();
        EDIFHierCellInst snkInst = snk.getHierarchicalInst();
        // common counts the leading path instances shared by both sides, compared by identity; for
        // example, if the paths agree on their first two instances, common is 2.
        int common = 0;
        while (common < srcInst.getDepth() && common < snkInst.getDepth()
                && srcInst.getPathInst(common) == snkInst.getPathInst(common)) {
            common++;
        }
        EDIFNet net = src.getNet();
        // Each pass moves the net up one level through an output port, so after the loop net lives
        // in the cell at depth common. For example, a source two levels below that point crosses
        // two ports.
        for (EDIFHierCellInst inst = srcInst; inst.getDepth() > common; inst = inst.getParent()) {
            EDIFPortInst outer = exportNet(inst, net, newName, EDIFDirection.OUTPUT);
            // The port on the instance may already be wired in the parent; only when it is
            // unconnected is a new uniquely named parent net made for it.
            if (outer.getNet() == null) {
                EDIFCell parent = inst.getParent().getCellType();
                parent.createNet(uniqueName(newName, n -> parent.getNet(n) != null)).addPortInst(outer);
            }
            net = outer.getNet();
        }
        EDIFPortInst pi = snk.getPortInst();
        // The sink side is built bottom-up: at each level the port instance moves onto a fresh net
        // inside its cell, and that net is exported through an input port to give the port
        // instance one level up.
        for (EDIFHierCellInst inst = snkInst; inst.getDepth() > common; inst = inst.getParent()) {
            // The port instance is detached first so that it ends on exactly one net.
            if (pi.getNet() != null) {
                pi.getNet().removePortInst(pi);
            }
            EDIFCell cell = inst.getCellType();
            EDIFNet inner = cell.createNet(uniqueName(newName, n -> cell.getNet(n) != null));
            inner.addPortInst(pi);
            pi = exportNet(inst, inner, newName, EDIFDirection.INPUT);
        }
        if (pi.getNet() != null) {
            pi.getNet().removePortInst(pi);
        }
        // At the common level, the outermost sink port instance joins the net brought up from the
        // source side; this also covers the case where neither loop ran.
        net.addPortInst(pi);
    }

    /**
     * Gets the port instance, on the instance of inst, of a port that the net inside inst's cell
     * reaches; a new port is created if the net reaches none.
     */
    private static EDIFPortInst exportNet(EDIFHierCellInst inst, EDIFNet net, String name, EDIFDirection dir) {
        // A net already reaching a port of its cell is exported through that port, whatever its
        // direction, instead of gaining a second port.
        for (EDIFPortInst pi : net.getPortInsts()) {
            if (pi.isTopLevelPort()) {
                return inst.getInst().getOrCreatePortInst(pi.getName());
            }
        }
        EDIFCell cell = inst.getCellType();
        // New ports are always one bit wide and take the first free name, such as name, then
        // name_0.
        EDIFPort port = cell.createPort(uniqueName(name, n -> cell.getPort(n) != null), dir, 1);
        net.createPortInst(port);
        return inst.getInst().getOrCreatePortInst(port.getName());
    }

    /**
     * Tries base, then base_0, base_1 and so on, each time appending to base rather than to the
     * previous try: if "x" and "x_0" are taken, the result is "x_1".
     */
    private static String uniqueName(String base, Predicate<String> taken) {
        String name = base;
        for (int i = 0; taken.test(name); i++) {
            name = base + "_" + i;
        }
        return name;
    }

    /**
     * Writes a netlist as EDIF text and closes the stream, indented if
     * {@link Design#isAutoGenerateReadableEdif()} (see
     * {@link #writeEDIFFile(OutputStream, Path, EDIFNetlist, String, boolean)}).
     * @param os The stream to write to.
     * @param dcp The checkpoint the EDIF belongs to, may be null.
     * @param netlist The netlist.
     * @param partName The part to record in the netlist, may be null to keep the netlist's.
     */
    public static void writeEDIFFile(OutputStream os, Path dcp, EDIFNetlist netlist, String partName) {
        writeEDIFFile(os, dcp, netlist, partName, Design.isAutoGenerateReadableEdif());
    }

    /**
     * Writes a netlist as EDIF 2 0 0 text (UTF-8) and closes the stream. If the netlist has
     * encrypted cell files and a checkpoint is given, a load Tcl script reading them is written
     * beside the checkpoint (x.dcp gives x_load.tcl); see
     * {@link #getEDNFilesFromDCPLoadTclScript(Path)}.
     * @param os The stream to write to.
     * @param dcp The checkpoint the EDIF belongs to, may be null.
     * @param netlist The netlist.
     * @param partName The part to record in the netlist, may be null to keep the netlist's.
     * @param indent True to indent each list by its depth, false for none.
     */
    public static void writeEDIFFile(OutputStream os, Path dcp, EDIFNetlist netlist, String partName, boolean indent) {
        // The part is written into the netlist itself before writing, so the netlist keeps the new
        // part after this call.
        if (partName != null) {
            ensureCorrectPartInEDIF(netlist, partName);
        }
        // try-with-resources closes the writer and, through it, the caller's stream, even when
        // writing fails.
        try (Writer w = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8))) {
            EDIFWriter.write(netlist, w, indent);
            if (dcp != null && !netlist.getEncryptedCells().isEmpty()) {
                List<String> tcl = new ArrayList<>();
                // Paths are wrapped in Tcl braces, which getEDNFilesFromDCPLoadTclScript strips
                // when reading the script back.
                tcl.add("read_checkpoint {" + dcp.toAbsolutePath() + "}");
                for (String edn : netlist.getEncryptedCells()) {
                    tcl.add("read_edif {" + edn + "}");
                }
                // link_design is added only when the netlist names a part, either its own or the
                // one set above.
                if (getPartName(netlist) != null) {
                    tcl.add("link_design -part " + getPartName(netlist));
                }
                // Files.write with no options creates the script or truncates an existing one,
                // writing one command per line.
                Files.write(FileTools.replaceExtension(dcp, "_load.tcl"), tcl);
            }
        } catch (IOException e) {
            // IOException from either the EDIF or the Tcl output is rethrown unchecked, so this
            // method declares no checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads a netlist from EDIF text.
     * @param is The stream of EDIF text (UTF-8); it is read to its end but not closed.
     * @param size The length of the stream in bytes if known, otherwise 0 or -1; only used to
     *        size the read buffer.
     * @return The netlist.
     * @throws IOException If the stream cannot be read.
     * @throws RuntimeException If the text is not EDIF; the message names the line.
     */
    public static EDIFNetlist loadEDIFStream(InputStream is, long size) throws IOException {
        // The size is clamped to between 8 KiB and 1 MiB. Unknown sizes (-1 or 0) give 8192, a
        // 100000-byte file gives 100000, and a 5 MB file gives 1048576.
        int bufferSize = (int) Math.max(8192, Math.min(size, 1 << 20));
        return EDIFReader.read(new InputStreamReader(is, StandardCharsets.UTF_8), bufferSize);
    }

    /**
     * Reads a netlist from an EDIF file, gzip-compressed if its name ends in ".gz".
     * @param path The EDIF file.
     * @param threads Number of threads the caller allows; the file is parsed on the calling
     *        thread.
     * @return The netlist.
     * @throws IOException If the file cannot be read.
     * @throws RuntimeException If the text is not EDIF; the message names the line.
     */
    public static EDIFNetlist readEdifFile(Path path, int threads) throws IOException {
        try (InputStream is = new BufferedInputStream(Files.newInputStream(path))) {
            // The test is on the file name only and is case-sensitive, so ".GZ" is read as plain
            // text.
            boolean gz = path.getFileName().toString().endsWith(".gz");
            // The file size is passed only for uncompressed files, because the on-disk size of a
            // .gz file does not match the decompressed length.
            return loadEDIFStream(gz ? new GZIPInputStream(is) : is, gz ? -1 : Files.size(path));
        }
    }

    /**
     * Gets the directory of an EDIF file, where its encrypted cell files (.edn) are looked for.
     * @param edifFile The EDIF file, may be null.
     * @return The absolute parent directory, or null if no file was given.
     */
    public static Path getEDIFParentDir(Path edifFile) {
        return edifFile == null ? null : edifFile.toAbsolutePath().getParent();
    }

    /**
     * Lists the encrypted cell files (.edn) in a directory.
     * @param dir The directory, may be null.
     * @return The paths of the .edn files in name order, empty if there are none or no
     *         directory was given.
     */
    public static List<String> getEDNFiles(Path dir) {
        List<String> files = new ArrayList<>();
        if (dir != null && Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                // The match is a case-sensitive suffix test on the full path string, and the Path
                // natural order gives a stable listing.
                s.filter(p -> p.toString().endsWith(".edn")).sorted().forEach(p -> files.add(p.toString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return files;
    }

    /**
     * Gets the encrypted cell files that a checkpoint's load Tcl script reads: the argument of
     * each "read_edif" command, without enclosing braces or quotes.
     * @param tclFile The load Tcl script.
     * @return The file names in script order.
     */
    public static List<String> getEDNFilesFromDCPLoadTclScript(Path tclFile) {
        List<String> files = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(tclFile)) {
                line = line.trim();
                // Lines are trimmed first, so indented commands match, but the command must be
                // followed by a single space.
                if (line.startsWith("read_edif ")) {
                    // 10 is the length of "read_edif ". The pattern removes one leading '{' or '"'
                    // and one trailing '}' or '"', so "read_edif {a/b.edn}" gives "a/b.edn".
                    files.add(line.substring(10).trim().replaceAll("^[{\"]|[}\"]$", ""));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }
}
