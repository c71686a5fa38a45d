/*
 * Turns EDIF text into an EDIFNetlist. read drives the work: next and skipSpace pull characters
 * through a fixed buffer with one character of push-back, parseList and readString build a tree of
 * L lists, and build walks that tree. build keeps lookup maps keyed by EDIF identifiers:
 * libraries, cells per library, ports per cell and instances per contents block. The interface
 * pass must finish before any contents are read, because instances and port references are
 * resolved only through those maps. The static helpers item, atom, integer, id, name and require
 * turn every missing or mistyped piece into the same error format.
 */
package com.ellarel.rapidwright.edif;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Reads EDIF 2 0 0 text: a tokenizer and a recursive parser turn the text into nested lists,
 * from which the netlist is built in two passes (all interfaces first, then all contents), so
 * cells may be referenced before they are defined. Keywords are matched without regard to case.
 * Malformed input fails with a RuntimeException naming the line.
 */
final class EDIFReader {

    /** A parenthesised list: atoms and strings as String, nested lists as L */
    private static final class L {
        final int line;
        final List<Object> items = new ArrayList<>();

        L(int line) {
            this.line = line;
        }

        boolean is(String keyword) {
            // Only the first item is checked, ignoring case, so (Cell ...) and (CELL ...) both
            // match "cell"; an empty list matches nothing.
            return !items.isEmpty() && items.get(0) instanceof String && ((String) items.get(0)).equalsIgnoreCase(keyword);
        }

        List<L> all(String keyword) {
            List<L> found = new ArrayList<>();
            for (Object o : items) {
                if (o instanceof L && ((L) o).is(keyword)) {
                    found.add((L) o);
                }
            }
            return found;
        }

        /**
         * Returns the first direct child with the keyword; lists nested deeper are not searched.
         */
        L find(String keyword) {
            List<L> found = all(keyword);
            return found.isEmpty() ? null : found.get(0);
        }
    }

    private final Reader in;

    private final char[] buffer;

    private int pos;

    private int end;

    private int line = 1;

    /** A character read ahead, or -1 */
    private int pending = -1;

    private EDIFReader(Reader in, int bufferSize) {
        this.in = in;
        this.buffer = new char[bufferSize];
    }

    /** Reads a netlist from EDIF text, reading bufferSize characters at a time. */
    static EDIFNetlist read(Reader in, int bufferSize) throws IOException {
        EDIFReader r = new EDIFReader(in, bufferSize);
        if (r.skipSpace() != '(') {
            throw error(r.line, "expected '(' to start the (edif ...) list");
        }
        L root = r.parseList(r.line);
        if (!root.is("edif")) {
            throw error(root.line, "expected (edif ...)");
        }
        if (r.skipSpace() >= 0) {
            throw error(r.line, "text after the end of the (edif ...) list");
        }
        return build(root);
    }

    static RuntimeException error(int line, String msg) {
        return new RuntimeException("ERROR: Malformed EDIF at line " + line + ": " + msg);
    }

    private int next() throws IOException {
        if (pending >= 0) {
            int c = pending;
            pending = -1;
            return c;
        }
        // The buffer is refilled only once it is used up. Reader.read returns -1 at the end of the
        // text, and end is then reset to 0 so that later calls keep returning -1.
        if (pos == end) {
            end = in.read(buffer);
            pos = 0;
            if (end <= 0) {
                end = 0;
                return -1;
            }
        }
        return buffer[pos++];
    }

    private int skipSpace() throws IOException {
        int c;
        // Returns the first non-whitespace character, or -1 at the end of the text, and counts
        // each newline it skips so that errors name the right line.
        while ((c = next()) >= 0 && Character.isWhitespace(c)) {
            if (c == '\n') {
                line++;
            }
        }
        return c;
    }

    /** Parses the items of a list whose '(' was just read. */
    private L parseList(int startLine) throws IOException {
        L list = new L(startLine);
        while (true) {
            int c = skipSpace();
            if (c < 0) {
                throw error(line, "unexpected end of text, the list opened at line " + startLine + " is not closed");
            } else if (c == ')') {
                return list;
            } else if (c == '(') {
                list.items.add(parseList(line));
            } else if (c == '"') {
                list.items.add(readString());
            } else {
                StringBuilder sb = new StringBuilder();
                // An atom runs until whitespace, a parenthesis, a quote or the end of the text.
                // The character that stopped it is pushed back through pending so the next
                // skipSpace sees it, e.g. the ')' after INPUT in (direction INPUT).
                while (c >= 0 && c != '(' && c != ')' && c != '"' && !Character.isWhitespace(c)) {
                    sb.append((char) c);
                    c = next();
                }
                pending = c;
                list.items.add(sb.toString());
            }
        }
    }

