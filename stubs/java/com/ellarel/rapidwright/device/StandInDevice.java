package com.ellarel.rapidwright.device;

import com.esotericsoftware.kryo.io.Output;
import com.ellarel.rapidwright.design.StandInUnisimData;
import com.ellarel.rapidwright.util.FileTools;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's device data, which cannot be had here. It writes a device file of a
 * tiny made-up UltraScale+ grid in exactly the layout that this project's own reader
 * ({@link Device} loadDeviceFile and {@link DeviceReader}) reads.
 * <p>
 * The grid has one column of IO and clock tiles (HPIO_L with two HPIOB sites and a DIFFINBUF
 * site, CMT_L with a BUFGCE site and two BUFCE_LEAF sites, NULL) followed by groups of three
 * columns CLEM (SLICEM), INT, CLEL_R (SLICEL). Each slice pin's tile wire forms a node with an INT
 * wire, IOB pins reach the INT tile of their row, and NN1 wires join each INT tile to the one
 * above. In a CMT_L tile the BUFGCE output drives both leaf buffers (LEAFn_CLK_IN), each through
 * the PIP LEAFn_CLK_IN to LEAFn_CLK_LEAF, whose node holds the leaf's CLK_OUT pin and the
 * CLK_LEAF_n wire of the INT tile of its row, which drives the slices' CLK inputs. There is one
 * SLR and a grid of 2 x (number of groups) clock regions; the package of the part binds its pins
 * to the HPIOB sites.
 * <p>
 * {@link #ensureWritten()} writes two parts of this grid: {@link Device#AWS_F1} (4 rows, 1 group)
 * and {@link #XCVU3P} (8 rows, 2 groups), into which the first maps at an offset of up to 1 in X
 * and up to 4 in Y (its IO and clock column only at X offset 0 and Y offset 0 or 4).
 */
public class StandInDevice {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H"};
    /** Number of NN1 wires per INT tile */
    private static final int NN1 = 8;
    /** The second stand-in part, a larger grid of the same family */
    public static final String XCVU3P = "xcvu3p-ffvc1517-2-e";

    /**
     * Writes the stand-in devices of {@link Device#AWS_F1} and {@link #XCVU3P} under the data root
     * ({@link FileTools#getRapidWrightPath()}) if they are missing or differ from what this
     * generator writes; a file that is up to date is left untouched. The stand-in unisim primitive
     * data is written the same way ({@link StandInUnisimData#ensureWritten()}).
     */
    public static void ensureWritten() {
        ensureWritten(Device.AWS_F1, 4, 1);
        ensureWritten(XCVU3P, 8, 2);
        StandInUnisimData.ensureWritten();
    }

    private static void ensureWritten(String partName, int rows, int groups) {
        Part part = PartNameTools.getPart(partName);
        Path f = Paths.get(FileTools.getRapidWrightPath(), FileTools.getDeviceResourceName(part));
        writeIfChanged(f, tmp -> write(partName, rows, groups, tmp));
    }

    /**
     * Writes a file through a temporary file and replaces the file only if its content changed,
     * so a file that is up to date keeps its modification time.
     * @param f The file.
     * @param writer Writes the content to the file name it is given.
     */
    public static void writeIfChanged(Path f, Consumer<String> writer) {
        Path tmp = Paths.get(f + ".tmp");
        writer.accept(tmp.toString());
        try {
            if (Files.exists(f) && Files.mismatch(f, tmp) == -1) {
                Files.delete(tmp);
            } else {
                Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A site type as the file describes it; site ports are added by the reader. */
    private static class SiteType {
        final String name;
        final String prefix;
        final Map<String, Integer> wires = new LinkedHashMap<>();
        final List<String> pins = new ArrayList<>();
        int inputs;
        final List<Object[]> bels = new ArrayList<>();
        String[] alternates = {};

        SiteType(String name, String prefix, String[] inputPins, String[] outputPins) {
            this.name = name;
            this.prefix = prefix;
            for (String p : inputPins) pin(p);
            for (String p : outputPins) pin(p);
            inputs = inputPins.length;
        }

        private void pin(String p) {
            pins.add(p);
            wire(p);
        }

        int wire(String w) {
            return wires.computeIfAbsent(w, k -> wires.size());
        }

        /** Adds a BEL; pins are "NAME:WIRE" strings, the inputs first. */
        void bel(String name, String type, BELClass c, int flags, String[] in, String[] out) {
            for (String p : cat(in, out)) wire(p.substring(p.indexOf(':') + 1));
            bels.add(new Object[] {name, type, c, flags, in, out});
        }
    }

    private static String[] seq(String prefix, int from, int to, String suffix) {
        String[] s = new String[to - from + 1];
        for (int i = from; i <= to; i++) s[i - from] = prefix + i + suffix;
        return s;
    }

    private static String[] cat(String[]... arrays) {
        List<String> l = new ArrayList<>();
        for (String[] a : arrays) l.addAll(Arrays.asList(a));
        return l.toArray(new String[0]);
    }

    private static SiteType slice(boolean m) {
        List<String> in = new ArrayList<>();
        List<String> out = new ArrayList<>();
        for (String l : LETTERS) {
            in.addAll(Arrays.asList(seq(l, 1, 6, "")));
            in.add(l + "X");
            in.add(l + "I");
            out.addAll(Arrays.asList(l + "_O", l + "MUX", l + "Q", l + "Q2"));
        }
        in.addAll(Arrays.asList("CLK", "CE", "SR", "CIN"));
        if (m) in.add("WE");
        out.add("COUT");
        SiteType st = new SiteType(m ? "SLICEM" : "SLICEL", "SLICE", in.toArray(new String[0]), out.toArray(new String[0]));
        for (String l : LETTERS) {
            for (int size = 6; size >= 5; size--) {
                String[] ins = new String[size];
                for (int i = 1; i <= size; i++) ins[i - 1] = "A" + i + ":" + l + i;
                if (m) {
                    String[] ram = new String[size + 3];
                    for (int i = 1; i <= size; i++) ram[i - 1] = "WA" + i + ":H" + i;
                    ram[size] = "DI1:" + l + "I";
                    ram[size + 1] = "CLK:CLK";
                    ram[size + 2] = "WE:WE";
                    ins = cat(ins, ram);
                }
                String o = size == 6 ? "O6:" + l + "_O" : "O5:" + l + "5LUT_O5";
                String[] outs = m && size == 6 ? new String[] {o, "MC31:" + l + "6LUT_MC31"} : new String[] {o};
                st.bel(l + size + "LUT", "LUT" + size, BELClass.BEL, BEL.LUT, ins, outs);
            }
        }
        for (String l : LETTERS) {
            for (String n : new String[] {"", "2"}) {
                st.bel(l + "FF" + n, "FF", BELClass.BEL, BEL.FF,
                        new String[] {"D:FFMUX" + l + (n.isEmpty() ? "1" : "2") + "_OUT", "CE:CE", "SR:SR", "CLK:CLK"},
                        new String[] {"Q:" + l + "Q" + n});
            }
        }
        String[] carryIn = {"CIN:CIN"};
        String[] carryOut = {};
        for (int i = 0; i < 8; i++) {
            String l = LETTERS[i];
            carryIn = cat(carryIn, new String[] {l + "X:" + l + "X", "DI" + i + ":" + l + "5LUT_O5", "S" + i + ":" + l + "_O"});
            carryOut = cat(carryOut, new String[] {"O" + i + ":CARRY8_O" + i, "CO" + i + ":" + (i == 7 ? "COUT" : "CARRY8_CO" + i)});
        }
        st.bel("CARRY8", "CARRY8", BELClass.BEL, BEL.CARRY, carryIn, carryOut);
        for (int i = 0; i < 8; i++) {
            String l = LETTERS[i];
            String co = i == 7 ? "COUT" : "CARRY8_CO" + i;
            String[] sources = {"D6:" + l + "_O", "D5:" + l + "5LUT_O5", "CY:" + co, "XORIN:CARRY8_O" + i};
            st.bel("OUTMUX" + l, "OUTMUX", BELClass.RBEL, 0, sources, new String[] {"OUT:" + l + "MUX"});
            st.bel("FFMUX" + l + "1", "FFMUX", BELClass.RBEL, 0, cat(new String[] {"BYP:" + l + "X"}, sources),
                    new String[] {"OUT:FFMUX" + l + "1_OUT"});
            st.bel("FFMUX" + l + "2", "FFMUX", BELClass.RBEL, 0, cat(new String[] {"BYP:" + l + "I"}, sources),
                    new String[] {"OUT:FFMUX" + l + "2_OUT"});
        }
        if (m) st.alternates = new String[] {"SLICEL"};
        return st;
    }

    private static SiteType hpiob() {
        SiteType st = new SiteType("HPIOB", "IOB", new String[] {"OP", "LVDS_TRUE"}, new String[] {"DOUT", "I", "PAD_RES"});
        st.bel("PAD", "PAD", BELClass.BEL, 0, new String[] {}, new String[] {"PAD:IO"});
        st.bel("INBUF", "INBUF", BELClass.BEL, 0, new String[] {"PAD:IO"}, new String[] {"O:SWITCH_OUT"});
        st.bel("IBUFCTRL", "IBUFCTRL", BELClass.BEL, 0, new String[] {"I:INPUTMUX_OUT"}, new String[] {"O:DOUT"});
        st.bel("OUTBUF", "OUTBUF", BELClass.BEL, 0, new String[] {"I:O_B"}, new String[] {"O:OUTBUF_O"});
        st.bel("PULL", "PULL", BELClass.BEL, 0, new String[] {"PAD:PULL_PAD"}, new String[] {});
        st.bel("INPUTMUX", "INPUTMUX", BELClass.RBEL, 0, new String[] {"IN1:SWITCH_OUT", "IN2:LVDS_TRUE"},
                new String[] {"OUT:INPUTMUX_OUT"});
        st.bel("OUTMUX", "OUTMUX", BELClass.RBEL, 0, new String[] {"OP:OP"}, new String[] {"OUT:O_B"});
        st.bel("PADOUT", "PADOUT", BELClass.RBEL, 0, new String[] {"IN:PULL_PAD"}, new String[] {"OUT:PAD_RES"});
        return st;
    }

    private static SiteType diffinbuf() {
        SiteType st = new SiteType("DIFFINBUF", "DIFFINBUF", new String[] {"PAD_RES_0", "PAD_RES_1"}, new String[] {"LVDS_TRUE"});
        st.bel("DIFFINBUF", "DIFFINBUF", BELClass.BEL, 0, new String[] {"D:PAD_RES_0", "DB:PAD_RES_1"},
                new String[] {"O:LVDS_TRUE"});
        return st;
    }

    private static SiteType bufgce() {
        SiteType st = new SiteType("BUFGCE", "BUFGCE", new String[] {"CLK_IN", "CE_PRE_OPTINV"}, new String[] {"CLK_OUT"});
        st.bel("BUFCE", "BUFCE", BELClass.BEL, 0, new String[] {"I:IINV_OUT", "CE:CEINV_CE"}, new String[] {"O:CLK_OUT"});
        st.bel("CEINV", "BUFCE_CEINV", BELClass.RBEL, 0,
                new String[] {"CE_PREINV:CE_PRE_OPTINV", "CE_PREINV_B:CE_PRE_OPTINV"}, new String[] {"OUT:CEINV_CE"});
        st.bel("IINV", "BUFCE_IINV", BELClass.RBEL, 0,
                new String[] {"I_PREINV:CLK_IN", "I_PREINV_B:CLK_IN"}, new String[] {"OUT:IINV_OUT"});
        return st;
    }

    private static SiteType bufceLeaf() {
        SiteType st = new SiteType("BUFCE_LEAF", "BUFCE_LEAF", new String[] {"CLK_IN"}, new String[] {"CLK_OUT"});
        st.bel("BUFCE", "BUFCE_LEAF", BELClass.BEL, 0, new String[] {"I:CLK_IN"}, new String[] {"O:CLK_OUT"});
        return st;
    }

    /** A tile type as the file describes it. */
    private static class TileType {
        final String name;
        final SiteType[] sites;
        final Map<String, Integer> wires = new LinkedHashMap<>();
        final List<int[]> sitePinWires = new ArrayList<>();
        final List<Integer> pips = new ArrayList<>();

        TileType(String name, SiteType[] sites, String[] sitePinWirePrefixes) {
            this.name = name;
            this.sites = sites;
            for (int s = 0; s < sites.length; s++) {
                int[] w = new int[sites[s].pins.size()];
                for (int p = 0; p < w.length; p++) w[p] = wire(sitePinWirePrefixes[s] + sites[s].pins.get(p));
                sitePinWires.add(w);
            }
        }

        int wire(String w) {
            return wires.computeIfAbsent(w, k -> wires.size());
        }

        void pip(String from, String to) {
            pips.addAll(Arrays.asList(wire(from), wire(to)));
        }
    }

    /**
     * Writes a stand-in device file.
     * @param partName The part (a name {@link PartNameTools} knows); its package names the
     * device's package.
     * @param rows Number of tile rows (even; each IO column tile cycles HPIO_L, HPIO_L, CMT_L, NULL
     * from the bottom).
     * @param groups Number of CLEM, INT, CLEL_R column groups.
     * @param fileName The file to write.
     */
    private static void write(String partName, int rows, int groups, String fileName) {
        Part part = PartNameTools.getPart(partName);
        int cols = 1 + 3 * groups;
        SiteType slicel = slice(false), slicem = slice(true), iob = hpiob(), diff = diffinbuf(), bufg = bufgce();
        SiteType leaf = bufceLeaf();
        SiteType[] siteTypes = {slicel, slicem, iob, diff, bufg, leaf};

        TileType clem = new TileType("CLEM", new SiteType[] {slicem}, new String[] {"CLE_"});
        TileType clel = new TileType("CLEL_R", new SiteType[] {slicel}, new String[] {"CLE_"});
        TileType hpio = new TileType("HPIO_L", new SiteType[] {iob, iob, diff}, new String[] {"IOB0_", "IOB1_", "DIFF_"});
        hpio.pip("IOB0_PAD_RES", "DIFF_PAD_RES_0");
        hpio.pip("IOB1_PAD_RES", "DIFF_PAD_RES_1");
        hpio.pip("DIFF_LVDS_TRUE", "IOB0_LVDS_TRUE");
        TileType cmt = new TileType("CMT_L", new SiteType[] {bufg, leaf, leaf}, new String[] {"BUFGCE_", "LEAF0_", "LEAF1_"});
        for (int k = 0; k < 2; k++) {
            cmt.pip("BUFGCE_CLK_OUT", "LEAF" + k + "_CLK_IN");
            cmt.pip("LEAF" + k + "_CLK_IN", "LEAF" + k + "_CLK_LEAF");
        }
        TileType nul = new TileType("NULL", new SiteType[0], new String[0]);
        TileType in = new TileType("INT", new SiteType[0], new String[0]);
        // INT wires: per slice pin an IMUX (site input) or LOGIC_OUTS (site output) wire, per IOB an
        // IO_IMUX and IO_LOGIC_OUTS wire, and the NN1 wires to the INT tile above
        List<String> imux = new ArrayList<>(), outs = new ArrayList<>();
        for (Object[] side : new Object[][] {{"W_", slicem}, {"E_", slicel}}) {
            SiteType st = (SiteType) side[1];
            for (int p = 0; p < st.pins.size(); p++) {
                (p < st.inputs ? imux : outs).add((p < st.inputs ? "IMUX_" : "LOGIC_OUTS_") + side[0] + st.pins.get(p));
            }
        }
        for (int n = 0; n < 2; n++) {
            imux.add("IO_IMUX_" + n);
            outs.add("IO_LOGIC_OUTS_" + n);
        }
        for (String w : imux) in.wire(w);
        for (String w : outs) in.wire(w);
        for (int k = 0; k < NN1; k++) {
            in.wire("NN1_BEG" + k);
            in.wire("NN1_END" + k);
        }
        for (int i = 0; i < outs.size(); i++) {
            in.pip(outs.get(i), "NN1_BEG" + (i % NN1));
            in.pip(outs.get(i), imux.get(i % imux.size()));
        }
        for (int i = 0; i < imux.size(); i++) {
            in.pip("NN1_END" + (i % NN1), imux.get(i));
        }
        for (int k = 0; k < 2; k++) {
            in.pip("CLK_LEAF_" + k, "IMUX_W_CLK");
            in.pip("CLK_LEAF_" + k, "IMUX_E_CLK");
        }
        TileType[] tileTypes = {in, clel, clem, hpio, cmt, nul};

        // Node templates, each a list of (row offset, column offset, wire) from its INT base wire
        List<long[]> templates = new ArrayList<>();
        templates.add(new long[0]);
        Map<String, Integer> nodeOf = new HashMap<>();
        for (Object[] side : new Object[][] {{"W_", slicem, clem, -1}, {"E_", slicel, clel, 1}}) {
            SiteType st = (SiteType) side[1];
            for (String pin : st.pins) {
                String intWire = (st.pins.indexOf(pin) < st.inputs ? "IMUX_" : "LOGIC_OUTS_") + side[0] + pin;
                nodeOf.put(intWire, templates.size());
                templates.add(new long[] {WireDatabase.encode(0, 0, in.wire(intWire)),
                        WireDatabase.encode(0, (int) side[3], ((TileType) side[2]).wire("CLE_" + pin))});
            }
        }
        for (int n = 0; n < 2; n++) {
            nodeOf.put("IO_IMUX_" + n, templates.size());
            templates.add(new long[] {WireDatabase.encode(0, 0, in.wire("IO_IMUX_" + n)),
                    WireDatabase.encode(0, -2, hpio.wire("IOB" + n + "_OP"))});
            nodeOf.put("IO_LOGIC_OUTS_" + n, templates.size());
            templates.add(new long[] {WireDatabase.encode(0, 0, in.wire("IO_LOGIC_OUTS_" + n)),
                    WireDatabase.encode(0, -2, hpio.wire("IOB" + n + "_DOUT"))});
        }
        for (int k = 0; k < 2; k++) {
            nodeOf.put("CLK_LEAF_" + k, templates.size());
            templates.add(new long[] {WireDatabase.encode(0, 0, in.wire("CLK_LEAF_" + k)),
                    WireDatabase.encode(0, -2, cmt.wire("LEAF" + k + "_CLK_LEAF")),
                    WireDatabase.encode(0, -2, cmt.wire("LEAF" + k + "_CLK_OUT"))});
        }
        int nn1Base = templates.size();
        for (int k = 0; k < NN1; k++) {
            templates.add(new long[] {WireDatabase.encode(0, 0, in.wire("NN1_BEG" + k)),
                    WireDatabase.encode(-1, 0, in.wire("NN1_END" + k))});
        }

        // The tile grid, row 0 on top; Y counts rows from the bottom
        String[][] tileRoot = new String[rows][cols];
        TileType[][] tileType = new TileType[rows][cols];
        int[][] tileX = new int[rows][cols];
        for (int r = 0; r < rows; r++) {
            int y = rows - 1 - r;
            TileType io = y % 4 < 2 ? hpio : y % 4 == 2 ? cmt : nul;
            tileType[r][0] = io;
            for (int g = 0; g < groups; g++) {
                tileType[r][1 + 3 * g] = clem;
                tileType[r][2 + 3 * g] = in;
                tileType[r][3 + 3 * g] = clel;
                for (int i = 1; i <= 3; i++) tileX[r][i + 3 * g] = g;
            }
            for (int c = 0; c < cols; c++) tileRoot[r][c] = tileType[r][c].name;
        }
        // The node data of each INT tile, shared by tiles with equal data
        List<int[]> tileWireData = new ArrayList<>();
        int[][] tileWireDataIndex = new int[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 2; c < cols; c += 3) {
                int[] data = new int[2 * in.wires.size()];
                for (Map.Entry<String, Integer> e : nodeOf.entrySet()) {
                    if (e.getKey().startsWith("IO_") && (c != 2 || tileType[r][0] != hpio)) continue;
                    if (e.getKey().startsWith("CLK_") && (c != 2 || tileType[r][0] != cmt)) continue;
                    data[2 * in.wire(e.getKey())] = e.getValue();
                }
                for (int k = 0; k < NN1; k++) {
                    if (r > 0) data[2 * in.wire("NN1_BEG" + k)] = nn1Base + k;
                    if (r < rows - 1) {
                        data[2 * in.wire("NN1_END" + k)] = nn1Base + k;
                        data[2 * in.wire("NN1_END" + k) + 1] = 1;
                    }
                }
                int idx = -1;
                for (int i = 0; i < tileWireData.size(); i++) {
                    if (Arrays.equals(tileWireData.get(i), data)) idx = i;
                }
                if (idx < 0) {
                    idx = tileWireData.size();
                    tileWireData.add(data);
                }
                tileWireDataIndex[r][c] = idx + 1;
            }
        }

        List<String> alias = new ArrayList<>();
        for (TileType tt : tileTypes) alias.add(tt.name);
        for (SiteType st : siteTypes) alias.add(st.name);

        try (Output out = FileTools.getKryoZstdOutputStream(fileName)) {
            out.writeString(Device.DEVICE_FILE_VERSION);
            out.writeString(partName);
            out.writeInt(rows);
            out.writeInt(cols);
            out.writeBoolean(false);
            out.writeBoolean(false);
            // Wire database
            out.writeInt(templates.size());
            for (long[] t : templates) {
                out.writeInt(t.length);
                for (long l : t) out.writeLong(l);
            }
            // Tile wire data
            out.writeInt(tileWireData.size());
            for (int[] data : tileWireData) {
                out.writeInt(data.length / 2);
                for (int v : data) out.writeInt(v);
            }
            // Site types
            out.writeString(part.getArchitecture().name());
            out.writeInt(siteTypes.length);
            for (SiteType st : siteTypes) {
                out.writeString(st.name);
                out.writeString(st.prefix);
                FileTools.writeStringArray(out, st.wires.keySet().toArray(new String[0]));
                FileTools.writeStringArray(out, st.pins.toArray(new String[0]));
                out.writeInt(st.inputs);
                out.writeInt(st.bels.size());
                for (Object[] b : st.bels) {
                    String[] ins = (String[]) b[4], outPins = (String[]) b[5];
                    out.writeString((String) b[0]);
                    out.writeString((String) b[1]);
                    out.writeInt(((BELClass) b[2]).ordinal());
                    out.writeInt((int) b[3]);
                    out.writeInt(ins.length + outPins.length);
                    out.writeInt(ins.length);
                    for (String p : cat(ins, outPins)) {
                        int sep = p.indexOf(':');
                        out.writeString(p.substring(0, sep));
                        out.writeInt(st.wire(p.substring(sep + 1)));
                    }
                }
                FileTools.writeStringArray(out, st.alternates);
                out.writeString(st.name);
                FileTools.writeStringArray(out, new String[0]);
            }
            // Tile types
            out.writeInt(tileTypes.length);
            for (TileType tt : tileTypes) {
                out.writeString(tt.name);
                out.writeInt(tt.sites.length);
                for (int s = 0; s < tt.sites.length; s++) {
                    out.writeInt(Arrays.asList(siteTypes).indexOf(tt.sites[s]));
                    for (int w : tt.sitePinWires.get(s)) out.writeInt(w);
                }
                FileTools.writeStringArray(out, tt.wires.keySet().toArray(new String[0]));
                out.writeInt(tt.pips.size() / 2);
                for (int v : tt.pips) out.writeInt(v);
            }
            // Tiles
            FileTools.writeStringArray(out, alias.toArray(new String[0]));
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    out.writeInt(alias.indexOf(tileRoot[r][c]) << 20 | tileX[r][c] << 10 | (rows - 1 - r));
                    out.writeInt(tileWireDataIndex[r][c] << 16);
                }
            }
            // Sites
            // Slices are named by slice column and tile Y; IO sites count their kind from the bottom
            int siteNumber = 0;
            for (int r = 0; r < rows; r++) {
                int y = rows - 1 - r;
                int ioTile = 2 * (y / 4) + y % 4;
                for (int c = 0; c < cols; c++) {
                    TileType tt = tileType[r][c];
                    for (int s = 0; s < tt.sites.length; s++) {
                        SiteType st = tt.sites[s];
                        int x = 0;
                        int sy = st == bufg ? y / 4 : st == leaf ? 2 * (y / 4) + s - 1
                                : st == iob ? 2 * ioTile + s : st == diff ? ioTile : y;
                        if (st == slicel || st == slicem) {
                            x = 2 * tileX[r][c] + (st == slicel ? 1 : 0);
                        }
                        out.writeInt(alias.indexOf(st.name) << 20 | x << 10 | sy);
                        out.writeInt(0);
                        out.writeInt(siteNumber++);
                    }
                }
            }
            // SLR and clock regions
            out.writeInt(1);
            out.writeInt(2);
            out.writeInt(groups);
            for (int cy = 0; cy < 2; cy++) {
                int top = cy == 0 ? rows / 2 : 0;
                for (int cx = 0; cx < groups; cx++) {
                    out.writeString("X" + cx + "Y" + cy);
                    out.writeInt(top * cols + (cx == 0 ? 0 : 1 + 3 * cx));
                    out.writeInt((top + rows / 2 - 1) * cols + 3 + 3 * cx);
                }
            }
            out.writeInt(0);
            out.writeInt(rows * cols - 1);
            out.writeInt(1);
            out.writeInt(0);
            // The package: one pin per HPIOB site and a ground pin
            out.writeInt(1);
            out.writeString(part.getPkg());
            out.writeInt(0);
            FileTools.writeStringArray(out, new String[0]);
            int ioTiles = 0;
            for (int y = 0; y < rows; y++) {
                if (y % 4 < 2) ioTiles++;
            }
            out.writeInt(2 * ioTiles + 1);
            for (int i = 0; i < 2 * ioTiles; i++) {
                out.writeString(LETTERS[i / 2] + (i % 2 + 1));
                out.writeString("IOB_X0Y" + i);
                out.writeString("PAD");
                out.writeString("IO");
                out.writeString("64");
                out.writeString("IO_L" + (i / 2 + 1) + (i % 2 == 0 ? "P" : "N") + "_64");
                out.writeInt(i);
                out.writeInt(-1);
                out.writeInt(-1);
            }
            out.writeString("Z1");
            out.writeString("0");
            out.writeString("GND");
            out.writeString("NA");
            out.writeString("GND");
            out.writeInt(2 * ioTiles);
            out.writeInt(-1);
            out.writeInt(-1);
            // No no-connect pins and no IO banks: no job reads them
            out.writeInt(0);
            out.writeInt(0);
        }
    }
}
