/*
 * Reads a design exchange file into a Design: it checks a 30-byte signature and a space-separated
 * text header, seeks to the name caches, then returns to read placement, design metadata, optional
 * pulsed-latch data and routing. Every later section turns small integer ids into names through
 * the DesignNameIndex built from those caches, so the caches must be read before anything else.
 * Site reading attaches cells, pin mappings, site PIPs and site-wire nets to SiteInsts. Route
 * trees decode into PIPs and site pins, and nets that have no design yet are held in pendingNets
 * until flushPendingNets adds them. The number-token buffer and the pending lists are instance
 * state that successive calls share, so one reader handles one file at a time, in the order
 * readXdefFile uses.
 */
package unnamed;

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
import com.ellarel.rapidwright.design.SitePinInst;
import com.ellarel.rapidwright.design.SiteKey;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.PIPType;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.SiteTypeData;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.device.TilePIP;
import com.ellarel.rapidwright.device.TileTypeData;
import com.ellarel.rapidwright.device.TileTypeEnum;
import com.ellarel.rapidwright.device.Wire;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.FileTools;
import com.ellarel.rapidwright.util.MessageGenerator;
import com.ellarel.rapidwright.util.ParallelismTools;
import com.ellarel.rapidwright.util.StringPool;
import com.ellarel.rapidwright.util.Utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the header, name caches, placement and routing of Ellarel Design Exchange Format (XDEF) files.
 */
public class XdefReader {
          
    /** Scratch buffer used for reading number tokens */
    private byte[] buffer; 
    
    /**
     * Nets built by readNetRoutes that had no design when read, each with the site pins found in
     * its route tree. flushPendingNets consumes this list and then clears it.
     */
    private List<PendingNet> pendingNets = new ArrayList<>();
    
    /**
     * Output site pins collected by addSourcePin while the current net has no design.
     * readNetRoutes gives the list to that net's PendingNet and then installs a fresh list, so
     * each pending net keeps its own pins.
     */
    private List<SitePin> pendingSourcePins = new ArrayList<>(1);
    
    /**
     * Input site pins collected by addSinkPin while the current net has no design. Like the source
     * list, it is handed to a PendingNet and then replaced, never cleared in place.
     */
    private List<SitePin> pendingSinkPins = new ArrayList<>(1);
    
    /**
     * Alternate pin mappings made while reading site cells whose alternate cell type is not yet
     * known. readSiteInstances creates the list fresh and, once every site is read, fills in types
     * from the design's cells.
     */
    private List<AltPinMapping> altPinMappings = null;
    
    /**
     * Routethru cells created by readSiteCells without a cell type. After all sites are read,
     * readSiteInstances copies the type from the design's cell of the same name.
     */
    private List<Cell> routethruCells = null;
    
    /**
     * When a net being read has exactly this name, readNetRoutes prints every decoded route node
     * and stores it in debugRouteMaps. While it is null no net matches, because
     * String.equals(null) is false.
     */
    public static String debugNetName = null;
    
    /**
     * Maps a debugged net's name to its node map, which maps "tile/wire" keys (prefixed "(CS) "
     * for branch starts) to formatted flag lines. It is created lazily on the first debugged node.
     */
    protected static TreeMap<String,TreeMap<String,String>> debugRouteMaps;
    
    public XdefReader() {
        // Thirty-two bytes bounds how far readNumberToken looks ahead, and that count includes the
        // optional leading space.
        buffer = new byte[32];
    }
    
    private static void checkEqual(int actual, int expected) {
        // Any mismatch means the stream is no longer aligned with the expected layout, so reading
        // stops with an unchecked exception instead of misreading later sections.
        if (actual != expected) {
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
        }
    }
    
    protected static void readAndCheck(DelimitedProtoIo input, BufferedInputStream in, int constant) {
        // Reads one raw uint32 marker between sections and requires it to equal the constant, to
        // confirm the reader is still in step with the writer.
        int actual = input.readUint32(in);
        checkEqual(actual, constant);
    }
    
    /**
     * Reads the text header that follows the XDEF file signature.
     * @param in Input file 
     * @return The checkpoint information read from the header
     */
    private DeviceInfo readDesignHeader(BufferedInputStream in) {
        // Each field is a whitespace-led decimal or length-prefixed string consumed strictly in
        // sequence. Reordering or dropping any read shifts every later field and corrupts the
        // whole parse.
        DeviceInfo cInfo = new DeviceInfo();
        cInfo.setArchiveName(readString(in));
        cInfo.setArchiveVersion(readInt(in));
        cInfo.setTrackingLevel(readInt(in));
        cInfo.setClassVersion(readInt(in));
        cInfo.setXdefVersion(readInt(in));
        cInfo.setProductName(readString(in));
        
        // Any nonzero value marks routing as present; readXdefFile uses this flag to decide
        // whether readRouting runs at all.
        cInfo.setRoutingPresent(readInt(in) != 0);
        cInfo.setSiteTypeCount(readInt(in));
        cInfo.setDeviceLabel(readString(in));
        cInfo.setDeviceName(readString(in));
        cInfo.setPackageName(readString(in));
        // Two values that are read but not used
        readInt(in);
        readInt(in);
        
        // The entry count sizes the four parallel per-entry arrays filled below, so a wrong count
        // misaligns all following tokens.
        int entryCount = readInt(in);
        cInfo.setEntryCount(entryCount);
        // Three more header integers are consumed only to advance the stream; their values are
        // dropped.
        for (int i = 0; i < 3; i++) {
            readInt(in);
        }
           
        int[] entryPadding = new int[entryCount];
        int[] siteTypeIds = new int[entryCount];
        int[] siteWireCounts = new int[entryCount];
        String[] siteTypeNames = new String[entryCount];
        // Each entry is four consecutive tokens in the order padding, site type id, wire count,
        // name, and index i in all four arrays refers to the same entry.
        for (int i = 0; i < entryCount; i++) {
            entryPadding[i] = readInt(in);
            siteTypeIds[i] = readInt(in);
            siteWireCounts[i] = readInt(in);
            siteTypeNames[i] = readString(in);
        }
        cInfo.setEntryPadding(entryPadding);
        cInfo.setSiteTypeIds(siteTypeIds);
        cInfo.setSiteWireCounts(siteWireCounts);
        cInfo.setSiteTypeNames(siteTypeNames);
        
        // The checksum is parsed as unsigned, so tokens up to 18446744073709551615 fit in the
        // long's bits, where readInt or Long.parseLong would throw.
        cInfo.setChecksum(Long.parseUnsignedLong(readNumberToken(in)));
        
        cInfo.setTimestamp(readInt(in));
        
        return cInfo;
    }
    
