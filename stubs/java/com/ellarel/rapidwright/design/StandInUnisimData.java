package com.ellarel.rapidwright.design;

import com.esotericsoftware.kryo.io.Output;
import com.ellarel.rapidwright.device.FamilyType;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.StandInDevice;
import com.ellarel.rapidwright.util.FileTools;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's unisim primitive data (FileTools.UNISIM_DATA_FILE_NAME), which cannot
 * be had here. It writes a file in exactly the layout that this project's own reader
 * ({@link UnisimPrimitives} loadData, readCell and loadVivadoProps) reads, made up to fit the
 * stand-in device ({@link StandInDevice}):
 * <ul>
 * <li>placements of LUT1-LUT6, FDRE/FDSE/FDCE/FDPE, CARRY8 (with the combined "CI&amp;CI_TOP"
 * mapping) and SRLC32E on the SLICEL/SLICEM BELs, INBUF, IBUFCTRL and OBUF on HPIOB, DIFFINBUF and
 * BUFGCE (CE tied to VCC unless "CE" is requested), for the UltraScale+ architecture and, through
 * the part table, for the device xcvu9p;</li>
 * <li>a primitive cell with its ports for every {@link Unisim};</li>
 * <li>per series, macros for the gates that become LUTs, and on the UltraScale series IBUF
 * (INBUF, IBUFCTRL) and IBUFDS (DIFFINBUF, IBUFCTRL);</li>
 * <li>UltraScale+ property defaults of the LUTs, FDRE, IBUF, OBUF and BUFGCE.</li>
 * </ul>
 */
public class StandInUnisimData {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private static final String DEFAULT = "%*DEFAULT*%";
    private static final int IN = 4, OUT = 2, INOUT = 1;

    /** The string table, by string */
    private final Map<String, Integer> strings = new LinkedHashMap<>();
    /** Everything after the string table, all ints */
    private final List<Integer> body = new ArrayList<>();
    /** unisim to site type to BEL to key to pin mappings */
    private final Map<String, Map<String, Map<String, Map<String, List<String>>>>> placements = new LinkedHashMap<>();

    /**
     * Writes the stand-in primitive data under the data root ({@link FileTools#getRapidWrightPath()})
     * if it is missing or differs from what this generator writes.
     */
    public static void ensureWritten() {
        Path f = Paths.get(FileTools.getRapidWrightPath(), FileTools.UNISIM_DATA_FILE_NAME);
        StandInDevice.writeIfChanged(f, StandInUnisimData::write);
    }

    private int s(String str) {
        return strings.computeIfAbsent(str, k -> strings.size());
    }

    private void ints(int... values) {
        for (int v : values) body.add(v);
    }

    private void map(String unisim, String siteType, String bel, String key, String... pinMaps) {
        placements.computeIfAbsent(unisim, k -> new LinkedHashMap<>()).computeIfAbsent(siteType, k -> new LinkedHashMap<>())
                .computeIfAbsent(bel, k -> new LinkedHashMap<>()).put(key, Arrays.asList(pinMaps));
    }

