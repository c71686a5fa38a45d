/*
 * Encodes a design's instance and net names into compact tables and rebuilds names from those
 * tables. Names are split on the hierarchy separator; each segment becomes an index into a string
 * table, and each hierarchy prefix or net becomes a long holding its parent hierarchy index in the
 * upper 32 bits and its segment's string index in the lower 32. Encoding needs
 * buildStringEnumerator, then collectHierNames, then buildNetEntries, since each reads what the
 * earlier made. Decoding through resolveHierName and resolveNetName needs strings, the entry
 * arrays and both cache lists set beforehand.
 */
package unnamed;

import com.ellarel.rapidwright.design.AltPinMapping;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.DesignEntry;
import com.ellarel.rapidwright.design.DesignRecord;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.PartitionPin;
import com.ellarel.rapidwright.design.PathGroup;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFHierNet;
import com.ellarel.rapidwright.edif.EDIFLibrary;
import com.ellarel.rapidwright.edif.EDIFNet;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFPort;
import com.ellarel.rapidwright.interchange.StringEnumerator;
import com.ellarel.rapidwright.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ellarel.rapidwright.edif.EDIFTools.EDIF_HIER_SEP;

public final class DesignNameIndex {
    private EnumMap<Item, String[]> kindStrings;

    /**
     * Per-net-index cache of names rebuilt by resolveNetName; it must already hold an element,
     * null or not, at every index looked up.
     */
    private ArrayList<String> cachedStrings;

    /**
     * Per-hierarchy-index cache of names rebuilt by resolveHierName, with the same size
     * requirement as cachedStrings.
     */
    private ArrayList<String> pendingStrings;

    private EnumMap<Item, HashMap<String, Integer>> kindIndices;

    /**
     * Net name to its index in netEntryList, filled by buildNetEntries.
     */
    private HashMap<String, Integer> netIndices;

    /**
     * Separator-joined hierarchical path, without the first element of the netlist lookup, to its
     * index in hierEntryList.
     */
    private HashMap<String, Integer> instIndices;

    /**
     * String table indexed by the lower 32 bits of every entry; a snapshot taken when
     * buildStringEnumerator finishes.
     */
    private String[] strings;

    /**
     * Parent hierarchy index << 32 | segment string index, per hierarchy index; parent 0 marks a
     * top-level segment.
     */
    private long[] hierEntries;

    /**
     * Parent hierarchy index << 32 | leaf string index, per net index.
     */
    private long[] netEntries;

    private StringEnumerator stringEnumerator;

    /**
     * Number of reserved leading slots in both entry lists, so a real hierarchy index is never 0,
     * the value that means no parent.
     */
    private static final int INDEX_HIER_START = 10;

    private List<Long> hierEntryList;

    private List<Long> netEntryList;

    /**
     * Fixed net indices for the built-in global nets, placed by buildNetEntries inside its
     * reserved slots.
     */
    private static final int INDEX_NET_GND = 2;

    private static final int INDEX_NET_VCC = 1;

    private static final int INDEX_NET_USED = 3;

    /**
     * When set, encoding reads hierNameParts and hierNames and decoding fills them, so both must
     * be non-null before decoding.
     */
    private boolean recordHierNames;

    /**
     * Full hierarchical name to its segments, root first, kept for names where some segment itself
     * contains the separator.
     */
    private Map<String, List<String>> hierNameParts;

    /**
     * Full net name to its leaf name, kept where the leaf itself contains the separator.
     */
    private Map<String, String> hierNames;

