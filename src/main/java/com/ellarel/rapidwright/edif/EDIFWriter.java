/*
 * Writes a netlist as EDIF text, using a small recursive writer that tracks nesting depth. write
 * emits the header, then each library, then the design. Each library lists its cells so that a
 * cell defined in that library comes before any cell that instantiates it. open, close and leaf
 * keep depth consistent, and every open must be matched by a close. Names pass through id, nameDef
 * and quote, which turn them into EDIF identifiers, renames and strings.
 */
package com.ellarel.rapidwright.edif;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes a netlist as EDIF 2 0 0 text, one list per line, indented by nesting depth when asked.
 * Names that are not EDIF identifiers (a letter followed by letters, digits and underscores)
 * are written as {@code (rename id "name")}, where the identifier starts with "&_" and spells
 * every other character than a letter or digit as '_', its hex code and '_'; no two names get
 * the same identifier. A bus port is written as {@code (array id width)} and its bits are
 * referenced as {@code (member id position)}, position 0 being the leftmost bit.
 */
final class EDIFWriter {

    private final Writer out;

    private final boolean indent;

    /**
     * Number of lists opened but not yet closed; it is 0 only before the outermost list and after
     * it closes.
     */
    private int depth;

    private EDIFWriter(Writer out, boolean indent) {
        this.out = out;
        this.indent = indent;
    }

    /** Writes the netlist (libraries with the primitives library first, then the design). */
    static void write(EDIFNetlist netlist, Writer out, boolean indent) throws IOException {
        EDIFWriter w = new EDIFWriter(out, indent);
        w.open("edif " + nameDef(netlist.getName()));
        w.leaf("edifVersion 2 0 0");
        w.leaf("edifLevel 0");
        w.leaf("keywordMap (keywordLevel 0)");
        List<EDIFLibrary> libraries = new ArrayList<>(netlist.getLibraries());
        // false sorts before true, so the primitives library comes first. The sort is stable, so
        // the other libraries keep the netlist's order.
        libraries.sort(Comparator.comparing(l -> !l.isHDIPrimitivesLibrary()));
        for (EDIFLibrary lib : libraries) {
            w.library(lib);
        }
        EDIFCellInst top = netlist.getTopCellInst();
        w.open("design " + nameDef(top.getName()));
        w.leaf("cellRef " + cellRef(top.getCellType()));
        w.properties(netlist.getDesignProperties());
        // The first close ends the design list and the second ends the outermost edif list.
        w.close();
        w.close();
        out.write('\n');
    }

    private void library(EDIFLibrary lib) throws IOException {
        open("library " + nameDef(lib.getName()));
        leaf("edifLevel 0");
        leaf("technology (numberDefinition)");
        List<EDIFCell> ordered = new ArrayList<>();
        Set<EDIFCell> seen = new HashSet<>();
        for (EDIFCell cell : lib.getCells()) {
            orderCells(lib, cell, seen, ordered);
        }
        for (EDIFCell cell : ordered) {
            cell(cell);
        }
        close();
    }

    /** Lists the cells of a library so that each comes after the cells of the library it instantiates. */
    private static void orderCells(EDIFLibrary lib, EDIFCell cell, Set<EDIFCell> seen, List<EDIFCell> ordered) {
        // The seen set keeps each cell from being listed twice and stops the recursion on cells
        // already visited.
        if (!seen.add(cell)) {
            return;
        }
        for (EDIFCellInst inst : cell.getCellInsts()) {
            EDIFCell type = inst.getCellType();
            // Only instances of the very cell object held by this library are followed. Cells from
            // other libraries are written with their own library, which the sort above places
            // first if it is the primitives library.
            if (lib.getCell(type.getName()) == type) {
                orderCells(lib, type, seen, ordered);
            }
        }
        ordered.add(cell);
    }

