/*
 * Reads a design checkpoint, which is a zip archive indexed by a dcp.xml manifest, into a Design,
 * and writes a Design back out as one. Reading parses dcp.xml first, because its File Type lines
 * become design properties that name the entries the netlist, physical-data, constraint and blob
 * readers then fetch; the netlist and the physical data may be read concurrently. Writing takes a
 * sequential path for locked designs with an attached netlist and otherwise a parallel path that
 * deflates EDIF and XDEF concurrently. Both paths end in writeXdcAndStubs, which writes dcp.xml
 * last from the per-type modification times collected along the way. createArchiveEntry and the
 * fileSuffixes table choose entry names and record them as design properties, so a design that is
 * read and then written keeps its names.
 */
package unnamed;

import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.ConstraintGroup;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.DesignTools;
import com.ellarel.rapidwright.design.DeviceInfo;
import com.ellarel.rapidwright.design.ModuleCache;
import com.ellarel.rapidwright.design.RTLStubGenerator;
import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.design.xdc.XDCParser;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Part;
import com.ellarel.rapidwright.device.SiteTypeData;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.CountingOutputStream;
import com.ellarel.rapidwright.util.FileTools;
import com.ellarel.rapidwright.util.NoCloseOutputStream;
import com.ellarel.rapidwright.util.ParallelismTools;
import com.ellarel.rapidwright.util.Params;
import com.ellarel.rapidwright.util.StringTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.python.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.python.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Reads and writes Design objects from and to DCP files.
 */
public final class DesignCheckpoint {

    /** Default checkpoint version written to dcp.xml */
    private static int checkpointVersion = 5;

    /**
     * When generating DCPs from a Design, this is the file type mapping to the
     * respective filename suffix to use.
     */
    private static HashMap<String, String> fileSuffixes;

    static {
        // Keys are the File Type values used in dcp.xml. createArchiveEntry appends the suffix to
        // the design name, so every type that is written needs an entry here. MEPRJ
        // and AIEDB share ".aiedb"; readDcp reads MEPRJ when it is listed and otherwise falls back
        // to AIEDB.
        fileSuffixes = new HashMap<>();
        fileSuffixes.put("XDC_EARLY", "_early.xdc");
        fileSuffixes.put("XDC", ".xdc");
        fileSuffixes.put("XDC_IN_CONTEXT", "_in_context.xdc");
        fileSuffixes.put("XDC_LATE", "_late.xdc");
        fileSuffixes.put("XDC_BOARD", "_board.xdc");
        fileSuffixes.put("XDEF", ".xdef");
        fileSuffixes.put("EDIF", ".edf");
        fileSuffixes.put("REPLAY", "_iPhysOpt.tcl");
        fileSuffixes.put("VERILOG_STUB", "_stub.v");
        fileSuffixes.put("VHDL_STUB", "_stub.vhdl");
        fileSuffixes.put("XN", ".xn");
        fileSuffixes.put("XBDC", ".xbdc");
        fileSuffixes.put("STA", ".sta");
        fileSuffixes.put("NTS", ".nts");
        fileSuffixes.put("NCR", ".ncr");
        fileSuffixes.put("MEPRJ", ".aiedb");
        fileSuffixes.put("AIEDB", ".aiedb");
        fileSuffixes.put("MEM_IMAGE_DB", "_mem_image.db");
        fileSuffixes.put("BELATTRDB", ".belattrdb");
        fileSuffixes.put("HWDEF", ".hwdef");
        fileSuffixes.put("BOUNDARY_SITE", ".boundarysite");
        fileSuffixes.put("PHYSDB_DEVICE_NAME_STORE", ".devns");
        fileSuffixes.put("PHYSDB_NETLIST_NAME_STORE", ".nlns");
        fileSuffixes.put("PHYSDB_PLACE", ".pdb");
        fileSuffixes.put("PHYSDB_ROUTE", ".rdb");
        fileSuffixes.put("PHYSDB_PART_PINS", ".ppdb");
        fileSuffixes.put("PHYSDB_DFX_DATA", ".dfxdb");
        fileSuffixes.put("PHYSDB_CLOCK_DATA", ".clkdb");
        fileSuffixes.put("PHYSDB_PLACE_STORAGE", ".plstore");
        fileSuffixes.put("PHYSDB_NEW_NETLIST_NAME_STORE", ".nnlns");
    }