    /**
     * Gathers every string the encoders look up, keeps the enumerator for encodeHierName and
     * buildNetEntries, and snapshots it into strings; a string added to the enumerator afterwards
     * is absent from strings.
     */
    protected final StringEnumerator buildStringEnumerator(Design design) {
        StringEnumerator stringEnumerator = new StringEnumerator();
        // Index 0 for null/none/empty
        stringEnumerator.addObject(null);
        stringEnumerator.addObject("");
        // Global net names
        stringEnumerator.addObject("GLOBAL_LOGIC0");
        stringEnumerator.addObject("GLOBAL_LOGIC1");
        stringEnumerator.addObject("GLOBAL_USEDNET");
        // Parse EDIF netlist
        EDIFNetlist netlist = design.getNetlist();
        if (netlist != null) {
            for (EDIFLibrary lib : netlist.getLibraries()) {
                stringEnumerator.addObject(lib.getName());
                for (EDIFCell cell : lib.getCells()) {
                    stringEnumerator.addObject(cell.getName());
                    for (EDIFCellInst inst : cell.getCellInsts()) {
                        stringEnumerator.addObject(inst.getName());
                    }
                    for (EDIFNet net : cell.getNets()) {
                        stringEnumerator.addObject(net.getName());
                    }
                    for (EDIFPort port : cell.getPorts()) {
                        stringEnumerator.addObject(port.getName());
                    }
                }
            }
        }
        for (SiteInst siteInst : design.getSiteInsts()) {
            for (Cell cell : siteInst.getCells()) {
                // Only names with a separator are split here, since entries index single segments
                // rather than whole paths.
                if (cell.getName().contains(EDIF_HIER_SEP)) {
                    for (String hierPart : cell.getName().split(EDIF_HIER_SEP)) {
                        stringEnumerator.addObject(hierPart);
                    }
                }
            }
        }
        for (Net net : design.getNets()) {
            if (net.getName().contains(EDIF_HIER_SEP)) {
                for (String hierPart : net.getName().split(EDIF_HIER_SEP)) {
                    stringEnumerator.addObject(hierPart);
                }
            }
        }
        // Recorded segments and leaf names may contain the separator, so they are added whole to
        // match how encodeHierName and buildNetEntries look them up.
        if (hierNameParts != null) {
            for (Map.Entry<String, List<String>> hparts : hierNameParts.entrySet()) {
                for (String h : hparts.getValue()) {
                    stringEnumerator.addObject(h);
                }
            }
        }
        if (hierNames != null) {
            for (Map.Entry<String, String> hnet : hierNames.entrySet()) {
                stringEnumerator.addObject(hnet.getValue());
            }
        }
        for (PathGroup pg : design.getPathGroups()) {
            stringEnumerator.addObject(pg.getInstanceName());
            stringEnumerator.addObject(pg.getSource());
            stringEnumerator.addObject(pg.getCellType());
        }
        for (DesignRecord record : design.getDesignRecords()) {
            stringEnumerator.addObject(record.getInstanceName());
            stringEnumerator.addObject(record.getAttribute());
            stringEnumerator.addObject(record.getCellType());
        }
        for (DesignEntry entry : design.getDesignEntries()) {
            stringEnumerator.addObject(entry.getInstanceName());
            stringEnumerator.addObject(entry.getValue());
            stringEnumerator.addObject(entry.getCellType());
        }
        this.stringEnumerator = stringEnumerator;
        // Sized to the enumerator so toArray fills this array in place.
        strings = new String[stringEnumerator.size()];
        strings = stringEnumerator.toArray(strings);
        return stringEnumerator;
    }

    /**
     * Resets hierEntryList and instIndices, then encodes the instance path of each placed cell,
     * routethru alternate cell, partition pin, name-list entry, path group, design record and
     * design entry. It needs stringEnumerator from buildStringEnumerator, and buildNetEntries must
     * follow because it reuses both structures.
     */
    protected final void collectHierNames(Design design) {
        hierEntryList = new ArrayList<>();
        // Reserve the first INDEX_HIER_START entries
        for (int i = 0; i < INDEX_HIER_START; i++) {
            hierEntryList.add(null);
        }
        instIndices = new HashMap<>();
        EDIFNetlist netlist = design.getNetlist();
        for (SiteInst si : design.getSiteInsts()) {
            for (Cell cell : si.getCells()) {
                // Port cells and cells flagged with locked names get no hierarchy entry.
                if (cell.isPortCell() || cell.hasLockedNameFlag())
                    continue;
                // Register the cell's hierarchical instance name
                String cInstName = cell.getName();
                encodeHierName(cInstName, netlist);
                // Look for alternate pin mappings that might create new hier insts
                if (cell.isRoutethru()) {
                    if (cell.hasAltPinMappings()) {
                        for (Map.Entry<String, AltPinMapping> e : cell.getAltPinMappings().entrySet()) {
                            encodeHierName(e.getValue().getAltCellName(), netlist);
                        }
                    }
                }
            }
        }
        for (PartitionPin p : design.getPartitionPins()) {
            if (p.getInstanceName() != null) {
                encodeHierName(p.getInstanceName(), netlist);
            }
        }
        for (String hierCell : design.getNameList()) {
            encodeHierName(hierCell, netlist);
        }
        for (PathGroup pg : design.getPathGroups()) {
            encodeHierName(pg.getInstanceName(), netlist);
        }
        for (DesignRecord record : design.getDesignRecords()) {
            encodeHierName(record.getInstanceName(), netlist);
        }
        for (DesignEntry entry : design.getDesignEntries()) {
            encodeHierName(entry.getInstanceName(), netlist);
        }
    }

