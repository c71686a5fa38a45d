/*
 * Serializes a Design into one byte stream built from separately deflated chunks: a text header, a
 * placement group (placement, metadata, tile elements, routing) and a cache group of name tables.
 * writeDesign starts the routing writer and then builds a DesignNameIndex of instance, net and
 * per-kind name indices on the calling thread. It then submits the other section writers, which
 * wait on that index through a shared RunnableFuture. Routes become ordered Node lists with flag
 * bits, built by buildRouteTrees and traceRoute or, for nets with gap arcs, by buildGapRouteNodes.
 * The header is written last because it records the cache group's byte offsets.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.ellarel.rapidwright.design.AltPinMapping;
import com.ellarel.rapidwright.design.BelLocation;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.DesignEntry;
import com.ellarel.rapidwright.design.DesignRecord;
import com.ellarel.rapidwright.design.DeviceInfo;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.PartitionPin;
import com.ellarel.rapidwright.design.PathGroup;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.design.SiteKey;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.PIPType;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.SiteTypeData;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.device.TileTypeData;
import com.ellarel.rapidwright.interchange.StringEnumerator;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.CountingOutputStream;
import com.ellarel.rapidwright.util.DeflatedChunk;
import com.ellarel.rapidwright.util.DeflatingChunkOutputStream;
import com.ellarel.rapidwright.util.NullOutputStream;
import com.ellarel.rapidwright.util.ParallelismTools;
import com.ellarel.rapidwright.util.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class XdefWriter {

    /**
     * Fixed ids that writeNet uses for these net names in place of their getNetIndices() entry; a
     * name found here is also written as physical. No name maps to 4. These ids are not the
     * reserved net cache slots that writeDesign assigns, where GND is 1, VCC is 2 and USED is 3
     * rather than 5.
     */
    private static Map<String, Integer> staticNetIds = new HashMap<>();
    static {
        staticNetIds.put(Net.GND_NET, 1);
        staticNetIds.put(Net.VCC_NET, 2);
        staticNetIds.put("GLOBAL_DUMMY_ROUTE", 3);
        staticNetIds.put(Net.USED_NET, 5);
    }
    /**
     * Shared gap marker nodes that buildGapRouteNodes inserts before a gap arc that does not
     * continue into the next PIP; logic1Node is chosen when that PIP starts a branch. The same two
     * objects go into every route list, so a flag set on one of them is seen everywhere it
     * appears.
     */
    private static final Node logic0Node = Node.createGapNode(false);
    private static final Node logic1Node = Node.createGapNode(true);

    /**
     * Writes the string's char count in decimal, then its bytes in the platform default charset,
     * then one space, so "AB" becomes "2 AB ". An IOException is only printed, so the caller
     * carries on after a partial record.
     */
    static private void writeString(OutputStream os, String s) {
        writeInt(os, s.length());
        try {
            os.write(s.getBytes());
            os.write(' ');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the value as decimal text followed by a space, so 42 becomes "42 " and -5 becomes "-5
     * ". Write failures are printed, not rethrown.
     */
    static private void writeInt(OutputStream os, int i) {
        try {
            os.write(Integer.toString(i).getBytes());
            os.write(' ');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one fixed 32-bit value through DelimitedProtoIo.writeUint32 and nothing else.
     */
    protected static void writeHeader(OutputStream os) {
        DelimitedProtoIo.writeUint32(os, -17973534);
    }

    /**
     * Writes the text part of the header (magic text, device info fields, entry table, checksum,
     * timestamp), followed by the TimeWindow and Size protobuf messages. writeDesign calls it
     * twice: once into a counting stream to learn its size and once for real. Between the two
     * calls only the name cache offset and end change on the checkpoint info, so every other field
     * read here must stay the same for both calls.
     */
    private static void writeDesignHeader(OutputStream os, Design d) {
        try {
            // The magic text is written raw, with no length prefix and no trailing space, so the
            // first length-prefixed field follows it directly.
            os.write("Ellarel_Design_Exchange_Format".getBytes());

            DeviceInfo info;
            // When the design has no device info, one is created from the part and stored on the
            // design, so later getCheckpointInfo() calls in this file see it.
            if ((info = d.getCheckpointInfo()) == null) {
                info = DesignCheckpoint.createDeviceInfo(d.getPart());
                d.setCheckpointInfo(info);
            }

            // Numbers are written in decimal and strings after their length, each followed by one
            // space.
            writeString(os, info.getArchiveName());
            writeInt(os, info.getArchiveVersion());
            writeInt(os, info.getTrackingLevel());

            writeInt(os, info.getClassVersion());
            writeInt(os, info.getXdefVersion());
            writeString(os, info.getProductName());
            writeInt(os, info.isRoutingPresent() ? 1 : 0);

            writeInt(os, info.getSiteTypeCount());
            writeString(os, info.getDeviceLabel());
            writeString(os, info.getDeviceName());
            writeString(os, info.getPackageName());
            // Two zero fields sit at fixed positions between the package name and the entry count.
            writeInt(os, 0);
            writeInt(os, 0);

            // The entry count is followed by three zero fields before the per-entry table.
            writeInt(os, info.getEntryCount());
            for (int i = 0; i < 3; i++)
                writeInt(os, 0);

            // Each entry writes, in order, the getEntryPadding, getSiteTypeIds and
            // getSiteWireCounts values at that position and then the name from getSiteTypeNames.
            int[] offsets = info.getEntryPadding();
            int[] sizes = info.getSiteTypeIds();
            int[] flags = info.getSiteWireCounts();
            String[] names = info.getSiteTypeNames();

            // Reads getEntryCount() entries from each array, so each array must hold at least that many
            // elements.
            for (int i = 0; i < info.getEntryCount(); i++) {
                writeInt(os, offsets[i]);

                writeInt(os, sizes[i]);

                writeInt(os, flags[i]);

                writeString(os, names[i]);
            }

            // The checksum is printed as an unsigned decimal, so a long with its top bit set still
            // prints as a positive number; -1 prints as 18446744073709551615. A space follows.
            long cs = info.getChecksum();
            try {
                os.write(Long.toUnsignedString(cs).getBytes());
                os.write(' ');
            } catch (IOException e) {
                e.printStackTrace();
            }

            // No space is written after the timestamp, so the delimited TimeWindow message starts
            // right after its last digit.
            int ts = info.getTimestamp();
            try {
                os.write(Integer.toString(ts).getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The TimeWindow carries the cache group offset and end that writeDesign stores before
            // the final header write; on the counting pass it carries whatever the checkpoint info
            // held before.
            BatchProto2.TimeWindow.Builder winb = BatchProto2.TimeWindow.newBuilder();
            winb.setStartTime(d.getCheckpointInfo().getNameCacheOffset());
            winb.setEndTime(d.getCheckpointInfo().getNameCacheEnd());
            DelimitedProtoIo.writeMessage(os, winb.build());

            // writeDesignInfo appends the custom-device flag as the last part of the header.
            writeDesignInfo(os, d);
        } catch (IOException e) {
            // IOExceptions from the direct writes here become RuntimeExceptions, unlike those in
            // writeString and writeInt, which are only printed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one Size message whose value is 1 for a custom device and 0 otherwise. It
     * dereferences getCheckpointInfo(), so the info must already exist; writeDesignHeader creates
     * it first when it is missing.
     */
    protected static void writeDesignInfo(OutputStream os, Design d) {
        BatchProto2.Size.Builder sb = BatchProto2.Size.newBuilder();
        sb.setValue(d.getCheckpointInfo().isCustomDevice() ? 1 : 0);

        DelimitedProtoIo.writeMessage(os, sb.build());
    }

    /**
     * Gathers the distinct names of each Item kind from site instances, site type data, device
     * tile types, partition pins, path groups, design records, design entries and site BEL
     * locations. Each kind's set becomes an array stored with setKindStrings and a name-to-index
     * map stored with setKindIndices, where a name's index is its array position plus one. For
     * example, the array ["X", "Y"] gives X→1 and Y→2, leaving 0 unused. The array order comes
     * from HashSet iteration, not from sorting.
     */
    protected static void buildNameTables(Design d, DesignNameIndex nameIndices) {
        EnumMap<Item, HashSet<String>> nameTables = new EnumMap<>(Item.class);
        for (Item k : Item.values()) {
            nameTables.put(k, new HashSet<>());
        }

        // Records the site types already expanded, so per-type BEL, pin, site PIP and site wire
        // names come only from the first instance seen of each type.
        EnumMap<SiteTypeEnum, SiteTypeEnum> sites = new EnumMap<>(SiteTypeEnum.class);
        for (SiteInst site : d.getSiteInsts()) {
            nameTables.get(Item.Site).add(site.getSiteName());
            SiteTypeEnum siteType;
            if ((siteType = site.getSiteTypeEnum()) != null) {
                nameTables.get(Item.SiteType).add(siteType.toString());
            }
            // Sites without a tile contribute no tile name.
            if (site.getTile() != null) {
                nameTables.get(Item.Tile).add(site.getTile().getName());
            }
            for (Cell c : site.getCells()) {
                nameTables.get(Item.LibCellType).add(c.getType());
                // Route-through cells also add the alternate cell type of every alternate pin
                // mapping, which writePlacement later looks up as a LibCellType.
                if (c.isRoutethru()) {
                    for (Map.Entry<String, AltPinMapping> e : c.getAltPinMappings().entrySet()) {
                        AltPinMapping apm = e.getValue();
                        nameTables.get(Item.LibCellType).add(apm.getAltCellType());
                    }
                }
            }
            SiteTypeData std;
            if ((std = site.getSiteTypeData()) != null) {
                // Site type names are collected once per site type
                sites.computeIfAbsent(siteType, ste -> {

                    for (BEL bel : std.getBELs()) {
                        nameTables.get(Item.Element).add(bel.getName());
                        for (BELPin belPin : bel.getPins()) {
                            nameTables.get(Item.ElementPin).add(belPin.getName());
                        }
                    }
                    for (SitePIP sp : std.getSitePIPs()) {
                        nameTables.get(Item.Element).add(sp.getBELName());
                        nameTables.get(Item.ElementPin).add(sp.getInputPinName());
                        nameTables.get(Item.ElementPin).add(sp.getOutputPinName());
                    }

                    // Site wire names that carry a net come from this first instance only. The
                    // loops below still add every site pin name and site wire of the type.
                    Net[] siteNets = site.getSiteWireNets();
                    for (int i = 0; i < siteNets.length; i++) {
                        if (siteNets[i] != null)
                            nameTables.get(Item.SiteTypeNet).add(site.getSiteWireName2(i));
                    }

                    for (String siteWireName : std.getSitePinNames()) {
                        nameTables.get(Item.SiteTypeNet).add(siteWireName);
                    }

                    for (String siteWireName : std.getSiteWires()) {
                        nameTables.get(Item.SiteTypeNet).add(siteWireName);
                    }

                    return ste;
                });
            }
        }

        // Every wire name of every tile type in the device is added, used or not, so writeRouteDb
        // can look up any wire below its highest PIP-bearing wire.
        for (TileTypeData ttd : d.getDevice().getTileTypes()) {
            for (String w : ttd.getWireNames()) {
                nameTables.get(Item.Wire).add(w);
            }
        }

        // Partition pins add their tile, wire and lib cell names whether or not they are ports;
        // null names are dropped later.
        for (PartitionPin pp : d.getPartitionPins()) {
            nameTables.get(Item.Tile).add(pp.getTileName());
            nameTables.get(Item.Wire).add(pp.getWireName());
            nameTables.get(Item.LibCellType).add(pp.getLibCellName());
        }

        for (PathGroup pg : d.getPathGroups()) {
            nameTables.get(Item.LibCellType).add(pg.getCellType());
        }

        for (DesignRecord te : d.getDesignRecords()) {
            nameTables.get(Item.LibCellType).add(te.getCellType());
        }
        for (DesignEntry te : d.getDesignEntries()) {
            nameTables.get(Item.LibCellType).add(te.getCellType());
        }

        // The tile of every key is added even when its list is null; elements and sites come only
        // from non-null lists.
        for (Map.Entry<SiteKey, ArrayList<BelLocation>> e : d.getSiteBelLocations().entrySet()) {
            nameTables.get(Item.Tile).add(e.getKey().getTile().getName());
            if (e.getValue() == null) continue;
            for (BelLocation es : e.getValue()) {
                nameTables.get(Item.Element).add(es.getBel().getName());
                nameTables.get(Item.Site).add(es.getSite().getName());
            }
        }

        // The maps are handed to nameIndices while still empty and are filled by the loop below,
        // so nameIndices sees the final contents through the same objects.
        EnumMap<Item, String[]> ne = new EnumMap<>(Item.class);
        nameIndices.setKindStrings(ne);

        EnumMap<Item, HashMap<String, Integer>> krt = new EnumMap<>(Item.class);
        nameIndices.setKindIndices(krt);

        for (Item k : Item.values()) {
            HashSet<String> nt = nameTables.get(k);
            // Null is removed so that no array slot and no map key is null; a kind whose only name
            // was null ends up with an empty array.
            nt.remove(null);
            String[] nta = nt.toArray(new String[nt.size()]);
            ne.put(k, nta);
            HashMap<String, Integer> nr = new HashMap<>(nta.length);
            // Indices start at 1: the name at array position i - 1 gets index i.
            for (int i = 1; i <= nta.length; i++) {
                nr.put(nta[i - 1], i);
            }
            krt.put(k, nr);
        }
    }

    /**
     * Writes the netlist name cache in this order: a header message, a catalog of every string in
     * the StringEnumerator except index 0, a table mapping four reserved pointers to string ids,
     * and then the hierarchy entries and net entries as two long arrays. collectHierNames runs
     * before buildNetEntries, which receives the enumerator built here.
     */
    protected static void writeNetlist(Design d, OutputStream os, DesignNameIndex nameIndices) {
        NetlistNameCacheOuterClass.NetlistNameCacheHeader.Builder header = NetlistNameCacheOuterClass.NetlistNameCacheHeader.newBuilder();
        header.setMarker(-1159790379)
          .setVersion(1)
          .setHeader(ByteString.copyFromUtf8("Copyright 2021 Ellarel Inc. All Rights Reserved."))
          .setIsObfuscated(false);
        
        DelimitedProtoIo.writeMessage(os, header.build());

        // name lookup
        CatalogProtos.NameCatalogHeader.Builder catalogHeader = CatalogProtos.NameCatalogHeader.newBuilder();
        catalogHeader.setWhat(ByteString.copyFromUtf8("netlist"));
        StringEnumerator se = nameIndices.buildStringEnumerator(d);
        // Index 0 of the enumerator is not written, so the catalog size is one less than
        // se.size(); with se.size() of 5 the entries carry ids 1 to 4.
        int se_size = se.size() - 1;
        catalogHeader.setSize(se_size);
        DelimitedProtoIo.writeMessage(os, catalogHeader.build());
        
        for(int i=1; i <= se_size; i++) {
            CatalogProtos.NameCatalogEntry.Builder catalogEntry = CatalogProtos.NameCatalogEntry.newBuilder();
            catalogEntry.setId(i).setName(ByteString.copyFromUtf8(se.get(i)));
            DelimitedProtoIo.writeMessage(os, catalogEntry.build());
        }
        
        NetlistNameCacheOuterClass.ReservedTable.Builder reservedTable = NetlistNameCacheOuterClass.ReservedTable.newBuilder();
        reservedTable.setMarker(-1161909474);

        // Fake pointer i maps to the enumerator index of reserved[i]: 0 for the empty string, 1
        // for VCC, 2 for GND and 3 for USED. The table declares 4 entries used out of a maximum of
        // 10.
        String[] reserved = {"", Net.VCC_NET, Net.GND_NET, Net.USED_NET };
        reservedTable.setActualSizeOfReservedPtrTable(reserved.length);
        reservedTable.setMaxSizeOfReservedPtrTable(10);
        DelimitedProtoIo.writeMessage(os, reservedTable.build());

        for(int i=0; i < reserved.length; i++) {
            NetlistNameCacheOuterClass.ReservedTableEntry.Builder reservedEntry = NetlistNameCacheOuterClass.ReservedTableEntry.newBuilder();
            
            reservedEntry.setFakePtr(i).setNameRepoId(se.maybeGetIndex(reserved[i]));
            DelimitedProtoIo.writeMessage(os, reservedEntry.build());
        }
        nameIndices.collectHierNames(d);
        nameIndices.buildNetEntries(d, se);

        // The hierarchy array is written before the net array, and each array gets its own count
        // header from writeLongArray.
        long hier[] = nameIndices.getHierEntries();
        writeLongArray(os, hier);

        long net[] = nameIndices.getNetEntries();
        writeLongArray(os, net);
    }

    /**
     * Writes a count header and then one NetlistNameData per element, splitting each long into two
     * unsigned 32-bit halves. The low half becomes the name id and the high half the parent id,
     * the cache id is the element's position, and the netlist id is always 0. For example,
     * 0x0000000700000003 at position 2 gives name 3, parent 7 and cache id 2.
     */
    private static void writeLongArray(OutputStream os, long[] a) {
        NetlistNameCacheOuterClass.NetlistNameCacheNetListObject.Builder listHeader = NetlistNameCacheOuterClass.NetlistNameCacheNetListObject.newBuilder();
        listHeader.setMarker(307733198);
        listHeader.setCount(a.length);
        DelimitedProtoIo.writeMessage(os, listHeader.build());
        
        for(int i=0, l=a.length; i < l; i++) {
            NetlistNameCacheOuterClass.NetlistNameData.Builder nameData = NetlistNameCacheOuterClass.NetlistNameData.newBuilder();
            long v = a[i];
            nameData.setNameRepoId(v & 0xFFFFFFFFL );
            nameData.setNetlistId(0L);
            nameData.setNetlistCacheId(i);
            // The arithmetic shift copies the sign bit, but the mask keeps only the former bits 32
            // to 63, so a negative long still yields a non-negative parent id.
            nameData.setNetlistCacheParentId((v >> 32) & 0xFFFFFFFFL);
            DelimitedProtoIo.writeMessage(os, nameData.build());
        }
    }

    /**
     * Writes a device cache header and then, for each kind in getKindStrings(), a catalog header
     * with the kind's name and size followed by one entry per string. Entry ids run from 1 and
     * match the position-plus-one indices built by buildNameTables. With the EnumMap from there,
     * kinds come in Item declaration order.
     */
    protected static void writeStringTable(OutputStream os, DesignNameIndex nameIndices) {
        CatalogProtos.DeviceCacheHeader.Builder header = CatalogProtos.DeviceCacheHeader.newBuilder();
        header.setMagicTag(-559083247).setHeader(
                ByteString.copyFromUtf8("Ellarel Device Cache, Copyright 2014 All rights reserved.")).setVersion(2);
        DelimitedProtoIo.writeMessage(os, header.build());

        CatalogProtos.NameCatalogHeader.Builder catalogHeader = CatalogProtos.NameCatalogHeader.newBuilder();
        CatalogProtos.NameCatalogEntry.Builder catalogEntry = CatalogProtos.NameCatalogEntry.newBuilder();

        for (Map.Entry<Item, String[]> e : nameIndices.getKindStrings().entrySet()) {
            Item kind = e.getKey();
            String[] values = e.getValue();

            catalogHeader.setWhat(ByteString.copyFromUtf8(kind.toString()));
            catalogHeader.setSize(values.length);

            DelimitedProtoIo.writeMessage(os, catalogHeader.build());
            // The builders are cleared after each build so that fields set for one kind or entry
            // cannot carry into the next; the same two builders are reused for every kind.
            catalogHeader.clear();

            for (int i = 0, l = values.length; i < l; i++) {
                catalogEntry.setId(i + 1);

                String n = values[i];
                // A null slot is written as an empty name, which keeps the ids contiguous.
                if (n == null) n = "";

                catalogEntry.setName(ByteString.copyFromUtf8(n));
                DelimitedProtoIo.writeMessage(os, catalogEntry.build());
                catalogEntry.clear();
            }
        }
    }

    /**
     * Returns the placed site instances to write, in getSiteInsts() order. It also appends to
     * lockedCells every locked cell of each placed, site-locked instance, whether that instance is
     * kept or skipped. Unplaced instances are skipped before their cells are read, so their locked
     * cells are never collected. A site-locked instance with no cells keeps allLocked true and is
     * skipped unless it has used site PIPs.
     */
    private static ArrayList<SiteInst> collectPlacedSiteInsts(Design design, ArrayList<Cell> lockedCells) {
        ArrayList<SiteInst> insts = new ArrayList<>();

        for(SiteInst si : design.getSiteInsts()) {
            if(!si.isPlaced()) continue;

            if(si.isSiteLocked()) {
                /* Skip site-locked insts whose cells all carry the lock flag and
                 * that use no site PIPs */
                boolean allLocked = true;
                for(Cell c : si.getCells()) {
                    // allLocked ends true only if every cell carries the locked-name flag; a
                    // single cell without it keeps the instance.
                    allLocked &= c.hasLockedNameFlag();
                    if(c.isLocked()) {
                        lockedCells.add(c);
                    }
                }

                if (allLocked && !si.hasUsedSitePIPs()) continue;
            }
            
            insts.add(si);
        }
        
        return insts;
    }

    /**
     * Writes the placement database: a header, the number of sites, one block per site from
     * collectPlacedSiteInsts, the locked cell list and the kept name list. Each site block holds,
     * in order: a content header; site-fixed and cell counts; every BEL of the site type with its
     * instance and pin terms; element fixed and unfixed counts; every site PIP with its state;
     * every site wire with its net; and the site's port cells as terminals. The parallel and
     * serial paths emit the same bytes for each site.
     */
    protected static void writePlacement(OutputStream os, DelimitedProtoIo dio, DesignNameIndex nameIndices,
            Design design) {
        
        PlaceDbProtos.HeaderProto.Builder header = PlaceDbProtos.HeaderProto.newBuilder();
        header.setMagicTag(-559087616)
          .setVersion(2)
          .setHeader(ByteString.copyFromUtf8("Ellarel Placer Database, Copyright 2014 All rights reserved."))
          .setUseRawSiteNames(false);        
        DelimitedProtoIo.writeMessage(os, header.build());

        ArrayList<Cell> lockedCells = new ArrayList<>();
        ArrayList<SiteInst> siteInsts = collectPlacedSiteInsts(design, lockedCells);

        // Locked cells of site-locked instances, written or skipped, were already added by
        // collectPlacedSiteInsts. This adds the locked non-port cells of every other site that is
        // written.
        lockedCells.addAll(siteInsts.stream().filter(si->!si.isSiteLocked())
                .map(si->si.getCells().stream().filter(
                            sic->!sic.isPortCell() && sic.isLocked()
                            ).collect(Collectors.toList()))
                .flatMap(List::stream)
                .collect(Collectors.toList()));
        
        
        // This count must equal the number of site blocks that follow; one block is written for
        // each entry of siteInsts.
        PlaceDbProtos.SitesHeaderProto.Builder sitesHeader = PlaceDbProtos.SitesHeaderProto.newBuilder();
        sitesHeader.setNumSitesWritten(siteInsts.size());       
        DelimitedProtoIo.writeMessage(os, sitesHeader.build());

        // The parallel path needs a DeflatingChunkOutputStream because each chunk is deflated on
        // its own and appended whole. Sites are cut into runs of 512, so 1100 sites give chunks of
        // 512, 512 and 76; numChunks only sizes the deque.
        if(ParallelismTools.getParallel() && os instanceof DeflatingChunkOutputStream) {
            int numChunks = (siteInsts.size() + 512 - 1) / 512;
            Deque<Future<DeflatedChunk>> futures = new ArrayDeque<>(numChunks);

            for(int i=0; i < siteInsts.size(); i+= 512) {
                List<SiteInst> chunk = siteInsts.subList(i, Math.min(i + 512, siteInsts.size()));
                // Each task builds its own proto builders and portCells list, so no builder is
                // shared between threads.
                futures.add(ParallelismTools.submit(()->
                    DeflatingChunkOutputStream.deflate(chunkOs->{
                        ArrayList<Cell> portCells = new ArrayList<>();

                        PlaceDbProtos.SiteContentHeaderProto.Builder sb = PlaceDbProtos.SiteContentHeaderProto.newBuilder();
                        PlaceDbProtos.InstProto.Builder ib = PlaceDbProtos.InstProto.newBuilder();
                        PlaceDbProtos.InstTermProto.Builder itb = PlaceDbProtos.InstTermProto.newBuilder();
                        PlaceDbProtos.CfgPipProto.Builder fb = PlaceDbProtos.CfgPipProto.newBuilder();
                        PlaceDbProtos.TerminalProto.Builder ptb = PlaceDbProtos.TerminalProto.newBuilder();
                        
                        chunk.forEach(si->{
                            // nextSiteOffset is always written as 0.
                            sb.setNextSiteOffset(0).setSignature(-559074509)
                                    .setSiteName(ByteString.copyFromUtf8(si.getSite().getName()))
                                    .setSiteTypeCatId(nameIndices.lookupKindIndex(Item.SiteType, si.getSiteTypeEnum().toString()));
                            DelimitedProtoIo.writeMessage(chunkOs, sb.build());
                            sb.clear();

                            // The counts exclude port cells, which go to the terminal list, and
                            // cells that are both locked and carry the locked-name flag. Of the
                            // remaining cells, site-fixed ones are counted as site fixed, and the
                            // others count as cells only when they are not route-throughs.
                            int elementFixedCount = 0, elementUnfixedCount = 0, siteFixedCount = 0, cellCount=0;
                            for(Cell c : si.getCells()) {
                                if(c.isPortCell()) {
                                    portCells.add(c);
                                } else if (!(c.isLocked() && c.hasLockedNameFlag())) {
                                    if(c.isSiteFixed()) {
                                        siteFixedCount += 1;
                                    } else if (!c.isRoutethru()) {
                                        cellCount += 1;
                                    }
                                }
                            }

                            DelimitedProtoIo.writeUint32(chunkOs, siteFixedCount);
                            
                            DelimitedProtoIo.writeUint32(chunkOs, cellCount);
                            DelimitedProtoIo.writeUint32(chunkOs, -559070140);

                            SiteTypeData std = si.getSiteTypeData();
                            int elementCount = std.getBELs().length;
                            DelimitedProtoIo.writeUint64(chunkOs, elementCount);

                            // Every BEL of the site type is written in site type order, occupied
                            // or not, so the element count always equals getBELs().length.
                            for(int i2=0; i2 < elementCount; i2++) {
                                BEL bel = std.getBELs()[i2];
                                Cell c = si.getCell(bel.getName());
                                // Port cells, FF route-thru cells and locked-name cells leave the
                                // element empty here. Port cells are written later as port terms.
                                if(c != null &&
                                        (c.isPortCell() || c.isFFRoutethruCell() || c.hasLockedNameFlag())) {
                                    c = null;
                                }

                                DelimitedProtoIo.writeUint32(chunkOs, nameIndices.lookupKindIndex(Item.Element, bel.getName()));
                                // 0 marks an empty element or a route-through, with no InstProto
                                // after it; 1 means an InstProto follows.
                                boolean isRouteThru = c==null || c.isRoutethru();
                                DelimitedProtoIo.writeUint64(chunkOs, isRouteThru ? 0 : 1);

                                DelimitedProtoIo.writeUint32(chunkOs, -559065771);
                                if(!isRouteThru) {
                                    ib.setElementFixed(c.isBELFixed());
                                    ib.setSiteFixed(c.isSiteFixed());
                                    ib.setInstNameId(nameIndices.getInstIndices().get(c.getName()));

                                    // 0 stands for a cell with no type; buildNameTables never
                                    // assigns index 0, so it cannot collide with a real type.
                                    int libCellTypeId = 0;
                                    if(c.getType() != null) {
                                        libCellTypeId = nameIndices.lookupKindIndex(Item.LibCellType, c.getType());
                                    }
                                    ib.setLibCellTypeCatId(libCellTypeId);
                                    ib.setSiteFixed(c.isSiteFixed());

                                    // Both instance counts are written only after all
                                    // elements.
                                    if(c.isBELFixed()) {
                                        // Cell is wholly element locked
                                        elementFixedCount += 1;
                                    }
                                    else if(!c.isRoutethru()){
                                        elementUnfixedCount += 1;
                                    }
                                    DelimitedProtoIo.writeMessage(chunkOs, ib.build());
                                    ib.clear();
                                }
                                DelimitedProtoIo.writeUint32(chunkOs, -559061402);
                                int elementPinCount = bel.getPins().length;
                                // An element left empty writes a pin count of 0 and no pins;
                                // otherwise every pin of the BEL is written, mapped or not.
                                if(c==null) {
                                    DelimitedProtoIo.writeUint32(chunkOs, 0);
                                }
                                else {
                                    DelimitedProtoIo.writeUint32(chunkOs, elementPinCount);

                                    for(int i3=0; i3 < elementPinCount; i3++) {
                                        BELPin belPin = bel.getPin(i3);
                                        DelimitedProtoIo.writeUint32(chunkOs, nameIndices.lookupKindIndex(Item.ElementPin, belPin.getName()));

                                        // mappingCount is 0, 1 or 2: one term for a logical pin
                                        // mapping, and one more when a route-through cell also has
                                        // an alternate mapping on this pin.
                                        int mappingCount = 0;
                                        String mapping = c != null ? c.getLogicalPinMapping(belPin.getName()) : null;
                                        if(mapping != null) mappingCount++;
                                        AltPinMapping apm = null;
                                        if(c.isRoutethru() && (apm=c.getAltPinMapping(belPin.getName())) != null) {
                                            mappingCount++;
                                        }

                                        DelimitedProtoIo.writeUint64(chunkOs, mappingCount);
                                        if(mappingCount > 0) {
                                            itb.addFixed(c.isPinFixed(belPin.getName()));
                                            itb.setLibCellTypeCatId(nameIndices.lookupKindIndex(Item.LibCellType, c.getType()));
                                            // GND and VCC mappings refer to the net by its net
                                            // index with an empty term name; other mappings refer
                                            // to the cell's instance index and the logical pin
                                            // name.
                                            if(mapping.equals(Net.GND_NET) || mapping.equals(Net.VCC_NET)) {
                                                itb.setInstNameId(nameIndices.getNetIndices().get(mapping));
                                                itb.setInstTermName(ByteString.copyFromUtf8(""));
                                            }
                                            else {
                                                itb.setInstNameId(nameIndices.getInstIndices().get(c.getName()));
                                                itb.setInstTermName(ByteString.copyFromUtf8(mapping));
                                            }
                                            DelimitedProtoIo.writeMessage(chunkOs, itb.build());
                                            itb.clear();
                                        }
                                        // The second term uses the alternate cell type and, for
                                        // mappings other than GND and VCC, the alternate cell name
                                        // and its logical name.
                                        if(mappingCount > 1) {
                                            itb.addFixed(c.isPinFixed(belPin.getName()));
                                            apm = c.getAltPinMapping(belPin.getName());
                                            itb.setLibCellTypeCatId(nameIndices.lookupKindIndex(Item.LibCellType, apm.getAltCellType()));
                                            if(mapping.equals(Net.GND_NET) || mapping.equals(Net.VCC_NET)) {
                                                itb.setInstNameId(nameIndices.getNetIndices().get(mapping));
                                                itb.setInstTermName(ByteString.copyFromUtf8(""));
                                            }
                                            else {                                            
                                                itb.setInstNameId(nameIndices.getInstIndices().get(apm.getAltCellName()));
                                                itb.setInstTermName(ByteString.copyFromUtf8(apm.getLogicalName()));
                                            }
                                            DelimitedProtoIo.writeMessage(chunkOs, itb.build());
                                            itb.clear();
                                        }
                                    }
                                }
                            }

                            // Both instance counts come after the element list because they are
                            // known only once every element has been visited.
                            DelimitedProtoIo.writeUint32(chunkOs, elementFixedCount);
                            DelimitedProtoIo.writeUint32(chunkOs, elementUnfixedCount);
                            DelimitedProtoIo.writeUint32(chunkOs, -559057033);
                            // One CfgPip is written per site PIP of the type, in type order. The
                            // state is the enum ordinal from getSitePIPStatus, so reordering that
                            // enum changes the written values.
                            int cfgPipCount = std.getSitePIPs().length;
                            DelimitedProtoIo.writeUint32(chunkOs, cfgPipCount);
                            for(int i2=0; i2 < cfgPipCount; i2++) {
                                SitePIP sitePIP = std.getSitePIPs()[i2];
                                fb.setElementCatId(nameIndices.lookupKindIndex(Item.Element, sitePIP.getBELName())).setFromPinCatId(
                                        nameIndices.lookupKindIndex(Item.ElementPin, sitePIP.getInputPinName())).setToPinCatId(
                                                nameIndices.lookupKindIndex(Item.ElementPin, sitePIP.getOutputPinName())).setState(
                                                        si.getSitePIPStatus(i2).ordinal());
                                DelimitedProtoIo.writeMessage(chunkOs, fb.build());
                                fb.clear();
                            }

                            DelimitedProtoIo.writeUint32(chunkOs, -559052664);
                            int siteWireCount = std.getSiteWires().length;
                            DelimitedProtoIo.writeUint32(chunkOs, siteWireCount);
                            // For each site wire: its SiteTypeNet index, then 1 or 0 for whether a
                            // net is attached, then the net index only when one is.
                            for(int i2=0; i2 < siteWireCount; i2++) {
                                String siteWire = std.getSiteWireName(i2);
                                DelimitedProtoIo.writeUint32(chunkOs, nameIndices.lookupKindIndex(Item.SiteTypeNet, siteWire));

                                Net net = si.getNetFromSiteWire(siteWire);
                                DelimitedProtoIo.writeUint64(chunkOs, net != null ? 1 : 0);
                                if(net != null) {
                                    DelimitedProtoIo.writeUint32(chunkOs, nameIndices.getNetIndices().get(net.getName()));
                                }
                            }

                            DelimitedProtoIo.writeUint32(chunkOs, -559048295);
                            // Port cells found in the counting loop are written as terminals here,
                            // and the list is then cleared so the next site in the chunk starts
                            // empty.
                            DelimitedProtoIo.writeUint64(chunkOs, portCells.size());
                            for(Cell c : portCells) {
                                ptb.setElementCatId(nameIndices.lookupKindIndex(Item.Element,
                                        c.getBEL().getName())).setElementFixed(
                                                c.isBELFixed()).setSiteFixed(c.isSiteFixed()).setTerminalName(
                                                        ByteString.copyFromUtf8(c.getName()));
                                DelimitedProtoIo.writeMessage(chunkOs, ptb.build());
                                ptb.clear();
                            }
                            portCells.clear();
                        });
                    })));
            }

            // Chunks are taken with ParallelismTools.joinFirst and appended one by one to the
            // outer stream, after the sites header written above.
            DeflatingChunkOutputStream p = DeflatingChunkOutputStream.class.cast(os);
            while (!futures.isEmpty()) {
                try {
                    DeflatedChunk r = ParallelismTools.joinFirst(futures);
                    p.append(r);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        else {
            // The serial path writes the same layout directly to os, reusing one portCells list
            // and one set of builders for every site; portCells is cleared after each site.
            ArrayList<Cell> portCells = new ArrayList<>();

            PlaceDbProtos.SiteContentHeaderProto.Builder sb = PlaceDbProtos.SiteContentHeaderProto.newBuilder();
            PlaceDbProtos.InstProto.Builder ib = PlaceDbProtos.InstProto.newBuilder();
            PlaceDbProtos.InstTermProto.Builder itb = PlaceDbProtos.InstTermProto.newBuilder();
            PlaceDbProtos.CfgPipProto.Builder fb = PlaceDbProtos.CfgPipProto.newBuilder();
            PlaceDbProtos.TerminalProto.Builder ptb = PlaceDbProtos.TerminalProto.newBuilder();
            
            siteInsts.forEach(si->{
                sb.setNextSiteOffset(0).setSignature(-559074509)
                        .setSiteName(ByteString.copyFromUtf8(si.getSite().getName()))
                        .setSiteTypeCatId(nameIndices.lookupKindIndex(Item.SiteType, si.getSiteTypeEnum().toString()));
                DelimitedProtoIo.writeMessage(os, sb.build());
                sb.clear();

                int elementFixedCount = 0, elementUnfixedCount = 0, siteFixedCount = 0, cellCount=0;
                for(Cell c : si.getCells()) {
                    if(c.isPortCell()) {
                        portCells.add(c);
                    } else if (!(c.isLocked() && c.hasLockedNameFlag())) {
                        if(c.isSiteFixed()) {
                            siteFixedCount += 1;
                        } else if (!c.isRoutethru()) {
                            cellCount += 1;
                        }
                    }
                }

                DelimitedProtoIo.writeUint32(os, siteFixedCount);
                
                DelimitedProtoIo.writeUint32(os, cellCount);
                DelimitedProtoIo.writeUint32(os, -559070140);

                SiteTypeData std = si.getSiteTypeData();
                int elementCount = std.getBELs().length;
                DelimitedProtoIo.writeUint64(os, elementCount);

                for(int i=0; i < elementCount; i++) {
                    BEL bel = std.getBELs()[i];
                    Cell c = si.getCell(bel.getName());
                    if(c != null &&
                            (c.isPortCell() || c.isFFRoutethruCell() || c.hasLockedNameFlag())) {
                        c = null;
                    }

                    DelimitedProtoIo.writeUint32(os, nameIndices.lookupKindIndex(Item.Element, bel.getName()));
                    boolean isRouteThru = c==null || c.isRoutethru();
                    DelimitedProtoIo.writeUint64(os, isRouteThru ? 0 : 1);

                    DelimitedProtoIo.writeUint32(os, -559065771);
                    if(!isRouteThru) {
                        ib.setElementFixed(c.isBELFixed());
                        ib.setSiteFixed(c.isSiteFixed());

                        ib.setInstNameId(nameIndices.getInstIndices().get(c.getName()));

                        int libCellTypeId = 0;
                        if(c.getType() != null) {
                            libCellTypeId = nameIndices.lookupKindIndex(Item.LibCellType, c.getType());
                        }
                        ib.setLibCellTypeCatId(libCellTypeId);
                        ib.setSiteFixed(c.isSiteFixed());

                        if(c.isBELFixed()) {
                            // Cell is wholly element locked
                            elementFixedCount += 1;
                        } else if(!c.isRoutethru()){
                            elementUnfixedCount += 1;
                        }
                        DelimitedProtoIo.writeMessage(os, ib.build());
                        ib.clear();
                    }
                    DelimitedProtoIo.writeUint32(os, -559061402);
                    int elementPinCount = bel.getPins().length;
                    if(c==null) {
                        DelimitedProtoIo.writeUint32(os, 0);
                    }
                    else {
                        DelimitedProtoIo.writeUint32(os, elementPinCount);

                        for(int i2=0; i2 < elementPinCount; i2++) {
                            BELPin belPin = bel.getPin(i2);
                            DelimitedProtoIo.writeUint32(os, nameIndices.lookupKindIndex(Item.ElementPin, belPin.getName()));

                            int mappingCount = 0;
                            String mapping = c != null ? c.getLogicalPinMapping(belPin.getName()) : null;
                            if(mapping != null) mappingCount++;
                            AltPinMapping apm = null;
                            if(c.isRoutethru() && (apm=c.getAltPinMapping(belPin.getName())) != null) {
                                mappingCount++;
                            }

                            DelimitedProtoIo.writeUint64(os, mappingCount);
                            if(mappingCount > 0) {
                                itb.addFixed(c.isPinFixed(belPin.getName()));
                                itb.setLibCellTypeCatId(nameIndices.lookupKindIndex(Item.LibCellType, c.getType()));
                                if(mapping.equals(Net.GND_NET) || mapping.equals(Net.VCC_NET)) {
                                    itb.setInstNameId(nameIndices.getNetIndices().get(mapping));
                                    itb.setInstTermName(ByteString.copyFromUtf8(""));
                                }
                                else {
                                    itb.setInstNameId(nameIndices.getInstIndices().get(c.getName()));
                                    itb.setInstTermName(ByteString.copyFromUtf8(mapping));
                                }
                                DelimitedProtoIo.writeMessage(os, itb.build());
                                itb.clear();
                            }
                            if(mappingCount > 1) {
                                itb.addFixed(c.isPinFixed(belPin.getName()));
                                apm = c.getAltPinMapping(belPin.getName());
                                itb.setLibCellTypeCatId(nameIndices.lookupKindIndex(Item.LibCellType, apm.getAltCellType()));
                                if(mapping.equals(Net.GND_NET) || mapping.equals(Net.VCC_NET)) {
                                    itb.setInstNameId(nameIndices.getNetIndices().get(mapping));
                                    itb.setInstTermName(ByteString.copyFromUtf8(""));
                                }
                                else {                                            
                                    itb.setInstNameId(nameIndices.getInstIndices().get(apm.getAltCellName()));
                                    itb.setInstTermName(ByteString.copyFromUtf8(apm.getLogicalName()));
                                }
                                DelimitedProtoIo.writeMessage(os, itb.build());
                                itb.clear();
                            }
                        }
                    }
                }

                DelimitedProtoIo.writeUint32(os, elementFixedCount);
                DelimitedProtoIo.writeUint32(os, elementUnfixedCount);
                DelimitedProtoIo.writeUint32(os, -559057033);
                int cfgPipCount = std.getSitePIPs().length;
                DelimitedProtoIo.writeUint32(os, cfgPipCount);
                for(int i=0; i < cfgPipCount; i++) {
                    SitePIP sitePIP = std.getSitePIPs()[i];
                    fb.setElementCatId(nameIndices.lookupKindIndex(Item.Element, sitePIP.getBELName())).setFromPinCatId(
                            nameIndices.lookupKindIndex(Item.ElementPin, sitePIP.getInputPinName())).setToPinCatId(
                                    nameIndices.lookupKindIndex(Item.ElementPin, sitePIP.getOutputPinName())).setState(
                                            si.getSitePIPStatus(i).ordinal());
                    DelimitedProtoIo.writeMessage(os, fb.build());
                    fb.clear();
                }

                DelimitedProtoIo.writeUint32(os, -559052664);
                int siteWireCount = std.getSiteWires().length;
                DelimitedProtoIo.writeUint32(os, siteWireCount);
                for(int i=0; i < siteWireCount; i++) {
                    String siteWire = std.getSiteWireName(i);
                    DelimitedProtoIo.writeUint32(os, nameIndices.lookupKindIndex(Item.SiteTypeNet, siteWire));

                    Net net = si.getNetFromSiteWire(siteWire);
                    DelimitedProtoIo.writeUint64(os, net != null ? 1 : 0);
                    if(net != null) {
                        DelimitedProtoIo.writeUint32(os, nameIndices.getNetIndices().get(net.getName()));
                    }
                }

                DelimitedProtoIo.writeUint32(os, -559048295);
                DelimitedProtoIo.writeUint64(os, portCells.size());
                for(Cell c : portCells) {
                    ptb.setElementCatId(nameIndices.lookupKindIndex(Item.Element, 
                            c.getBEL().getName())).setElementFixed(
                                    c.isBELFixed()).setSiteFixed(c.isSiteFixed()).setTerminalName(
                                            ByteString.copyFromUtf8(c.getName()));
                    DelimitedProtoIo.writeMessage(os, ptb.build());
                    ptb.clear();
                }
                portCells.clear();
            });
        }
        // The locked cell list has a count up front and also ends with a message whose site name
        // is empty.
        DelimitedProtoIo.writeUint32(os, -559030819);
        DelimitedProtoIo.writeUint64(os, lockedCells.size());
        
        PlaceDbProtos.BlockLocProto.Builder b = PlaceDbProtos.BlockLocProto.newBuilder();
        for(Cell lockedCell : lockedCells) {
            ByteString siteNameBytes = ByteString.copyFromUtf8(lockedCell.getSiteInst().getSiteName());
            b.clear();

            // The site-fixed flag here comes from the owning instance's site lock, not from the
            // cell itself.
            b.setElementFixed(lockedCell.isBELFixed()).setSiteFixed(lockedCell.getSiteInst().isSiteLocked()).setSiteName(siteNameBytes);
            
            // A cell with a null BEL writes only the null-element flag, with no site type or
            // element ids.
            if(lockedCell.isNullBEL()) {
                b.setNullElement(true);
            }
            else {
                SiteTypeEnum stenum = lockedCell.getSiteInst().getSiteTypeEnum();
                // When an alternate blocked site type is present, it replaces the instance's site
                // type in the lookup.
                if(lockedCell.getAltBlockedSiteType() != null)
                    stenum = lockedCell.getAltBlockedSiteType();
                b.setSiteTypeCatId(nameIndices.lookupKindIndex(Item.SiteType, stenum.toString()));
                b.setElementCatId(nameIndices.lookupKindIndex(Item.Element, lockedCell.getBEL().getName()));
            }

            DelimitedProtoIo.writeMessage(os, b.build());
            
        }
        PlaceDbProtos.BlockLocProto.Builder endOfLocked = PlaceDbProtos.BlockLocProto.newBuilder();
        endOfLocked.setSiteName(ByteString.EMPTY);
        DelimitedProtoIo.writeMessage(os, endOfLocked.build());

        // Kept names follow the same pattern: a count, one message per name, and an empty-name
        // terminator.
        DelimitedProtoIo.writeUint32(os, -559026450);
        DelimitedProtoIo.writeUint64(os, design.getKeptNames().size());
        for(String n : design.getKeptNames()) {
            PlaceDbProtos.ManualSiteRouteProto.Builder e = PlaceDbProtos.ManualSiteRouteProto.newBuilder();
            e.setSiteName(ByteString.copyFromUtf8(n));
            DelimitedProtoIo.writeMessage(os, e.build());
        }
        PlaceDbProtos.ManualSiteRouteProto.Builder e = PlaceDbProtos.ManualSiteRouteProto.newBuilder();
        e.setSiteName(ByteString.EMPTY);
        DelimitedProtoIo.writeMessage(os, e.build());
    }

    /**
     * Writes a Complex message carrying a metadata version and marker, then a partition pin list
     * closed by a NoMoreData reply. Sections gated by that version follow: the name list at
     * version 2 or more, path groups at 4, design records at 5 and design entries at 6. Without
     * checkpoint info the version defaults to 4, so the name list and path groups are written but
     * records and entries are not.
     */
    protected static void writeDesignMetadata(OutputStream os, DesignNameIndex nameIndices, Design design) {
        BatchProto2.Complex.Builder ob = BatchProto2.Complex.newBuilder();
        ob.setSecond(Objects.nonNull(design.getCheckpointInfo()) ?
                design.getCheckpointInfo().getMetadataVersion() : 4);
        ob.setFirst(Objects.nonNull(design.getCheckpointInfo()) ?
                design.getCheckpointInfo().getMetadataMarker() : -559035188);
        ob.setEnabled(false);
        ob.setActive(true);
        DelimitedProtoIo.writeMessage(os, ob.build());

        // Pin table
        if(design.getPartitionPins() != null) {
            BatchProto2.Reply.Builder rb = BatchProto2.Reply.newBuilder();
            for(PartitionPin pp : design.getPartitionPins()) {
                // Tile and wire fields use 0 for a missing name and the looked-up index plus one
                // otherwise, so a lookup of 5 is written as 6.
                int tileNameIndex = pp.getTile() == null ? 0 :
                    nameIndices.lookupKindIndex(Item.Tile, pp.getTile().getName()) + 1;
                rb.setSequence(tileNameIndex);

                String wireName = pp.getWireName();
                int wireNameIndex = wireName == null ? 0 : 
                    nameIndices.lookupKindIndex(Item.Wire, wireName) + 1;
                rb.setDepth(wireNameIndex);
                
                rb.setFlag(pp.isFixed());
                rb.setDone(pp.isWireFixed());

                // Port pins carry only the terminal name as payload; other pins carry the instance
                // index, the terminal name as data and the lib cell type index.
                if(pp.isPort()) {
                    rb.setPayload(ByteString.copyFromUtf8(pp.getTerminalName()));
                    rb.setKind(BatchProto2.Reply.Kind.Terminal);
                }
                else {
                    rb.setOffset(nameIndices.getInstIndices().get(pp.getInstanceName()));
                    rb.setData(ByteString.copyFromUtf8(pp.getTerminalName()));
                    rb.setLength(nameIndices.lookupKindIndex(Item.LibCellType, pp.getLibCellName()));
                    rb.setKind(BatchProto2.Reply.Kind.InstTerm);
                }
                
                DelimitedProtoIo.writeMessage(os, rb.build());
                rb.clear();
            }
        }
        // The NoMoreData reply is written even when getPartitionPins() is null or empty, so the
        // pin list always has a terminator.
        BatchProto2.Reply.Builder rb = BatchProto2.Reply.newBuilder();
        rb.setKind(BatchProto2.Reply.Kind.NoMoreData);
        DelimitedProtoIo.writeMessage(os, rb.build());

        if(ob.getSecond() >= 2) {
            DelimitedProtoIo.writeUint32(os, -559030819);
            BatchProto2.Batch.Builder bb = BatchProto2.Batch.newBuilder();
            // An empty name list is written as a Batch with enabled set and no records; otherwise
            // each record pairs a name's instance index with the name.
            if(design.getNameList().size() == 0)
                bb.setEnabled(true);
            else {
                BatchProto2.Batch.Record.Builder b = BatchProto2.Batch.Record.newBuilder();
                for(String n : design.getNameList()) {
                    b.setCount(nameIndices.getInstIndices().get(n));
                    b.setPayload(ByteString.copyFromUtf8(n));
                    bb.addRecords(b.build());
                    b.clear();
                }
            }
            DelimitedProtoIo.writeMessage(os, bb.build());
        }
        
        if(ob.getSecond() >= 4) {
            DelimitedProtoIo.writeUint32(os, -559026450);
            BatchProto2.ReadResult.Builder rrb = BatchProto2.ReadResult.newBuilder();
        
            // Each path group becomes one InstTerm result with its source, instance index, cell
            // type index and length, and a NoMoreData result closes the list.
            for(PathGroup pg : design.getPathGroups()) {
                rrb.setData(ByteString.copyFromUtf8(pg.getSource()));
                rrb.setCount(nameIndices.getInstIndices().get(pg.getInstanceName()));
                rrb.setOffset(nameIndices.lookupKindIndex(Item.LibCellType, pg.getCellType()));
                rrb.setLength(pg.getLength());
                rrb.setStatus(BatchProto2.ReadResult.Status.InstTerm);
                
                DelimitedProtoIo.writeMessage(os, rrb.build());
                rrb.clear();
            }
            // The builder was cleared after each entry, so the terminator carries only the
            // NoMoreData status.
            rrb.setStatus(BatchProto2.ReadResult.Status.NoMoreData);
            DelimitedProtoIo.writeMessage(os, rrb.build());
            rrb.clear();
        }

        if(ob.getSecond() >= 5) {
            DelimitedProtoIo.writeUint32(os, -559022081);
            BatchProto2.TraceEvent.Builder teb = BatchProto2.TraceEvent.newBuilder();
            for(DesignRecord te : design.getDesignRecords()) {
                teb.setPayload(ByteString.copyFromUtf8(te.getAttribute()));
                teb.setSequence(nameIndices.getInstIndices().get(te.getInstanceName()));
                teb.setDepth(nameIndices.lookupKindIndex(Item.LibCellType, te.getCellType()));
                teb.setComplete(te.isEnabled());
                teb.setReason(BatchProto2.TraceEvent.EndReason.InstTerm);
                DelimitedProtoIo.writeMessage(os, teb.build());
                teb.clear();
            }
            teb.setReason(BatchProto2.TraceEvent.EndReason.NoMoreData);
            DelimitedProtoIo.writeMessage(os, teb.build());
            teb.clear();
        }

        if(ob.getSecond() >= 6) {
            DelimitedProtoIo.writeUint32(os, -559039557);
            BatchProto2.Envelope.Builder eb = BatchProto2.Envelope.newBuilder();
            for(DesignEntry te : design.getDesignEntries()) {
                eb.setPayload(ByteString.copyFromUtf8(te.getValue()));
                eb.setNameIndex(nameIndices.getInstIndices().get(te.getInstanceName()));
                eb.setOffset(nameIndices.lookupKindIndex(Item.LibCellType, te.getCellType()));
                eb.setReason(BatchProto2.Envelope.EndReason.InstTerm);
                DelimitedProtoIo.writeMessage(os, eb.build());
                eb.clear();
            }
            eb.setReason(BatchProto2.Envelope.EndReason.NoMoreData);
            DelimitedProtoIo.writeMessage(os, eb.build());
            eb.clear();
        }
    }

    /**
     * Writes the site BEL location table: a Sensor header with the number of map keys, then, for
     * each key whose list is non-null, a Counter holding the site index, the tile index plus one
     * and the list size. One header message per location follows, with its element and site
     * indices each plus one. For example, a key with two locations writes one Counter with step 2
     * and then two location messages.
     */
    protected static void writeTileElements(OutputStream os, DesignNameIndex nameIndices, Design design) {
        // This section is absent entirely when the XDEF version is 12 or less.
        if(design.getCheckpointInfo().getXdefVersion() <= 12) return;

        BatchProto2.Sensor.Builder sb = BatchProto2.Sensor.newBuilder();
        sb.setRawValue(-559026450);
        sb.setOffset(4);
        sb.setEnabled(true);
        
        Map<SiteKey, ArrayList<BelLocation>> tm = design.getSiteBelLocations();
        sb.setSampleCount(tm.size());
        
        DelimitedProtoIo.writeMessage(os, sb.build());

        BatchProto2.Counter.Builder cb = BatchProto2.Counter.newBuilder();
        for(Map.Entry<SiteKey, ArrayList<BelLocation>> e : tm.entrySet()) {
            if(e.getValue() == null) continue;
            cb.setMaxValue(e.getKey().getSiteIndex());
            cb.setMinValue(nameIndices.lookupKindIndex(Item.Tile, e.getKey().getTile().getName()) + 1);

            ArrayList<BelLocation> vals = e.getValue();
            cb.setStep(vals == null ? 0 : vals.size());
            
            DelimitedProtoIo.writeMessage(os, cb.build());
            cb.clear();

            BatchProto2.HDPYXDefProtoHeader.Builder hb = BatchProto2.HDPYXDefProtoHeader.newBuilder();
            for(BelLocation es : vals) {
                hb.setEndOfDataOffset(nameIndices.lookupKindIndex(Item.Element, es.getBel().getName()) + 1);
                hb.setCatalogsOffset(nameIndices.lookupKindIndex(Item.Site, es.getSite().getName()) + 1);

                DelimitedProtoIo.writeMessage(os, hb.build());
                hb.clear();
            }
        }
    }

    /**
     * Writes the route database in protobuf form: a header, a constant, the number of tile types
     * and one message per tile type listing wire indices. Then come the non-static nets and the
     * static nets, each group preceded by a constant and a count, and finally two zeros and a
     * closing constant. Each net goes through writeNet, which stores the nodes from
     * buildRouteTrees.
     */
    protected static void writeRouteDb(OutputStream os, DesignNameIndex nameIndices, Design design) {
        PYRouteStorageProto.PYRouteStorageHeaderProto.PYRouteStorageHeaderProtoBuilder hb =
                PYRouteStorageProto.PYRouteStorageHeaderProto.newBuilder();
        hb.setVersion(5);
        hb.setHeader(ByteString.copyFrom("Ellarel Router Database, Copyright 2021 All rights reserved.".getBytes()));
        hb.setHeaderTag(-620752165);
        DelimitedProtoIo.writeMessage(os, hb.build());
        
        DelimitedProtoIo.writeUint32(os, -559035188);

        Device dev = design.getDevice();
        DelimitedProtoIo.writeUint32(os, dev.getTileTypes().length);

        for(TileTypeData ttd : dev.getTileTypes()) {
            PYRouteStorageProto.PYTileTypeProto.PYTileTypeProtoBuilder tb =
                    PYRouteStorageProto.PYTileTypeProto.newBuilder();
            tb.setName(ByteString.copyFromUtf8(ttd.getTileTypeEnum().name()));
            // Only wires up to the last driver or sink wire are listed
            int highestWire = 0, wireCount = ttd.getWireNames().length;
            for(int i=0; i < wireCount; i++) {
                if(ttd.hasDownhillPIPs(i) || ttd.hasUphillPIPs(i)) {
                    highestWire = i + 1;
                }
            }
            for(int i=0; i < highestWire; i++) {
                String wn = ttd.getWireName(i);
                // The wire lookup finds every name because buildNameTables adds every wire name of
                // every tile type; each index is written plus one.
                tb.addWire(nameIndices.getKindIndices().get(Item.Wire).get(wn) + 1);
            }
            DelimitedProtoIo.writeMessage(os, tb.build());
        }

        DelimitedProtoIo.writeUint32(os, -559030819);
        // USED_NET and nets without PIPs are left out. partitioningBy always returns both keys, so
        // both lists are non-null even when one is empty.
        Map<Boolean, List<Net>> m = design.getNets().stream()
            .filter(n->!n.getName().equals(Net.USED_NET) && n.hasPIPs())
            .collect(Collectors.partitioningBy(Net::isStaticNet));
        List<Net> nonStaticNets = m.get(Boolean.FALSE);

        DelimitedProtoIo.writeUint32(os, nonStaticNets.size());
        for(Net net : nonStaticNets) {
            writeNet(os, net, nameIndices);
        }

        DelimitedProtoIo.writeUint32(os, -559026450);
        List<Net> staticNets = m.get(Boolean.TRUE);
        DelimitedProtoIo.writeUint32(os, staticNets.size());
        for(Net net : staticNets) {
            writeNet(os, net, nameIndices);
        }
        
        DelimitedProtoIo.writeUint32(os, 0);
        DelimitedProtoIo.writeUint32(os, 0);
        DelimitedProtoIo.writeUint32(os, -559022081);
    }

    /**
     * Writes one net: a routing header with the id and physical flag, the number of route trees
     * from buildRouteTrees, and then each tree's node count and nodes. A name found in
     * staticNetIds takes its fixed id and is marked physical; any other name uses its net index.
     * Each node stores its wire index, its tile's unique address and flag word 1.
     */
    private static void writeNet(OutputStream os, Net net, DesignNameIndex nameIndices) {
        PYRouteStorageProto.PYNetRoutingProto.PYNetRoutingProtoBuilder nb =
                PYRouteStorageProto.PYNetRoutingProto.newBuilder();

        Integer staticId = staticNetIds.get(net.getName());
        boolean isStatic = (staticId != null);

        Integer netId = (isStatic ? staticId : nameIndices.getNetIndices().get(net.getName()));
        nb.setNetId(netId);
        nb.setPhysical(isStatic);
        DelimitedProtoIo.writeMessage(os, nb.build());

        ArrayList<ArrayList<Node>> rtArray = buildRouteTrees(net);

        PYRouteStorageProto.PYRouteTreeProto.PYRouteTreeProtoBuilder tb =
                PYRouteStorageProto.PYRouteTreeProto.newBuilder();
        tb.setSubTreeCount(rtArray.size());
        DelimitedProtoIo.writeMessage(os, tb.build());

        for(int i=0; i < rtArray.size(); i++) {
            List<Node> rt = rtArray.get(i);
            PYRouteStorageProto.HDPYRouteSubTreeProto.HDPYRouteSubTreeProtoBuilder htrb =
                    PYRouteStorageProto.HDPYRouteSubTreeProto.newBuilder();
            htrb.setNodeCount(rt.size());
            DelimitedProtoIo.writeMessage(os, htrb.build());
            for(int i2=0; i2 < rt.size(); i2++) {
                Node node = rt.get(i2);
                PYRouteStorageProto.PYRouteNodeProto.PYRouteNodeProtoBuilder rnb =
                        PYRouteStorageProto.PYRouteNodeProto.newBuilder();
                rnb.setWireId(node.getWireIndex());
                Tile t = node.getTile();
                // Marker nodes created without a tile, such as stub or delay nodes, are written
                // with the fixed tile id 4194303.
                int tileAddress = (t == null ? 4194303 : t.getUniqueAddress());
                rnb.setTileId(tileAddress);
                rnb.setFlags(node.getFlagWord(1));
                DelimitedProtoIo.writeMessage(os, rnb.build());
            }
        }
    }
    
    // Write a single net route
    private static void writeNetRoute(OutputStream os, Net n, boolean firstNet, Design d) {
        // Writes one net in the text routing format: the escaped name and header fields, then for
        // each route tree its node count and word index, followed by the flag word and wire word
        // of every node, plus the tile address when the word index is above 0. When firstNet is
        // true, extra zero fields are written after the name, after the tree count minus one,
        // after the tree count, and after the first tree's header. For a later net with trees of 3
        // and 1 nodes and word index 0, the sequence is: name, 0, 1, 2, 0, 3, 0, six words, 1, 0,
        // two words.
        int mismatchCount = 0;

        // Verbose output is on only for the net named by XdefReader.debugNetName; it prints each
        // node, compares it with XdefReader.debugRouteMaps and counts mismatches.
        boolean writeVerbose = n.getName().equals(XdefReader.debugNetName);

        // 1 for Versal parts; selects the node words that are written
        final int wordIndex = d.getPart().isVersal() ? 1 : 0;

        ArrayList<String> debugText = null;

        // Backslashes in the name are doubled before its length is taken, so a\b is written as
        // length 4 followed by a\\b.
        ArrayList<ArrayList<Node>> routeTrees = buildRouteTrees(n);

        // Write the net name
        writeString(os, n.getName().replace("\\", "\\\\"));
        writeInt(os, 0);
        if (firstNet) writeInt(os, 0);

        // The tree count minus one comes first, and the full tree count is written again after the
        // optional zeros.
        writeInt(os, routeTrees.size() - 1);

        if (firstNet) {
            writeInt(os, 0);
            writeInt(os, 0);
            writeInt(os, 0);
        }
 
        writeInt(os, routeTrees.size());
        writeInt(os, 0);
        
        if (firstNet) {
            writeInt(os, 0);
            writeInt(os, 0);
        }

        for (int r = 0; r < routeTrees.size(); ++r) {
            ArrayList<Node> routeTree = routeTrees.get(r);

            writeInt(os, routeTree.size());  // number of nodes in this route tree
            writeInt(os, wordIndex);
    
            // Only the first tree of the first net gets the extra 0 and word index pair; the local
            // firstNet is then cleared so later trees of this net do not get it.
            if (firstNet && r == 0) {
                writeInt(os, 0);
                writeInt(os, wordIndex);
                firstNet = false;
            }
       
            for (Node node : routeTree) {
                int word = node.getFlagWord(wordIndex);
                int altWord = node.getWireWord(wordIndex);

                if (writeVerbose) {
                    String tileName = node.getTile() == null ? "NoTile" : node.getTile().getName();
                    String wireName = node.getTile() == null ? "NoWire" : node.getWireName();
    
                    // Bits 29 down to 24 of the flag word are split into six flags, only to build
                    // the debug line.
                    boolean isContainsSource = ((word >> 29) & 1) == 1;
                    boolean isReverseFlag = ((word >> 28) & 1) == 1;
                    boolean isSourceOfOutput = ((word >> 27) & 1) == 1;
                    boolean isLogicalEnd = ((word >> 26) & 1) == 1;
                    boolean isNewBranch = ((word >> 25) & 1) == 1;
                    boolean isCongestionStub = ((word >> 24) & 1) == 1;
                    if (wordIndex != 0) {
                        node.getTileAddress();
                    }
                    // The PIP index is the low 16 bits of the wire word when the word index is 0,
                    // and of the flag word otherwise; a word of 0x1234ABCD gives 0xABCD, which is
                    // 43981.
                    int pipIndex = (wordIndex == 0 ? altWord : word) & 0xFFFF;
                    String pipTypeStr = XdefReader.toPipType(pipIndex).name();
    
                    String pipDelay = pipTypeStr.equals("DELAY") ? ("DelayIndex=" + node.getDelayIndex()) : "";
    
                    // The six display characters mark, in order: new branch with source of output,
                    // source of output, reverse, contains source, logical end, and new branch with
                    // logical end. A space stands for a clear flag.
                    char[] contains = new char[] {
    
                        (isNewBranch & isSourceOfOutput) ? '[' : ' ' ,
                        isSourceOfOutput ? '{' : ' ' ,
                        isReverseFlag ? '*' : ' ' ,
                        isContainsSource ? '!' : ' ' ,
                        isLogicalEnd ? '}' : ' ' ,
                        (isNewBranch & isLogicalEnd) ? ']' : ' ' ,
                    };
    
                    if (debugText == null) debugText = new ArrayList<>();
    
                    String routeString = (isCongestionStub ? "(CS) " : "") + tileName + "/" + wireName;
                    String data = String.format("[w1:%8x][w2:%8x] %s (%5d) %s ",
                            word,
                            altWord,
                            new String(contains),
                            pipIndex,
                            pipTypeStr);
    
                    // A node whose routeString is absent from the net's map compares null with the
                    // new text and is counted as a mismatch.
                    if (XdefReader.debugRouteMaps != null) {
                        // Check for mismatches and report to System.out
                        TreeMap<String, String> nodeDataMap = XdefReader.debugRouteMaps.get(n.getName());
                        if (nodeDataMap != null) {
                            String origData = nodeDataMap.get(routeString);
                            if (!Objects.equals(origData, data)) {
                                System.out.println("Mismatch on " + routeString + ":");
                                System.out.println("  ORIG: " + origData);
                                System.out.println("  MODI: " + data);
                                mismatchCount += 1;
                            }
                        }
                    }
                    String debugTextItem = String.format("[w1:%8x][w2:%8x] %s (%5d) %s %s %s\n",
                            word,
                            altWord,
                            new String(contains),
                            pipIndex,
                            pipTypeStr,
                            pipDelay,
                            routeString);
                    debugText.add(debugTextItem);
                    System.out.print(debugTextItem);
                }
     
                // word and altWord were read before the debug block and are written unchanged
                // whether or not verbose output is on.
                writeInt(os, word);
                writeInt(os, altWord);
                if(wordIndex > 0) {
                    writeInt(os, node.getTileAddress());
                }
            }
        }

        // The summary and the isRouteTreeValid check run once, after all trees, and only when at
        // least one mismatch was seen.
        if (writeVerbose && mismatchCount > 0) {
            System.out.println("MISMATCH COUNT=" + mismatchCount);
            System.out.println("IS ROUTETREE VALID: " + (isRouteTreeValid(routeTrees)));
        }
    }

    /**
     * Always returns exactly one route tree. A first pass over the PIPs builds parent and child
     * maps, reversing the direction for reversed PIPs, and collects as gap parents the start nodes
     * of gap arcs that have a tile but no end node. A second pass walks the PIPs in list order. It
     * emits each driving node, a marker before unmatched gap arcs, the node at the other end, and
     * stub and delay markers, and it sets branch start and end flags from the child counts.
     */
    private static ArrayList<ArrayList<Node>> buildGapRouteNodes(Net n) {
        // Nets that contain gaps need to be handled differently than normal routes.
        // In these cases we generate a completely linear series of nodes and hand check
        //   the next pip to see if it could be an arc that optimizes out the gap

        ArrayList<ArrayList<Node>> routeTrees = new ArrayList<>();
        ArrayList<Node> rt = new ArrayList<>();
        Set<Node> seen = new HashSet<>();
        Set<Node> gapParents = new HashSet<>();
        Map<Node, List<Node>> children = new HashMap<>();
        Map<Node, Node> parent = new HashMap<>();
        routeTrees.add(rt);

        for (PIP pip : n.getPIPs()) {
            Node start = pip.getStartNode();
            Node end = pip.getEndNode();

            if (pip.isGapArc() && pip.getTile() != null && end == null) {
                gapParents.add(start);
            }

            if (start == null || end == null) continue;

            if (pip.isReversed()) {
                children.computeIfAbsent(end, k -> new ArrayList<>()).add(start);
                // A node reached from two PIPs has two parents, which a linear chain cannot
                // express, so the method throws.
                if (parent.put(start, end) != null) {
                    // 2 parents found when building the linear chain
                    throw new RuntimeException("ERROR: Unhandled routing scenario in gap-containing route");
                }
            } else {
                children.computeIfAbsent(start, k -> new ArrayList<>()).add(end);
                if (parent.put(end, start) != null) {
                    // 2 parents found when building the linear chain
                    throw new RuntimeException("ERROR: Unhandled routing scenario in gap-containing route");
                }
            }
        }

        List<PIP> pips = n.getPIPs();
        for (int i = 0; i < pips.size(); ++i) {
            PIP p = pips.get(i);

            // The driving side of a reversed PIP is its end wire, so that wire is used for the
            // emitted node.
            Node node = new Node(p.getTile(), p.isReversed() ? p.getEndWireIndex() : p.getStartWireIndex());

            if (p.isGapArc()) {
                boolean nodeIsGap = false;
                if (i < pips.size() - 1) {
                    PIP nextPip = pips.get(i + 1);
                    if (!nextPip.isEndWireNull()) {
                        // A gap arc counts as a real gap when the next PIP's driving wire is this
                        // same tile and wire. This is checked first through wire indices and then
                        // through the next PIP's driving Node.
                        boolean match = (node.getWireIndex() == (nextPip.isReversed() ? nextPip.getEndWireIndex() : nextPip.getStartWireIndex())
                                && node.getTile().equals(nextPip.getTile()));
                                
                        if (!match) {
                            Node nextNode = (nextPip.isReversed() ? nextPip.getEndNode() : nextPip.getStartNode());
                            match = (nextNode.getWireIndex() == node.getWireIndex() && nextNode.getTile().equals(node.getTile()));
                        }

                        if (match) {
                            nodeIsGap = true;
                            node.setPIPType(PIPType.GAP);
                        }
                    }
                }
                boolean isBranchStart = p.isBranchStart();
                if (!nodeIsGap) {
                    // An unmatched gap arc gets one of the shared logic markers instead, chosen by
                    // whether the PIP starts a branch.
                    rt.add(isBranchStart ? logic1Node : logic0Node);
                } else {
                    node.setBranchStart(isBranchStart);
                }
            }

            // seen keeps a node from being emitted twice when several PIPs leave it.
            boolean isRevisit = seen.contains(node);
            if (isRevisit && p.isGapArc() && p.getEndNode() == null) {
                // On a re-visit to the GAP node that has no end node, we don't treat it as a re-visit.
                // In this case, the end node is the gap, so we include it in the output
                isRevisit = false;
            }

            if (!isRevisit) {
                if (p.isBranchEnd()) {
                  node.setBranchEnd(true);
                }
                rt.add(node);
                seen.add(node);
                Node par = parent.get(node);
                // When the parent still has more than one unvisited child and is not a gap parent,
                // this node opens a branch and is removed from the list, so the last child left
                // continues the chain. With children X and Y, X gets branch start, and Y, found
                // alone later, does not.
                List<Node> neighbors = children.get(par);
                if (neighbors != null && neighbors.size() > 1 && !gapParents.contains(par)) {
                    node.setBranchStart(true);
                    neighbors.remove(node);
                }
            }

            // "Virtual" node for the other end of the pip
            Node virtNode = null;
            // For a PIP with an end wire, the node on the other side is always emitted, preceded
            // by a stub marker when the PIP is a stub.
            if (!p.isEndWireNull()) {
                virtNode = new Node(p.getTile(), p.isReversed() ? p.getStartWireIndex() : p.getEndWireIndex());
                Node parNode = parent.get(virtNode);
                List<Node> neighbors = children.get(parNode);
                if (p.isStub()) {
                    Node stubNode = new Node(null, 0);
                    stubNode.setPIPType(PIPType.STUB);
                    stubNode.setBranchStart(neighbors != null && neighbors.size() > 1);
                    rt.add(stubNode);
                }
                rt.add(virtNode);
                seen.add(virtNode);

                if (children.get(virtNode) == null) {
                    // A node without children is an end if the next pip starts at a
                    //   different node and is not a gap arc.

                    boolean isBranchEnd = false;
                    if (pips.size() > i + 1) {
                        PIP nextPip = pips.get(i + 1);
                        if (nextPip != null && !virtNode.equals(nextPip.isReversed() ? nextPip.getEndNode() : nextPip.getStartNode())) {
                            isBranchEnd = !nextPip.isGapArc(); // Treat a subsequent gap arc as it shouldn't change the end
                        }
                    }

                    virtNode.setBranchEnd(isBranchEnd);
                }

                if (neighbors != null && neighbors.size() > 1 && !gapParents.contains(parNode)) {
                    if (!p.isStub()) {
                        virtNode.setBranchStart(true);
                    }
                    neighbors.remove(virtNode);
                }
            }

            // For a bidirectional PIP, the driving node takes the mux index from itself or,
            // failing that, from the other end; -1 remains when neither has one.
            if (p.isBidirectional()) {
                int wireCode = node.getMuxIndex(p);
                if (wireCode == -1) {
                    wireCode = virtNode == null ? -1 : virtNode.getMuxIndex(p);
                }
                node.setPIPCode(wireCode);
            }
            if (virtNode != null) {
                virtNode.setPIPCode(virtNode.getMuxIndex(p));
            }
            if (p.isArcInverted() && virtNode != null) {
                virtNode.setArcInverted();
            }
            // A fixed PIP locks both ends of the arc.
            if (p.isPIPFixed()) {
                node.setArcLocked(true);
                if (virtNode != null) {
                    virtNode.setArcLocked(true);
                }
            }

            // A delay marker follows the arc when buffer delay is on, and it is locked along with
            // a fixed PIP.
            if (p.isBufferDelayEnabled()) {
                Node delayNode = new Node(null, 0);
                delayNode.setPIPType(PIPType.DELAY);
                delayNode.setDelayIndex(p.getDelayIndex());
                if (p.isPIPFixed()) {
                    delayNode.setArcLocked(true);
                }
                rt.add(delayNode);
            }
        }
        // The list cannot be empty here because the first PIP always emits its node, as nothing is
        // in seen yet. The first node opens the tree and the last node closes it.
        rt.get(0).setBranchStart(true);
        rt.get(0).setRouteEnd(true);
        rt.get(rt.size() - 1).setBranchEnd(true);
        rt.get(rt.size() - 1).setRouteEnd(true);


        return routeTrees;
    }

    /**
     * Appends node to route and, if a delay marker is stored for the pair formed with the previous
     * entry, appends that marker right after it. The first entry of a route never gets a delay.
     */
    private static void appendNode(Node node,
                                   ArrayList<Node> route,
                                   HashMap<NodePair, Node> delays) {

        // Input: node    Node currently being traced/explored
        // Input: route   ArrayList containing the linear list of connected nodes built so far
        // Input: delays  HashMap relating NodePairs to delays to be applied

        // Output: Returns nothing, adds to route list

        route.add(node);
        if (route.size() > 1) {
            NodePair pr = new NodePair();
            Node pn = route.get(route.size() - 2);
            // When the previous node is a marker (no tile), the lookup uses a null first element, matching
            // delays stored with a null start in buildRouteTrees.
            pr.setFirst(pn.getTile() == null ? null : route.get(route.size() - 2));
            pr.setSecond(node);
            Node delayNode;
            if ((delayNode = delays.get(pr)) != null) {
                route.add(delayNode);
            }
        }
    }

    /**
     * Walks the route graph depth first from node, emitting nodes into route and consuming each
     * edge it follows, so no edge is walked twice. At a node with several successors, all but the
     * last are traced by recursive calls as side branches and the walk continues along the last,
     * so side branches appear in route before the rest of the chain. Returns true when a GAP-typed
     * node was reached along this call's own chain; the results of the nested calls are not folded
     * in.
     */
    private static boolean traceRoute(Node node,
                                      HashMap<Node, ArrayList<Node>> neighbors,
                                      ArrayList<Node> route,
                                      HashMap<NodePair, Node> delays,
                                      boolean directSiteLink,
                                      boolean spacer) {

        // Input: node            Node at which tracing begins
        // Input: neighbors       HashMap relating Nodes to lists of neighbors
        // Input: route           ArrayList containing the linear list of connected nodes built so far
        // Input: delays          HashMap relating NodePairs to delays to be applied
        // Input: directSiteLink  Whether the head node is directly linked to the driver; clears its marker
        // Input: spacer          Marker value of the stub node inserted before a gap or stub node

        // Output: traceRoute  A bool indicating whether this trace is cyclical

        boolean isContainsCyclicalTrace = false;

        if (node.getPIPType() == PIPType.GAP) {
            isContainsCyclicalTrace = true;
        }

        // A stub head, or a start-stub logical driver, is preceded by a stub marker whose branch
        // start flag is the spacer value. Its own stub flag is cleared so it is not marked again.
        if (node.isStub() || node.isStartStub()) {
            Node t = new Node(null, 0);
            t.setPIPType(PIPType.STUB);
            t.setBranchStart(spacer);
            route.add(t);
            node.setStub(false);
        } else {
            // Otherwise the head opens a branch, unless it is directly linked to the driver.
            node.setBranchStart(!directSiteLink);
        }

        // appendSpacerNode reads the branch end flag, so it runs before the next line clears it.
        appendSpacerNode(node, route);
        // Branch end and route end are cleared before the node is appended; the end of the chain
        // and buildRouteTrees set them afterwards on the right nodes.
        node.setBranchEnd(false);
        node.setRouteEnd(false);
        appendNode(node, route, delays);

        while (true) {
            ArrayList<NodePair> successorEdges = new ArrayList<>();
            ArrayList<Node> vn;
            if ((vn = neighbors.get(node)) != null) {
                for (Node v : vn) {
                    successorEdges.add(new NodePair(node, v));
                }
            }

            // Removing node's key consumes all its outgoing edges at once. removeChild then drops
            // node from each successor's list, so the reverse edge added for a bidirectional PIP
            // cannot lead back.
            for (NodePair p : successorEdges) {
                neighbors.remove(p.getFirst());
            }
            if (successorEdges.isEmpty()) {
                // The last node emitted gets the branch end flag when the chain ends.
                route.get(route.size() - 1).setBranchEnd(true);
                return isContainsCyclicalTrace;
            } else {
                for (NodePair p : successorEdges) {
                    removeChild(p.getSecond(), p.getFirst(), neighbors);
                }
            }

            // Every successor but the last is traced as its own branch with spacer true; the last
            // one continues this chain with branch start cleared.
            for (int i = 0; i < successorEdges.size() - 1; ++i) {
                traceRoute(successorEdges.get(i).getSecond(), neighbors, route, delays,false, true);
            }
            node = successorEdges.get(successorEdges.size() - 1).getSecond();
            if (node.getPIPType() == PIPType.GAP) {
                isContainsCyclicalTrace = true;
            }
            // A stub inside the chain gets a marker whose branch start is false, because the chain
            // continues through it rather than opening a branch.
            if (node.isStub()) {
                Node t = new Node(null, 0);
                t.setPIPType(PIPType.STUB);
                t.setBranchStart(false);
                route.add(t);
                node.setStub(false);
            }
            appendSpacerNode(node, route);
            node.setBranchStart(false);
            node.setBranchEnd(false);
            node.setRouteEnd(false);
            appendNode(node, route, delays);
        }
    }

    /**
     * Inserts a SPECIAL_INVERTING_ARC marker before a node flagged as an inverting arc, and marks
     * that marker arc-inverted when the node is a branch end. It then clears the node's flag, so a
     * second call adds nothing; a node without the flag also adds nothing.
     */
    private static void appendSpacerNode(Node node, List<Node> rt) {

        // Input: node    Node currently being traced/explored
        // Input: rt      ArrayList containing the linear list of connected nodes built so far

        if (node.isInvertingArc()) {
            Node t = new Node(null, 0);
            t.setInvertingArc(true);
            t.setPIPType(PIPType.SPECIAL_INVERTING_ARC);
            if (node.isBranchEnd()) t.setArcInverted();
            rt.add(t);
            node.setInvertingArc(false);
        }
    }

    /**
     * Removes the first entry equal to child from parent's list. The loop breaks right after the
     * removal, because iterating an ArrayList further after removing from it would throw
     * ConcurrentModificationException. A parent with no list is left alone.
     */
    private static void removeChild(Node parent, Node child, HashMap<Node, ArrayList<Node>> neighbors) {

        // Input: parent     Node from which the child to be removed protrudes
        // Input: child      Node to be removed
        // Input: neighbors  HashMap relating Nodes to lists of neighbors

        ArrayList<Node> neighborsOfParent;
        if ((neighborsOfParent = neighbors.get(parent)) != null) {
            for (Node child1 : neighborsOfParent) {
                if (child1.equals(child)) {
                    neighborsOfParent.remove(child1);
                    if (neighborsOfParent.size() == 0) {
                        neighbors.remove(child);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Adds child to node's list, creating the list on first use. Duplicates are kept, so a pair
     * added twice yields two edges.
     */
    private static void addChild(Node node, Node child, HashMap<Node, ArrayList<Node>> neighbors) {

        // Input: node      Node to which the child is added
        // Input: child     Node to be added
        // Input: neighbor  HashMap relating Nodes to lists of neighbors

        neighbors.computeIfAbsent(node, g -> new ArrayList<>()).add(child);
    }

    /**
     * True only for two nodes in the same tile whose end has PIP type NULL, where the
     * node's wire is a site pin. The end must also be either the partner pin on the same SLICE or
     * a pin of an IOB-type site.
     */
    private static boolean isDirectSitePinLink(Node node, Node end) {
        Tile tile;
        SitePin sp0, sp1;

        // Tiles are compared by identity, so both nodes must hold the same Tile object.
        if ((tile = node.getTile()) == end.getTile()) {
            if (end.getPIPType() == PIPType.NULL) {
                if ((sp0 = tile.getSitePinFromWire(node.getWireIndex())) != null) {
                    SiteTypeEnum sk;
                    // In a SLICE, the end pin must be on the same site and be the partner of the
                    // node's pin.
                    if (Utils.isSLICE(sk = sp0.getSite().getSiteTypeEnum())) {
                        if ((sp1 = tile.getSitePinFromWire(end.getWireIndex())) == null) {
                            return false;
                        }
                        if (sp0.getSite() != sp1.getSite()) {
                            return false;
                        }
                        String spName = sp1.getPinName();
                        boolean b;
                        if (tile.getDevice().getSeries() == Series.Versal) {
                            // On Versal, any of the partner pin names is accepted (COUT has one, a
                            // pin without partners has none).
                            String[] ss = versalPinNames.get(sp0.getPinName());
                            b = ss != null && (spName.equals(ss[0]) || ss.length > 1 && spName.equals(ss[1]));
                        } else {
                            // For other series the partner comes from muxPinNames, so a node pin
                            // A_O needs an end pin AMUX. A pin with no entry fails, because
                            // equals(null) is false.
                            b = spName.equals(muxPinNames.get(sp0.getPinName()));
                        }
                        return b;
                    } else if (Utils.iobTypes.contains(sk)) {
                        // For IOB-type sites, any end pin on an IOB-type site qualifies; the two
                        // pins need not share a site.
                        if ((sp1 = tile.getSitePinFromWire(end.getWireIndex())) == null || !Utils.iobTypes.contains(sp1.getSite().getSiteTypeEnum())) {
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Converts the net's PIPs into a graph of Node children, picks as heads the start nodes that
     * are no other node's child, and traces each head into its own route tree with traceRoute. Any
     * gap arc hands the whole net to buildGapRouteNodes instead. If any trace reports a GAP node,
     * all trees are merged into one rooted at a LOGICAL_DRIVER marker. Edges left untraced at the
     * end are printed as an island or loop error, but the trees are still returned.
     */
    private static ArrayList<ArrayList<Node>> buildRouteTrees(Net n) {

        // Input: n       Net associated with the routes to be traced
        // Output: rta    ArrayList of route trees rooted at each head node
        //                with associated connected nodes

        final boolean writeVerbose = n.getName().equals(XdefReader.debugNetName);
        // For the net named GLOBAL_DUMMY_ROUTE, stub PIPs without a start stub skip one edge:
        // normally the forward edge, or the reverse edge for a reversed bidirectional PIP. The
        // node on that side is then added as its own head and tail.
        final boolean isDummyRoute = n.getName().equals("GLOBAL_DUMMY_ROUTE");

        HashMap<Node, ArrayList<Node>> neighbors = new HashMap<>();
        HashMap<Node, Node> heads = new HashMap<>();
        HashSet<Node> tails = new HashSet<>();
        ArrayList<ArrayList<Node>> rta = new ArrayList<>();
        HashMap<NodePair, Node> delays = new HashMap<>();

        Node driver = null;

        for (PIP p : n.getPIPs()) {
            // The check runs per PIP, so the maps built from earlier PIPs are dropped when a later
            // PIP is a gap arc.
            if (p.isGapArc()) return buildGapRouteNodes(n);
            Node start = new Node(p.getTile(), p.getStartWireIndex());
            Node end   = p.isEndWireNull() ? null : new Node(p.getTile(), p.getEndWireIndex());
            boolean dontFanTheSite = false;
            boolean extraForwardSite = false;
            boolean extraReverseSite = false;

            if (p.isSitePin()) {
                // A site-pin PIP is expected to have an end wire, since end is dereferenced here.
                end.setSitePin();
            }

            if (p.isBidirectional()) {
                int wc = start.getMuxIndex(p);
                if (wc == -1) {
                    wc = (end == null) ? -1 : end.getMuxIndex(p);
                }
                start.setPIPCode(wc);
            }

            // A bidirectional PIP whose end has no mux index sets dontFanTheSite, which later
            // skips the forward edge; otherwise the end takes the mux index, -1 included.
            if (end != null) {
                int wc = end.getMuxIndex(p);

                if (wc == -1 && p.isBidirectional()) {
                    dontFanTheSite = true;
                } else {
                    end.setPIPCode(wc);
                }
            }
            
            if (p.isArcInverted() && end != null) {
                end.setArcInverted();
            }

            if (p.isPIPFixed()) {
                start.setArcLocked(true);
                if (end != null) {
                    end.setArcLocked(true);
                }
            }

            if (p.isStartStub()) {
                start.setStub(true);
            }
            // The stub flag goes on the end node, or on the start node for a reversed
            // bidirectional PIP.
            if (p.isStub() && end != null) {
                if (isDummyRoute && !p.isStartStub()) {
                    if (p.isBidirectional() && p.isReversed()) {
                        extraReverseSite = true;
                    } else {
                        extraForwardSite = true;
                    }
                }

                if (p.isBidirectional() && p.isReversed()) {
                    start.setStub(true);
                } else {
                    end.setStub(true);
                }
            }

            if (p.isBidirectional()) {
                // Reverse PIP logic for bidirectional PIPs
                if (end != null) {
                    // For a reversed bidirectional PIP, the reverse edge end→start is added. In a
                    // single-PIP net this also sets extraForwardSite, which skips the forward edge
                    // and makes the end a head and tail, so one reversed PIP yields one edge.
                    if (p.isReversed() && !extraReverseSite) {
                        addChild(end, start, neighbors);
                        if (n.getPIPs().size() == 1) {
                            extraForwardSite = true;
                        }
                    }
                    // In a single-PIP net the forward edge sets extraReverseSite, which makes the
                    // start a head and tail below.
                    if (!dontFanTheSite && !extraForwardSite) {
                        addChild(start, end, neighbors);
                        if (n.getPIPs().size() == 1) {
                            extraReverseSite = true;
                        }
                    }
                }

                if (p.isGapArc()) {
                    start.setPIPType(PIPType.GAP);
                    heads.put(start, start);
                }
            } else {
                // The logical driver's start is kept as driver only when the net has more than one
                // pin; each head is then tested against it with isDirectSitePinLink.
                if (p.isLogicalDriver()) {
                    start.setPIPType(PIPType.LOGICAL_DRIVER);
                    if (p.isStartStub()) start.setStartStub();
                    if (n.getPins().size() > 1) {
                        driver = start;
                    }
                }
                if (p.isBufferDelayEnabled()) {
                    Node delayNode = new Node(null, 0);
                    delayNode.setPIPType(PIPType.DELAY);
                    delayNode.setDelayIndex(p.getDelayIndex());
                    // The delay is keyed by the arc's two nodes, with a null start when the end
                    // becomes its own head; appendNode looks it up when the end is emitted after
                    // its predecessor.
                    delays.put(new NodePair(extraForwardSite ? null : start, end), delayNode);
                }
                if (p.isArcInverted()) {
                    end.setInvertingArc(true);
                }
                if (!extraForwardSite) {
                    // merge keeps the first Node object stored for a start. A later equal node
                    // only passes on its arc-locked flag, so other flags set on that later object
                    // are not kept.
                    heads.merge(start, start, (o, c)->{
                        if (!o.isArcLocked()) o.setArcLocked(c.isArcLocked());
                        return o;
                    });
                    if (end != null) {
                        tails.add(end);
                        addChild(start, end, neighbors);
                    }
                }
            }
            if (extraForwardSite) {
                heads.merge(end, end, (o, c) -> {
                    if (!o.isArcLocked()) o.setArcLocked(c.isArcLocked());
                    return o;
                });
                if (end != null) {
                    tails.add(end);
                }
            } else if (extraReverseSite) {
                heads.merge(start, start, (o, c) -> {
                    if (!o.isArcLocked()) o.setArcLocked(c.isArcLocked());
                    return o;
                });
                tails.add(start);
            }
        }

        // Any node that is some node's child stops being a head, which leaves only roots. A cycle
        // with no root leaves no head, and its edges are reported below.
        for (Map.Entry<Node, ArrayList<Node>> e : neighbors.entrySet()) {
            for (Node v : e.getValue()) {
                heads.remove(v);
            }
        }

        boolean traceRouteResult = false;

        // Trees follow the HashMap's key order, except that a tree whose trace returned true is
        // moved to the front.
        for (Node head : heads.keySet()) {
            ArrayList<Node> rt = new ArrayList<>();
            // A head directly linked to the driver keeps branch start clear, and any stub marker
            // before it gets no branch start.
            boolean isDirectSiteLink = (driver != null) && isDirectSitePinLink(driver, head);
            boolean tr = traceRoute(head, neighbors, rt, delays, isDirectSiteLink, !isDirectSiteLink);
            traceRouteResult |= tr;

            // The first and last node of every tree carry the route end flag until a merge below
            // clears them.
            rt.get(0).setRouteEnd(true);
            rt.get(rt.size() - 1).setRouteEnd(true);

            if (writeVerbose) {
                // Inspects the traced nodes; the values are not used further
                boolean isOriginalVersal = n.getPIPs().iterator().next().getTile().getDevice().getSeries().equals(Series.Versal);
                for (Node node : rt) {
                    String tileName = (node.getTile() == null) ? "NoTile" : node.getTile().getName();
                    String wireName = (node.getTile() == null) ? "NoWire" : node.getWireName();
    
                    boolean isContainsSource = node.isStub() & node.isRouteEnd();
                    boolean isReverseFlag = node.isRouteEnd();
                    boolean isSourceOfOutput = node.isArcLocked();
                    boolean isLogicalEnd = node.isBranchEnd();
                    boolean isNewBranch = node.isStub() & node.isInvertingArc();
    
                    String pipTypeStr = node.getPIPType().name();
    
                    String pipDelay = pipTypeStr.equals("DELAY") ? ("DelayIndex=" + node.getDelayIndex()) : "";
    
                    char[] contains = new char[] {
    
                        isContainsSource ? '[' : ' ' ,
                        isReverseFlag ? '{' : ' ' ,
                        isSourceOfOutput ? '*' : ' ' ,
                        isLogicalEnd ? '!' : ' ' ,
                        ' ' ,
                        isNewBranch ? ']' : ' ' ,
                    };
                }
            }
            if (tr) {
                rta.add(0, rt);
            } else {
                rta.add(rt);
            }
        }

        if (traceRouteResult) {

            // Loops: all route trees are merged into a single one and a head
            //  node is prepended so that the merged tree has a valid root

            ArrayList<Node> rtb = new ArrayList<>();
            // For example, 4 trees give branchStartsLeft 2, so the heads of trees 1 and 2 get the branch start flag and
            // tree 3's head does not.
            int branchStartsLeft = rta.size()-2;
            
            // A lone tree's head has branch start cleared; otherwise tree 0's head is left as
            // traced.
            if (rta.size() == 1) {
                rta.get(0).get(0).setBranchStart(false);
            }
            
            for (int rtIter = 0; rtIter < rta.size(); ++rtIter) {
                ArrayList<Node> rt = rta.get(rtIter);
                if (rtIter > 0 && branchStartsLeft > 0) {
                    rt.get(0).setBranchStart(true);
                    branchStartsLeft--;
                }
                // Inner route end flags are cleared, so only the final node and the new root carry
                // them.
                rt.get(0).setRouteEnd(false);
                rt.get(rt.size() - 1).setRouteEnd(false);
                rtb.addAll(rt);
            }

            rtb.get(rtb.size() - 1).setRouteEnd(true);

            // A logical driver marker node becomes the root of the merged tree.
            Node t = new Node(null, 0);
            t.setPIPType(PIPType.LOGICAL_DRIVER);
            t.setBranchStart(true);
            t.setRouteEnd(true);

            rtb.add(0, t);

            // Position 1 holds the first traced entry, which is a stub marker when the head was a
            // start stub; in that case the head itself, at position 2, gets type NULL.
            if (rtb.get(2).isStartStub()) {
                rtb.get(2).setPIPType(PIPType.NULL);
            }
            else {
                rtb.get(1).setPIPType(PIPType.NULL);
            }

            rta = new ArrayList<>();
            rta.add(rtb);

        }

        // Any neighbor list still non-empty holds edges no head reached, such as a loop without a
        // root. They are printed, not thrown, and the trees are returned as built.
        for (Node n2 : neighbors.keySet()) {
            ArrayList<Node> nl = neighbors.get(n2);
            if (!nl.isEmpty()) {
                System.out.println("ERROR: island/loop discovered in net: " + n.getName());
                for (Node n3 : nl) {
                    System.out.println(n2 + "->" + n3);
                }
            }
        }


        return rta;
    }

    /**
     * isRouteEnd() opens and isInvertingArc() closes; the running count may never go negative and
     * must end at zero. isStub() may appear only on the first or last node. For example, open, open,
     * close, close is valid, while a close before any open is not. null or empty input counts as
     * valid.
     */
    private static boolean isRouteTreeValid(ArrayList<ArrayList<Node>> routeTrees) {

        // Input: routeTree  Route trees to be validated
        // Output: (bool)    Whether the route tree is valid

        if (routeTrees == null || routeTrees.size() == 0) return true;

        // Each inner list must be non-empty, because its first and last entries are read before
        // the loop.
        for (List<Node> rt : routeTrees) {
            Node head = rt.get(0);
            Node tail = rt.get(rt.size() - 1);
            int heads = 0;
            for (Node node : rt) {
                boolean isEndNode = (node == head || node == tail);
                // The end check uses identity with the first and last node, so an equal node
                // elsewhere in the list does not count as an end.
                if (node.isStub() && !isEndNode) return false;
                if (node.isRouteEnd()) heads++;
                if (node.isInvertingArc()) heads--;
                if (heads < 0) return false;
            }
            if (heads != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs SLICE output pin names for isDirectSitePinLink. The second loop overwrites the MUX
     * entries written by the first for A to D, so AMUX maps to A_O while A still maps to AMUX.
     * COUT maps to HMUX, while HMUX keeps mapping to H_O.
     */
    private static final Map<String, String> muxPinNames = new HashMap<>();
    /**
     * Maps each of the _O, Q and Q2 pins of letters A to H to the other two. COUT maps to HQ2
     * alone, and isDirectSitePinLink checks the second slot only when it exists.
     */
    private static final Map<String, String[]> versalPinNames = new HashMap<>();
    static {
        final String[] matches = { "A", "B", "C", "D" };
        for (int i = 0; i < 4; ++i) {
            muxPinNames.put(matches[i], matches[i] + "MUX");
            muxPinNames.put(matches[i] + "MUX", matches[i]);
        }

        final String[] omatches = { "A", "B", "C", "D", "E", "F", "G", "H" };
        for (int i = 0; i < 8; ++i) {
            muxPinNames.put(omatches[i] + "_O", omatches[i] + "MUX");
            muxPinNames.put(omatches[i] + "MUX", omatches[i] + "_O");
        }

        muxPinNames.put("COUT", "HMUX");

        final String[] pmatches = { "A", "B", "C", "D", "E", "F", "G", "H" };
        for (int i = 0; i < 8; ++i) {
            versalPinNames.put(pmatches[i] + "_O",
                    new String[] { pmatches[i] + "Q", pmatches[i] + "Q2" });
            versalPinNames.put(pmatches[i] + "Q",
                    new String[] { pmatches[i] + "_O", pmatches[i] + "Q2" });
            versalPinNames.put(pmatches[i] + "Q2",
                    new String[] { pmatches[i] + "Q", pmatches[i] + "_O" });
        }

        versalPinNames.put("COUT", new String[] { "HQ2" });
    }

    /**
     * A section writer that receives its own output stream and may throw the checked exceptions
     * listed; mapWriters wraps each one so it runs inside DeflatingChunkOutputStream.deflate.
     */
    interface StreamWriter {
        void run(OutputStream os) throws ExecutionException, InterruptedException, IOException;        
    }
    
    /**
     * Section writers run as pool tasks, each into its own chunk, and all of them are joined
     * before the header is built, so the header sees the final checkpoint info. Calling this
     * changes the design's checkpoint info: routing present is set, and the name cache offset and
     * end are stored. The placement group's size decides where the cache group starts.
     */
    public static DeflatedChunk writeDesign(Design design, CodePerfTracker t) {
        DelimitedProtoIo dio = new DelimitedProtoIo();

        // Builds the XDEF header and cache data independently of
        //  the data streams themselves.  This involves constructing
        //  indexes to be reused elsewhere
        RunnableFuture<DesignNameIndex> buildIndicesThread = ParallelismTools.adapt(()->{
            t.start("Build XDEF Header", true);
            DesignNameIndex nameIndex = new DesignNameIndex();

            // The three tasks set separate fields of nameIndex: instance names, net names and
            // per-kind name tables.
            ParallelismTools.invokeAll(
            () -> {
                // Create map of instance names to indices
                int cellCount = design.getCellMap().keySet().size();
                int instCount = design.getSiteInsts().size();
                int partitionPinCount = design.getPartitionPins().size();
                int hierNameCount = design.getNameList().size();
                int pathGroupCount = design.getPathGroups().size();
                int designRecordCount = design.getDesignRecords().size();
                int designEntryCount = design.getDesignEntries().size();

                // The capacity only presizes the list and map; names beyond it still fit.
                final int capacity = cellCount + instCount + partitionPinCount + hierNameCount +
                        pathGroupCount + designRecordCount + designEntryCount;
                ArrayList<String> pendingCollectedNames;
                pendingCollectedNames = new ArrayList<>(capacity);
                // Four null slots are reserved, so the first collected instance name gets index 4
                // and the next new name gets 5.
                pendingCollectedNames.addAll(Collections.nCopies(4, null));
                nameIndex.setPendingStrings(pendingCollectedNames);

                HashMap<String, Integer> instIndices = new HashMap<>(capacity);
                nameIndex.setInstIndices(instIndices);

                // getIdOf appends the name and returns its position. Used through computeIfAbsent,
                // it leaves a name that is already present with its index and appends nothing.
                Function<String, Integer> getIdOf = (s)->{
                    int index = pendingCollectedNames.size();
                    pendingCollectedNames.add(s);
                    return index;
                };

                // Keys of getCellMap() are unique, so put cannot overwrite an index assigned earlier in
                // this loop.
                for (String cell : design.getCellMap().keySet()) {
                    instIndices.put(cell, getIdOf.apply(cell));
                }
                
                for (SiteInst si : design.getSiteInsts()) {
                    for (Cell c : si.getCells()) {
                        instIndices.computeIfAbsent(c.getName(), getIdOf);
                        // Alternate cell names of route-through cells get indices too, because
                        // writePlacement looks them up for second pin terms.
                        if (c.isRoutethru() && c.hasAltPinMappings()) {
                            for (Map.Entry<String, AltPinMapping> e : c.getAltPinMappings().entrySet()) {
                                instIndices.computeIfAbsent(e.getValue().getAltCellName(), getIdOf);
                            }
                        }
                    }
                }
                for (PartitionPin p : design.getPartitionPins()) {
                    if (p.getInstanceName() == null) continue;
                    instIndices.computeIfAbsent(p.getInstanceName(), getIdOf);
                }
                for (String hierCell : design.getNameList()) {
                    instIndices.computeIfAbsent(hierCell, getIdOf);
                }
                for (PathGroup pg : design.getPathGroups()) {
                    instIndices.computeIfAbsent(pg.getInstanceName(), getIdOf);
                }
                for (DesignRecord te : design.getDesignRecords()) {
                    instIndices.computeIfAbsent(te.getInstanceName(), getIdOf);
                }
                for (DesignEntry te : design.getDesignEntries()) {
                    instIndices.computeIfAbsent(te.getInstanceName(), getIdOf);
                }

                // Holds because each new key appends exactly one name; it is checked only when
                // assertions are enabled.
                assert(pendingCollectedNames.size() - 4 == instIndices.size());
            },
            ()->{

                // Create a map of net names to indices
                int netCount = design.getNetMap().keySet().size() + design.getSiteInsts().size();
                ArrayList<String> collectedNets;
                collectedNets = new ArrayList<>(netCount);
                collectedNets.addAll(Collections.nCopies(4, null));
                nameIndex.setCachedStrings(collectedNets);
                // Slot 0 stays null and slots 1 to 3 hold GND, VCC and USED with matching indices,
                // so design nets start at 4, and a net with one of those names keeps its reserved
                // index. With design nets P and Q, P gets 4 and Q gets 5.
                collectedNets.set(1, Net.GND_NET);
                collectedNets.set(2, Net.VCC_NET);
                collectedNets.set(3, Net.USED_NET);

                HashMap<String, Integer> netIndices = new HashMap<>(netCount);
                nameIndex.setNetIndices(netIndices);
                netIndices.put(Net.GND_NET, 1);
                netIndices.put(Net.VCC_NET, 2);
                netIndices.put(Net.USED_NET, 3);
                

                Function<String, Integer> getIdOf = (s)->{int index = collectedNets.size(); collectedNets.add(s); return index;};
                 
                for (String netName : design.getNetMap().keySet()) {
                    netIndices.computeIfAbsent(netName, getIdOf);
                }

                // Also add site nets to name pool
                for (SiteInst si : design.getSiteInsts()) {
                    // Nets attached to site wires are indexed as well, because writePlacement
                    // looks up each site wire's net by name.
                    Net[] siteNets = si.getSiteWireNets();
                    for (int i = 0; i < siteNets.length; i++) {
                        Net n = siteNets[i];
                        if (n != null) {
                            String siteNetName = n.getName();
                            netIndices.computeIfAbsent(siteNetName, getIdOf);
                        }
                    }
                }

                assert(collectedNets.get(0) == null);
                // Slot 0 is the only entry without a map key, so the list is one longer than the
                // map.
                assert(collectedNets.size() - 1 == netIndices.size());
            },
            ()->buildNameTables(design, nameIndex)
            );

            t.stop("Build XDEF Header");
            return nameIndex;
        });

        // Write out the places element

        Stream<StreamWriter> writePlacements = Stream.of(
                os -> {
                    t.start("Write XDEF Placement", true);
                    // get() blocks until buildIndicesThread.run() finishes on the calling thread.
                    writePlacement(os, dio, buildIndicesThread.get(), design);
                    t.stop("Write XDEF Placement");
                },
                os -> writeDesignMetadata(os, buildIndicesThread.get(), design),
                os -> writeTileElements(os, buildIndicesThread.get(), design));

        Stream<StreamWriter> routesStream =
                Stream.of(os -> {
                t.start("Write XDEF Routing", true);
                
                // The flag is set before writeDesignHeader runs in the final step, so the written
                // header reports routing as present.
                design.getCheckpointInfo().setRoutingPresent(true);
                Device device = design.getDevice();

                // The text routing header lists, for every tile type, its name, its wire count and
                // every wire name, and then ends with END_HEADER.
                writeInt(os, 3);
                writeInt(os, device.getTileTypes().length);

                for (TileTypeData ttd : device.getTileTypes()) {
                    writeString(os, ttd.getTileTypeEnum().toString());
                    int wireCount = ttd.getWireNames().length;
                    writeInt(os, wireCount);
                    for (int i = 0; i < wireCount; ++i) {
                        writeString(os, ttd.getWireName(i));
                    }
                }
                writeString(os, "END_HEADER");

                Map<Boolean, List<Net>> m;
                List<Net> staticNets, nonStaticNets;
                // Same filter and split as in writeRouteDb: USED_NET and nets without PIPs are
                // left out.
                m = design.getNets().stream().filter(n->{
                    return !n.getName().equals(Net.USED_NET) && n.hasPIPs();
                }).collect(Collectors.partitioningBy(Net::isStaticNet));

                nonStaticNets = m.get(Boolean.FALSE);
                staticNets = m.get(Boolean.TRUE);

                // Write the net count to the stream
                writeInt(os, nonStaticNets.size());
                
                // firstNet tracks whether any net has been written yet, so exactly one net gets
                // the first-net fields.
                boolean firstNet = true;
                if (nonStaticNets.size() > 0) {
                    // The "0 1" pair appears once, before whichever net is written first. It is
                    // written here before the first non-static net, or further down before the
                    // first static net when there are no non-static nets.
                    writeInt(os, 0);
                    writeInt(os, 1);    
                }

                if (!nonStaticNets.isEmpty()) {
                    // The first non-static net is written serially with firstNet true, and the
                    // rest, starting at index 1, go in chunks of 2048. With 5000 nets the chunks
                    // cover indices 1 to 2048, 2049 to 4096 and 4097 to 4999.
                    writeNetRoute(os, nonStaticNets.get(0), true, design);
                    firstNet = false;
                    if(ParallelismTools.getParallel() && os instanceof DeflatingChunkOutputStream) {
                        // Write out all nets and their routes to the stream
                        Deque<Future<DeflatedChunk>> chunks = new ArrayDeque<>();
                        int chunkSize = 2048;
                        for(int i=1; i < nonStaticNets.size(); i+=chunkSize) {
                            List<Net> chunk = nonStaticNets.subList(i,
                                    Math.min(i+chunkSize, nonStaticNets.size()));
    
                            chunks.add(ParallelismTools.submit(()->
                                DeflatingChunkOutputStream.deflate(os2->
                                    chunk.forEach(n->writeNetRoute(os2, n, false, design))
                                    )));
                        }
    
    
                        // Chunks are appended to the outer stream in the order joinFirst hands
                        // them back.
                        DeflatingChunkOutputStream p = DeflatingChunkOutputStream.class.cast(os);
                        while (!chunks.isEmpty()) {
                            try {
                                DeflatedChunk r = ParallelismTools.joinFirst(chunks);
                                p.append(r);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    else {
                        // The serial path skips the net already written above.
                        nonStaticNets.stream().skip(1).forEach(n->writeNetRoute(os, n, false, design));
                    }
                }
                
                writeInt(os, staticNets.size());
                // With no non-static nets the 0 1 pair goes here instead, and firstNet is still
                // true, so the first static net gets the first-net fields.
                if (nonStaticNets.size() == 0 && staticNets.size() > 0) {
                    writeInt(os, 0);
                    writeInt(os, 1);
                }

                // Write out all nets and their routes to the stream
                for (Net net : staticNets) {
                    writeNetRoute(os, net, firstNet, design);
                    firstNet = false;
                }
                t.stop("Write XDEF Routing");
            });

            Stream<StreamWriter> toplevelCacheTables = Stream.of(os -> {
                t.start("Write XDEF Cache (1/3)", true);
                DesignNameIndex data = buildIndicesThread.get();

                DelimitedProtoIo.writeUint32(os, -559043926);
                // The count leaves out the three reserved names GND, VCC and USED, which matches
                // the number of entries written from slot 4 on; 3 reserved names plus 10 design
                // nets give a count of 10.
                DelimitedProtoIo.writeUint32(os, data.getNetIndices().size()-3);
                
                List<String> collectedNets = data.getCachedStrings();

                if(ParallelismTools.getParallel() && os instanceof DeflatingChunkOutputStream) {
                    // Prepare net cache string chunks for output
                    int length = collectedNets.size()-4;
                    int chunkSize = 8192;
                    Deque<Future<DeflatedChunk>> chunks = new ArrayDeque<>(
                            (length + chunkSize - 1)/chunkSize);

                    // Each chunk numbers its entries from its own start index, so ids stay correct
                    // whichever chunk finishes first; the second chunk begins at index 8196 with
                    // id 8196.
                    for(int i=4; i < collectedNets.size(); i+=chunkSize) {
                        List<String> chunk = collectedNets.subList(i,
                                Math.min(i+chunkSize, collectedNets.size()));

                        // A one-element array lets the lambda increment the counter.
                        int nextId[] = new int[] { i };
                        
                        chunks.add(ParallelismTools.submit(()->
                            DeflatingChunkOutputStream.deflate(os2->{
                                CatalogProtos.NetlistCacheEntry.Builder db = CatalogProtos.NetlistCacheEntry.newBuilder();

                                chunk.forEach(s->{
                                        int id = nextId[0]++;
                                        db.setObjName(ByteString.copyFromUtf8(s.replace("\\", "\\\\")));
                                        db.setId(id);
                                        DelimitedProtoIo.writeMessage(os2, db.build());
                                        db.clear();
                                    });
                            })
                        ));
                    }

                    DeflatingChunkOutputStream p = DeflatingChunkOutputStream.class.cast(os);
                    while (!chunks.isEmpty()) {
                        try {
                            DeflatedChunk r = ParallelismTools.joinFirst(chunks);
                            p.append(r);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }
                else {
                    // Serial code path
                    int nextId[] = new int[] { 4 };
                    // The serial path skips the four reserved slots and numbers entries from 4, as
                    // the parallel path does.
                    CatalogProtos.NetlistCacheEntry.Builder db = CatalogProtos.NetlistCacheEntry.newBuilder();
                    collectedNets.stream().skip(nextId[0]).forEach(s->{
                        int id = nextId[0]++;
                        db.setObjName(ByteString.copyFromUtf8(s.replace("\\", "\\\\")));
                        db.setId(id);
                        DelimitedProtoIo.writeMessage(os, db.build());
                        db.clear();
                    });
                }
                
                t.stop("Write XDEF Cache (1/3)");
                
            },
            os -> {
                t.start("Write XDEF Cache (2/3)", true);
                DesignNameIndex data = buildIndicesThread.get();

                List<String> instNames = data.getPendingStrings();

                DelimitedProtoIo.writeUint32(os, -559039557);

                // The instance count is written before the entries and checked against them
                // afterwards.
                int entryCount = data.getInstIndices().size();
                DelimitedProtoIo.writeUint32(os, entryCount);

                int offset = 4;
                
                CatalogProtos.NetlistCacheEntry.Builder db = CatalogProtos.NetlistCacheEntry.newBuilder();
                for(String s : instNames.subList(4, instNames.size())) {
                    db.setObjName(ByteString.copyFromUtf8(s.replace("\\", "\\\\")));
                    db.setId(offset++);
                    DelimitedProtoIo.writeMessage(os, db.build());
                    db.clear();
                }
                // After the loop, offset is 4 plus the number of names written, so subtracting 4
                // gives that number; a difference from the map size throws.
                offset -= 4;

                if(entryCount != offset) {
                    throw new RuntimeException("ERROR: Mismatch on number of instances written to cache! "
                            + entryCount + " " + offset);
                }
                t.stop("Write XDEF Cache (2/3)");
            },
            os -> {
                t.start("Write XDEF Cache (3/3)", true);
                // writeStringTable writes the per-kind tables built by buildNameTables.
                writeStringTable(os, buildIndicesThread.get());
                os.close();

                t.stop("Write XDEF Cache (3/3)");
            }
            );

        // Each writer runs in its own pool task and deflates into its own chunk; checked
        // exceptions are rethrown as RuntimeException.
        Function<Stream<StreamWriter>, List<Future<DeflatedChunk>>> mapWriters = (s)->s
           .map(wr->ParallelismTools.submit(()->
               DeflatingChunkOutputStream.deflate(os->{
                    try {
                        wr.run(os);
                    } catch (IOException | ExecutionException | InterruptedException e) {
                        throw new RuntimeException(e);
                    }})))
            .collect(Collectors.toList());

        // Start up parallel routing threads
        List<Future<DeflatedChunk>> routesWriters = mapWriters.apply(routesStream);

        // Build the indices on this thread
        buildIndicesThread.run();

        // The routing writer never calls buildIndicesThread.get(), so it was started before the
        // indices were built. The writers here wait on the index and are submitted only after
        // run() returns.
        List<Future<DeflatedChunk>> placementWriters = mapWriters.apply(writePlacements);
        // The routing chunk is added to the placement group after metadata and tile elements, so
        // routing comes before the cache group in the output.
        placementWriters.add(routesWriters.get(0));
        List<Future<DeflatedChunk>> cacheWriters = mapWriters.apply(toplevelCacheTables);
        List<Future<DeflatedChunk>> allChunkWriters = new ArrayList<>();
    
        allChunkWriters.addAll(placementWriters);
        allChunkWriters.addAll(cacheWriters);

        // await thread completion
        ParallelismTools.join(allChunkWriters);

        // Chunks are concatenated in list order. Optional.get() would throw on an empty list, but
        // each group here has writers.
        Function<List<Future<DeflatedChunk>>, DeflatedChunk> reduceOrDie = l-> {
            Stream<DeflatedChunk> stream = l.stream().map(ParallelismTools::get);
            return stream.reduce(DeflatedChunk::concat).get();            
        };

        DeflatedChunk placementGroup = reduceOrDie.apply(placementWriters);
        DeflatedChunk cacheGroup = reduceOrDie.apply(cacheWriters);

        try {
            t.start("Write XDEF Finalizing", true);
            // The header size is measured by writing the header once to a counting stream that
            // discards the bytes.
            long headerSize = 0;
            try(CountingOutputStream counting = new CountingOutputStream(new NullOutputStream())) {
                writeDesignHeader(counting, design);
                counting.close();
                
                headerSize = counting.getBytesWritten();
            } catch (IOException e1) {
                throw new RuntimeException(e1);
            }

            // Offsets are running byte totals. With a 120-byte header, 9000 bytes in the placement
            // group and 3000 bytes in the cache group, placementOffset is 9120 and routingOffset is
            // 12120.
            long placementOffset = headerSize + placementGroup.size;
            // routingOffset is the end of the cache group and is stored as the name cache end.
            long routingOffset = placementOffset + cacheGroup.size;

            // The offsets are stored before the real header is written, so its TimeWindow message
            // carries them.
            design.getCheckpointInfo().setNameCacheOffset(placementOffset);
            design.getCheckpointInfo().setNameCacheEnd(routingOffset);
            
            DeflatedChunk header = DeflatingChunkOutputStream.deflate(oos -> writeDesignHeader(oos, design));

            // Checked only when assertions are enabled.
            assert(header.size == headerSize);
            // Final order: header, placement group, cache group.
            return Stream.of(header, placementGroup, cacheGroup).reduce(DeflatedChunk::concat).get();
        }
        finally {
            t.stop("Write XDEF Finalizing");
        }
    }
}