    private String readString(BufferedInputStream in) {
        // Strings are a decimal length token followed by length+1 raw bytes, the first of which is
        // the separating byte and is dropped. For " 5 hello" the length 5 is read, then the six
        // bytes " hello", giving "hello".
        int length = readInt(in);
        // Negative lengths and Integer.MAX_VALUE are rejected because length+1 would be invalid or
        // overflow the array size.
        if (length < 0 || length == Integer.MAX_VALUE) {
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
        }
        byte[] chars = new byte[length+1];
        try {
            in.read(chars);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        
        return new String(chars, 1, length);
    }
    
    private int readInt(BufferedInputStream in) {
        // Integer.parseInt throws NumberFormatException if the token is empty or outside int
        // range, for example when a non-number byte sits where a number was expected.
        String intStr = readNumberToken(in);
        return Integer.parseInt(intStr);
    }
    
    /**
     * Reads a decimal number token (digits and '-'), skipping one leading space.
     * @param in Input file 
     * @return number string
     */
    private String readNumberToken(BufferedInputStream in) {
        // Peeks up to 32 bytes with mark and reset, counts the run of digits and minus signs after
        // at most one space, then skips exactly that many bytes. For bytes " -42 x" off ends at 4,
        // the stream advances 4 bytes and "-42" is returned; if no digit follows, an empty string
        // is returned.
        int off = 0, numOff = 0;
        // The mark limit must cover the full peek so that reset can rewind over every byte just
        // read.
        in.mark(buffer.length);
        try {
            in.read(buffer);
            in.reset();

            // numOff keeps the single leading space out of the returned text while off still
            // counts it for the skip.
            if (buffer[0] == ' ') {
                off = 1;
                numOff = 1;
            }
            
            while (off < buffer.length && ((buffer[off] >= '0' && buffer[off] <= '9') || buffer[off] == '-')) {
                off++;
            }
            
            // Skipping only the token leaves the next delimiter in the stream, where the following
            // read consumes it as its own leading space or separator byte.
            in.skip(off);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new String(buffer, numOff, off-numOff);
    }
    
    private DeviceInfo readHeaderAndCheck(BufferedInputStream in, DelimitedProtoIo pio) {
        DeviceInfo cInfo = null; 
        
        // The array is the signature's byte length, so Arrays.equals compares the whole signature
        // and nothing more.
        byte[] bytes = new byte[30];
        try {
            in.read(bytes);
            //'Ellarel_Design_Exchange_Format'
            if (!Arrays.equals(bytes, "Ellarel_Design_Exchange_Format".getBytes())) {
                System.out.println(Arrays.toString(bytes) + " " + Arrays.toString("Ellarel_Design_Exchange_Format".getBytes()));
                throw new RuntimeException("ERROR: Couldn't read XDEF file!");
            }
            
            // The text header follows the signature directly, and the offsets message follows the
            // text header.
            cInfo = readDesignHeader(in);
            
            // The name caches are stored elsewhere in the file; these start and end offsets let
            // readXdefFile seek to them and then come back.
            BatchProto2.TimeWindow window = pio.readMessage(in, BatchProto2.TimeWindow.getDefaultInstance());
            cInfo.setNameCacheOffset(window.getStartTime());
            cInfo.setNameCacheEnd(window.getEndTime());
            
            // The version is checked only after the header and offsets are consumed, so a rejected
            // file has already advanced the stream.
            if (cInfo.getXdefVersion() <= 9) {
                throw new RuntimeException("ERROR: This version of XDEF is not supported!");
            }
            
            // Versions above 11 carry one extra message after the offsets; reading it here keeps
            // the stream aligned for the placement section.
            if (cInfo.getXdefVersion() > 11) {
                readExtraFlag(in, pio, cInfo);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        
        
        return cInfo;
    }
    
    protected static void readExtraFlag(BufferedInputStream in, DelimitedProtoIo input, DeviceInfo cInfo) {
        // Any nonzero value in this size message marks the device as custom.
        BatchProto2.Size size = input.readMessage(in, BatchProto2.Size.getDefaultInstance());
        cInfo.setCustomDevice(size.getValue() != 0);
    }
    
    protected static void readNameCache(BufferedInputStream in, DelimitedProtoIo input, DesignNameIndex names) {
        // Fresh concurrent maps replace any earlier contents of the index before the new cache is
        // read.
        names.setHierNameParts(new ConcurrentHashMap<>());
        names.setHierNames(new ConcurrentHashMap<>());

        NetlistNameCacheOuterClass.NetlistNameCacheHeader hdr = input.readMessage(in,
                NetlistNameCacheOuterClass.NetlistNameCacheHeader.getDefaultInstance());
        // The cache header must carry this marker, and versions above 1 are refused.
        if (hdr.getMarker() != 0xBADF00D5) {
            throw new RuntimeException("ERROR: Incorrect file type, expecting New Netlist Name Cache.");
        }
        if (hdr.getVersion() > 1) {
            throw new RuntimeException("ERROR: New Netlist Name Cache version is newer than this reader supports.");
        }
        
        CatalogProtos.NameCatalogHeader h = input.readMessage(in, CatalogProtos.NameCatalogHeader.getDefaultInstance());
        if (!"netlist".equals(h.getWhat().toStringUtf8())) {
            throw new RuntimeException("ERROR: Could not read catalog netlist, found " + h.getWhat());
        }
        
        int count = h.getSize();
        // Catalog ids are used directly as array indices, so the array gets count+1 slots, which
        // lets an id equal to count fit; slots without an entry stay null.
        String[] netlistNames = new String[count+1];
        names.setStrings(netlistNames);
        for (int i = 0; i < count; i++) {
            CatalogProtos.NameCatalogEntry catEntry = input.readMessage(in,
                    CatalogProtos.NameCatalogEntry.getDefaultInstance());
            netlistNames[catEntry.getId()] = catEntry.getName().toStringUtf8();
        }
        
        NetlistNameCacheOuterClass.ReservedTable reservedTbl = input.readMessage(in,
                NetlistNameCacheOuterClass.ReservedTable.getDefaultInstance());

        if (reservedTbl.getMarker() != 0xBABEAB1E) {
            throw new RuntimeException("ERROR: Encountered corrupt data while reading reserved table in new netlist name cache.");
        }
        
        int maxSize = reservedTbl.getMaxSizeOfReservedPtrTable();
        int actualSize = reservedTbl.getActualSizeOfReservedPtrTable();
        // The reserved table may hold at most 10 entries, and any larger count is treated as
        // corruption.
        if (actualSize > 10) {
            throw new RuntimeException("ERROR: Problem encountered while reading reserved table in new netlist name cache.");
        }
        
        Map<Integer,Integer> reservedEntries = new HashMap<Integer,Integer>(actualSize);
        // Process entries for reserved names
        for (int i = 0; i < actualSize; i++) {
            NetlistNameCacheOuterClass.ReservedTableEntry resEntry = input.readMessage(in,
                    NetlistNameCacheOuterClass.ReservedTableEntry.getDefaultInstance());
            // Every fake pointer must be below both the maximum and the actual table size, which
            // keeps it a valid index into the instance and net tables, since both are at least
            // maxSize long.
            if (resEntry.getFakePtr() < 0 || resEntry.getFakePtr() >= maxSize || resEntry.getFakePtr() >= actualSize) {
                throw new RuntimeException("ERROR: Address out of range in reserved table entry of new netlist name cache");
            }
            reservedEntries.put((int)resEntry.getFakePtr(), (int)resEntry.getNameRepoId());
        }
       
        // The instance table and the net table are stored back to back in that order, and each is
        // sized by its own count plus maxSize.
        names.setHierEntries( readInstanceNetTable(input,in,maxSize) );
        
        names.setNetEntries( readInstanceNetTable(input,in,maxSize) );
        
        // These string lists start as nulls, one slot per table entry, and are filled on demand
        // through the index.
        names.setPendingStrings(new ArrayList<String>(Collections.nCopies(names.getHierEntries().length, null)));
        
        names.setCachedStrings(new ArrayList<String>(Collections.nCopies(names.getNetEntries().length, null)));
        
        // Merge reserved entries with main table
        for (Map.Entry<Integer, Integer> entry : reservedEntries.entrySet()) {
            // A reserved slot receives the bare name id with no parent in the upper 32 bits, which
            // overrides whatever the net table read at that index.
            names.getNetEntries()[entry.getKey()] = entry.getValue();
        }
    }
    
    private static long[] readInstanceNetTable(DelimitedProtoIo input, BufferedInputStream in, int reservedTblSize) {
        // Each table entry packs the parent id into the upper 32 bits and the name id into the
        // lower 32. For example, parent 5 and name 9 give 0x0000000500000009.
        NetlistNameCacheOuterClass.NetlistNameCacheNetListObject obj = input.readMessage(in,
                NetlistNameCacheOuterClass.NetlistNameCacheNetListObject.getDefaultInstance());
        if (obj.getMarker() != 0x1257A2CE) {
            throw new RuntimeException("ERROR: Encountered corrupt data while reading instances/nets in new netlist name cache.");
        }
        
        long count = obj.getCount();
        // These guards keep the table length count+reservedTblSize within int range and reject
        // negative sizes before the array is allocated.
        if (reservedTblSize < 0 || count < 0 || count > (long)Integer.MAX_VALUE - reservedTblSize) {
            throw new RuntimeException("ERROR: Encountered corrupt data while reading instances/nets in new netlist name cache.");
        }
        long[] table = new long[(int)count+reservedTblSize];
        
        for (long i = 0; i < count; i++) {
            NetlistNameCacheOuterClass.NetlistNameData data = input.readMessage(in,
                    NetlistNameCacheOuterClass.NetlistNameData.getDefaultInstance());
            // Entries that fall inside the reserved table are skipped
            if (data.getNetlistCacheId() != 0 && data.getNetlistCacheId() < reservedTblSize) continue;
            long cacheId = data.getNetlistCacheId();
            // After reserved ids are skipped, every other id must still index the table, otherwise
            // the data is treated as corrupt.
            if (cacheId < 0 || cacheId >= table.length) {
                throw new RuntimeException("ERROR: Encountered corrupt data while reading instances/nets in new netlist name cache.");
            }
            int idx = (int)cacheId;
            long parentEntry = data.getNetlistCacheParentId();
            long nameRepoEntry = data.getNameRepoId();
            assert(idx >= 0 && parentEntry < Integer.MAX_VALUE && nameRepoEntry < Integer.MAX_VALUE);
            table[idx] = (parentEntry << 32) | nameRepoEntry;
        }
        return table;
    }
    
    protected static void readXdefCache(BufferedInputStream in, DelimitedProtoIo input, DesignNameIndex names) {
        // Two header forms are accepted: a 0xDEAD2222 marker followed by a header message and the
        // 0xDEADCCCC marker, or 0xDEADAAAA on its own; any other marker throws.
        int marker = input.readUint32(in);
        
        if (marker == 0xDEAD2222) {
            input.readMessage(in, CatalogProtos.NetlistCacheHeader.getDefaultInstance());
            readAndCheck(input, in, 0xDEADCCCC);
        } else if (marker != 0xDEADAAAA) {
            throw new RuntimeException("ERROR: Corrupted file when reading XDEFCache Header");
        }
        
        int arraySize = input.readUint32(in);
        ArrayList<String> netNames = new ArrayList<>();
        // The list gets four more slots than entries because ids index it directly, and slots 1 to
        // 3 are overwritten with fixed names below.
        netNames.addAll(Collections.nCopies(arraySize+4, (String)null));
        names.setCachedStrings(netNames);
        for (int i = 0; i < arraySize; i++) {
            CatalogProtos.NetlistCacheEntry entry = input.readMessage(in,
                    CatalogProtos.NetlistCacheEntry.getDefaultInstance());
            // Doubled backslashes in stored names are collapsed to single ones, so a stored a\\b
            // becomes a\b.
            String objName = entry.getObjName().toStringUtf8().replace("\\\\", "\\");
            netNames.set(entry.getId(), objName);
        }
        // The fixed names are written after all entries, so they replace anything read into slots
        // 1 to 3; slot 0 keeps its read value or null.
        netNames.set(1, "GLOBAL_LOGIC0");
        netNames.set(2, "GLOBAL_LOGIC1");
        netNames.set(3, "GLOBAL_USEDNET");
        // A marker separates the net names from the instance names, which follow with the same
        // id-indexed layout.
        readAndCheck(input, in, 0xDEADBBBB);
        
        arraySize = input.readUint32(in);
        
        ArrayList<String> instNames = new ArrayList<>();
        // Offset a bit for the 4 nulls in the cache
        instNames.addAll(Collections.nCopies(arraySize+4, (String)null));
        names.setPendingStrings(instNames);
        for (int i = 0; i < arraySize; i++) {
            CatalogProtos.NetlistCacheEntry cacheEntry = input.readMessage(in,
                    CatalogProtos.NetlistCacheEntry.getDefaultInstance());
            String objName = cacheEntry.getObjName().toStringUtf8().replace("\\\\", "\\");
            instNames.set(cacheEntry.getId(), objName);
        }
    }


    
    protected static void readDeviceCatalog(BufferedInputStream in, DelimitedProtoIo input, DesignNameIndex names) {
        // The device catalog opens with a header whose tag must match before any per-kind tables
        // are read.
        CatalogProtos.DeviceCacheHeader catMan = input.readMessage(in,
                CatalogProtos.DeviceCacheHeader.getDefaultInstance());
        checkEqual(catMan.getMagicTag(), 0xDEAD1111);
        
        EnumMap<Item,String[]> kindStrings = new EnumMap<>(Item.class);
        names.setKindStrings(kindStrings);
        // Tables appear in Item declaration order. The Site table is only present from catalog
        // version 2, and Item.valueOf throws IllegalArgumentException for an unknown kind name.
        for (Item p: Item.values()) {
            if (p == Item.Site && catMan.getVersion() < 2) continue;

            CatalogProtos.NameCatalogHeader h = input.readMessage(in, CatalogProtos.NameCatalogHeader.getDefaultInstance());
            Item arrayIndex = Item.valueOf(h.getWhat().toStringUtf8());
            if (p != arrayIndex) {
                throw new RuntimeException("ERROR: Device catalog entries out of order");
            }
            int count = h.getSize();
            // Each kind's names go into an array indexed by catalog id with count+1 slots,
            // matching the netlist catalog layout.
            String[] arrayStrings = new String[count+1];
            for (int i = 0; i < count; i++) {
                CatalogProtos.NameCatalogEntry catEntry = input.readMessage(in,
                        CatalogProtos.NameCatalogEntry.getDefaultInstance());
                arrayStrings[catEntry.getId()] = catEntry.getName().toStringUtf8();
                
            }
            kindStrings.put(arrayIndex, arrayStrings);
        }
    }
    
    private static DesignNameIndex readNameCaches(BufferedInputStream in, DelimitedProtoIo input) {
        // The object-name cache comes before the device catalog in the file, so the two reads must
        // run in this order against the same positioned stream.
        DesignNameIndex names = new DesignNameIndex();
        readXdefCache(in, input, names);
        readDeviceCatalog(in, input, names);
        
        return names;
    }
    
    protected final void readSiteInstances(BufferedInputStream in, DelimitedProtoIo input, DesignNameIndex names, Design design) {
        // Both deferred-resolution lists are recreated on each call, so leftovers from an earlier
        // read never leak into this one.
        altPinMappings = new ArrayList<>();
        routethruCells = new ArrayList<>(); 
        Device device = design.getDevice();
        BatchProto.Payload header = input.readMessage(in, BatchProto.Payload.getDefaultInstance());
        checkEqual(header.getFirstInt(), 0xBADF00D1);
        // Only storage version 4 gets past these checks: larger values throw one message and
        // smaller values throw the other.
        if (header.getThirdInt() > 4) {
            throw new RuntimeException("ERROR: Unsupported DCP file type, please update RapidWright.");
        } else if (header.getThirdInt() < 4) {
            throw new RuntimeException("ERROR: Unsupported DCP file type, please update DCP to a more current version.");
        }
        
        header.hasFifthString();
        
        // The attribute string maps come before the sites and are needed to resolve the cell
        // property keys and string values inside each site.
        BelAttrDbIo belAttr = readStringMaps(in,input);
        
        SiteInst siteInst = null;
        String[] siteTypes = names.getKindStrings().get(Item.SiteType);
        BatchProto.Options siteHeader = null;
        // Site headers repeat until one has its enabled flag set; that final header ends the list
        // and carries no site data.
        while ( !(siteHeader = input.readMessage(in, BatchProto.Options.getDefaultInstance())).getEnabled()) {
            String siteName = names.getKindStrings().get(Item.Site)[siteHeader.getLimit()];

            Site site = device.getSite(siteName);
            // An unknown site name is only reported, and the SiteInst is still built with a null
            // Site.
            if (site == null) {
                System.err.println("ERROR: Cannot find site '" + siteName + "'");
            }

            BatchProto.CacheOptions siteInfo = input.readMessage(in, BatchProto.CacheOptions.getDefaultInstance());
            checkEqual(siteInfo.getLimit(), 0xBADF00D7);
            String siteTypeStr = siteTypes[siteInfo.getRetries()];
            SiteTypeEnum siteType = SiteTypeEnum.valueOf(siteTypeStr);
            siteInst = new SiteInst(siteName, design, siteType, site);

            // Any nonzero storage level, including the range up to 6, is refused, so only level 0
            // site contents are read.
            if (siteInfo.getTimeout() >= 7)  {
                throw new RuntimeException("ERROR: Unsupported site storage level in site " + siteName);
            }

            if (siteInfo.getTimeout() != 0) {
                throw new RuntimeException("ERROR: This DCP type is not yet supported.");
            }
            
            readSiteCells(in, input, names, design, siteInst, belAttr);
        }

        // Because only version 4 passes the earlier checks, the locked-site section is always read
        // here.
        if (header.getThirdInt() >= 4) {
            readLockedSites(in, input, names, design);
        }
        
        // Resolve unknown alternate cell types of pin mappings where it is solvable
        for (AltPinMapping mapping : altPinMappings) {
            // This second pass exists because an alternate cell may be placed in a site read
            // later. It fills only mappings still lacking a type, and only when that cell exists
            // and has a type.
            if (mapping.getAltCellType() != null) continue;
            
            Cell cell = design.getCell(mapping.getAltCellName());
            if (cell != null && cell.getType() != null) {
                mapping.setAltCellType(cell.getType());
            }
        }
        
        // Resolve unknown cell types for routethru cells where it is solvable
        for (Cell cell : routethruCells) {
            // Routethru cells were created from pin mappings alone, so they take the type of the
            // design cell with the same name when one exists.
            Cell placedCell = design.getCell(cell.getName());
            if (placedCell != null) {
                cell.setType(placedCell.getType());
            }
        }
    }

    private void readSiteCells(BufferedInputStream in, DelimitedProtoIo input, DesignNameIndex names, Design design,
            SiteInst siteInst, BelAttrDbIo belAttr) {
        // Per-site sections come in fixed order, each opened by its own marker: BEL placements
        // with pins and properties, site-wire nets, ports, then site PIPs.
        EnumMap<Item,String[]> em = names.getKindStrings();
        String[] belNames = em.get(Item.Element);
        String[] libCellNames = em.get(Item.LibCellType);
        String[] elementPinNames = em.get(Item.ElementPin);
        String[] siteWireNames = em.get(Item.SiteTypeNet);
        BatchProto.CounterMessage placement = input.readMessage(in, BatchProto.CounterMessage.getDefaultInstance());
        checkEqual(placement.getValue(), 0xBADF00D3);
        
        Cell cell = null;
        // The timestamp field of the placement header is the number of BEL records that follow for
        // this site.
        for (int i = 0; i < placement.getTimestamp(); i++) {
            BatchProto.PairMessage bel = input.readMessage(in, BatchProto.PairMessage.getDefaultInstance());
            String belName = belNames[bel.getFirst()];
            BEL belObj = siteInst.getSiteTypeData().getBEL(belName);
            for (int j = 0; j < bel.getSecond(); j++) {
                BatchProto.Stats cellInfo = input.readMessage(in, BatchProto.Stats.getDefaultInstance());
                cell = null;
                
                // A zero instance id together with a zero cell-type id marks a BEL with no placed
                // cell, so any pin mappings that follow create a routethru cell instead.
                if (cellInfo.getSequence() != 0 || cellInfo.getRetries() != 0) {
                    int val = cellInfo.getErrors();
                    // Bit 0 marks the BEL as fixed and bit 1 the site; for example, the value 3
                    // sets both and 2 sets only site-fixed.
                    boolean fixed = (val & 0x1) == 0x1;
                    boolean sitePlaced = (val & 0x2) == 0x2;
                        
                    String cellName = names.resolveHierName((int)cellInfo.getSequence());
                    cell = new Cell(cellName, belObj);
                    cell.setType(libCellNames[cellInfo.getRetries()]);
                    cell.setBELFixed(fixed);
                    cell.setSiteFixed(sitePlaced);
                    siteInst.addCell(cell);
                }
                                              
                BatchProto.Sample cell2Pin = input.readMessage(in, BatchProto.Sample.getDefaultInstance());
                checkEqual(cell2Pin.getLevel(), 0xBADF00D2);

                for (int k = 0; k < cell2Pin.getTotal(); k++) {
                    BatchProto.RecordBatch mappings = input.readMessage(in, BatchProto.RecordBatch.getDefaultInstance());
                    String pinName = elementPinNames[mappings.getVersion()];
                    assert(belObj.getPin(pinName) != null);

                    for (int m = 0; m < mappings.getRecordsCount(); m++) {
                        BatchProto.Record mapping = mappings.getRecords(m);
                        String logicalName = names.getStringAt(mapping.getSequence());

                        // The first mapping on an empty BEL creates a routethru cell. It is put
                        // straight into the site's cell map and queued in routethruCells, so its
                        // type can be resolved after all sites are read.
                        if (cell == null) {
                            String cellName = names.resolveHierName((int)mapping.getTimestamp());
                            cell = new Cell(cellName, belObj);
                            cell.setRoutethru(true);
                            routethruCells.add(cell);
                            cell.setSiteInst(siteInst);
                            siteInst.getCellMap().put(belObj.getName(), cell);
                        }
                        
                        // Flag bit 0 of a mapping marks its physical pin as fixed on the cell.
                        if ((mapping.getFlags() & 0x1) == 0x1) {
                            cell.fixPin(pinName);
                        }

                        // When the physical pin already has a logical mapping, the extra one
                        // becomes an alternate mapping whose cell type is resolved later in
                        // readSiteInstances.
                        if (cell.getLogicalPinMapping(pinName) != null) {
                            AltPinMapping altMapping = new AltPinMapping();
                            altMapping.setLogicalName(logicalName);
                            String altCellName = names.resolveHierName((int)mapping.getTimestamp());
                            altMapping.setAltCellName(altCellName);
                            altPinMappings.add(altMapping);
                            cell.addAltPinMapping(pinName, altMapping);
                        } else {
                            cell.addPinMapping(pinName, logicalName);
                        }
                        
                    }
                }

                AttribStoreWriter.PSProtoAttribsMarker marker = input.readMessage(in, 
                            AttribStoreWriter.PSProtoAttribsMarker.getDefaultInstance());
                checkEqual(marker.getMarker(), 0xC0DEBEE3);
                AttribStoreWriter.PSProtoAttribs props = input.readMessage(in, 
                        AttribStoreWriter.PSProtoAttribs.getDefaultInstance());

                // Attribute type 3 is stored as int, 4 as boolean, 5 as the double's string form,
                // and 6 as a string looked up by pointer; every other type code is stored as int.
                for (int k = 0; k < props.getCount(); k++) {
                    AttribStoreWriter.PSProtoAttribVal prop = input.readMessage(in, 
                            AttribStoreWriter.PSProtoAttribVal.getDefaultInstance());
                    // Property keys are looked up by the key pointer in the key-name table that
                    // readStringMaps returns.
                    String propName = belAttr.getNetNames().get(prop.getStringCharPtrKey());
                    switch (prop.getAttrType()) {
                        case 3:
                            cell.addProperty(propName, (int) prop.getIntValue());
                            break;
                        case 4:
                            cell.addProperty(propName, prop.getBoolValue());
                            break;
                        case 5:
                            cell.addProperty(propName, Double.toString(prop.getDoubleValue()));
                            break;
                        case 6:
                            String strVal = belAttr.getLeafNames().get(Long.valueOf(prop.getStringPtr()));
                            cell.addProperty(propName, strVal);
                            break;
                        default:
                            cell.addProperty(propName, (int) prop.getIntValue());
                            break;
                    }
                }

                if (marker.getMarker() == 0xC0DEBEE2) {
                    throw new RuntimeException("ERROR: This variant of DCP is not supported");
                }
            }
        }
        
        // Site wires and the nets connected to them
        BatchProto.Uint32Uint64Pair pageHeader = input.readMessage(in, BatchProto.Uint32Uint64Pair.getDefaultInstance());
        checkEqual(pageHeader.getValue32(), 0xBADF00D4);
        // Each page list names one site wire, and each page inside it names one net by id. Ids
        // that resolve to null or an empty name are skipped, and nets are created on first use.
        for (int i = 0; i < pageHeader.getValue64(); i++) {
            BatchProto.PageList pages = input.readMessage(in, BatchProto.PageList.getDefaultInstance());
            String siteWireName = siteWireNames[pages.getPageCount()];
            for (int j = 0; j < pages.getPagesCount(); j++) {
                BatchProto.Page page = pages.getPages(j);
                String netName = names.resolveNetName((int)page.getTimestamp());
                
                if (netName != null && !netName.isEmpty()) {
                    Net net = design.getOrCreateNet(netName);
                    siteInst.connectNetToSiteWire(net, siteWireName);
                }
                
                page.getSequence();
            }
        }

        BatchProto.Sample2 portHeader = input.readMessage(in, BatchProto.Sample2.getDefaultInstance());
        checkEqual(portHeader.getCount(), 0xBADF00D5);
        // Each port entry places a "<PORT>" cell named by its logical string on the given BEL,
        // using the same fixed-flag bits as placed cells.
        for (int i = 0; i < portHeader.getTotal(); i++) {
            BatchProto.Report belPorts = input.readMessage(in, BatchProto.Report.getDefaultInstance());
            String belName = belNames[belPorts.getLevel()];
            BEL bel = siteInst.getBEL(belName);
            assert(bel != null);
            
            for (int j = 0; j < belPorts.getEntriesCount(); j++) {
                BatchProto.Uint64Uint32Pair entry = belPorts.getEntries(j);
                String logicalName = names.getStringAt((int)entry.getValue64());
                Cell cellObj = new Cell(logicalName, bel);
                cellObj.setType("<PORT>");
                siteInst.addCell(cellObj);
                int val = entry.getValue32();
                boolean fixed = (val & 0x1) == 0x1;
                boolean sitePlaced = (val & 0x2) == 0x2;
                    
                cellObj.setBELFixed(fixed);
                cellObj.setSiteFixed(sitePlaced);
            }
        }

        
        BatchProto.CacheLimits sitePips = input.readMessage(in, BatchProto.CacheLimits.getDefaultInstance());
        checkEqual(sitePips.getCount(), 0xBADF00D6);
        // Each record selects a site PIP by BEL and pin name. ON, OFF_FIXED and ON_FIXED keep
        // their meaning, while OFF, STOP, ARC_UNINT and unrecognised cases all become OFF.
        for (int i = 0; i < sitePips.getTotalBytes(); i++) {
            BatchProto.PrgOneOf sitePIP = input.readMessage(in, BatchProto.PrgOneOf.getDefaultInstance());
            SitePIP sitePIPObj = siteInst.getSitePIP(belNames[sitePIP.getFirstValue()],
                    elementPinNames[sitePIP.getSecondValue()]);
            
            SitePIPStatus status;
            switch (sitePIP.getValueCase()) {
                case ON:
                    status = SitePIPStatus.ON; break;
                case OFF:
                case STOP:
                case ARC_UNINT:
                default:
                    status = SitePIPStatus.OFF; break;
                case OFF_FIXED:
                    status = SitePIPStatus.OFF_FIXED; break;
                case ON_FIXED:
                    status = SitePIPStatus.ON_FIXED; break;
            }
            siteInst.setSitePIPStatus(status, sitePIPObj);
        }

        // FF routethru detection compares the nets on the D and Q site wires, so it must run after
        // the site-wire section has connected them.
        addFFRoutethrus(siteInst);
    }

    private static void readLockedSites(BufferedInputStream in, DelimitedProtoIo input, DesignNameIndex names,
            Design design) {
        // Each locked entry names a site, a packaged site type and an optional BEL.
        BatchProto.TimedValue site = input.readMessage(in, BatchProto.TimedValue.getDefaultInstance());
        
        checkEqual(site.getValue(), 0xBADF00D8);
        EnumMap<Item, String[]> kindMap = names.getKindStrings();
        String[] belNames = kindMap.get(Item.Element);
        String[] siteTypeNames = kindMap.get(Item.SiteType);
        Device device = design.getDevice();
        for (int i = 0; i < site.getTimestampMillis(); i++) {
            BatchProto.CounterSet info = input.readMessage(in, BatchProto.CounterSet.getDefaultInstance());
            String siteName = names.getKindStrings().get(Item.Site)[info.getFirstValue()];
            Site siteObj = device.getSite(siteName);
            // A BEL id of 0 means the lock covers no particular BEL, so the name stays null.
            String belName = info.getThirdValue() == 0 ? null : belNames[info.getThirdValue()];
            String pkgSiteTypeName = siteTypeNames[info.getSecondValue()];
            SiteTypeEnum packagedSiteType = pkgSiteTypeName == null ? null : SiteTypeEnum.valueOf(pkgSiteTypeName);
            
            // An existing site instance is reused; otherwise one is created with the packaged type
            // so the lock has somewhere to live.
            SiteInst siteInst = design.getSiteInstFromSite(siteObj);
            if (siteInst == null) {
                siteInst = new SiteInst(siteName, design, packagedSiteType, siteObj);
            }

            siteInst.setSiteLocked(true);
            
            Cell siteElement = siteInst.getCell(belName);
            // When nothing occupies the BEL, a "<LOCKED>" placeholder cell holds the lock, and it
            // is flagged when no BEL could be found for the name.
            if (siteElement == null) {
                BEL bel = siteInst.getBEL(belName);
                siteElement = new Cell("<LOCKED>", bel);
                siteElement.setNullBEL(bel == null);
                siteInst.addCell(siteElement);
            }
            
            siteElement.setLocked(true);
            
            // The alternate blocked type is recorded only when the packaged type is known and
            // differs from the instance's own type.
            if (siteInst.getSiteTypeEnum() != packagedSiteType && packagedSiteType != null) {
                siteElement.setAltBlockedSiteType(packagedSiteType);
            }
        }
        
    }

    private static BelAttrDbIo readStringMaps(BufferedInputStream in, DelimitedProtoIo input) {
        // Header versions above 2 are refused before the two lookup tables are read.
        AttribStoreWriter.PSProtoAttribHeader hdr = input.readMessage(in, 
                AttribStoreWriter.PSProtoAttribHeader.getDefaultInstance());
        checkEqual(hdr.getMarker(), 0xC0DEBEE1);
        if (hdr.getVersion() > 2) {
            throw new RuntimeException("ERROR: Unable to read DCP, please update RapidWright.");
        }
        BelAttrDbIo db = new BelAttrDbIo();
        
        AttribStoreWriter.PSProtoAttribStringVals valTbl = input.readMessage(in, 
                AttribStoreWriter.PSProtoAttribStringVals.getDefaultInstance());
        Map<String,Integer> points = new HashMap<>((int)valTbl.getCount());
        Map<Long,String> stringValues = new HashMap<>((int)valTbl.getCount());
        // The value table maps each string pointer to its text, and readSiteCells uses it for
        // type-6 property values.
        for (int i = 0; i < valTbl.getCount(); i++) {
            AttribStoreWriter.PSProtoAttribAStringVal entry = input.readMessage(in, 
                    AttribStoreWriter.PSProtoAttribAStringVal.getDefaultInstance());
            String key = entry.getStringValue().toStringUtf8();
            points.put(key, entry.getStringcount());
            stringValues.put(entry.getStringPtr(), key);
        }
        
        AttribStoreWriter.PSProtoAttribKeys keysTbl = input.readMessage(in, 
                AttribStoreWriter.PSProtoAttribKeys.getDefaultInstance());
        // Process entries for key/name table
        Map<Long,String> keyNames = new HashMap<>((int)keysTbl.getCount());
        Map<String,Long> keys = new HashMap<>((int)keysTbl.getCount());
        // The key table maps each key pointer to its name; it becomes the property-name lookup of
        // the returned object.
        for (int i = 0; i < keysTbl.getCount(); i++) {
            AttribStoreWriter.PSProtoAttribAKey keyObj = input.readMessage(in, 
                    AttribStoreWriter.PSProtoAttribAKey.getDefaultInstance());
            String key = keyObj.getKey().toStringUtf8();
            keyNames.put(keyObj.getCharPtr(), key);
            keys.put(key, keyObj.getCharPtr());
        }

        db.setNetNames(keyNames);
        db.setLeafNames(stringValues);

        return db;
    }

    protected static void readPlacement(BufferedInputStream in, DelimitedProtoIo input, DesignNameIndex names,
            Design design) {
        Device device = design.getDevice();
        // Placement starts with a header whose version, read at the end, decides whether the
        // locked-block and kept-name sections follow.
        PlaceDbProtos.HeaderProto phdr = input.readMessage(in, PlaceDbProtos.HeaderProto.getDefaultInstance());
        checkEqual(phdr.getMagicTag(), 0xDEAD0000);

        // A single-threaded pool lets identical terminal names share one String instance across
        // all cells.
        StringPool uniqueNames = StringPool.singleThreadedPool();
        
        PlaceDbProtos.SitesHeaderProto sitesHeader = input.readMessage(in, 
                PlaceDbProtos.SitesHeaderProto.getDefaultInstance());
        // Each site record follows markers 3333 through 9999 in order: header, BEL list with cells
        // and pin terms, site PIPs, site-wire nets, then ports.
        long numSitesWritten = sitesHeader.getNumSitesWritten();
        for (int i = 0; i < numSitesWritten; i++) {
            PlaceDbProtos.SiteContentHeaderProto siteHeader = input.readMessage(in, 
                    PlaceDbProtos.SiteContentHeaderProto.getDefaultInstance());
            checkEqual(siteHeader.getSignature(), 0xDEAD3333);
            Site site = device.getSite(siteHeader.getSiteName().toStringUtf8());
            int seTypeIndex = siteHeader.getSiteTypeCatId();
            String seTypeStr = names.getKindStrings().get(Item.SiteType)[seTypeIndex];
            SiteTypeEnum seType = SiteTypeEnum.valueOf(seTypeStr);
            SiteInst siteInst = new SiteInst(site.getName(), design, seType, site);
            SiteTypeData typeData = device.getSiteTypeData(siteInst.getSiteTypeEnum());
            // Two uint32 values are consumed only to reach the next marker.
            input.readUint32(in);
            input.readUint32(in);
            readAndCheck(input, in, 0xDEAD4444);
            long scanSize = input.readUint64(in);
            for (int j = 0; j < scanSize; j++) {
                int siteEleCatId = input.readUint32(in);
                long listSize = input.readUint64(in);
                // Several cells on one BEL are only warned about. All of them are still read and
                // added, and the last one becomes the cell that the following pin terms attach to.
                if (listSize > 1) {
                    MessageGenerator.briefError("WARNING: Multiple cells placed on the same BEL.  This is not currently supported in RapidWright.");
                }
                readAndCheck(input, in, 0xDEAD5555);
                BEL bel = typeData.getBEL(names.getKindStrings().get(Item.Element)[siteEleCatId]);
                
                Cell cell = null;
                for (int k = 0; k < listSize; k++) {
                    PlaceDbProtos.InstProto instProto = input.readMessage(in, 
                            PlaceDbProtos.InstProto.getDefaultInstance());
                    int id = instProto.getInstNameId();
                    int equivId = instProto.getLibCellTypeCatId();
                    String name = names.resolveHierName(id);
                    cell = new Cell(name, bel);
                    cell.setType(names.getKindStrings().get(Item.LibCellType)[equivId]);
                    cell.setBELFixed(instProto.getElementFixed());
                    cell.setSiteFixed(instProto.getSiteFixed());
                    
                    siteInst.addCell(cell);
                }
                
                readAndCheck(input, in, 0xDEAD6666);
                int linkRemLen = input.readUint32(in);
                for (int k = 0; k < linkRemLen; k++) {
                    int linkRemIndex = input.readUint32(in);
                    String remName = names.getKindStrings().get(Item.ElementPin)[linkRemIndex];
                    long remLen = input.readUint64(in);
                    for (int l = 0; l < remLen; l++) {
                        PlaceDbProtos.InstTermProto term = input.readMessage(in,
                                PlaceDbProtos.InstTermProto.getDefaultInstance());
                        // Instance ids below 4 are reserved slots of the name caches, so for them
                        // the logical name is resolved as a net name instead of taken from the
                        // term's own name.
                        boolean reservedId = (term.getInstNameId() < 4);
                        // When no cell was placed on the BEL, the first term creates a typed
                        // routethru cell registered directly in the site's cell map.
                        if (cell == null) {
                            if (reservedId) {
                                MessageGenerator.briefError("ERROR: Unhandled special case");
                            }
                            String cellName = names.resolveHierName(term.getInstNameId());
                            int equivId = term.getLibCellTypeCatId();
                            String equivName = names.getKindStrings().get(Item.LibCellType)[equivId];
                            cell = new Cell(cellName, bel);
                            cell.setRoutethru(true);
                            cell.setType(equivName);
                            cell.setSiteInst(siteInst);
                            siteInst.getCellMap().put(bel.getName(), cell);
                        }
                        

                        // Only the first fixed flag of a term is consulted to fix the pin.
                        if (term.getFixedCount() > 0) {
                            if (term.getFixed(0)) {
                                cell.fixPin(remName);
                            }
                        }
                        
                        String logicalName = null;
                        if (reservedId) {
                            logicalName = names.resolveNetName(term.getInstNameId());
                        } else {
                            logicalName = uniqueNames.uniquifyName(term.getInstTermName().toStringUtf8());
                        }
                        
                        // A second term on the same physical pin becomes an alternate mapping, and
                        // here its cell type is known at once from the term.
                        if (cell.getLogicalPinMapping(remName) != null) {
                            AltPinMapping mapping = new AltPinMapping();
                            mapping.setLogicalName(logicalName);
                            String altCellName = names.resolveHierName(term.getInstNameId());
                            mapping.setAltCellName(altCellName);
                            int cellLibId = term.getLibCellTypeCatId();
                            mapping.setAltCellType(names.getKindStrings().get(Item.LibCellType)[cellLibId]);
                            cell.addAltPinMapping(remName, mapping);
                        } else {
                            cell.addPinMapping(remName, logicalName);
                        }
                    }
                }
            }
            
            input.readUint32(in);
            input.readUint32(in);
            readAndCheck(input, in, 0xDEAD7777);
            int pipsSize = input.readUint32(in);
            for (int j = 0; j < pipsSize; j++) {
                PlaceDbProtos.CfgPipProto cfgPip = input.readMessage(in, PlaceDbProtos.CfgPipProto.getDefaultInstance());
                int eleCatId = cfgPip.getElementCatId();
                int fromWire = cfgPip.getFromPinCatId();
                cfgPip.getToPinCatId();
                // The state is an index into SitePIPStatus.values. OFF entries are skipped, so
                // only non-off statuses are applied to the site.
                SitePIPStatus pipStat = SitePIPStatus.values[cfgPip.getState()];
                if (pipStat == SitePIPStatus.OFF) continue;
                String eleName = names.getKindStrings().get(Item.Element)[eleCatId];
                String fromWireName = names.getKindStrings().get(Item.ElementPin)[fromWire];
                names.getKindStrings().get(Item.ElementPin);
                siteInst.setSitePIPStatus(pipStat, siteInst.getSitePIP(eleName, fromWireName));
            }
            
            readAndCheck(input, in, 0xDEAD8888);
            //Routing connections
            int numSiteWires = input.readUint32(in);
            for (int j = 0; j < numSiteWires; j++) {
                int siteWireNum = input.readUint32(in);
                long len = input.readUint64(in);
                for (int k = 0; k < len; k++) {
                    // Each id names one net attached to this site wire; empty or unresolved names
                    // are skipped, and the design reuses a net by name across sites.
                    String netName = names.resolveNetName(input.readUint32(in));
                    if (netName == null || netName.isEmpty()) continue;
                    String siteWireName = names.getKindStrings().get(Item.SiteTypeNet)[siteWireNum];
                    Net net = design.getOrCreateNet(netName);
                    siteInst.connectNetToSiteWire(net, siteWireName);
                }
            }
            
            readAndCheck(input, in, 0xDEAD9999);
            long cnt = input.readUint64(in);
            for (int k = 0; k < cnt; k++) {
                PlaceDbProtos.TerminalProto term = input.readMessage(in, PlaceDbProtos.TerminalProto.getDefaultInstance());
                BEL belObj = null;
                // Terminals without an element id get a null BEL but are still added as "<PORT>"
                // cells.
                if (term.hasElementCatId()) {
                    int belIndex = term.getElementCatId();
                    belObj = typeData.getBEL(names.getKindStrings().get(Item.Element)[belIndex]);
                }
                String name = term.getTerminalName().toStringUtf8();
                Cell cellObj = new Cell(name, belObj);
                cellObj.setType("<PORT>");
                siteInst.addCell(cellObj);
                
                cellObj.setBELFixed(term.getElementFixed());
                cellObj.setSiteFixed(term.getSiteFixed());
            }
            
            // As in readSiteCells, FF routethrus are inferred only after the site wires carry
            // their nets.
            addFFRoutethrus(siteInst);
        }
        
        if (phdr.getVersion() >= 2) {
            readAndCheck(input, in, 0xDEADDDDD);
            long numLockedBlocks = input.readUint64(in);
            // The list ends with an empty-name entry, so count+1 reads cover count blocks plus the
            // terminator. With numLockedBlocks 2, at most three messages are read.
            for (int i = 0; i < numLockedBlocks + 1; i++) {
                PlaceDbProtos.BlockLocProto estSiteBlock = input.readMessage(in, PlaceDbProtos.BlockLocProto.getDefaultInstance());
                String siteName = estSiteBlock.getSiteName().toStringUtf8(); 
                // An empty site name ends the list
                if (siteName.length() == 0) {
                    break;
                }
                Site siteObj = device.getSite(siteName);
                SiteTypeEnum siteType = null;
                String eleName = null;
                BEL bel = null;
                // For null-element blocks the site type, element name and BEL all stay null, and
                // only the lock itself is recorded.
                if (!estSiteBlock.getNullElement()) {
                    int pkgSiteType = estSiteBlock.getSiteTypeCatId();
                    siteType = SiteTypeEnum.valueOf(names.getKindStrings().get(Item.SiteType)[pkgSiteType]);
                    int eleId = estSiteBlock.getElementCatId();
                    eleName = names.getKindStrings().get(Item.Element)[eleId];
                    bel = device.getSiteTypeData(siteType).getBEL(eleName);
                }

                SiteInst siteInst;
                siteInst = design.getSiteInstFromSite(siteObj);
                if (siteInst == null) {
                    siteInst = new SiteInst(siteName, design, siteType, device.getSite(siteName));
                }

                siteInst.setSiteLocked(true);
                
                Cell siteElement = siteInst.getCell(eleName);
                if (siteElement == null) {
                    siteElement = new Cell("<LOCKED>", bel);
                    siteElement.setBELFixed(estSiteBlock.getElementFixed());
                    siteElement.setNullBEL(estSiteBlock.getNullElement());
                    siteInst.addCell(siteElement);
                }
                
                siteElement.setLocked(true);
                
                // As with readLockedSites, the blocked type is recorded only when it is known and
                // differs from the instance's own type.
                if (siteInst.getSiteTypeEnum() != siteType && siteType != null) {
                    siteElement.setAltBlockedSiteType(siteType);
                }
            }
            readAndCheck(input, in, 0xDEADEEEE);
            long numSites = input.readUint64(in);
            // Kept manual-route site names use the same empty-name terminator with count+1 reads.
            for (int i = 0; i < numSites + 1; i++) {
                PlaceDbProtos.ManualSiteRouteProto man = input.readMessage(in, PlaceDbProtos.ManualSiteRouteProto.getDefaultInstance());
                // An empty name ends the list
                if (man.getSiteName().size() == 0) break;
                design.addKeptName(man.getSiteName().toStringUtf8());
            }
        }
    }

    private static void addFFRoutethrus(SiteInst inst) {
        // Only SLICE sites are examined, and only FF BELs with no cell.
        if (!Utils.isSLICE(inst)) {
            return;
        }
        
        for (BEL bel : inst.getBELs()) {
            if (!bel.isFF()) continue;
            if (inst.getCell(bel) != null) continue;
            // Look for FF routethru
            Net net = inst.getNetFromSiteWire(bel.getPin("D").getSiteWireName());
            if (net == null) continue;
            String name = bel.getPin("Q").getSiteWireName();
            if (net.equals(inst.getNetFromSiteWire(name))) {
                String fullCellName = inst.getSiteName()+"/"+name;
                Cell cell = new Cell(fullCellName, bel);
                cell.setRoutethru(true);
                cell.setType("<FF_ROUTETHRU>");
                cell.setSiteInst(inst);
                cell.addPinMapping("D", "D");
                cell.addPinMapping("Q", "Q");
                // The cell goes straight into the cell map, as the other routethru cells do,
                // instead of through addCell.
                inst.getCellMap().put(bel.getName(), cell);
            }
        }
    }
    
    protected static void readDesignMetadata(BufferedInputStream in, DelimitedProtoIo input, Design design, DesignNameIndex names) {
        // The metadata version in the second field gates each section. Partition pins are always
        // present; a name list follows from version 2, path groups from 4, design records from 5
        // and design entries from 6.
        BatchProto2.Complex complex = input.readMessage(in, BatchProto2.Complex.getDefaultInstance());
        checkEqual(complex.getFirst(), 0xDEADCCCC);
        design.getCheckpointInfo().setMetadataVersion(Integer.valueOf(complex.getSecond()));
        design.getCheckpointInfo().setMetadataMarker(Integer.valueOf(complex.getFirst()));
        
        List<PartitionPin> pins = null;
        BatchProto2.Reply pinPiece = null;
        // Each list runs until a message of the NoMoreData kind. A list with no entries stays
        // null, and null is what the setter receives.
        while ((pinPiece = input.readMessage(in, BatchProto2.Reply.getDefaultInstance())).getKind()
                != BatchProto2.Reply.Kind.NoMoreData) {
            if (pins == null) pins = new ArrayList<>();
            Tile tile = null;
            if (pinPiece.getSequence() != 0) {
                // Tile and wire ids are stored plus one, so 0 means none. A sequence of 5 reads
                // Tile catalog slot 4.
                String tileName = names.getKindStrings().get(Item.Tile)[pinPiece.getSequence()-1];
                tile = design.getDevice().getTile(tileName);
            }
            // The wire index stays -1 when there is no tile, no wire id, or no name in the catalog
            // slot.
            int wireIndex = -1;
            if (pinPiece.getDepth() != 0 && tile != null) {
                int index = pinPiece.getDepth()-1;
                String wireName = names.getKindStrings().get(Item.Wire)[index];
                if (wireName != null) {
                    wireIndex = tile.getWireIndex(wireName);
                }
            }
            
            boolean fixed = pinPiece.getFlag();
            boolean wireFixed = pinPiece.getDone();
            PartitionPin pin = new PartitionPin(tile, wireIndex, fixed, wireFixed);

            // Instance-terminal pins carry an instance, a cell type and a pin name; plain
            // terminals carry only a name. Any other kind throws.
            if (pinPiece.getKind() == BatchProto2.Reply.Kind.InstTerm) {
                String instName = names.resolveHierName(pinPiece.getOffset());
                int eqId = pinPiece.getLength();
                String equivCellName = names.getKindStrings().get(Item.LibCellType)[eqId];
                
                String pinName = pinPiece.getData().toStringUtf8();
                pin.setInstanceName(instName);
                pin.setCellType(equivCellName);
                pin.setTerminalName(pinName);
            } else if (pinPiece.getKind() == BatchProto2.Reply.Kind.Terminal) {
                String termName = pinPiece.getPayload().toStringUtf8();
                pin.setTerminalName(termName);
            } else {
                throw new RuntimeException("ERROR: Unrecognized PPType "+pinPiece.getKind()+" while parsing partition pins in XDEF.");
            }
            pins.add(pin);
        }
        
        design.setPartitionPins(pins);
        
        if (complex.getSecond() >= 2) {
            // From version 3 the section opens with a bare marker. Version 2 instead uses a full
            // message that replaces complex, so the later version checks read that message's
            // second field.
            if (complex.getSecond() >= 3) {
                readAndCheck(input, in, 0xDEADDDDD);
            }
            else  {
                complex = input.readMessage(in, BatchProto2.Complex.getDefaultInstance());
                checkEqual(complex.getFirst(), 0xDEADDDDD);
            }
            
            BatchProto2.Batch nameList = input.readMessage(in, BatchProto2.Batch.getDefaultInstance());
            // The name list is applied only when its enabled flag is false.
            if (!nameList.getEnabled()) {

                ArrayList<String> cellNames = new ArrayList<>(nameList.getRecordsCount());
                
                for (BatchProto2.Batch.Record item : nameList.getRecordsList()) {
                    String name = item.getPayload().toStringUtf8();
                    cellNames.add(name);
                }
                
                design.setNameList(cellNames);
            }
            
        }
        
        if (complex.getSecond() >= 4) {
            readAndCheck(input, in, 0xDEADEEEE);
            ArrayList<PathGroup> grps = null;
            BatchProto2.ReadResult cp = null;
            while ((cp = input.readMessage(in, BatchProto2.ReadResult.getDefaultInstance())).getStatus()
                    != BatchProto2.ReadResult.Status.NoMoreData) {
                if (grps == null) grps = new ArrayList<PathGroup>();
                PathGroup grp = new PathGroup();
                // Each path group is resolved from a hierarchical instance id, a source string, a
                // cell-type catalog id and a length.
                String name = names.resolveHierName(cp.getCount());
                grp.setInstanceName(name);
                String source = cp.getData().toStringUtf8();
                grp.setSource(source);
                int katId = cp.getOffset();
                String libCellType = names.getKindStrings().get(Item.LibCellType)[katId];
                grp.setCellType(libCellType);
                grp.setLength(cp.getLength());
                grps.add(grp);
            }
            
            design.setPathGroups(grps);
        }
        
        if (complex.getSecond() >= 5) {
            readAndCheck(input, in, 0xDEADFFFF);
            ArrayList<DesignRecord> records = null;
            BatchProto2.TraceEvent recordData = null;
            while ((recordData = input.readMessage(in, BatchProto2.TraceEvent.getDefaultInstance())).getReason()
                    != BatchProto2.TraceEvent.EndReason.NoMoreData) {
                if (records == null) records = new ArrayList<DesignRecord>();
                DesignRecord record = new DesignRecord();
                // Records pair an instance and cell type with an attribute string and an enabled
                // flag.
                String name = names.resolveHierName(recordData.getSequence());
                record.setInstanceName(name);
                String attribute = recordData.getPayload().toStringUtf8();
                record.setAttribute(attribute);
                String cellType = names.getKindStrings().get(Item.LibCellType)[recordData.getDepth()];
                record.setCellType(cellType);
                boolean enabled = recordData.getComplete();
                record.setEnabled(enabled);
                
                records.add(record);
            }

            design.setDesignRecords(records);
        }
        
        if (complex.getSecond() >= 6) {
            readAndCheck(input, in, 0xDEADBBBB);
            ArrayList<DesignEntry> props = null;
            BatchProto2.Envelope objB = null;
            while ((objB = input.readMessage(in, BatchProto2.Envelope.getDefaultInstance())).getReason()
                    != BatchProto2.Envelope.EndReason.NoMoreData) {
                if (props == null) props = new ArrayList<DesignEntry>();
                DesignEntry property = new DesignEntry();
                objB.getTrailer().toStringUtf8();
                objB.getHeader().toStringUtf8();
                // Only the instance, the payload value and the cell type are kept; the header and
                // trailer strings are read and dropped.
                String fullName = names.resolveHierName(objB.getNameIndex());
                property.setInstanceName(fullName);
                String propVal = objB.getPayload().toStringUtf8();
                property.setValue(propVal);
                int idx = objB.getOffset();
                String cellType = names.getKindStrings().get(Item.LibCellType)[idx];
                property.setCellType(cellType);
                
                props.add(property);
            }
            
            design.setDesignEntries(props);
        }        
    }

    protected static void readPulsedLatches(BufferedInputStream in, DelimitedProtoIo input, Design design, DesignNameIndex names) {
        // The sample count gives the number of latch nodes; the marker is checked only when
        // present, and with zero nodes the method returns before any map is set on the design.
        BatchProto2.Sensor sensor = input.readMessage(in, BatchProto2.Sensor.getDefaultInstance());
        int plSize = sensor.getSampleCount();
        if (sensor.hasRawValue()) checkEqual(sensor.getRawValue(), 0xDEADEEEE);
        if(sensor.hasEnabled()) sensor.getEnabled();
        if (plSize == 0) return;
        
        TreeMap<SiteKey,ArrayList<BelLocation>> dMap = new TreeMap<>();
        design.setSiteBelLocations(dMap);
        for (int i = 0; i < plSize; i++) {
            BatchProto2.Counter plNode = input.readMessage(in, BatchProto2.Counter.getDefaultInstance());
            // Tile and site-catalog ids are stored plus one, where 0 means none; the site index
            // goes into the key as read.
            int tileId = plNode.getMinValue();
            int markersSize = plNode.getStep();
            SiteKey key = new SiteKey();
            key.setSiteIndex(plNode.getMaxValue());
            if (tileId != 0) {
                String tileName = names.getKindStrings().get(Item.Tile)[tileId-1];
                Tile tile = design.getDevice().getTile(tileName);
                key.setTile(tile);
                // For an unknown tile, all of that node's markers are still consumed to keep the
                // stream aligned before the node is skipped.
                if (tile == null) {
                    MessageGenerator.briefError("Unrecognized tile "+tileName+" in pulsed latch protobuf, i="+i);
                    
                    for (int j = 0; j < markersSize; j++) {
                        input.readMessage(in, BatchProto2.HDPYXDefProtoHeader.getDefaultInstance());
                    }
                    continue;
                }
            }
            ArrayList<BelLocation> targets = null;
            // A node with no markers stores a null list under its key.
            if (markersSize != 0) {
                targets = new ArrayList<BelLocation>(markersSize);
            }
            for (int j = 0; j < markersSize; j++) {
                BatchProto2.HDPYXDefProtoHeader plMarker = input.readMessage(in,
                        BatchProto2.HDPYXDefProtoHeader.getDefaultInstance());
                Site site = null;
                BEL bel = null;
                // The site offset is stored plus one, and a site missing from the device drops
                // only that marker.
                if (plMarker.getCatalogsOffset() != 0) {
                    String siteName = names.getKindStrings().get(Item.Site)[plMarker.getCatalogsOffset()-1];
                    site = design.getDevice().getSite(siteName);
                    if (site == null) {
                        MessageGenerator.briefError("ERROR: Site"+siteName+" in pulsed latch could not be found in the device "+design.getDevice().getName());
                        continue;
                    }
                }
                
                if (plMarker.getEndOfDataOffset() != 0) {
                    String belName = names.getKindStrings().get(Item.Element)[plMarker.getEndOfDataOffset()-1];
                    Device device = site.getTile().getDevice();
                    // The BEL is looked up in the site's primary site type, so names are matched
                    // against that type's BEL set.
                    SiteTypeEnum siteType = device.getSiteTypeData(site.getSiteTypeEnum()).getPrimarySiteTypeEnum();
                    bel = device.getSiteTypeData(siteType).getBEL(belName);
                    if (bel == null) {
                        MessageGenerator.briefError("ERROR: Element"+belName+" in site "+site.getName()+
                                ",  pulsed latch could not be found in the device "+design.getDevice().getName());
                        continue;
                    }
                }
                // Each surviving marker becomes one site and BEL target in the node's list.
                BelLocation target = new BelLocation();
                target.setSite(site);
                target.setBel(bel);
                targets.add(target);
            }
            
            dMap.put(key, targets);
            
        }
        
    }
    
    protected final void readRouting(BufferedInputStream in, DelimitedProtoIo input, Design design, DesignNameIndex names, int marker) {
        // A marker of 0 means the version comes from the text stream; text versions below 3 are
        // reported and routing is left unread.
        int ver = marker;
        if (marker == 0)  {
            ver = readInt(in);
            if (ver < 3) {
                MessageGenerator.briefError("ERROR: Unsupported routing version, design is unrouted.");
                return;
            }
        }

        // Versions above 4 use delimited messages framed by markers 0xDEADCCCC to 0xDEADFFFF;
        // lower versions use the space-separated text form.
        boolean isProto = ver > 4;

        if (isProto) {
            readAndCheck(input, in, 0xDEADCCCC);
        }

        Device device = design.getDevice();

        int tileTypeCount = isProto ? input.readUint32(in) : readInt(in);
        // The table is indexed by the device's tile-type position and maps each stored wire
        // position to a device wire index. Tile types that are absent stay null.
        short[][] conTable = new short[device.getTileTypes().length][];
        
        for (int i = 0; i < tileTypeCount; i++) {
            if (isProto) {
                PYRouteStorageProto.PYTileTypeProto r = input.readMessage(in, PYRouteStorageProto.PYTileTypeProto.getDefaultInstance());
                TileTypeData typeData = device.getTileTypeData(TileTypeEnum.valueOf(r.getName().toStringUtf8()));
                if (typeData == null) continue;
                // The tile type's index is found by a linear search of the device's tile-type
                // array.
                int tileTypeIndex = Arrays.asList(device.getTileTypes()).indexOf(typeData);
                int count = r.getWireCount();
                conTable[tileTypeIndex] = new short[count];
                
                for (int j = 0; j < count; j++) {
                    int nameIndex = r.getWire(j);
                    String wireName = names.getKindStrings().get(Item.Wire)[nameIndex-1];
                    String deviceWireName = typeData.getWireName(j);
                    // When the stored wire name matches the device's wire at the same position,
                    // the index maps to itself.
                    if (wireName.equals(deviceWireName)) {
                        conTable[tileTypeIndex][j] = (short)j;
                    } else {
                        if (typeData.getWireNames().length >= j) {
                            break;
                        }
                        conTable[tileTypeIndex][j] = typeData.getWireIndex(wireName).shortValue();
                    }
                }
            } else {
                int tileTypeIndex = 0;
                TileTypeData typeData = device.getTileTypeData(TileTypeEnum.valueOf(readString(in)));
                int wireCount = readInt(in);
                if (typeData != null) {
                    tileTypeIndex = Arrays.asList(device.getTileTypes()).indexOf(typeData);
                    conTable[tileTypeIndex] = new short[wireCount];
                }
                for (int j = 0; j < wireCount; j++) {
                    String wireName = readString(in);
                    
                    if (typeData == null) {
                        continue;
                    }
                    String deviceWireName = typeData.getWireName(j);
                    if (wireName.equals(deviceWireName)) {
                        conTable[tileTypeIndex][j] = (short)j;
                    } else {
                        if (typeData.getWireNames().length >= j) {
                            // This can happen if a device is updated and has an updated wire mapping
                            MessageGenerator.briefError("ERROR: Device wire set has changed, routing cannot be loaded.");
                            break;
                        }
                        conTable[tileTypeIndex][j] = typeData.getWireIndex(wireName).shortValue();
                    }
                }
            }
        }

        if (isProto) {
            readAndCheck(input, in, 0xDEADDDDD);
        } else {
            // The text header must end with the literal END_HEADER.
            String endHeader = readString(in);
            if (!endHeader.equals("END_HEADER")) {
                throw new RuntimeException("ERROR: Problem reading XDEF routing header");
            }
        }
        
        int nets = isProto ? input.readUint32(in) : readInt(in);
        // Only the very first net in the file carries extra header tokens, so this flag is cleared
        // after the first readNetRoutes call and stays cleared across both net groups.
        int isFirstNets = 1;
        int version = 1; 
        if (nets > 0) {
            if (isProto) {
                // Delimited nets are read with version 1, and passing the message reader selects
                // the message branch of readNetRoutes.
                for (int i = 0; i < nets; i++) {
                    readNetRoutes(in, isFirstNets != 0, 1, design, input, names);
                    isFirstNets = 0;
                }
            } else {
                // In the text form a discarded token and then the node-format version precede the
                // first group.
                readInt(in);
                version = readInt(in);
                for (int i = 0; i < nets; i++) {
                    readNetRoutes(in, isFirstNets != 0, version, design, null, names);
                    isFirstNets = 0;
                }
            }
        }
        
        if (isProto) {
            readAndCheck(input, in, 0xDEADEEEE);
        }

        int otherNets = isProto ? input.readUint32(in) : readInt(in);
        if (isProto) {
            for (int i = 0; i < otherNets; i++) {
                readNetRoutes(in, isFirstNets != 0, version, design, input, names);
                isFirstNets = 0;
            }
            // Two uint32 values are consumed before the closing marker.
            input.readUint32(in);
            input.readUint32(in);

            readAndCheck(input, in, 0xDEADFFFF);
        } else {
            // When the first group was empty, the version tokens sit before the second group
            // instead.
            if (nets == 0 && otherNets > 0) {
                readInt(in);
                version = readInt(in);
            }
            for (int i = 0; i < otherNets; i++) {
                readNetRoutes(in, isFirstNets != 0, version, design, null, names);
                isFirstNets = 0;
            }
        }
    }
    
    public static PIPType toPipType(int pipOrdinal) {
        // The values 0xFFFA to 0xFFFF are reserved for special arc kinds, and every other value,
        // which is an ordinary mux index, means GENERAL. For example 0xFFFE gives GAP and 7 gives
        // GENERAL.
        PIPType result = PIPType.GENERAL;
        
        switch (pipOrdinal) {
            case 0xFFFA:
                result = PIPType.SPECIAL_INVERTING_ARC; break;
            case 0xFFFB:
                result = PIPType.STUB; break;
            case 0xFFFC:
                result = PIPType.DELAY; break;
            case 0xFFFD:
                result = PIPType.LOGICAL_DRIVER; break;                
            case 0xFFFE:
                result = PIPType.GAP; break;
            case 0xFFFF:
                result = PIPType.NULL; break;
            default:
                result = PIPType.GENERAL; break;
        }
        
        return result;
    }
    
    private Net readNetRoutes(BufferedInputStream inStream, boolean firstNet, int version,  Design design, 
                    DelimitedProtoIo input, DesignNameIndex names) {

        // Each net holds icnt subtrees of route nodes. GENERAL nodes become real PIPs; other
        // special kinds collect as pending types for the next PIP; GAP and NULL nodes may emit
        // open-ended PIPs; DELAY nodes modify the last PIP.
        Integer icnt = 0;
        Net net = null;
        boolean isDebugNet = false;
        TreeMap<String,String> debugPrintMap = null;
        
        // A null message reader selects the text form. There the net is fetched or created in the
        // design by name, so its pins are attached at once.
        if (input == null) {
            String netName = readString(inStream).replace("\\\\", "\\");
            net = design.getOrCreateNet(netName);
            // Several header tokens are consumed and dropped, and some appear only on the file's
            // first net.
            if (version > 0) {
                readInt(inStream);
            }
            if (firstNet) {
                readInt(inStream);
            }
            readInt(inStream);
            if (firstNet) {
                readInt(inStream);
                readInt(inStream);
                readInt(inStream);
            }
            icnt = readInt(inStream);
            readInt(inStream);
            if (firstNet) {
                readInt(inStream);
                readInt(inStream);
            }
        } else {
            PYRouteStorageProto.PYNetRoutingProto nRouting = input.readMessage(inStream,
                    PYRouteStorageProto.PYNetRoutingProto.getDefaultInstance());
            String netName = null;
            // Physical proxy nets use ids 1 to 3 for fixed names, and any other id throws.
            if (nRouting.getPhysical()) {
                switch (nRouting.getNetId()) {
                    case 1:
                        netName = "GLOBAL_LOGIC0"; break;
                    case 2:
                        netName = "GLOBAL_LOGIC1"; break;
                    case 3:
                        netName = "GLOBAL_DUMMY_ROUTE"; break;
                    default:
                        throw new RuntimeException("ERROR: Unhandled ProxyNet Type " + nRouting.getNetId());
                }
            } else {
                netName = names.resolveNetName(nRouting.getNetId());
            }
            // In the message form the net is not attached to a design, so addSourcePin and
            // addSinkPin defer its pins to the pending lists.
            net = new Net(netName);
            // The route tree message is read using the net message's own route tree as the
            // prototype, and only its subtree count is used here.
            icnt = input.readMessage(inStream, nRouting.getRouteTree()).getSubTreeCount();
        }
        
        isDebugNet = net.getName().equals(debugNetName);
        
        for (int i = 0; i < icnt; i++) {
            int totalWires = -1;
            
            if (input == null) {
                totalWires  = readInt(inStream);
                // In the text form every subtree carries its own version, which selects how the
                // two node words are decoded below.
                version = readInt(inStream);
                if (firstNet) {
                    firstNet = false;
                    readInt(inStream);
                    readInt(inStream);
                }
            } else {
                PYRouteStorageProto.HDPYRouteSubTreeProto subtree = input.readMessage(inStream,
                        PYRouteStorageProto.HDPYRouteSubTreeProto.getDefaultInstance());
                totalWires = subtree.getNodeCount();
            }

            int mux = 0;
            
            // Holds the special arc types seen since the last real PIP. They are applied to, and
            // cleared by, the next GENERAL PIP, or consumed by NULL and GAP handling.
            ArrayList<PIPType> stubs = new ArrayList<>();
            Node source = null;
            boolean hasSitePin = false;
            // Set when a gap without a tile was marked as a site pin
            boolean gapSitePin = false;
            for (int j = 0; j < totalWires; j++) {
                int tileId = 0;
                int wireIndex = 0;
                
                // Compressed
                int tuple1 = 0;
                int tuple2 = 0;

                boolean role = false;
                
                if (input == null) {
                    tuple1 = readInt(inStream);
                    tuple2 = readInt(inStream);
                    
                    // For version above 0 the tile is a separate token, the wire is the second
                    // word, the mux is the low 16 bits of the first word and bit 24 is the
                    // branch-start role. For version 0 the tile is the low 22 bits of the first
                    // word, and the second word holds the wire in its upper 16 bits and the mux in
                    // its lower 16; 0x00120003 gives wire 18 and mux 3.
                    if (version > 0) {
                        tileId = readInt(inStream);
                        wireIndex = tuple2;
                        mux = tuple1 & 0xFFFF;
                        role = ((tuple1 >> 24) & 0x1) == 1; 
                    } else {
                        tileId = tuple1 & 0x3FFFFF;
                        wireIndex = (tuple2 >>> 16) & 0xFFFF;
                        mux = tuple2 & 0xFFFF;
                    }
                } else {
                    PYRouteStorageProto.PYRouteNodeProto subTreeElement = input.readMessage(inStream,
                            PYRouteStorageProto.PYRouteNodeProto.getDefaultInstance());
                    tileId = subTreeElement.getTileId();
                    wireIndex = subTreeElement.getWireId();
                    tuple1 = subTreeElement.getFlags();
                    mux = tuple1 & 0xFFFF;
                    role = ((tuple1 >> 24) & 0x1) == 1;
                }
                
                // Flag bits 25 to 29 of the first word
                boolean isExtraStub = ((tuple1 >> 29) & 0x1) == 1;
                boolean isBidiPIP = ((tuple1 >> 28) & 0x1) == 1;
                boolean sitePin = ((tuple1 >> 27) & 0x1) == 1;
                boolean isClk = ((tuple1 >> 26) & 0x1) == 1;
                boolean isIntentCode = ((tuple1 >> 25) & 0x1) == 1;

                // A tile id with all 22 bits set means the node has no tile, and then the wire
                // name is null too.
                Tile tile = tileId == 0x3FFFFF ? null : design.getDevice().getTile(tileId);
                String endPipWireName = tile == null ? null : tile.getWireName(wireIndex);
                
                if (isDebugNet) {
                    String name = "NoTile";
                    String wireName = "NoWire";
                    if (tile != null) name = tile.getName();
                    if (endPipWireName != null) wireName = endPipWireName;
                    char[] markers = new char[6];
                    markers[0] = isIntentCode & sitePin ? '[' : ' ';
                    markers[1] = sitePin ? '{' : ' ';
                    markers[2] = isBidiPIP ? '*' : ' ';
                    markers[3] = isExtraStub ? '!' : ' ';
                    markers[4] = isClk ? '}' : ' ';
                    markers[5] = isClk & isIntentCode ? ']' : ' ';
                    String pipType = toPipType(mux).name();
                    String str = pipType.equals("DELAY") ? "DelayIndex="+wireIndex : "";
                    
                    if (debugPrintMap == null) debugPrintMap = new TreeMap<>();
                    if (debugRouteMaps == null) debugRouteMaps = new TreeMap<>();
                    
                    int v1 = tuple1;
                    int v2 = tuple2;
                    if (input != null) {
                        // In the message form, text-style words are rebuilt so that debug lines
                        // look alike for both forms: the tile's unique address goes into the low
                        // 22 bits and the wire into the upper half of the second word.
                        v1 = tuple1 & (~0x3FFFFF) | (tile != null ? tile.getUniqueAddress() : 0); 
                        v2 = (wireIndex << 16) | mux;
                    }
                    
                    String key = (role ? "(CS) " : "")+name+"/"+wireName;
                    String val = String.format("[w1:%8x][w2:%8x] %s (%5d) %s %s", v1, v2, new String(markers), mux, pipType, str);
                    System.out.println(val +" "+ key);
                    
                    debugPrintMap.put(key, val);
                }
                
                // The first wire/tile (element 0) is the source
                if (j == 0 && tile != null) {
                    assert(sitePin);
                    source = new Node(tile,wireIndex);
                    SitePin sp = source.getSitePin();
                    if (sp != null && !sp.isInput()) {
                        addSourcePin(net, sp);
                    }
                }
                
                PIPType pipType = toPipType(mux);
                // A first node of LOGICAL_DRIVER kind lets later NULL nodes add output site pins
                // as extra sources.
                if (j == 0) {
                    hasSitePin = pipType == PIPType.LOGICAL_DRIVER;
                }
                
                // The mux is an ordinal over the node's non-routethru backward PIPs, counted
                // across its wires in getWiresInNode order. If w0 has 2 such PIPs and w1 has 3,
                // mux 3 selects w1's second PIP.
                if (pipType == PIPType.GENERAL && tile != null) { 
                    // The mux value counts the enabled backward PIPs over all wires of the node
                    int localMux = -1;
                    Wire[] wiresInNode = Node.getWiresInNode(tile, wireIndex);
                    for (Wire w : wiresInNode) {
                        TilePIP[] pips = w.getTile().getBackwardTilePIPs(w.getWireIndex());
                        for (int p = 0; p < pips.length; p++) {
                            if (!pips[p].isRouteThru()) {
                                localMux++;
                                if (localMux == mux) {
                                    TilePIP tilePip = pips[p];
                                    PIP newPIP = new PIP(w, tilePip, false);
                                    // The extra-stub bit or an inverted arc marks the branch end,
                                    // the bidirectional bit marks the PIP as fixed, and the role
                                    // bit marks the branch start.
                                    newPIP.setBranchEnd(isExtraStub | newPIP.isArcInverted());
                                    newPIP.setIsPIPFixed(isBidiPIP);
                                    newPIP.setBranchStart(role);

                                    if (!stubs.isEmpty()) {
                                        for (PIPType stubType : stubs) {
                                            // A pending STUB on a site-pin node whose PIP starts
                                            // here, or which is bidirectional and ends here, turns
                                            // the PIP into an open-ended stub: its start becomes
                                            // the old end and its end becomes 0x3FFFF.
                                            if (stubType == PIPType.STUB &&
                                                (newPIP.getStartWireIndex() == wireIndex || newPIP.isBidirectional() && newPIP.getEndWireIndex() == wireIndex)
                                                && sitePin) {
                                                newPIP.setStartWireIndex(newPIP.getEndWireIndex());
                                                newPIP.setEndWireIndex(0x3FFFF);
                                            }
                                            newPIP.addPIPType(stubType);
                                        }
                                        // A gap flag set by the pending types is kept only while
                                        // the end wire is still null.
                                        if (newPIP.isGapArc()) {
                                            if (!newPIP.isEndWireNull()) newPIP.setGapArc(false); 
                                        }
                                        stubs.clear();
                                    }
                                    net.addPIP(newPIP);
                                    break;
                                }
                            }
                        }
                        // If matched
                        if (localMux == mux) break; 
                    }
                    // For later nodes only the first wire that has a site pin is checked, and it
                    // adds a sink only when that pin is an input.
                    if (j != 0) {
                        for (Wire w : wiresInNode) {
                            SitePin sp = w.getSitePin();
                            if (sp != null) {
                                if (sp.isInput()) {
                                    addSinkPin(net, sp);
                                }
                                break;
                            }
                        }                        
                    }
                } else {
                    // On a NULL node, an output site pin becomes an extra source only when the
                    // tree began with a logical driver.
                    if (pipType == PIPType.NULL && tile != null) {
                        if (j > 0 && hasSitePin) {
                            Node sinkSitePin = new Node(tile, wireIndex);
                            SitePin sinkSP = sinkSitePin.getSitePin();
                            if (sinkSP != null && !sinkSP.isInput()) {
                                addSourcePin(net, sinkSP);
                            }
                        }

                        // A pending STUB before a NULL becomes START_STUB. A pending GAP instead
                        // emits an open-ended gap PIP here and skips the rest of the node, so this
                        // NULL is not queued.
                        if (stubs.size() > 0) {
                            int len = stubs.size()-1;
                            if (stubs.get(len) == PIPType.STUB) {
                                stubs.set(len, PIPType.START_STUB);
                            } else if (stubs.get(len) == PIPType.GAP) {
                                PIP newPIP = new PIP(tile, wireIndex, 0x3FFFF);
                                newPIP.setGapArc(true);
                                net.addPIP(newPIP);

                                if (isClk) {
                                    newPIP.markClock();
                                }
                                
                                if (gapSitePin) {
                                    newPIP.markSitePin();
                                } 
                                
                                gapSitePin = false;
                                
                                continue;
                            }
                        }
                    }
                    if (pipType == PIPType.GAP) {
                        if (tile != null) { 
                            // A GAP right after a source node closes the source: if the last
                            // pending type was NULL, a trim-boundary PIP is placed at the source
                            // first.
                            if (j == 1 && source != null) {
                                if (stubs.size() > 0 && stubs.get(stubs.size()-1) == PIPType.NULL) {
                                    PIP newPIP = new PIP(source.getTile(), source.getWireIndex(), 0x3FFFF);
                                    newPIP.markTrimBoundary();
                                    net.addPIP(newPIP);
                                }
                                source = null;
                            }
                            PIP newPIP = new PIP(tile, wireIndex, 0x3FFFF);
                            newPIP.setGapArc(true);
                            net.addPIP(newPIP);

                            if (isClk) {
                                newPIP.markClock();
                            }

                            if (gapSitePin || sitePin) {
                                newPIP.markSitePin();
                            }
                            gapSitePin = false;
                            continue;
                        }
                        // A tileless GAP emits no PIP. Its site-pin flag is saved for the next gap
                        // PIP, and the GAP itself falls through to be queued.
                        gapSitePin = sitePin;
                    } 
                    // DELAY nodes modify the previous PIP with the wire index as the delay index,
                    // so at least one PIP must already exist in the net.
                    if (pipType == PIPType.DELAY) {
                        PIP lastPIP = net.getPIPs().get(net.getPIPs().size()-1);
                        lastPIP.setDelayIndex(wireIndex);
                        lastPIP.enableBufferDelay();
                    } else {
                        stubs.add(pipType);
                    }
                }
            }
        }

        // Nets without a design wrap their collected pins into a PendingNet. The pending lists are
        // then replaced instead of cleared, because the PendingNet now owns them; an empty list is
        // used when none were found.
        if (net.getDesign() == null) {
            assert(input != null);
            PendingNet n = new PendingNet(net, !pendingSourcePins.isEmpty() ? pendingSourcePins :
                Collections.emptyList(), !pendingSinkPins.isEmpty() ? pendingSinkPins : Collections.emptyList());
            if (!pendingSourcePins.isEmpty()) {
                pendingSourcePins = new ArrayList<>(1);
            }
            if (!pendingSinkPins.isEmpty()) {
                pendingSinkPins = new ArrayList<>(1);
            }
            pendingNets.add(n);
        }
        
        if (isDebugNet) {
            for (PIP p : net.getPIPs()) {
                StringBuilder res = new StringBuilder();
                if (p.isStub()) res.append(" isStub");
                if (p.isBufferDelayEnabled()) res.append(" isDelayArc, index="+p.getDelayIndex());
                if (p.isLogicalDriver()) res.append(" isLogicalDriver");
                if (p.isGapArc()) res.append(" isGap");
                if (p.isNullArc()) res.append(" isNull");
                if (p.isArcInverted()) res.append(" isInverted");
                if (p.isPIPFixed()) res.append(" isFixed");
                if (p.isStartStub()) res.append(" isStartStub");
            }
            // The node lines gathered for the debugged net are stored under its name once the
            // whole net is decoded.
            debugRouteMaps.put(net.getName(), debugPrintMap);
        }
        
        ((ArrayList<PIP>) net.getPIPs()).trimToSize();
        
        return net;
    }
  
    
    /**
     * Once all of the sites have been read in and instantiated with their respective
     * cells and bel pins.  We can walk through the routing and connect source and sink
     * pins to how they are connected in the route trees.
     */
    protected final void flushPendingNets(Design design) {
        // Must run after routing is read and after every site instance exists, because pin
        // attachment looks up site instances and site-wire nets.
        for (PendingNet pending : pendingNets) {
            Net finalNet = null;
            // When placement already created a net with this name, only the PIPs move onto it;
            // otherwise the pending net itself joins the design. In both cases the deferred pins
            // are then attached to the design's net.
            if ((finalNet = design.getNet(pending.net.getName())) == null) {
                finalNet = pending.net;
                design.addNet(finalNet);
            } else {
                assert(finalNet.getPIPs().isEmpty());
                assert(pending.net.getSiteInsts().isEmpty());
                assert(pending.net.getPins().isEmpty());
                finalNet.setPIPs(pending.net.getPIPs());
            }
            for (SitePin sp : pending.sourcePins) {
                addSourcePin(finalNet, sp);
            }
            for (SitePin sp : pending.sinkPins) {
                addSinkPin(finalNet, sp);
            }
        }
        
        // Clearing the list lets the reader take another round of pending nets.
        pendingNets.clear();
    }
    
    private void addSourcePin(Net net, SitePin sp) {
        assert(!sp.isInput());
        // Without a design the pin cannot be resolved against site instances, so it waits in
        // pendingSourcePins.
        Design design = net.getDesign();
        if (design == null) {
            pendingSourcePins.add(sp);
            return;
        }
        
        String pinName = sp.getPinName();
        SiteInst spinsi = design.getSiteInstFromSite(sp.getSite());
        if (spinsi != null) {
            SiteTypeEnum ste = spinsi.getSiteTypeEnum();
            if (ste != null) {
                // The pin name is translated to the alternate type's name when the placed site
                // type differs from the device's default type for that site.
                if (sp.getSite().getSiteTypeEnum() != ste) {
                    // Instantiated SiteType is different than that in the device
                    pinName = design.getDevice().getSiteTypeData(ste).getAlternateSitePinName(pinName);
                }
            }
        } else if (net.isStaticNet()) {
            // Create a site instance to house the static source pin
            Site site = sp.getSite();
            // Static nets with no placed site get a per-site instance named "STATIC_SOURCE_" plus
            // the site name, which is then unregistered from the design so it stays out of the
            // design's site list.
            spinsi = new SiteInst("STATIC_SOURCE_"+site.getName(), design, site.getSiteTypeEnum(),
                    site);
            design.unregisterSiteInst(spinsi);
        }
        
        if (spinsi != null) {
            SitePinInst existingPin = spinsi.getSitePinInst(pinName);
            // A pin already present on the instance is left as it is, so repeated visits to the
            // same source never add it twice.
            if (existingPin != null) {
                assert(existingPin.getNet().equals(net));
                // Pin is already part of net
                return;
            }
            net.addPin(new SitePinInst(true, pinName, spinsi), false);
        }
    }
    
    private void addSinkPin(Net net, SitePin sp) {
        assert(sp.isInput());
        Design design = net.getDesign();
        // Sinks wait in pendingSinkPins until the net belongs to a design.
        if (design == null) {
            pendingSinkPins.add(sp);
            return;
        }
        SiteInst spinsi = design.getSiteInstFromSite(sp.getSite());
        // Sinks on sites without an instance are dropped, since there is no site wire to check.
        if (spinsi == null) return;
        SiteTypeEnum ste = spinsi.getSiteTypeEnum();
        String pinName = sp.getPinName();
        if (ste != null) {
            if (sp.getSite().getSiteTypeEnum() != ste) {
                // Instantiated SiteType is different than that in the device
                pinName = design.getDevice().getSiteTypeData(spinsi.getSiteTypeEnum())
                                .getAlternateSitePinName(pinName);    
            }
        }

        // A sink is added only when the pin's site wire carries this net, or both nets are static;
        // a site wire with no net skips the pin.
        Net siteNet = spinsi.getNetFromSiteWire(pinName);
        if (siteNet == null) return;
        if (siteNet.equals(net) || (siteNet.isStaticNet() && net.isStaticNet())) {
            SitePinInst existingPin = spinsi.getSitePinInst(pinName);
            if (existingPin != null) {
                assert(existingPin.getNet().equals(net));
                // Pin is already part of net
                return;
            }
            net.addPin(new SitePinInst(false, pinName, spinsi), false);
        }
    }
    
    public final Design readXdef(Design design, InputStream xdefStream, CodePerfTracker t) {
        // The stream is copied to a file in the working directory, named with a unique process and
        // host id, because reading needs a seekable FileChannel. Files.copy without options fails
        // if that file already exists.
        String randomFileName = ".temp_xdef_"+FileTools.getUniqueProcessAndHostID()+".xdef";
        Path targetFile = FileSystems.getDefault().getPath(randomFileName);
        try {
            Files.copy(xdefStream, targetFile);
            readXdefFile(design, targetFile.toString(), t);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            try {
                // The temporary file is deleted even if reading fails, and a failed delete is only
                // printed.
                Files.delete(targetFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return design;
    }
    
    private Design readXdefFile(Design design, String xdefFile, CodePerfTracker t) {
        // The tracker is stopped with a null label unless parallelism is on.
        t.start("Read XDEF Header", ParallelismTools.getParallel());
        
        try (FileInputStream xdef = new FileInputStream(xdefFile);
             BufferedInputStream filestream = new BufferedInputStream(xdef)) {
            // The channel shares its position with the raw stream. It is moved to the name-cache
            // offset for a fresh buffered reader and then set back to the saved position, after
            // which the main buffered stream continues with placement.
            FileChannel inChannel = xdef.getChannel();
            DelimitedProtoIo input = new DelimitedProtoIo();
            DeviceInfo info = this.readHeaderAndCheck(filestream, input);
            design.setCheckpointInfo(info);
            long returnOff = inChannel.position();
            inChannel.position(info.getNameCacheOffset());
            DesignNameIndex names = readNameCaches(new BufferedInputStream(xdef), input);
            inChannel.position(returnOff);
            t.stop(ParallelismTools.getParallel() ? "Read XDEF Header" : null);
            
            t.start("Read XDEF Placement", ParallelismTools.getParallel());
            readPlacement(filestream, input, names, design);
            readDesignMetadata(filestream, input, design, names);
            // Pulsed latches are present only above version 12, and routing only when the header
            // flagged it.
            if (info.getXdefVersion() > 12) {
                readPulsedLatches(filestream, input, design, names);
            }
            t.stop(ParallelismTools.getParallel() ? "Read XDEF Placement" : null);

            t.start("Read XDEF Routing", ParallelismTools.getParallel());
            if (info.isRoutingPresent()) {
                this.readRouting(filestream, input, design, names, 0);
            }
            t.stop(ParallelismTools.getParallel() ? "Read XDEF Routing" : null);
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        
        return design;
    }
    
    /**
     * Holds a net that was read without a design, together with the output and input site pins
     * found in its route tree, until flushPendingNets attaches them.
     */
    static final class PendingNet {
        final Net net;
        final List<SitePin> sourcePins;
        final List<SitePin> sinkPins;
        PendingNet(Net net, List<SitePin> sourcePins, List<SitePin> sinkPins) {
            this.net = net;
            this.sourcePins = sourcePins;
            this.sinkPins = sinkPins;
        }
    }
}