    /** Reads a string whose '"' was just read, decoding %code code ...% escapes. */
    private String readString() throws IOException {
        int startLine = line;
        StringBuilder sb = new StringBuilder();
        for (int c = next(); c != '"'; c = next()) {
            if (c < 0) {
                throw error(startLine, "string not terminated");
            } else if (c == '%') {
                StringBuilder codes = new StringBuilder();
                while ((c = next()) != '%') {
                    if (c < 0) {
                        throw error(startLine, "escape in string not terminated");
                    }
                    codes.append((char) c);
                }
                // Codes are decimal character values separated by whitespace, so "%65 66%" adds
                // "AB". An empty escape "%%" splits into one empty code, which fails to parse and
                // is reported as a bad escape.
                for (String code : codes.toString().trim().split("\\s+")) {
                    try {
                        sb.append((char) Integer.parseInt(code));
                    } catch (NumberFormatException e) {
                        throw error(startLine, "bad escape %" + codes + "% in string");
                    }
                }
            } else {
                // Newlines inside a string still advance the line count, so later errors name the
                // right line.
                if (c == '\n') {
                    line++;
                }
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static EDIFNetlist build(L root) {
        EDIFNetlist netlist = new EDIFNetlist(name(root, 1));
        Map<String, EDIFLibrary> libraries = new HashMap<>();
        Map<EDIFLibrary, Map<String, EDIFCell>> cells = new HashMap<>();
        Map<EDIFCell, Map<String, EDIFPort>> ports = new HashMap<>();
        Map<EDIFCell, L> contents = new LinkedHashMap<>();
        for (Object o : root.items) {
            // First pass: only library and external lists are read here; other top-level items,
            // such as design, are handled later.
            if (!(o instanceof L) || !((L) o).is("library") && !((L) o).is("external")) {
                continue;
            }
            L l = (L) o;
            EDIFLibrary lib = netlist.addLibrary(new EDIFLibrary(name(l, 1)));
            // Objects are created with the display name, but lookups use the identifier (the first
            // item of a rename), and references are resolved only by identifier.
            libraries.put(id(l, 1), lib);
            Map<String, EDIFCell> cellIds = new HashMap<>();
            cells.put(lib, cellIds);
            for (L c : l.all("cell")) {
                EDIFCell cell = new EDIFCell(lib, name(c, 1));
                cellIds.put(id(c, 1), cell);
                properties(c, cell::addProperty);
                Map<String, EDIFPort> portIds = new HashMap<>();
                ports.put(cell, portIds);
                for (L view : c.all("view")) {
                    L itf = view.find("interface");
                    for (L p : itf == null ? List.<L>of() : itf.all("port")) {
                        L def = p;
                        int width = 1;
                        // An array port looks like (port (array (rename D "D[7:0]") 8) (direction
                        // INPUT)). The name and width come from the array list, and the direction
                        // comes from the port list itself.
                        if (item(p, 1) instanceof L && ((L) item(p, 1)).is("array")) {
                            def = (L) item(p, 1);
                            width = integer(def, 2);
                        }
                        L dir = require(p, "direction");
                        EDIFPort port;
                        // EDIFDirection.valueOf throws IllegalArgumentException for an unknown
                        // direction word. That exception, and any IllegalArgumentException thrown
                        // while the port is created (NumberFormatException is one), becomes a
                        // malformed-EDIF error at the port's line.
                        try {
                            port = cell.createPort(name(def, 1), EDIFDirection.valueOf(atom(dir, 1).toUpperCase()), width);
                        } catch (IllegalArgumentException e) {
                            throw error(p.line, "bad port " + e.getMessage());
                        }
                        portIds.put(id(def, 1), port);
                        properties(p, port::addProperty);
                    }
                    // Only the contents list is kept for the second pass; if several views of a
                    // cell have one, the last view's list replaces the earlier ones.
                    if (view.find("contents") != null) {
                        contents.put(cell, view.find("contents"));
                    }
                }
            }
        }
        // Second pass, in the order the contents were found: every cell of every library now
        // exists, so instances may refer to cells defined later in the file.
        for (Map.Entry<EDIFCell, L> e : contents.entrySet()) {
            EDIFCell cell = e.getKey();
            Map<String, EDIFCellInst> insts = new HashMap<>();
            for (L i : e.getValue().all("instance")) {
                // All instances of a block are registered before its nets are read, so a portRef
                // can name any instance of the block, wherever it appears.
                EDIFCellInst inst = new EDIFCellInst(name(i, 1), cellRef(require(require(i, "viewRef"), "cellRef"), cell, libraries, cells), cell);
                insts.put(id(i, 1), inst);
                properties(i, inst::addProperty);
            }
            for (L n : e.getValue().all("net")) {
                EDIFNet net = new EDIFNet(name(n, 1), cell);
                L joined = n.find("joined");
                for (L ref : joined == null ? List.<L>of() : joined.all("portRef")) {
                    L instRef = ref.find("instanceRef");
                    // A portRef without instanceRef refers to a port of the net's own cell and
                    // yields a top-level port instance with a null cell instance.
                    EDIFCellInst inst = instRef == null ? null : insts.get(id(instRef, 1));
                    if (instRef != null && inst == null) {
                        throw error(instRef.line, "unknown instance " + id(instRef, 1));
                    }
                    L def = ref;
                    int position = -1;
                    if (item(ref, 1) instanceof L && ((L) item(ref, 1)).is("member")) {
                        def = (L) item(ref, 1);
                        // Member positions count from the left end of the bus, and port.getIndex
                        // converts them: (member D 0) on "D[7:0]" connects bit 7, while -1 stays
                        // the whole port.
                        position = integer(def, 2);
                    }
                    // Ports are looked up in the map of the instance's cell type, or in the map of
                    // the owning cell for a top-level reference.
                    EDIFPort port = ports.get(inst == null ? cell : inst.getCellType()).get(id(def, 1));
                    if (port == null) {
                        throw error(ref.line, "unknown port " + id(def, 1));
                    }
                    net.createPortInst(port, position < 0 ? -1 : port.getIndex(position), inst);
                }
                properties(n, net::addProperty);
            }
        }
        L design = require(root, "design");
        // The top instance has no owning cell, so its cellRef must carry a libraryRef; without
        // one, cellRef finds no library and reports an unknown cell.
        netlist.setTopCellInst(new EDIFCellInst(name(design, 1), cellRef(require(design, "cellRef"), null, libraries, cells), null));
        properties(design, netlist.getDesignProperties()::put);
        return netlist;
    }

    /** Resolves (cellRef id (libraryRef id)); without libraryRef the cell is looked up in the library of 'owner'. */
    private static EDIFCell cellRef(L ref, EDIFCell owner, Map<String, EDIFLibrary> libraries, Map<EDIFLibrary, Map<String, EDIFCell>> cells) {
        L libRef = ref.find("libraryRef");
        // An unknown library identifier also leaves lib null and ends in the same unknown-cell
        // error.
        EDIFLibrary lib = libRef != null ? libraries.get(id(libRef, 1)) : owner != null ? owner.getLibrary() : null;
        EDIFCell cell = lib == null ? null : cells.get(lib).get(id(ref, 1));
        if (cell == null) {
            throw error(ref.line, "unknown cell " + id(ref, 1) + (libRef == null ? "" : " in library " + id(libRef, 1)));
        }
        return cell;
    }

    private static void properties(L owner, BiConsumer<String, EDIFPropertyValue> add) {
        for (L p : owner.all("property")) {
            EDIFPropertyValue value = null;
            // The first string, integer or boolean list among the property's items is used; other
            // nested lists are skipped, and if none is found the property is an error.
            for (Object o : p.items) {
                if (!(o instanceof L)) {
                    continue;
                }
                L v = (L) o;
                if (v.is("string")) {
                    // A (string) list with no text gives an empty string value.
                    value = new EDIFPropertyValue(v.items.size() > 1 ? atom(v, 1) : "", EDIFValueType.STRING);
                } else if (v.is("integer")) {
                    value = new EDIFPropertyValue(atom(v, 1), EDIFValueType.INTEGER);
                } else if (v.is("boolean") && item(v, 1) instanceof L) {
                    // A boolean is written as (boolean (true)), so the value is the keyword of the
                    // inner list, kept in the case used in the file.
                    value = new EDIFPropertyValue(atom((L) item(v, 1), 0), EDIFValueType.BOOLEAN);
                } else {
                    continue;
                }
                break;
            }
            if (value == null) {
                throw error(p.line, "property without a string, integer or boolean value");
            }
            add.accept(name(p, 1), value);
        }
    }

    private static L require(L list, String keyword) {
        L found = list.find(keyword);
        if (found == null) {
            throw error(list.line, "missing (" + keyword + " ...)");
        }
        return found;
    }

    private static Object item(L list, int i) {
        // Every helper reaches list items through this check, so a list that is too short reports
        // its own line instead of throwing IndexOutOfBoundsException.
        if (i >= list.items.size()) {
            throw error(list.line, "too few items in a list");
        }
        return list.items.get(i);
    }

    private static String atom(L list, int i) {
        Object o = item(list, i);
        if (!(o instanceof String)) {
            throw error(list.line, "expected a name or value, found a list");
        }
        return (String) o;
    }

    private static int integer(L list, int i) {
        try {
            return Integer.parseInt(atom(list, i));
        } catch (NumberFormatException e) {
            // parseInt rejects text such as "8.0" or a number beyond the int range, and both
            // become an error at the list's line.
            throw error(list.line, "expected an integer, found " + atom(list, i));
        }
    }

    /** The identifier of a name definition: id or (rename id "name"). */
    private static String id(L list, int i) {
        Object o = item(list, i);
        // For (rename D_7_0_ "D[7:0]") the identifier is D_7_0_; a plain atom is returned as it
        // is, including a leading '&'.
        return o instanceof L ? atom(rename((L) o), 1) : (String) o;
    }

    /** The name of a name definition: id (without a leading '&') or the string of (rename id "name"). */
    private static String name(L list, int i) {
        Object o = item(list, i);
        if (o instanceof L) {
            return atom(rename((L) o), 2);
        }
        String id = (String) o;
        // Only the name drops a leading '&': the atom &1 has identifier "&1" and name "1".
        return id.startsWith("&") ? id.substring(1) : id;
    }

    private static L rename(L list) {
        if (!list.is("rename")) {
            throw error(list.line, "expected a name or (rename ...)");
        }
        return list;
    }
}