    private void cell(EDIFCell cell) throws IOException {
        open("cell " + nameDef(cell.getName()));
        leaf("cellType GENERIC");
        open("view netlist");
        leaf("viewType NETLIST");
        open("interface");
        for (EDIFPort port : cell.getPorts()) {
            // For a bus the identifier comes from the bus name, and the full port name becomes the
            // rename string.
            String def = port.isBus() ? "(array " + nameDef(port.getBusName(), port.getName()) + " " + port.getWidth() + ")"
                    : nameDef(port.getName());
            open("port " + def);
            leaf("direction " + port.getDirection());
            properties(port.getPropertiesMap());
            close();
        }
        close();
        // Leaf cells and black boxes get only their interface, with no instances or nets.
        if (!cell.isLeafCellOrBlackBox()) {
            open("contents");
            for (EDIFCellInst inst : cell.getCellInsts()) {
                open("instance " + nameDef(inst.getName()));
                leaf("viewRef netlist (cellRef " + cellRef(inst.getCellType()) + ")");
                properties(inst.getPropertiesMap());
                close();
            }
            for (EDIFNet net : cell.getNets()) {
                open("net " + nameDef(net.getName()));
                open("joined");
                for (EDIFPortInst pi : net.getPortInsts()) {
                    EDIFPort port = pi.getPort();
                    // A negative index means a scalar port referenced by its identifier; otherwise
                    // the index is turned into the member position counted from the leftmost bit.
                    String ref = pi.getIndex() < 0 ? id(port.getBusName())
                            : "(member " + id(port.getBusName()) + " " + port.getPosition(pi.getIndex()) + ")";
                    // A port of the cell itself is referenced with no instanceRef.
                    leaf("portRef " + ref + (pi.isTopLevelPort() ? "" : " (instanceRef " + id(pi.getCellInst().getName()) + ")"));
                }
                close();
                properties(net.getPropertiesMap());
                close();
            }
            close();
        }
        close();
        properties(cell.getPropertiesMap());
        close();
    }

    private static String cellRef(EDIFCell cell) {
        return id(cell.getName()) + " (libraryRef " + id(cell.getLibrary().getName()) + ")";
    }

    private void properties(Map<String, EDIFPropertyValue> properties) throws IOException {
        for (Map.Entry<String, EDIFPropertyValue> e : properties.entrySet()) {
            EDIFPropertyValue v = e.getValue();
            String value;
            switch (v.getType()) {
                case BOOLEAN:
                    // A boolean is written as (boolean (true)) or (boolean (false)), with the
                    // value text as the inner keyword.
                    value = "(boolean (" + v.getValue() + "))";
                    break;
                case INTEGER:
                    value = "(integer " + v.getValue() + ")";
                    break;
                default:
                    value = "(string " + quote(v.getValue()) + ")";
            }
            leaf("property " + nameDef(e.getKey()) + " " + value);
        }
    }

    private void open(String text) throws IOException {
        // Every list but the outermost starts on a new line; closes stay on the same line. At
        // depth 2 with indent on, the line starts with four spaces.
        if (depth > 0) {
            out.write('\n');
            if (indent) {
                for (int i = 0; i < depth; i++) {
                    out.write("  ");
                }
            }
        }
        out.write('(');
        out.write(text);
        depth++;
    }

    private void close() throws IOException {
        depth--;
        out.write(')');
    }

    private void leaf(String text) throws IOException {
        open(text);
        close();
    }

    /** The EDIF identifier of a name. */
    static String id(String name) {
        // An empty name fails here and is written as just "&_".
        boolean legal = !name.isEmpty() && isLetter(name.charAt(0));
        for (int i = 1; legal && i < name.length(); i++) {
            char c = name.charAt(i);
            legal = isLetter(c) || (c >= '0' && c <= '9') || c == '_';
        }
        if (legal) {
            return name;
        }
        StringBuilder sb = new StringBuilder("&_");
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (isLetter(c) || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Each other character is written as its hex code between underscores, for example
                // "a.b" becomes "&_a_2e_b" and "1x" becomes "&_1x".
                sb.append('_').append(Integer.toHexString(c)).append('_');
            }
        }
        return sb.toString();
    }

    private static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static String nameDef(String name) {
        return nameDef(name, name);
    }

    /** The identifier of base, renamed to name when they differ. */
    private static String nameDef(String base, String name) {
        String id = id(base);
        // A rename is written only when the identifier differs from the name, as it does for names
        // that needed escaping or for bus ports.
        return id.equals(name) ? id : "(rename " + id + " " + quote(name) + ")";
    }

    /** An EDIF string: '"', '%' and control characters are written as %code%. */
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The decimal code is used, for example a"b is written as "a%34%b".
            if (c == '"' || c == '%' || c < ' ') {
                sb.append('%').append((int) c).append('%');
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