    /**
     * Adds an entry for each prefix of name that has none yet and returns the index of the full
     * path, or 0 when the lookup yields only its first element. Example: with hierEntryList at
     * size 10 and no prefix known, a path whose parts after the first are a and b stores a at 10
     * as (0 << 32) | index of a, then a/b at 11 as (10 << 32) | index of b, and returns 11. A
     * later path a/c reuses 10 and adds only c.
     */
    private int encodeHierName(String name, EDIFNetlist netlist) {
        int parent = 0;
        StringBuilder sb = new StringBuilder();
        Integer inst = null;
        Pair<List<EDIFCellInst>, String> pair = netlist.getHierObject(name);
        // A non-null second part is the tail the netlist could not resolve; its segments are
        // appended as placeholder instances so they still get entries.
        if (pair.getSecond() != null) {
            List<String> hInstParts = recordHierNames && hierNameParts != null ? hierNameParts.get(name) : null;
            if (hInstParts != null) {
                // Recorded parts start at the position after the resolved instances past the
                // first, so a segment containing the separator stays whole instead of being split.
                for (int i = pair.getFirst().size() - 1; i < hInstParts.size(); i++) {
                    pair.getFirst().add(new EDIFCellInst(hInstParts.get(i), null, null));
                }
            } else {
                for (String part : pair.getSecond().split(EDIF_HIER_SEP)) {
                    pair.getFirst().add(new EDIFCellInst(part, null, null));
                }
            }
        }
        List<EDIFCellInst> hierParts = pair.getFirst();
        // Index 0 of the list is skipped, so paths begin at the element below it.
        for (int i = 1; i < hierParts.size(); i++) {
            String cInstName = hierParts.get(i).getName();
            if (sb.length() != 0) {
                sb.append(EDIF_HIER_SEP);
            }
            sb.append(cInstName);
            String pathName = sb.toString();
            inst = instIndices.get(pathName);
            if (inst == null) {
                // A new path's index is the list's current size, so indices follow encounter
                // order.
                inst = hierEntryList.size();
                instIndices.put(pathName, inst);
                // Index of parent << 32 | index in string table
                long hier = ((long) parent) << 32 | stringEnumerator.maybeGetIndex(cInstName);
                hierEntryList.add(hier);
            } else {
                hierEntryList.get(inst);
            }
            parent = inst;
        }
        return inst == null ? 0 : inst;
    }