    /**
     * Writes a DCP XML string containing the name of the design, then part
     * name, file types, and modification times (in seconds).
     *
     * @param design
     * @param stream
     * @param pathModTimes
     */
    private static void writeDcpXml(Design design, OutputStream stream, Map<String,String> pathModTimes) {
        // The 2024.1 DCP format uses a newer checkpoint version
        int currCheckpointVersion = checkpointVersion;
        // Locked designs get version 22 instead of the static default, and further down they also
        // get the MacroLevel tag. The static field itself is only read in this class, never
        // reassigned.
        if (design.isLocked()) {
            currCheckpointVersion = 22;
        }
        // IOExceptions from the stream are printed and swallowed here, so the caller sees no
        // failure. The caller closes the dcp.xml entry whether or not every line was written.
        try {
            stream.write(("<?xml version=\"1.0\"?>\n").getBytes());
            stream.write(("\t<Checkpoint Version=\"" + Integer.toString(currCheckpointVersion)
                    + "\" Minor=\"0\">\n").getBytes());
            stream.write(("\t<BUILD_NUMBER Name=\"0\"/>\n").getBytes());
            stream.write(
                    ("\t<PRODUCT Name=\"RapidWright for Vivado v2025.2.0\"/>\n").getBytes());
            // The part name is written between plain quotes. readDcpXml and readPartName strip
            // those quotes again with StringTools.removeOuterQuotes.
            stream.write(("\t<Part Name=\"" + design.getPartName() + "\"/>\n").getBytes());
            // An advanced-flow design gets the Rubik feature set and NEXTGEN_VERSAL 1 unless the
            // Params switch disables it; every other design is written as Classic with 0.
            // readDcpXml ignores NEXTGEN_VERSAL on read, so this value always comes from
            // design.isAdvancedFlow().
            if (!Params.RW_DISABLE_WRITING_ADV_FLOW_DCPS && design.isAdvancedFlow()) {
                stream.write(("\t<FeatureSet Name=\"FeatureSet_Rubik\"/>\n").getBytes());
                stream.write(("\t<NEXTGEN_VERSAL Name=\"1\"/>\n").getBytes());
            } else {
                stream.write(("\t<FeatureSet Name=\"FeatureSet_Classic\"/>\n").getBytes());
                stream.write(("\t<NEXTGEN_VERSAL Name=\"0\"/>\n").getBytes());
            }

            // The key is the tag name plus its attribute name, which is exactly the key
            // readDcpXml's default case stores. A BoardPart tag that was read in is therefore
            // written back out unchanged.
            String boardPart = design.getDesignProperty("BoardPart Name");
            if (boardPart != null) {
                stream.write(("\t<BoardPart Name=\"" + boardPart + "\"/>\n").getBytes());
            }
            stream.write(("\t<Top Name=\"" + design.getName() + "\"/>\n").getBytes());

            // Flags that may not be predefined and normally don't have a value:

            //    (<DisableAutoIOBuffers Name=""/>)
            //   => <DisableAutoIOBuffers Name="0"/>
            //    <OutOfContext Name="1"/>
            //    <HDPlatform Name="cips"/>

            for (String flag : new String[] { "DisableAutoIOBuffers Name", "OutOfContext Name",
                    "HDPlatform Name" }) {
                // A missing value is written as "0", so these three tags appear in every manifest.
                // A value that was read in, such as OutOfContext Name="1", was stored under this
                // same key and is written back as-is.
                String value = design.getDesignProperty(flag);
                stream.write(("\t<" + flag + "=\"" + (value != null ? value : "0") + "\"/>\n")
                        .getBytes());
            }

            //    <HDBlackboxInfo Name="blk_mem_gen_0 blk_mem_gen_v8_4_1 blk_mem_gen_v8_4_1"/>

            for (String flag : new String[] { "HDBlackboxInfo Name" }) {
                // Each stored value gets its own tag line. This matches readDcpXml, which calls
                // addMultiValue once per HDBlackboxInfo line, so repeated entries survive a round
                // trip.
                for (String value : design.getMultiValues(flag)) {
                    stream.write(
                            ("\t<" + flag + "=\"" + value + "\"/>\n").getBytes());
                }
            }

            // <MacroLevel Name="0"/>

            if (design.isLocked()) {
                // Hardcoded for 2024.1-format checkpoints
                stream.write(("\t<MacroLevel Name=\"0\"/>\n").getBytes());
            }

            // One File line is written per type that was added to the archive. pathModTimes is a
            // HashMap in every caller, so the line order follows hash order rather than the order
            // the entries were written. Each ModTime is epoch seconds as a decimal string.
            for (Map.Entry<String, String> e : pathModTimes.entrySet()) {
                // The Name is the entry name createArchiveEntry recorded for the type, e.g.
                // top_late.xdc.
                stream.write(("\t<File Type=\"" + e.getKey() + "\" Name=\"" + design.getDesignProperty(e.getKey()) + "\" ModTime=\""
                        + e.getValue() + "\"/>\n").getBytes());
            }
            // readDcpXml stops at this closing tag, and readPartName scans only this entry.
            stream.write("</Checkpoint>\n\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple XML parser for the RapidWright-produced DCPs.  This is not intended
     * to be a fully-compliant XML parsing or handle advanced XML structures.
     * Loops through each line and tokenizes it to parse out needed data.
     *
     * @param inputStream
     * @param design
     */
    private static void readDcpXml(InputStream inputStream, Design design) {
        // The whole manifest is loaded into a list before parsing, so the loop can return early
        // without closing anything.
        ArrayList<String> lines = FileTools.getLinesFromInputStream(inputStream);
        // State 0 skips the XML declaration and anything else up to the Checkpoint Version line.
        // Any other state parses tag lines. The version line itself is not stored.
        int state = 0;
        for (String line : lines) {
            switch (state){
                case 0:
                    if (line.contains("Checkpoint Version")) {
                        state = 1;
                    }
                    break;
                default:
                    // Lines after the closing tag are never examined.
                    if (line.contains("</Checkpoint>")) {
                        // Just stop here since all tags are near the top
                        return;
                    }
                    // Sample line: <File Type="EDIF" Name="sliding_fft.edf" ModTime="1573160981"/>
                    String[] tokens = line.split("[<=/]+");
                    switch (tokens[1]) {
                        case "Part Name":
                            design.setPartName(StringTools.removeOuterQuotes(tokens[2]));
                            break;
                        case "Top Name":
                            design.setName(StringTools.removeOuterQuotes(tokens[2]));
                            break;
                        // For a File line, tokens[2] is "\"EDIF\" Name" and tokens[3] is
                        // "\"sliding_fft.edf\" ModTime". Cutting each at its first space and
                        // removing the quotes leaves EDIF and sliding_fft.edf. ModTime is
                        // discarded.
                        case "File Type":
                            // Remove junk at end that might look like: " Name\"blk_mem_gen"
                            String fileType = StringTools.removeOuterQuotes(tokens[2].substring(0, tokens[2].indexOf(' ')));
                            // The readers pass design.getDesignProperty(type) straight to zipFile.getEntry.
                            String fileName = StringTools.removeOuterQuotes(tokens[3].substring(0, tokens[3].indexOf(' ')));
                            // This stores the mapping from type to entry name, for example EDIF to
                            // sliding_fft.edf. createArchiveEntry later reuses that name when the
                            // design is written.
                            design.putDesignProperty(fileType, fileName);
                            break;
                        case "HDBlackboxInfo Name":
                            // There can be multiple entries for hdblackbox
                            // <HDBlackboxInfo Name="blk_mem_gen_0 blk_mem_gen_v8_4_1 blk_mem_gen_v8_4_1"/>
                            String blk = line.substring(line.indexOf('\"')+1,line.lastIndexOf('\"'));
                            // The key is the whole "HDBlackboxInfo Name" token, which is the same
                            // key writeDcpXml uses with getMultiValues.
                            design.addMultiValue(tokens[1], blk);
                            break;
                        // NEXTGEN_VERSAL is deliberately not stored, because writeDcpXml
                        // recomputes it from isAdvancedFlow.
                        case "NEXTGEN_VERSAL Name":
                            break;
                        default:
                            // Any other tag is kept under its "Tag Attr" key. For example, PRODUCT
                            // Name is stored this way, and readDcp later tests it for the
                            // "RapidWright" substring.
                            design.putDesignProperty(tokens[1], StringTools.removeOuterQuotes(tokens[2]));
                    }
            }
        }
    }

    /**
     * Loads the dcp.xml metadata and the physical data of a DCP into a Design
     * object, without loading the netlist.
     * @param d The design object to populate.
     * @param dcp The input DCP file to read.
     */
    public static void loadDcpMetadata(Design d, Path dcp){
        // Only dcp.xml and the physical data are read. The netlist, constraints and blobs are left
        // as they are on d.
        try (ZipFile zipFile = new ZipFile(dcp.toFile())) {
            ZipEntry dcpXMLEntry = zipFile.getEntry("dcp.xml");
            readDcpXml(zipFile.getInputStream(dcpXMLEntry),d);
            // Hierarchical names are recorded only if d already has a netlist with encrypted
            // cells. A fresh Design without a netlist never records them.
            boolean recordHierNames = d.getNetlist() != null && d.getNetlist().getEncryptedCells().size() > 0;
            // SILENT is passed so the physical read reports no timings.
            readPhysicalData(d, zipFile, CodePerfTracker.SILENT, recordHierNames);
        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
    }

    /**
     * An XDEF entry listed in dcp.xml takes precedence, and only without one are the PhysDB
     * entries read. readDcp applies the same test to decide how many threads to hold back for this
     * work.
     */
    private static void readPhysicalData(Design design, ZipFile zipFile, CodePerfTracker t, boolean recordHierNames) {
        try {
            if (design.getDesignProperty("XDEF") != null) {
                ZipEntry zipEntry = zipFile.getEntry(design.getDesignProperty("XDEF"));
                new XdefReader().readXdef(design, zipFile.getInputStream(zipEntry), t);
            }else {
                readPhysDb(design, zipFile, t, recordHierNames);
            }

        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
    }

    /**
     * Builds a multi-line banner that shows the absolute DCP path followed by the given cause.
     * resolveEdifPath uses it both for the exception it throws itself and for wrapping generation
     * failures.
     */
    private static String buildEdifErrorMessage(Path dcp, String cause) {
        String lineSep = System.lineSeparator();
        dcp = dcp.toAbsolutePath();
        return lineSep
                + "*******************************************************************************" + lineSep
                + "** ERROR: Unable to find a readable EDIF file for the DCP:" + lineSep
                + "          " + dcp.toString() + lineSep + lineSep
                + "          " + cause + lineSep + lineSep
                + "          When Vivado generates DCPs, by default it includes an EDIF file that" + lineSep
                + "          is generally not readable by RapidWright.  However, a readable EDIF" + lineSep
                + "          can be generated using 'write_edif'.  Two options exist to resolve" + lineSep
                + "          this issue:" + lineSep + lineSep
                + "          1) Always run 'write_edif' after 'write_checkpoint' in Vivado.  This" + lineSep
                + "             is the most efficient and least error prone way.  A convenience " + lineSep
                + "             Tcl command is available in $RAPIDWRIGHT_PATH/tcl/rapidwright.tcl " + lineSep
                + "             called 'write_rw_checkpoint < file>'.  Just source rapidwright.tcl " + lineSep
                + "             and replace your 'write_checkpoint' call with this command." + lineSep + lineSep
                + "          2) If option #1 is skipped, RapidWright can automatically invoke" + lineSep
                + "             Vivado and attempt to do it automatically.  This assumes a " + lineSep
                + "             compatible Vivado is on your PATH.  This mode is enabled by " + lineSep
                + "             default.  Auto-generation can be disabled two ways:" + lineSep
                + "               (1) set environment variable RW_AUTO_GENERATE_READABLE_EDIF=0, or" + lineSep
                + "               (2) call 'Design.setAutoGenerateReadableEdif (false)' in " + lineSep
                + "                   your RapidWright program." + lineSep + lineSep
                + "          We apologize for the inconvenience of this added step." + lineSep
                + "*******************************************************************************" + lineSep;
    }

    /**
     * Uses the EDIF inside the archive only when no external file was resolved and the entry is
     * text. This mirrors resolveEdifPath, which returns null exactly in that case; in every other
     * case the external file is parsed with the given parallelism.
     */
    private static EDIFNetlist loadEdifNetlist(Path dcp, ZipFile zipFile, String edifFileFromDcpXml, Path specifiedEdifFile, int availableParallelism) throws IOException {
        EDIFNetlist netlist = null;

        if (specifiedEdifFile == null && edifFileFromDcpXml != null) {
            ZipEntry zipEntry = zipFile.getEntry(edifFileFromDcpXml);
            if (zipEntry != null) {
                try (BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
                    // Binary content is treated as unreadable, for example encrypted, and is left
                    // to the external-file path below.
                    if (!FileTools.isDataBinary(bis)) {
                        // The uncompressed entry size is passed along with the stream.
                        netlist = EDIFTools.loadEDIFStream(bis, zipEntry.getSize());
                    }
                }
            }
        }


        if (netlist == null) {
            // availableParallelism has already been reduced by the threads readDcp reserves for
            // the concurrent physical read.
            netlist = EDIFTools.readEdifFile(specifiedEdifFile, availableParallelism);
        }

        // For top.dcp the sibling is top_load.tcl. If that script exists, the EDN files it lists
        // are added as encrypted cells.
        Path tclFilePath = getLoadTclPath(dcp);
        if (Files.exists(tclFilePath)) {
            netlist.addEncryptedCells(EDIFTools.getEDNFilesFromDCPLoadTclScript(tclFilePath));
        }
        return netlist;
    }

    private static Path getLoadTclPath(Path dcp) {
        // The method replaces every ".dcp" in the file name, not only the suffix, and resolves the
        // result next to the DCP. For example, top.dcp becomes top_load.tcl in the same directory.
        return dcp.resolveSibling(dcp.getFileName().toString().replace(".dcp", "_load.tcl"));
    }

    /**
     * Returns null both when dcp.xml did not list the type and when the listed entry is absent
     * from the archive.
     */
    private static ZipEntry getEntryForKey(String key, ZipFile zipFile, Design design) {
        String name = design.getDesignProperty(key);
        if (name != null) {
            return zipFile.getEntry(name);
        }
        return null;
    }

    /**
     * Loads the entire entry into memory. The result is null when the type is unlisted or its
     * entry is missing, and callers pass that null straight to the Design setters.
     */
    private static byte[] readEntryBytes(Design design, ZipFile zipFile, String key) {
        String name = design.getDesignProperty(key);
        ZipEntry entry = name != null ? zipFile.getEntry(name) : null;

        if (entry != null) {
            try (InputStream in = zipFile.getInputStream(entry)) {
                return IOUtils.toByteArray(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return null;
    }

    /**
     * Reads a Design from a DCP on disk
     * @param dcp The path to the DCP file on disk
     * @param edifPathOverride Optional override of the EDIF file inside the DCP
     * @param unzipOnly Flag to skip reading the physical data and hierarchy info
     * @param t Optional code performance tracker
     * @return The design built from parsing the provided DCP
     */
    public static Design readDcp(Path dcp, Path edifPathOverride, boolean unzipOnly,
            CodePerfTracker t) {
        String msg = "Reading DCP: " + dcp.getFileName();
        // A new tracker is created when none is given, labelled with the DCP's file name.
        final CodePerfTracker tracker = t == null ? new CodePerfTracker(msg, true) : t;
        Design design = new Design();

        // The archive stays open until every read below has finished, including the lambdas that
        // capture zipFile. Both invokeAll and the sequential run() calls complete before the try
        // block closes it.
        try (ZipFile zipFile = new ZipFile(dcp.toFile())) {
            ZipEntry dcpXMLEntry = zipFile.getEntry("dcp.xml");
            tracker.start("XML Parse & Device Load");
            // dcp.xml must be parsed first. Every later lookup depends on properties it sets: the
            // File Type names, Top Name, and the Part Name that getPart() needs for macro
            // expansion.
            readDcpXml(zipFile.getInputStream(dcpXMLEntry), design);
            tracker.stop();

            final Path specifiedEdifFile;
            // The XN netlist path is taken only when the RW_READ_XN environment variable is set
            // (to any value) and dcp.xml lists an XN entry.
            final String readXnSetting = System.getenv("RW_READ_XN");
            final String xnFile = design.getDesignProperty("XN");
            final Runnable readNetlist;

            // PhysDB reading is used exactly when no XDEF is listed. This flag picks both the
            // number of reserved threads and the tracker label.
            boolean readPhysDBinParallel = design.getDesignProperty("XDEF") == null;

            // A null result means the embedded EDIF is readable text. Otherwise the result is an
            // external file, possibly one that was just generated or decrypted.
            specifiedEdifFile = resolveEdifPath(dcp, zipFile, design.getDesignProperty("EDIF"), edifPathOverride);
            // The netlist counts as having encrypted EDN content when EDN files sit beside the
            // external EDIF or a _load.tcl file sits beside the DCP. This flag is passed to the
            // physical read as recordHierNames.
            boolean hasEncryptedEDN = specifiedEdifFile != null
                    && (EDIFTools.getEDNFiles(EDIFTools.getEDIFParentDir(specifiedEdifFile)).size() > 0
                    || Files.exists(getLoadTclPath(dcp)));

            if (readXnSetting != null && xnFile != null) {
                readNetlist = () -> {
                    tracker.start("XN Parse", ParallelismTools.getParallel());
                    ZipEntry zipEntry = zipFile.getEntry(xnFile);
                    try {
                        InputStream zis = zipFile.getInputStream(zipEntry);
                        design
                                .setNetlist(new XnNetlistReader(new BufferedInputStream(zis)).readNetlist());
                    } catch (IOException e1) {
                        throw new UncheckedIOException(e1);
                    }
                    // Expansion uses the part's series, so it relies on the Part Name taken from
                    // dcp.xml.
                    design.getNetlist().expandMacroUnisims(design.getPart().getSeries());
                    tracker.stop(ParallelismTools.getParallel() ? "XN Parse" : null);
                };
            } else {
                // Spawn threads to read EDIF and physical netlist
                readNetlist = () -> {
                    tracker.start("EDIF Parse", ParallelismTools.getParallel());

                    // When the physical read runs alongside, the EDIF parse leaves threads for it.
                    // PhysDB gets 2, for its concurrent placement and routing, while XDEF gets 1.
                    // For example, with maxParallelism 8 and PhysDB, the EDIF parse may use 6.
                    int reserved = 0;
                    if (!unzipOnly && Design.readEdifAndXdefInParallel()) {
                        reserved = readPhysDBinParallel ? 2 : 1;
                    }
                    int edifAvailableParallelism = ParallelismTools.maxParallelism() - reserved;
                          
                    try {
                        design.setNetlist(loadEdifNetlist(dcp, zipFile, design.getDesignProperty("EDIF"),
                                                          specifiedEdifFile, edifAvailableParallelism));

                        // If RapidWright wrote the DCP, add the encrypted cells listed in its load Tcl script
                        boolean isRapidWrightDCP = false;
                        String productName;
                        // PRODUCT Name was stored by readDcpXml's default case. A manifest without
                        // it leaves isRapidWrightDCP false.
                        if ((productName = design.getDesignProperty("PRODUCT Name")) != null) {
                            isRapidWrightDCP |= productName.contains("RapidWright");
                        }
                        Path tclFilePath;
                        // The script must exist and must be a regular file, not a directory,
                        // before its encrypted cells are added.
                        if (isRapidWrightDCP && Files.exists(tclFilePath = FileTools.replaceExtension(dcp, "_load.tcl"))
                                && !Files.isDirectory(tclFilePath)) {
                            design.getNetlist().addTclLoadEncryptedCells(tclFilePath);
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }

                    // Macros are expanded after loading. writeSequentialDcp and writeParallelDcp
                    // collapse them again before writing EDIF.
                    design.getNetlist().expandMacroUnisims(design.getPart().getSeries());
                    tracker.stop(ParallelismTools.getParallel() ? "EDIF Parse" : null);
                };

            }

            // unzipOnly skips only the physical data and the hierarchy info. Constraints, NOC
            // files and blobs below are still read.
            final Runnable readPhysDB = () -> {
                if (!unzipOnly) {
                    readPhysicalData(design, zipFile, tracker, hasEncryptedEDN);
                }
            };

            if (ParallelismTools.getParallel())
                tracker.start("Read Netlist & " + (readPhysDBinParallel ? "PhysDB" : "XDEF"));
            // When run together, both runnables fill in the same Design object. Otherwise the
            // netlist is read before the physical data.
            if (Design.readEdifAndXdefInParallel()) {
                ParallelismTools.invokeAll(readNetlist, readPhysDB);
            } else {
                readNetlist.run();
                readPhysDB.run();
            }
            if (ParallelismTools.getParallel())
                tracker.stop("Read Netlist & " + (readPhysDBinParallel ? "PhysDB" : "XDEF"));

            String fileName;
            ZipEntry zipEntry;
            // Each constraint group is loaded only when its type is listed and the named entry
            // exists. The groups load in the order EARLY, NORMAL, IN_CONTEXT, LATE, BOARD.
            if ((zipEntry = (fileName = design.getDesignProperty("XDC_EARLY")) != null ? zipFile.getEntry(fileName)
                    : null) != null) {
                design.loadXdcConstraints(zipFile.getInputStream(zipEntry), ConstraintGroup.EARLY);
            }

            if ((zipEntry = (fileName = design.getDesignProperty("XDC")) != null ? zipFile.getEntry(fileName)
                    : null) != null) {
                design.loadXdcConstraints(zipFile.getInputStream(zipEntry), ConstraintGroup.NORMAL);
            }

            if ((zipEntry = (fileName = design.getDesignProperty("XDC_IN_CONTEXT")) != null
                    ? zipFile.getEntry(fileName)
                    : null) != null) {
                design.loadXdcConstraints(zipFile.getInputStream(zipEntry), ConstraintGroup.IN_CONTEXT);
            }

            if ((zipEntry = (fileName = design.getDesignProperty("XDC_LATE")) != null ? zipFile.getEntry(fileName)
                    : null) != null) {
                design.loadXdcConstraints(zipFile.getInputStream(zipEntry), ConstraintGroup.LATE);
            }

            if ((zipEntry = (fileName = design.getDesignProperty("XDC_BOARD")) != null ? zipFile.getEntry(fileName)
                    : null) != null) {
                design.loadXdcConstraints(zipFile.getInputStream(zipEntry), ConstraintGroup.BOARD);
            }

            // NCR is looked up only after NTS has produced a NOCDesign, and it is read into that
            // same object.
            if ((zipEntry = (fileName = design.getDesignProperty("NTS")) != null ? zipFile.getEntry(fileName)
                    : null) != null) {
                NOCDesign noc = new NOCDesign(design);
                noc.readNTS(zipFile.getInputStream(zipEntry));
                design.setNOCDesign(noc);

                if ((zipEntry = (fileName = design.getDesignProperty("NCR")) != null ? zipFile.getEntry(fileName)
                        : null) != null) {
                    noc.readNCR(zipFile.getInputStream(zipEntry));
                }
            }

            byte[] blob;
            // Whichever of the two types is read, the bytes become the physical blob.
            // writeXdcAndStubs always writes that blob back under MEPRJ.
            blob = readEntryBytes(design, zipFile,
                    design.getDesignProperty("MEPRJ") == null ? "AIEDB" : "MEPRJ");
            design.setPhysicalBlob(blob);

            blob = readEntryBytes(design, zipFile, "MEM_IMAGE_DB");
            // Each blob read here lands in the getter that writeXdcAndStubs writes back under the
            // same type: MEM_IMAGE_DB, HWDEF and BOUNDARY_SITE. The XN, XBDC and STA blobs are
            // written from other getters but are not read in this method.
            design.setRouteBlob(blob);

            // read belattrdb
            String belattrdbFileName;
            ZipEntry belattrdbZipEntry;
            // The BEL attribute database is parsed straight into design. writeXdcAndStubs saves
            // getBELAttrs() back under BELATTRDB when that map is non-empty.
            belattrdbZipEntry = (belattrdbFileName = design.getDesignProperty("BELATTRDB")) != null
                    ? zipFile.getEntry(belattrdbFileName)
                    : null;
            if (belattrdbZipEntry != null) {
                try (BufferedInputStream is = new BufferedInputStream(
                        zipFile.getInputStream(belattrdbZipEntry))) {
                    BelAttrDbIo.load(is, design);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            // Read hwdef
            blob = readEntryBytes(design, zipFile, "HWDEF");
            design.setNetBlob(blob);

            blob = readEntryBytes(design, zipFile, "BOUNDARY_SITE");
            design.setSiteWireBlob(blob);

            Design.isDisabledFeature();

            // Read any hierarchy info
            if ((zipEntry = zipFile.getEntry("RW_HIER")) != null) {
                // RW_HIER is looked up by its fixed entry name, not through dcp.xml, because
                // writeXdcAndStubs never lists it in the manifest.
                if (!unzipOnly) {
                    tracker.start("Hier Info");
                    try (Input inKryo = FileTools.getKryoInputStreamWithoutInflater(
                            zipFile.getInputStream(zipEntry))) {
                        // Reads the module hierarchy in the form that
                        // ModuleCache.writeDesignHierarchy produced when the DCP was written.
                        ModuleCache.readDesignHierarchy(design, inKryo);
                    }
                    tracker.stop();
                }
            }

            tracker.printSummary();
        } catch (IOException e1) {
            // Any IOException from the archive is rethrown unchecked with this message, and the
            // partly filled Design is discarded.
            throw new UncheckedIOException("Exiting due to read checkpoint failure...", e1);
        }
        // This runs after the archive is closed. It needs a netlist, which both netlist runnables
        // set unless they threw.
        design.getNetlist().setDevice(design.getDevice());
        return design;
    }

    private static void readPhysDb(Design design, ZipFile zipFile, CodePerfTracker t, boolean recordHierNames)
            throws IOException {
        // One index is shared by the name caches, placement and routing. It resolves names across
        // all three and collects the hierarchical names exported at the end.
        DesignNameIndex index = new DesignNameIndex();
        index.setRecordHierNames(recordHierNames);

        // The caches are read first and sequentially, because placement and routing both look up
        // names in the index they fill.
        t.start("Read PhysDB Caches", ParallelismTools.getParallel());
        DelimitedProtoIo proto = new DelimitedProtoIo();

        // Read name cache
        ZipEntry zipEntry;
        // Only one netlist name store is read, and the older one is preferred when both are
        // listed. writeSequentialDcp writes only the newer PHYSDB_NEW_NETLIST_NAME_STORE.
        if ((zipEntry = getEntryForKey("PHYSDB_NETLIST_NAME_STORE", zipFile, design)) != null) {
            try (BufferedInputStream physDBInputStream = new BufferedInputStream(
                    zipFile.getInputStream(zipEntry))) {
                XdefReader.readXdefCache(physDBInputStream, proto, index);
            }
        } else if ((zipEntry = getEntryForKey("PHYSDB_NEW_NETLIST_NAME_STORE", zipFile, design)) != null) {
            try (BufferedInputStream physDBInputStream = FileTools
                    .getAutoBufferedInputStream(zipFile.getInputStream(zipEntry))) {
                XdefReader.readNameCache(physDBInputStream, proto, index);
            }
        }

        // The device string catalog pairs with PHYSDB_DEVICE_NAME_STORE, which writeSequentialDcp
        // fills from XdefWriter.writeStringTable.
        if ((zipEntry = getEntryForKey("PHYSDB_DEVICE_NAME_STORE", zipFile, design)) != null) {
            try (BufferedInputStream physDBInputStream = new BufferedInputStream(
                    zipFile.getInputStream(zipEntry))) {
                XdefReader.readDeviceCatalog(physDBInputStream, proto, index);
            }
        }

        t.stop(ParallelismTools.getParallel() ? "Read PhysDB Caches" : null);

        // Placement has its own proto and its own reader, so it shares only design and index with
        // the routing task.
        Runnable readPlacement = () -> {
            t.start("Read PhysDB Placement", ParallelismTools.getParallel());
            DelimitedProtoIo rwProto = new DelimitedProtoIo();
            XdefReader xdefReader = new XdefReader();
            try {
                ZipEntry zEntry;
                // When both are listed, PHYSDB_PLACE_STORAGE wins over PHYSDB_PLACE. Either branch
                // calls createDeviceInfo before reading if design.getCheckpointInfo() returns null.
                if ((zEntry = getEntryForKey("PHYSDB_PLACE_STORAGE", zipFile, design)) != null) {
                    if (design.getCheckpointInfo() == null) {
                        design.setCheckpointInfo(createDeviceInfo(design.getPart()));
                    }
                    try (BufferedInputStream placementInputStream = FileTools
                            .getAutoBufferedInputStream(zipFile.getInputStream(zEntry))) {
                        xdefReader.readSiteInstances(placementInputStream, rwProto, index, design);
                    }
                } else if ((zEntry = getEntryForKey("PHYSDB_PLACE", zipFile, design)) != null) {
                    if (design.getCheckpointInfo() == null) {
                        design.setCheckpointInfo(createDeviceInfo(design.getPart()));
                    }
                    try (BufferedInputStream placementInputStream = FileTools
                            .getAutoBufferedInputStream(zipFile.getInputStream(zEntry))) {
                        // The extra flag precedes the placement records in the stream, matching
                        // writeSequentialDcp, which writes design info before placement in this
                        // entry.
                        XdefReader.readExtraFlag(placementInputStream, rwProto,
                                design.getCheckpointInfo());
                        XdefReader.readPlacement(placementInputStream, rwProto, index, design);
                    }
                }

                // DFX metadata is read after placement in the same task.
                if ((zEntry = getEntryForKey("PHYSDB_DFX_DATA", zipFile, design)) != null) {
                    try (BufferedInputStream dfxInputStream = FileTools
                            .getAutoBufferedInputStream(zipFile.getInputStream(zEntry))) {
                        XdefReader.readDesignMetadata(dfxInputStream, rwProto, design, index);
                    }
                }

                // A zero-length clock entry is skipped rather than parsed.
                if ((zEntry = getEntryForKey("PHYSDB_CLOCK_DATA", zipFile, design)) != null && zEntry.getSize() > 0) {
                    try (BufferedInputStream clockInputStream = new BufferedInputStream(zipFile.getInputStream(zEntry))) {
                        XdefReader.readPulsedLatches(clockInputStream, rwProto, design, index);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            t.stop(ParallelismTools.getParallel() ? "Read PhysDB Placement" : null);
        };

        // This reader is created outside the lambda so that flushPendingNets can be called on the
        // same instance once routing has finished.
        XdefReader xdefReader = new XdefReader();
        Runnable readRouteDb = () -> {
            t.start("Read PhysDB Routing", ParallelismTools.getParallel());
            DelimitedProtoIo rwProto = new DelimitedProtoIo();
            try {
                ZipEntry zEntry;
                if ((zEntry = getEntryForKey("PHYSDB_ROUTE", zipFile, design)) != null) {
                    try (BufferedInputStream is = FileTools
                            .getAutoBufferedInputStream(zipFile.getInputStream(zEntry))) {
                        // The route entry starts with a header message, and its version is passed
                        // to readRouting for the records that follow.
                        PYRouteStorageProto.PYRouteStorageHeaderProto header = rwProto.readMessage(is,
                                PYRouteStorageProto.PYRouteStorageHeaderProto.getDefaultInstance());
                        xdefReader.readRouting(is, rwProto, design, index, header.getVersion());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            t.stop(ParallelismTools.getParallel() ? "Read PhysDB Routing" : null);
        };

        // Both tasks must complete before finalizing, because flushPendingNets handles what the
        // routing read left pending.
        ParallelismTools.invokeAll(readPlacement, readRouteDb);

        t.start("Read PhysDB Finalizing", ParallelismTools.getParallel());
        xdefReader.flushPendingNets(design);
        t.stop(ParallelismTools.getParallel() ? "Read PhysDB Finalizing" : null);

        // The collected hierarchical names are kept on the design. writeSequentialDcp later seeds
        // its name index with them, and writeDcp checks getTagLists before choosing that path.
        design.setTagLists(index.getHierNameParts());
        design.setTagValues(index.getHierNames());
    }

    /**
     * The order findEdifFile tries, each plain before its .gz form.
     */
    private static String[] edifExtensions = new String[] { ".edf", ".edif", ".EDF", ".EDIF", ".Edf", ".Edif" };

    /**
     * Returns null to mean "use the EDIF inside the DCP". Otherwise it returns a path to an
     * external EDIF, which may be gzipped, that is not binary. Any other outcome throws with the
     * banner from buildEdifErrorMessage.
     */
    private static Path resolveEdifPath(Path dcpPath, ZipFile zf, String edifFileFromDcpXml, Path edifOverride)
            throws IOException {
        // 1) First look for stored readable EDIF in DCP
        if (edifOverride == null && edifFileFromDcpXml != null) {
            ZipEntry zipEntry = zf.getEntry(edifFileFromDcpXml);
            if (zipEntry != null) {
                try (BufferedInputStream stream = new BufferedInputStream(zf.getInputStream(zipEntry))) {
                    // If EDIF is not binary, we should be good to determine it's not encrypted and readable
                    if (!FileTools.isDataBinary(stream)) {
                        return null;
                    }
                }
            }
        }

        // 2) See if an EDIF file with the DCP's name is available in the same directory
        if (edifOverride == null) {
            // With no override, the lookup falls back to a file beside the DCP with the same base
            // name.
            edifOverride = findEdifFile(dcpPath);
        }

        // 3) If no EDIF was found, try to create one, either by decrypting the EDIF in the DCP or by having Vivado generate it
        if (edifOverride == null || !Files.exists(edifOverride)) {
            // With auto-generation disabled, a missing or nonexistent EDIF fails at once instead
            // of being produced.
            if (!Design.isAutoGenerateReadableEdif()) {
                throw new RuntimeException(
                        buildEdifErrorMessage(dcpPath, " No edf file found and auto-generate EDIF is disabled. Please see options below to create an EDIF file:"));
            }

            try {
                boolean edifDecrypted = false;
                String rwXilPath = System.getenv("RW_XILPATH");
                // Decryption is tried only when RW_XILPATH is set and dcp.xml names an EDIF. For
                // top.dcp, the entry is copied to top.dcp_enc.edf and the command runs with "-d
                // top.dcp_enc.edf -o top.edf".
                if (rwXilPath != null && edifFileFromDcpXml != null) {
                    String encryptedFile = dcpPath + "_enc.edf";
                    try (InputStream is = zf.getInputStream(zf.getEntry(edifFileFromDcpXml)); FileOutputStream os = new FileOutputStream(encryptedFile)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies in 1024-byte blocks until read reports end of stream.
                        while ((length = is.read(buffer)) > 0) {
                            os.write(buffer, 0, length);
                        }
                    }
                    edifOverride = Paths.get(dcpPath.toString().replace(".dcp", ".edf"));
                    int exitCode = FileTools.runCommand(rwXilPath + " -d " + encryptedFile + " -o " + edifOverride, true);
                    // A nonzero exit code leaves edifDecrypted false, so generation below is tried
                    // instead.
                    if (exitCode != 0) {
                        System.out.println("ERROR: Attempt to decrypt edf in DCP failed, falling back to vivado...");
                    } else {
                        edifDecrypted = true;
                    }
                    // The encrypted copy is deleted whatever the exit code was.
                    FileTools.deleteFile(encryptedFile);
                }

                if (!edifDecrypted) {
                    // Passes the current edifOverride, which may be null, a path that does not
                    // exist, or the failed decrypt target, and takes the returned path.
                    edifOverride = DesignTools.generateReadableEDIF(dcpPath, edifOverride);
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are wrapped in the banner. IOExceptions from copying the
                // entry propagate as declared.
                throw new RuntimeException(buildEdifErrorMessage(dcpPath, "Failed to auto-generate an EDIF file. Please see options below to create one manually:"), e);
            }
        }

        // Compressed EDIF files are not checked for being binary
        if (edifOverride.toString().endsWith(".gz")) {
            return edifOverride;
        }

        // It is also possible the specified EDIF is still encrypted and we will need to error out
        if (FileTools.isFileBinary(edifOverride)) {
            throw new RuntimeException(buildEdifErrorMessage(dcpPath, " The accompanying EDIF file at\n   " + edifOverride
                    + "\n is encrypted and cannot be used."));
        }

        return edifOverride;
    }

    /**
     * Attempts to find an EDIF file in the current directory by looking for
     * files with similar names as the DCP. If no such file is found, it
     * returns null.
     *
     * @param dcp The input DCP file path.
     * @return The best EDIF file to use for the given DCP.
     */
    private static Path findEdifFile(Path dcp) {
        // For each extension in edifExtensions the plain name is tried before its .gz form. For
        // top.dcp that means top.edf, then top.edf.gz, then top.edif, and so on; the first path
        // that exists is returned.
        Path edfFilePath;
        for (String ext : edifExtensions) {
            if (Files.exists(edfFilePath = FileTools.replaceExtension(dcp, ext))) {
                return edfFilePath;
            }
            edfFilePath = FileTools.replaceExtension(dcp, ext + ".gz");
            if (Files.exists(edfFilePath)) {
                return edfFilePath;
            }
        }
        return null;
    }

    /**
     * Reuses the entry name recorded from dcp.xml, so a design that was read and then written
     * keeps its entry names. Otherwise the name is the design name plus the suffix, e.g. top +
     * ".rdb" = top.rdb, and it is passed to design.putDesignProperty under the same type.
     */
    private static ZipArchiveEntry createArchiveEntry(String type, Design design) {
        String name = design.getDesignProperty(type);
        if (name == null) {
            String suffix = fileSuffixes.get(type);
            name = design.getName() + suffix;
            design.putDesignProperty(type, name);
        }
        return new ZipArchiveEntry(name);
    }

    /**
     * Writes a Design out to a DCP file on disk
     * @param design The design to be written
     * @param dcp The location to which the DCP file will be written
     * @param edifFile An optional EDIF file to be placed in the DCP
     * @param t An optional code performance tracker
     */
    public static void writeDcp(Design design, Path dcp, Path edifFile, CodePerfTracker t) {
        // The locked flag is reset from Params on every write, and writeDcpXml reads it to pick
        // the checkpoint version and the MacroLevel tag.
        design.setLocked(Params.RW_WRITE_DCP_2024_1);

        if (t == null) {
            final String msg = "Writing DCP: " + dcp.getFileName();
            t = new CodePerfTracker(msg, true);
        }

        // A design whose netlist is null cannot use the sequential writer, which dereferences the
        // netlist from the start.
        boolean detachedNetlist = design.getNetlist() == null;

        // Fall back to the default DCP format when the netlist is detached or the 2024.1 format cannot be written
        if (design.isLocked() && !detachedNetlist) {
            // The sequential format is used unless encrypted cells are present and design.getTagLists() is
            // null; that value seeds the name index in writeSequentialDcp.
            if (!(design.getNetlist().getEncryptedCells().size() > 0 && design.getTagLists() == null)) {
                writeSequentialDcp(design, dcp, edifFile, t);
                return;
            }
            System.err.println("WARNING: Detected this design was loaded from an older DCP (pre 2022.1) that contains encrypted cells.  RapidWright is "
                    + "unable to support writing out 2024.1 DCPs because of the encrypted cells.  Reverting to default DCP file format for writing.");
        }
        if (detachedNetlist) {
            System.err.println("WARNING: Detected detached netlist, reverting to default DCP file format for writing.");
        }
        // The parallel writer handles unlocked designs, detached netlists, and locked designs with
        // encrypted cells but no tag lists. The locked flag stays set in that last case, so
        // dcp.xml still gets version 22 and MacroLevel.
        writeParallelDcp(design, dcp, edifFile, t);
    }

    /**
     * Writes the entries in a fixed order through one name index. The index is seeded from the tag
     * lists a previous read stored, and the netlist, string table, placement, metadata, clock and
     * route entries all refer to it. A timestamp is recorded after each entry for dcp.xml.
     */
    private static void writeSequentialDcp(Design design, Path dcp, Path edifFile, CodePerfTracker t) {
        Map<String, String> fileNameTable = new HashMap<>();
        DelimitedProtoIo proto = new DelimitedProtoIo();
        DesignNameIndex nameIndex = new DesignNameIndex();
        nameIndex.setHierNameParts(design.getTagLists());
        nameIndex.setHierNames(design.getTagValues());
        // Hierarchical names are recorded only when the netlist has encrypted cells, matching the
        // recordHierNames rule used on read.
        nameIndex.setRecordHierNames(design.getNetlist().getEncryptedCells().size() > 0);

        try (ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new BufferedOutputStream(Files.newOutputStream(dcp)))) {
            t.start("Write Caches");

            // The name tables must be complete before the first entry is written, because every
            // later writer looks names up in nameIndex.
            XdefWriter.buildNameTables(design, nameIndex);

            ZipArchiveEntry entry;
            zos.putArchiveEntry(createArchiveEntry("PHYSDB_NEW_NETLIST_NAME_STORE", design));
            XdefWriter.writeNetlist(design, zos, nameIndex);
            fileNameTable.put("PHYSDB_NEW_NETLIST_NAME_STORE", Long.toString(System.currentTimeMillis() / 1000L));
    
            entry = createArchiveEntry("PHYSDB_DEVICE_NAME_STORE", design);
            zos.putArchiveEntry(entry);
            XdefWriter.writeStringTable(zos, nameIndex);
            fileNameTable.put("PHYSDB_DEVICE_NAME_STORE", Long.toString(System.currentTimeMillis() / 1000L));

            t.stop().start("Write EDIF");
            entry = createArchiveEntry("EDIF", design);
            zos.putArchiveEntry(entry);
            // The counter supplies the entry size afterwards. The no-close wrapper keeps the EDIF
            // writer or the file copy from closing the shared archive stream.
            CountingOutputStream cos = new CountingOutputStream(zos);
            NoCloseOutputStream ncos = new NoCloseOutputStream(cos);
            if (edifFile == null) {
                // Cell types are resolved and macros collapsed before the EDIF is written, which
                // undoes the expansion done on read. This changes the in-memory netlist.
                for (Cell cell : design.getCells()) {
                    cell.resolveType();
                }
                // Collapse macros for DCP writing
                design.getNetlist().collapseMacroUnisims(design.getPart().getSeries());
                EDIFTools.writeEDIFFile(ncos, dcp, design.getNetlist(), design.getPartName());
            } else {
                Files.copy(edifFile, ncos);
            }
            // The size is set from the bytes counted after the EDIF is written.
            entry.setSize(cos.getBytesWritten());
            fileNameTable.put("EDIF", Long.toString(System.currentTimeMillis() / 1000L));

            t.stop().start("Write PlaceDB");
            entry = createArchiveEntry("PHYSDB_PLACE", design);
            zos.putArchiveEntry(entry);
            // Design info goes first in the PHYSDB_PLACE entry, ahead of placement, which is the
            // order readPhysDb reads back with readExtraFlag and then readPlacement.
            XdefWriter.writeDesignInfo(zos, design);

            // Write out placement
            XdefWriter.writePlacement(zos, proto, nameIndex, design);
            fileNameTable.put("PHYSDB_PLACE", Long.toString(System.currentTimeMillis() / 1000L));

            // Write out DFX data
            entry = createArchiveEntry("PHYSDB_DFX_DATA", design);
            zos.putArchiveEntry(entry);
            XdefWriter.writeDesignMetadata(zos, nameIndex, design);
            fileNameTable.put("PHYSDB_DFX_DATA", Long.toString(System.currentTimeMillis() / 1000L));

            // Write out pulsed latch data / clock data
            entry = createArchiveEntry("PHYSDB_CLOCK_DATA", design);
            zos.putArchiveEntry(entry);
            XdefWriter.writeTileElements(zos, nameIndex, design);
            fileNameTable.put("PHYSDB_CLOCK_DATA", Long.toString(System.currentTimeMillis() / 1000L));

            t.stop().start("Write RouteDB");
            entry = createArchiveEntry("PHYSDB_ROUTE", design);
            zos.putArchiveEntry(entry);
            XdefWriter.writeRouteDb(zos, nameIndex, design);
            fileNameTable.put("PHYSDB_ROUTE", Long.toString(System.currentTimeMillis() / 1000L));

            t.stop().start("Write XDC");
            // The constraints, stubs, blobs, hierarchy and dcp.xml are written by the same tail
            // that the parallel writer uses.
            writeXdcAndStubs(design, t, fileNameTable, zos);
            t.stop().printSummary();
        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
    }

    /**
     * Pairs a dcp.xml file type with its already-deflated bytes. A null output means the entry was
     * written directly into the archive and only needs closing.
     */
    private static class TypeAndStream {
        String type;
        com.ellarel.rapidwright.util.DeflatedChunk output;

        public TypeAndStream(String type, com.ellarel.rapidwright.util.DeflatedChunk output) {
            super();
            this.type = type;
            this.output = output;
        }
    }

    /**
     * Produces the EDIF and XDEF concurrently and adds each finished result to the archive from
     * this thread. Only XDEF entries appear here, since the sequential writer's PhysDB entries are
     * never produced on this path.
     */
    private static void writeParallelDcp(Design design, Path dcp, Path edifFile, CodePerfTracker t) {
        try (ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new BufferedOutputStream(Files.newOutputStream(dcp)))) {
        t.start("Write EDIF & XDEF");

            Callable<TypeAndStream> getEdif = () -> {
                t.start((edifFile != null ? "Copy" : "Write") + " EDIF", true);
                try {
                    if (edifFile == null) {
                        for (Cell cell : design.getCells()) {
                            cell.resolveType();
                        }
                        // Collapse macros for DCP writing
                        design.getNetlist().collapseMacroUnisims(design.getPart().getSeries());
                    }
                    final String edifType = "EDIF";
                    // With parallelism on, the EDIF is deflated into memory. That way only the
                    // joining loop below writes to zos, while the XDEF task may still be running.
                    if (ParallelismTools.getParallel()) {
                        com.ellarel.rapidwright.util.DeflatedChunk raw = com.ellarel.rapidwright.util.DeflatingChunkOutputStream.deflate(out -> {
                            if (edifFile == null) {
                                EDIFTools.writeEDIFFile(out, dcp, design.getNetlist(), design.getPartName());
                            } else {
                                try {
                                    Files.copy(edifFile, out);
                                } catch (IOException e) {
                                    throw new UncheckedIOException(e);
                                }
                            }
                        });
                        // The chunk carries the CRC and both sizes that the raw entry needs later.
                        return new TypeAndStream(edifType, raw);
                    }

                    // This direct path runs only with parallelism off. It opens an entry on zos
                    // and leaves it open for the loop below to close.
                    ZipArchiveEntry edfZipEntry = createArchiveEntry(edifType, design);
                    zos.putArchiveEntry(edfZipEntry);
                    CountingOutputStream cos = new CountingOutputStream(zos);
                    NoCloseOutputStream ncos = new NoCloseOutputStream(cos);
                    if (edifFile == null) {
                        EDIFTools.writeEDIFFile(ncos, dcp, design.getNetlist(), design.getPartName());
                    } else {
                        Files.copy(edifFile, ncos);
                    }
                    // The size is set from the bytes counted once the EDIF has been written into
                    // the open entry.
                    edfZipEntry.setSize(cos.getBytesWritten());
                    return new TypeAndStream(edifType, null);
                } finally {
                    t.stop((edifFile != null ? "Copy" : "Write") + " EDIF");
                }
            };

            Callable<TypeAndStream> writeXdef = () -> {
                t.start("Write XDEF", true);
                try {
                    com.ellarel.rapidwright.util.DeflatedChunk raw = XdefWriter.writeDesign(design, t);
                    return new TypeAndStream("XDEF", raw);
                } finally {
                    t.stop("Write XDEF");
                }
            };

            // Each job yields one TypeAndStream, which the loop below turns into one archive
            // entry.
            Deque<Future<TypeAndStream>> jobs = ParallelismTools.invokeFirstSubmitRest(getEdif, writeXdef);

            Map<String, String> fileNameTable = new HashMap<>();
            while (!jobs.isEmpty()) {
                TypeAndStream e = ParallelismTools.joinFirst(jobs);
                // ModTime is the time the result was joined, recorded before its entry is added.
                fileNameTable.put(e.type, Long.toString(System.currentTimeMillis() / 1000L));
                try {
                    // A null output is the EDIF written straight into zos, whose entry is still
                    // open, so it only needs to be closed.
                    if (e.output == null) {
                        zos.closeArchiveEntry();
                        continue;
                    }
                    ZipArchiveEntry zipEntry = createArchiveEntry(e.type, design);
                    // A raw entry is copied without recompression, so the method, CRC and both
                    // sizes must be set from the chunk before it is added.
                    zipEntry.setMethod(ZipArchiveOutputStream.DEFLATED);
                    zipEntry.setCrc(e.output.crc);
                    zipEntry.setSize(e.output.size);
                    zipEntry.setCompressedSize(e.output.compressedSize);
                    zos.addRawArchiveEntry(zipEntry, e.output);
                    // The chunk is closed once its bytes have been copied into the archive.
                    e.output.close();
                } catch (IOException e1) {
                    throw new RuntimeException(e1);
                }

            }

            writeXdcAndStubs(design, t, fileNameTable, zos);
        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
        // The tracker is stopped only after the archive has been closed by the try-with-resources.
        t.stop().printSummary();
    }

    /**
     * Shared tail of both writers. It adds each non-empty constraint group, the HDL stubs, the NOC
     * files, BEL attributes, the optional blobs and the module hierarchy, and writes dcp.xml last
     * so that fileNameTable holds every type written before it.
     */
    private static void writeXdcAndStubs(Design design, CodePerfTracker t, Map<String, String> fileNameTable,
            ZipArchiveOutputStream zos) {
        t.stop().start("Write XDC");
        try {
            // Each constraint group gets an entry only when it is non-empty, so its File line
            // appears in dcp.xml only then, and readDcp loads only the groups that are listed.
            if (!design.getXDCConstraints(ConstraintGroup.EARLY).isEmpty()) {
                ZipArchiveEntry entry = createArchiveEntry("XDC_EARLY", design);
                zos.putArchiveEntry(entry);
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.EARLY), zos);
                fileNameTable.put("XDC_EARLY", Long.toString(System.currentTimeMillis() / 1000L));
            }
            if (!design.getXDCConstraints(ConstraintGroup.NORMAL).isEmpty()) {
                ZipArchiveEntry entry = createArchiveEntry("XDC", design);
                zos.putArchiveEntry(entry);
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.NORMAL), zos);
                fileNameTable.put("XDC", Long.toString(System.currentTimeMillis() / 1000L));
            }
            if (!design.getXDCConstraints(ConstraintGroup.IN_CONTEXT).isEmpty()) {
                ZipArchiveEntry entry = createArchiveEntry("XDC_IN_CONTEXT", design);
                zos.putArchiveEntry(entry);
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.IN_CONTEXT), zos);
                fileNameTable.put("XDC_IN_CONTEXT", Long.toString(System.currentTimeMillis() / 1000L));
            }
            if (!design.getXDCConstraints(ConstraintGroup.LATE).isEmpty()) {
                ZipArchiveEntry entry = createArchiveEntry("XDC_LATE", design);
                zos.putArchiveEntry(entry);
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.LATE), zos);
                fileNameTable.put("XDC_LATE", Long.toString(System.currentTimeMillis() / 1000L));
            }
            if (!design.getXDCConstraints(ConstraintGroup.BOARD).isEmpty()) {
                ZipArchiveEntry entry = createArchiveEntry("XDC_BOARD", design);
                zos.putArchiveEntry(entry);
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.BOARD), zos);
                fileNameTable.put("XDC_BOARD", Long.toString(System.currentTimeMillis() / 1000L));
            }

            // The Verilog and VHDL stubs need a netlist with a top cell, so a detached netlist
            // gets neither.
            if (design.getNetlist() != null && design.getNetlist().getTopCell() != null) {
                ZipArchiveEntry entry = createArchiveEntry("VERILOG_STUB", design);
                zos.putArchiveEntry(entry);
                RTLStubGenerator.createVerilogStub(design, zos);
                fileNameTable.put("VERILOG_STUB", Long.toString(System.currentTimeMillis() / 1000L));

                entry = createArchiveEntry("VHDL_STUB", design);
                zos.putArchiveEntry(entry);
                RTLStubGenerator.createVHDLStub(design, zos);
                fileNameTable.put("VHDL_STUB", Long.toString(System.currentTimeMillis() / 1000L));
            }

            if (design.getNOCDesign() != null) {
                ZipArchiveEntry entry = createArchiveEntry("NTS", design);
                zos.putArchiveEntry(entry);
                NOCDesign noc = design.getNOCDesign();
                noc.writeNTS(zos);
                fileNameTable.put("NTS", Long.toString(System.currentTimeMillis() / 1000L));
                // NCR is written only for a routed NOC design, and readDcp reads NCR only after
                // NTS has been found.
                if (noc.isRouted()) {
                    entry = createArchiveEntry("NCR", design);
                    zos.putArchiveEntry(entry);
                    noc.writeNCR(zos);
                    fileNameTable.put("NCR", Long.toString(System.currentTimeMillis() / 1000L));
                }
            }

            // The BEL attribute entry is skipped when the map is null or empty.
            Map belAttrs = design.getBELAttrs();
            if (belAttrs != null && belAttrs.size() > 0) {
                ZipArchiveEntry entry = createArchiveEntry("BELATTRDB", design);
                zos.putArchiveEntry(entry);
                BelAttrDbIo.save(zos, belAttrs);
                fileNameTable.put("BELATTRDB", Long.toString(System.currentTimeMillis() / 1000L));
            }

            // A null blob adds no entry and no File line. The physical blob is always written
            // under MEPRJ, even when it was read from AIEDB.
            writeOptionalEntry(design.getPhysicalBlob(),"MEPRJ",  design, zos, fileNameTable);
            writeOptionalEntry(design.getRouteBlob(), "MEM_IMAGE_DB", design, zos, fileNameTable);
            writeOptionalEntry(design.getSiteBlob(), "XN", design, zos, fileNameTable);
            writeOptionalEntry(design.getPipBlob(), "XBDC", design, zos, fileNameTable);
            writeOptionalEntry(design.getCellBlob(), "STA", design, zos, fileNameTable);
            writeOptionalEntry(design.getNetBlob(), "HWDEF", design, zos, fileNameTable);
            writeOptionalEntry(design.getSiteWireBlob(), "BOUNDARY_SITE", design, zos, fileNameTable);

            // RW_HIER is written only when module instances exist. It is not added to
            // fileNameTable, so dcp.xml never lists it.
            if (design.getModuleInsts().size() > 0) {
                t.stop().start("Hier Info");
                zos.putArchiveEntry(new ZipArchiveEntry("RW_HIER"));
                Output outKryo = FileTools.getKryoOutputStreamWithoutDeflater(zos);
                ModuleCache.writeDesignHierarchy(design, outKryo);
            }

            // dcp.xml must come last, because its File lines are built from fileNameTable and the
            // names createArchiveEntry recorded.
            ZipArchiveEntry entry = new ZipArchiveEntry("dcp.xml");
            zos.putArchiveEntry(entry);
            writeDcpXml(design, zos, fileNameTable);
            // The final entry is closed explicitly before the caller's try-with-resources closes
            // the archive.
            zos.closeArchiveEntry();
        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
    }

    private static void writeOptionalEntry(byte[] blob, String type, Design design, ZipArchiveOutputStream zos,
            Map<String, String> fileNameTable) {
        // A null blob leaves no entry and no timestamp.
        if (blob == null)
            return;
        try {
            zos.putArchiveEntry(createArchiveEntry(type, design));
            IOUtils.write(blob, zos);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The timestamp is recorded only after the blob has been written without error.
        fileNameTable.put(type, Long.toString(System.currentTimeMillis() / 1000L));
    }


    /**
     * Replace an edif in an existing dcp
     * @param dcpName The DCP file to be modified
     * @param edifName The path to the EDIF file to replace other EDIFs in the DCP
     * @return Returns true if the modification was successful, otherwise false.
     */
    public static boolean replaceEdifInDcp(String dcpName, String edifName) {
        // The new archive is built beside the original under a name made unique by process and
        // host ID. The original is then deleted and the temporary file renamed into its place.
        String tmpName = dcpName + "." + FileTools.getUniqueProcessAndHostID();
        try {
            DesignCheckpoint.copyDcpReplacingEdif(dcpName, edifName, tmpName);
            FileTools.deleteFile(dcpName);
            FileTools.renameFile(tmpName, dcpName);
        } catch (Throwable e1) {
            // On any failure the temporary file is removed and the original throwable is rethrown.
            // If that cleanup itself fails, the method returns false instead.
            try {
                Files.deleteIfExists(Paths.get(tmpName));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            throw e1;
        }
        try {
            // After a successful rename the temporary name usually no longer exists, and
            // deleteIfExists accepts that.
            Files.deleteIfExists(Paths.get(tmpName));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies an existing DCP to a new DCP, replacing the EDIF file in the archive with the specified EDIF file.
     * @param srcDcp The source DCP file to copy
     * @param edifFile The EDIF file to go inside the new DCP
     * @param destDcp The output location of the new DCP file
     * @return Returns true; failures throw an {@link UncheckedIOException}.
     */
    public static boolean copyDcpReplacingEdif(String srcDcp, String edifFile, String destDcp) {
        // Both sides use the commons-compress zip classes, so untouched entries can be copied in
        // their compressed form.
        try (ZipArchiveOutputStream zos = new ZipArchiveOutputStream(
                new BufferedOutputStream(new FileOutputStream(destDcp)));
             org.python.apache.commons.compress.archivers.zip.ZipFile zi = new org.python.apache.commons.compress.archivers.zip.ZipFile(srcDcp)) {
            Enumeration<ZipArchiveEntry> e = zi.getEntries();
            ZipArchiveEntry dcpXML = null;
            List<String> outLines = new ArrayList<>();
            String timestamp = "";
            while (e.hasMoreElements()) {
                ZipArchiveEntry zipEntry = e.nextElement();
                // XN entries are dropped from the copy, and their File line is removed from
                // dcp.xml further down.
                if (zipEntry.getName().endsWith(".xn"))
                    continue;

                // dcp.xml is buffered line by line and written at the end, so the EDIF ModTime can
                // be updated once the new EDIF has been added.
                if (zipEntry.getName().equals("dcp.xml")) {
                    dcpXML = zipEntry;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(zi.getInputStream(zipEntry)))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (line.contains("<File Type=\"XN\"")) continue;
                            outLines.add(line);
                        }
                    }
                } else if (zipEntry.getName().endsWith(".edf")) {
                    // Write out new EDIF
                    timestamp = Long.toString(System.currentTimeMillis() / 1000L);
                    // The entry is built from the given file on disk but keeps the old entry's
                    // name.
                    ZipArchiveEntry newEntry = zos.createArchiveEntry(new File(edifFile), zipEntry.getName());
                    zos.putArchiveEntry(newEntry);
                    Files.copy(Paths.get(edifFile), zos);
                    zos.closeArchiveEntry();

                } else {
                    // Copy all other files verbatim
                    zos.addRawArchiveEntry(zipEntry, zi.getRawInputStream(zipEntry));
                }
            }
            // A source with no dcp.xml produces an output without one.
            if (dcpXML != null) {
                ZipArchiveEntry newEntry = zos.createArchiveEntry(new File("dcp.xml"), dcpXML.getName());
                zos.putArchiveEntry(newEntry);
                for (String line : outLines) {
                    String lineToWrite = line;
                    if (lineToWrite.contains("<File Type=\"EDIF\"")) {
                        // Only the digits after ModTime=" are replaced, so ModTime="1573160981"
                        // becomes ModTime="<timestamp>" with its closing quote kept.
                        lineToWrite = lineToWrite.replaceFirst("ModTime=\"\\d+",
                                "ModTime=\"" + timestamp);
                    }
                    zos.write(lineToWrite.getBytes());
                    zos.write('\n');
                }
                zos.closeArchiveEntry();
            }
        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
        return true;
    }

    /**
     * Loads a DCP from disk and immediately returns the part name of the design
     * @param dcpName The input DCP file to be read
     * @return The part name of the DCP or null if the file could not be opened or is not readable.
     */
    public static String readPartName(Path dcpName) {
        // Opens only the manifest, without building a Design.
        try (ZipFile zipFile = new ZipFile(dcpName.toFile())) {
            ZipEntry dcpXMLEntry = zipFile.getEntry("dcp.xml");
            List<String> lines = FileTools.getLinesFromInputStream(zipFile.getInputStream(dcpXMLEntry));
            for (String ln : lines) {
                // The first line containing "Part Name" wins. In files from writeDcpXml the Part
                // tag comes before BoardPart, whose line also contains that text.
                if (ln.contains("Part Name")) {
                    return StringTools.removeOuterQuotes(ln.split("[<=/]+")[2]);
                }
            }
        } catch (IOException e) {
            // Any failure to open or read the archive yields null, the same result as a manifest
            // without a Part tag.
            return null;
        }
        return null;
    }

    /**
     * Builds the checkpoint device information for the given part.
     * @param part The part of the design
     * @return The populated device information
     */
    public static DeviceInfo createDeviceInfo(Part part) {
        // Loads the device for the part, and its site types fill the per-site-type arrays below.
        Device device = Device.getDevice(part);
        // The four per-site-type arrays are parallel: index i of each describes device.getSiteTypes()[i].
        // padding is all zeros.
        final int numSiteTypes = device.getSiteTypes().length;
        final int[] siteTypeIds = new int[numSiteTypes];
        final int[] siteWireCounts = new int[numSiteTypes];
        final int[] padding = new int[numSiteTypes];
        final String[] siteTypeNames = new String[numSiteTypes];

        for (int i = 0; i < numSiteTypes; i++) {
            SiteTypeData siteType = device.getSiteTypes()[i];
            // Each ID is the ordinal of the site-type enum constant, so the IDs follow that enum's
            // declaration order.
            siteTypeIds[i] = siteType.getSiteTypeEnum().ordinal();
            // Each count is the number of site wires of that site type.
            siteWireCounts[i] = siteType.getSiteWires().length;
            padding[i] = 0;
            siteTypeNames[i] = siteType.getSiteTypeEnum().name();
        }

        // readPhysDb calls this before reading placement whenever design.getCheckpointInfo() returns null.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setTrackingLevel(0);
        // Versal parts get archive version 15, and all other parts get 14.
        deviceInfo.setArchiveVersion(part.isVersal() ? 15 : 14);
        deviceInfo.setArchiveName("serialization::archive");
        deviceInfo.setNameCacheOffset(-1L);
        deviceInfo.setSiteWireCounts(siteWireCounts);
        // Device and package names are taken from the part.
        deviceInfo.setDeviceName(part.getDevice());
        deviceInfo.setNameCacheEnd(-1L);
        deviceInfo.setRoutingPresent(false);
        deviceInfo.setSiteTypeIds(siteTypeIds);
        deviceInfo.setCustomDevice(device.isCustomFlag());
        deviceInfo.setClassVersion(3);
        deviceInfo.setTimestamp(0);
        deviceInfo.setSiteTypeCount(numSiteTypes);
        deviceInfo.setDeviceLabel("");

        deviceInfo.setPackageName(part.getPkg());

        deviceInfo.setChecksum(-1L);
        // The entry count equals the number of site types, the same length as every array set
        // here.
        deviceInfo.setEntryCount(numSiteTypes);
        deviceInfo.setSiteTypeNames(siteTypeNames);
        deviceInfo.setEntryPadding(padding);
        deviceInfo.setProductName("RapidWright v2025.2.0\n device v0.8.4");

        deviceInfo.setXdefVersion(13);
        deviceInfo.setMetadataVersion(4);
        deviceInfo.setMetadataMarker(-559035188);
        return deviceInfo;
    }
}