    /**
     * Pin mappings "PREFIXj:name[i]" (or "PREFIXj:namei" without brackets) for i from 0 to n-1,
     * with j = first + i.
     */
    private static List<String> bus(String prefix, int first, String name, boolean brackets, int n) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(prefix + (first + i) + ":" + name + (brackets ? "[" + i + "]" : i));
        return l;
    }

    private static String[] arr(List<String> l, String... more) {
        l = new ArrayList<>(l);
        l.addAll(Arrays.asList(more));
        return l.toArray(new String[0]);
    }

    private void placements() {
        for (String st : new String[] {"SLICEL", "SLICEM"}) {
            for (String l : LETTERS) {
                for (int n = 1; n <= 6; n++) {
                    for (int size = 6; size >= Math.max(n, 5); size--) {
                        map("LUT" + n, st, l + size + "LUT", DEFAULT, arr(bus("A", 1, "I", false, n), "O" + size + ":O"));
                    }
                }
                for (String ff : new String[] {"FF", "FF2"}) {
                    for (String[] t : new String[][] {{"FDRE", "R"}, {"FDSE", "S"}, {"FDCE", "CLR"}, {"FDPE", "PRE"}}) {
                        map(t[0], st, l + ff, DEFAULT, "CLK:C", "CE:CE", "D:D", "Q:Q", "SR:" + t[1]);
                    }
                }
                if (st.equals("SLICEM")) {
                    map("SRLC32E", st, l + "6LUT", DEFAULT,
                            arr(bus("A", 2, "A", true, 5), "CLK:CLK", "WE:CE", "DI1:D", "O6:Q", "MC31:Q31"));
                }
            }
            List<String> carry = new ArrayList<>(Arrays.asList("CIN:CI"));
            for (int i = 0; i < 8; i++) carry.add(LETTERS[i] + "X:DI[" + i + "]");
            carry.addAll(bus("S", 0, "S", true, 8));
            carry.addAll(bus("O", 0, "O", true, 8));
            carry.addAll(bus("CO", 0, "CO", true, 8));
            map("CARRY8", st, "CARRY8", DEFAULT, carry.toArray(new String[0]));
            // With a split carry chain, CI_TOP enters the upper half on EX
            map("CARRY8", st, "CARRY8", "CI&CI_TOP", "EX:CI_TOP");
        }
        map("INBUF", "HPIOB", "INBUF", DEFAULT, "PAD:PAD", "O:O");
        map("IBUFCTRL", "HPIOB", "IBUFCTRL", DEFAULT, "I:I", "O:O");
        map("OBUF", "HPIOB", "OUTBUF", DEFAULT, "I:I", "O:O");
        map("DIFFINBUF", "DIFFINBUF", "DIFFINBUF", DEFAULT, "D:DIFF_IN_P", "DB:DIFF_IN_N", "O:O");
        map("BUFGCE", "BUFGCE", "BUFCE", DEFAULT, "CE:VCC", "I:I", "O:O");
        map("BUFGCE", "BUFGCE", "BUFCE", "CE", "CE:CE");
    }

    /** The ports of each primitive: inputs, outputs and (after a second ';') inouts, comma separated */
    private static String ports(Unisim u) {
        String n = u.name();
        if (n.matches("(N?AND|N?OR|XN?OR)\\d.*") && !n.endsWith("L")) {
            return inputs(n.replaceAll("\\D*(\\d).*", "$1").charAt(0) - '0') + ";O";
        }
        if (n.startsWith("LUT")) {
            return inputs(n.charAt(3) - '0') + ";O";
        }
        switch (u) {
            case AND2B1L: case OR2L: return "DI,SRI;O";
            case BUFGCE: return "CE,I;O";
            case CARRY4: return "CI,CYINIT,DI[3:0],S[3:0];CO[3:0],O[3:0]";
            case CARRY8: return "CI,CI_TOP,DI[7:0],S[7:0];CO[7:0],O[7:0]";
            case CFGLUT5: return "CDI,CE,CLK,I0,I1,I2,I3,I4;CDO,O5,O6";
            case DIFFINBUF: return "DIFF_IN_N,DIFF_IN_P,VREF;O,O_B";
            case FDCE: return "C,CE,CLR,D;Q";
            case FDPE: return "C,CE,D,PRE;Q";
            case FDRE: return "C,CE,D,R;Q";
            case FDSE: return "C,CE,D,S;Q";
            case IBUFCTRL: return "I,IBUFDISABLE,T;O";
            case IBUFDS: return "I,IB;O";
            case INBUF: return "PAD,VREF;O";
            case SRLC32E: return "A[4:0],CE,CLK,D;Q,Q31";
            default: return "I;O";
        }
    }

    /** "I0,I1,...": the inputs of a LUT or gate */
    private static String inputs(int n) {
        StringBuilder sb = new StringBuilder("I0");
        for (int i = 1; i < n; i++) sb.append(",I").append(i);
        return sb.toString();
    }

    private void writePorts(String spec) {
        String[] groups = spec.split(";");
        int count = 0;
        for (String g : groups) count += g.split(",").length;
        ints(count);
        for (int d = 0; d < groups.length; d++) {
            for (String p : groups[d].split(",")) {
                int width = p.contains(":") ? Integer.parseInt(p.replaceAll(".*\\[(\\d+):.*", "$1")) + 1 : 1;
                ints(s(p), (new int[] {IN, OUT, INOUT}[d] << 28) | width);
            }
        }
    }

    /** The INIT of a gate that becomes a LUT, i.e. "4'h8" for AND2; its first Bk inputs are inverted */
    private static String gateInit(String gate, int inputs) {
        int inverted = gate.contains("B") ? gate.charAt(gate.length() - 1) - '0' : 0;
        long bits = 0;
        for (int a = 0; a < 1 << inputs; a++) {
            int ones = 0;
            for (int i = 0; i < inputs; i++) ones += ((a >> i) & 1) ^ (i < inverted ? 1 : 0);
            boolean v = gate.contains("XOR") || gate.contains("XNOR") ? ones % 2 == 1
                    : gate.contains("AND") ? ones == inputs : ones > 0;
            if (v != (gate.startsWith("N") || gate.startsWith("XN"))) bits |= 1L << a;
        }
        int digits = Math.max(1, (1 << inputs) / 4);
        return (1 << inputs) + "'h" + String.format("%0" + digits + "X", bits);
    }

    /** A macro: ports, instances (name, type, in the macro library?, INIT or null) and nets ("net=port,inst/port,...") */
    private void macro(String name, String ports, Object[][] insts, String... nets) {
        ints(s(name));
        writePorts(ports);
        ints(insts.length);
        for (Object[] i : insts) {
            ints(s((String) i[0]), s((String) i[1]));
            if (i[2] == null) {
                ints(0);
            } else {
                ints(1, (2 << 30) | s("INIT"), s((String) i[2]));
            }
        }
        ints(nets.length);
        for (String net : nets) {
            String[] p = net.split("[=,]");
            ints(s(p[0]), p.length - 1);
            for (int k = 1; k < p.length; k++) {
                String[] pi = p[k].split("/");
                boolean top = pi.length == 1;
                String port = top ? pi[0] : pi[1];
                int bus = port.endsWith("]") ? Integer.parseInt(port.replaceAll(".*\\[(\\d+)]", "$1")) : -1;
                ints(s(port.replaceAll("\\[.*", "")), bus, top ? -1 : s(pi[0]));
            }
        }
    }

    private void macros(Series series) {
        List<Unisim> gates = new ArrayList<>();
        for (Unisim u : Unisim.values()) {
            if (u.name().matches("(N?AND|N?OR|XN?OR)\\d(B\\d)?")) gates.add(u);
        }
        boolean ultraScale = series == Series.UltraScale || series == Series.UltraScalePlus;
        ints(gates.size() + (ultraScale ? 2 : 0));
        for (Unisim g : gates) {
            int n = g.name().replaceAll("\\D*(\\d).*", "$1").charAt(0) - '0';
            String lut = "LUT" + n;
            String[] nets = new String[n + 1];
            for (int i = 0; i < n; i++) nets[i] = "I" + i + "=I" + i + "," + lut + "/I" + i;
            nets[n] = "O=O," + lut + "/O";
            macro(g.name(), ports(g), new Object[][] {{lut, lut, gateInit(g.name(), n)}}, nets);
        }
        if (ultraScale) {
            macro("IBUF", "I;O", new Object[][] {{"INBUF_INST", "INBUF", null}, {"IBUFCTRL_INST", "IBUFCTRL", null}},
                    "I=I,INBUF_INST/PAD", "OUT=INBUF_INST/O,IBUFCTRL_INST/I", "O=O,IBUFCTRL_INST/O");
            macro("IBUFDS", "I,IB;O", new Object[][] {{"DIFFINBUF_INST", "DIFFINBUF", null}, {"IBUFCTRL_INST", "IBUFCTRL", null}},
                    "I=I,DIFFINBUF_INST/DIFF_IN_P", "IB=IB,DIFFINBUF_INST/DIFF_IN_N", "OUT=DIFFINBUF_INST/O,IBUFCTRL_INST/I",
                    "O=O,IBUFCTRL_INST/O");
        }
    }

    private void properties() {
        ints(1, s(Series.UltraScalePlus.name()), 10);
        for (int n = 1; n <= 6; n++) {
            ints(s("LUT" + n), 1, s("INIT"), s("HEX"), s((1 << n) + "'h" + "0".repeat(Math.max(1, (1 << n) / 4))));
        }
        ints(s("FDRE"), 2, s("INIT"), s("BINARY"), s("1'b0"), s("IS_C_INVERTED"), s("BINARY"), s("1'b0"));
        ints(s("IBUF"), 1, s("IOSTANDARD"), s("STRING"), s("DEFAULT"));
        ints(s("OBUF"), 1, s("IOSTANDARD"), s("STRING"), s("DEFAULT"));
        ints(s("BUFGCE"), 1, s("CE_TYPE"), s("STRING"), s("SYNC"));
    }

    /**
     * Writes the stand-in primitive data.
     * @param fileName The file to write.
     */
    private static void write(String fileName) {
        StandInUnisimData d = new StandInUnisimData();
        d.placements();
        // The architecture key, and the key of the part table entry below (its value plus 10000)
        int[] keys = {FamilyType.ULTRASCALE_PLUS.ordinal(), 10000};
        d.ints(keys.length);
        for (int key : keys) {
            d.ints(key, d.placements.size());
            for (Map.Entry<String, Map<String, Map<String, Map<String, List<String>>>>> u : d.placements.entrySet()) {
                d.ints(d.s(u.getKey()), u.getValue().size());
                for (Map.Entry<String, Map<String, Map<String, List<String>>>> st : u.getValue().entrySet()) {
                    d.ints(d.s(st.getKey()), st.getValue().size());
                    for (Map.Entry<String, Map<String, List<String>>> bel : st.getValue().entrySet()) {
                        d.ints(d.s(bel.getKey()), bel.getValue().size());
                        for (Map.Entry<String, List<String>> m : bel.getValue().entrySet()) {
                            d.ints(d.s(m.getKey()), m.getValue().size());
                            for (String pinMap : m.getValue()) d.ints(d.s(pinMap));
                        }
                    }
                }
            }
        }
        d.ints(Unisim.values().length);
        for (Unisim u : Unisim.values()) {
            d.ints(d.s(u.name()));
            d.writePorts(ports(u));
        }
        for (Series series : Series.values()) d.macros(series);
        d.properties();
        d.ints(1, d.s("xcvu9p"), 0);

        try (Output out = FileTools.getKryoZstdOutputStream(fileName)) {
            out.writeInt(2);
            FileTools.writeStringArray(out, d.strings.keySet().toArray(new String[0]));
            for (int v : d.body) out.writeInt(v);
        }
    }
}