    /**
     * Fills netIndices and netEntryList, then freezes both entry lists into hierEntries and
     * netEntries. It runs after collectHierNames because it reads instIndices and may append more
     * hierarchy entries through encodeHierName, which is why hierEntries is built only after the
     * net loop.
     */
    protected final void buildNetEntries(Design design, StringEnumerator stringEnumerator) {
        netIndices = new HashMap<>();
        netEntryList = new ArrayList<>();
        // Precreate entries for built-in nets
        for (int i = 0; i < INDEX_HIER_START; i++) {
            // Slots 1, 2 and 3 hold the logic-one, logic-zero and used-net names with parent 0;
            // the other reserved slots stay null and end as 0.
            switch (i) {
                case INDEX_NET_GND:
                    netIndices.put("GLOBAL_LOGIC0", netEntryList.size());
                    netEntryList.add((long) stringEnumerator.maybeGetIndex("GLOBAL_LOGIC0"));
                    break;
                case INDEX_NET_VCC:
                    netIndices.put("GLOBAL_LOGIC1", netEntryList.size());
                    netEntryList.add((long) stringEnumerator.maybeGetIndex("GLOBAL_LOGIC1"));
                    break;
                case INDEX_NET_USED:
                    netIndices.put("GLOBAL_USEDNET", netEntryList.size());
                    netEntryList.add((long) stringEnumerator.maybeGetIndex("GLOBAL_USEDNET"));
                    break;
                default:
                    netEntryList.add(null);
                    break;
            }
        }
        // Create regular nets
        EDIFNetlist netlist = design.getNetlist();
        for (Net net : design.getNets()) {
            if (net.getName().equals("GLOBAL_DUMMY_ROUTE"))
                continue;
            String leafNetName;
            EDIFHierNet logicalHierNet = net.getLogicalHierNet();
            String netName = net.getName();
            int index;
            // A logical net takes its leaf from the netlist net and its parent from the instance
            // path; a name with a separator is split at the recorded leaf or the last separator;
            // any other name gets parent 0.
            if (logicalHierNet != null) {
                leafNetName = logicalHierNet.getNet().getName();
                index = encodeHierName(logicalHierNet.getHierarchicalInstName(), netlist);
            } else if (netName.contains(EDIF_HIER_SEP)) {
                String prefix;
                leafNetName = recordHierNames && hierNames != null ? hierNames.get(netName) : null;
                if (leafNetName != null) {
                    // Example: for top/u1/n with recorded leaf u1/n, the prefix drops 4 + 1
                    // characters and is top; without a record the split at the last separator
                    // gives top/u1 and n.
                    prefix = netName.substring(0, netName.length() - (leafNetName.length() + 1));
                } else {
                    int lastSep = netName.lastIndexOf(EDIF_HIER_SEP);
                    prefix = netName.substring(0, lastSep);
                    leafNetName = netName.substring(lastSep + 1);
                }
                // A prefix already known from collectHierNames reuses its index without encoding
                // again.
                Integer hierIndex = instIndices.get(prefix);
                index = (hierIndex == null) ? encodeHierName(prefix, netlist) : hierIndex;
            } else {
                leafNetName = netName;
                index = 0;
            }
            // Index of parent/logical inst << 32 | leaf name
            long entry = (long) (index) << 32 | stringEnumerator.maybeGetIndex(leafNetName);
            // A duplicate name, including a design net named like a built-in, keeps its first
            // index and adds no entry, so each name maps to exactly one slot.
            Integer netIndex = netIndices.put(net.getName(), netEntryList.size());
            if (netIndex == null) {
                netEntryList.add(entry);
            } else {
                // Set it back, already exists
                netIndices.put(net.getName(), netIndex);
            }
        }
        // Entries below INDEX_HIER_START stay zero
        hierEntries = new long[hierEntryList.size()];
        for (int i = INDEX_HIER_START; i < hierEntryList.size(); i++) {
            hierEntries[i] = hierEntryList.get(i);
        }
        netEntries = new long[netEntryList.size()];
        for (int i = 0; i < netEntryList.size(); i++) {
            Long netEntry = netEntryList.get(i);
            netEntries[i] = netEntry == null ? 0 : (long) (netEntry);
        }
    }

    public final EnumMap<Item, HashMap<String, Integer>> getKindIndices() {
        return kindIndices;
    }

    public final void setKindIndices(EnumMap<Item, HashMap<String, Integer>> kindIndices) {
        this.kindIndices = kindIndices;
    }

    public final HashMap<String, Integer> getNetIndices() {
        return netIndices;
    }

    public final void setNetIndices(HashMap<String, Integer> netIndices) {
        this.netIndices = netIndices;
    }

    public final HashMap<String, Integer> getInstIndices() {
        return instIndices;
    }

    public final void setInstIndices(HashMap<String, Integer> instIndices) {
        this.instIndices = instIndices;
    }

    public final EnumMap<Item, String[]> getKindStrings() {
        return kindStrings;
    }

    public final void setKindStrings(EnumMap<Item, String[]> kindStrings) {
        this.kindStrings = kindStrings;
    }

    protected final ArrayList<String> getCachedStrings() {
        return cachedStrings;
    }

    protected final void setCachedStrings(ArrayList<String> cachedStrings) {
        this.cachedStrings = cachedStrings;
    }

    protected final ArrayList<String> getPendingStrings() {
        return pendingStrings;
    }

    protected final void setPendingStrings(ArrayList<String> pendingStrings) {
        this.pendingStrings = pendingStrings;
    }

    /**
     * Throws NullPointerException when kind has no map; returns null for an unknown key.
     */
    public final Integer lookupKindIndex(Item kind, String key) {
        return kindIndices.get(kind).get(key);
    }

    public final void setStrings(String[] strings) {
        this.strings = strings;
    }

    public final long[] getHierEntries() {
        return hierEntries;
    }

    public final void setHierEntries(long[] hierEntries) {
        this.hierEntries = hierEntries;
    }

    public final long[] getNetEntries() {
        return netEntries;
    }

    public final void setNetEntries(long[] netEntries) {
        this.netEntries = netEntries;
    }

    /**
     * Rebuilds the path for a hierarchy index by walking parent links and caches it in
     * pendingStrings; a null hierEntries returns null without caching. Example: with entry 11 as
     * (10 << 32) | index of b and entry 10 as (0 << 32) | index of a, the walk collects b then a
     * and joins them as a/b. With recordHierNames, a path where any segment contains the separator
     * is stored root first in hierNameParts so encodeHierName can split it the same way.
     */
    public final String resolveHierName(int index) {
        String str = pendingStrings.get(index);
        if (str != null)
            return str;
        if (hierEntries == null)
            return null;
        final long hier = hierEntries[index];
        final int parent = (int) ((hier >>> 32) & 0xFFFFFFFF);
        final int strIdx = (int) (hier & 0xFFFFFFFF);
        if (parent == 0) {
            str = lookupString(strIdx);
            if (recordHierNames && str.contains(EDIF_HIER_SEP)) {
                hierNameParts.put(str, Collections.singletonList(str));
            }
        } else {
            List<String> hierParts = new ArrayList<>();
            hierParts.add(lookupString(strIdx));
            int p = parent;
            int steps = 0;
            while (p != 0) {
                // A range check plus a step limit of the array length, so a broken or cyclic
                // parent chain throws instead of looping.
                if (p < 0 || p >= hierEntries.length || ++steps > hierEntries.length) {
                    throw new RuntimeException("ERROR: Bad hierarchy entry: " + String.valueOf(p));
                }
                long parenthier = hierEntries[p];
                p = (int) ((parenthier >>> 32) & 0xFFFFFFFF);
                hierParts.add(lookupString((int) (parenthier & 0xFFFFFFFF)));
            }
            StringBuilder sb = new StringBuilder();
            boolean isHierPart = false;
            for (p = hierParts.size() - 1; p >= 0; p--) {
                String hier_part = hierParts.get(p);
                sb.append(hier_part);
                if (p != 0)
                    sb.append(EDIF_HIER_SEP);
                isHierPart |= recordHierNames && hier_part.contains(EDIF_HIER_SEP);
            }
            str = sb.toString();
            if (isHierPart) {
                Collections.reverse(hierParts);
                hierNameParts.put(str, hierParts);
            }
        }
        pendingStrings.set(index, str);
        return str;
    }

    /**
     * Unlike lookupString, an out-of-range index fails with the array's own exception.
     */
    public final String getStringAt(int index) {
        return strings[index];
    }

    private String lookupString(int strIdx) {
        if (strIdx < 0 || strIdx >= strings.length) {
            throw new RuntimeException("ERROR: Bad string index: " + String.valueOf(strIdx));
        }
        return strings[strIdx];
    }

    /**
     * Rebuilds a net name from its entry, prefixing the path of a non-zero parent index from
     * resolveHierName, and caches it in cachedStrings; with netEntries null it returns whatever is
     * cached, possibly null. Example: entry (11 << 32) | index of n, with 11 resolving to a/b,
     * gives a/b/n.
     */
    public final String resolveNetName(int index) {
        // Check to see if it's already been reconstructed
        String str = cachedStrings.get(index);
        // Not cached yet: rebuild it from the net entries
        if (str == null && netEntries != null) {
            final long netEntry = netEntries[index];
            final int parent = (int) ((netEntry >>> 32) & 0xFFFFFFFF);
            final int name_index = (int) (netEntry & 0xFFFFFFFF);
            String netName = lookupString(name_index);
            if (parent == 0) {
                str = netName;
            } else {
                String prefix = resolveHierName(parent);
                StringBuilder sb = new StringBuilder(prefix);
                sb.append(EDIF_HIER_SEP);
                sb.append(netName);
                str = sb.toString();
            }
            cachedStrings.set(index, str);
            // A leaf containing the separator is recorded against the full name so buildNetEntries
            // recovers the same prefix and leaf split on re-encoding.
            if (recordHierNames && netName.contains(EDIF_HIER_SEP)) {
                hierNames.put(str, netName);
            }
        }
        return str;
    }

    public final void setRecordHierNames(boolean recordHierNames) {
        this.recordHierNames = recordHierNames;
    }

    public final void setHierNameParts(Map<String, List<String>> hierNameParts) {
        this.hierNameParts = hierNameParts;
    }

    public final Map<String, List<String>> getHierNameParts() {
        return hierNameParts;
    }

    public final void setHierNames(Map<String, String> hierNames) {
        this.hierNames = hierNames;
    }

    public final Map<String, String> getHierNames() {
        return hierNames;
    }
}
