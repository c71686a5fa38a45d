/*
 * Turns the binary device file into the wire database, tile wire data, site types and tile types,
 * and decodes packed tile and site entries. Each read method consumes its section from the same
 * Kryo Input, so the caller must call them in file order. readTileTypes looks up site types by
 * index and so needs the array that readSiteTypes returned. readSiteTypes also writes into the
 * shared static Site.alternateSiteTypes table for its architecture.
 */
package com.ellarel.rapidwright.device;

import com.esotericsoftware.kryo.io.Input;
import com.ellarel.rapidwright.util.FileTools;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device file sections that {@link Device} hands over, and decodes the tile and site
 * entries of the file. Integers are fixed 4 bytes, longs 8 bytes, string arrays as
 * {@link FileTools#readStringArray(Input)} reads them.
 * <ul>
 * <li>Wire database: int count, then per entry an int length and that many longs
 * ({@link WireDatabase} tells the encoding; entry 0 is empty).</li>
 * <li>Tile wire data: int count, then per entry an int wire count and per wire the int wire data
 * index and int offset ({@link TileWireData}).</li>
 * <li>Site types: the architecture name, int count, then per type: type name, site name prefix,
 * site wire names, site pin names (inputs first) and the int input pin count; int BEL count and
 * per BEL: name, type, int {@link BELClass} ordinal, int flags ({@link BEL}), int pin count, int
 * input pin count (inputs come first) and per pin its name and int site wire index; then the
 * alternate type names, the primary type name and the renamed site pins as (pin, primary type's
 * pin) pairs. Site ports and site PIPs are not stored: each site pin gets a port BEL on the site
 * wire of its name, and each routing BEL input a site PIP to the BEL's output.</li>
 * <li>Tile types: int count, then per type: type name, int site count and per site the int index
 * of its site type and, per site pin of that type, the int tile wire of the pin (-1 if none);
 * wire names; int PIP count and per PIP the int start and end wire.</li>
 * </ul>
 */
public class DeviceReader {

    /**
     * Reads the wire database.
     * @param input The device file.
     * @return The wire database.
     */
    public static WireDatabase readWireDatabase(Input input) {
        // The array length comes first, and each entry's length is read right before its longs, so
        // entry i takes exactly 4 + 8 * length bytes.
        long[][] wires = new long[input.readInt()][];
        for (int i = 0; i < wires.length; i++) {
            wires[i] = input.readLongs(input.readInt());
        }
        return new WireDatabase(wires);
    }

    /**
     * Reads the tile wire data entries.
     * @param input The device file.
     * @return The tile wire data, by index.
     */
    public static TileWireData[] readTileWireData(Input input) {
        TileWireData[] data = new TileWireData[input.readInt()];
        for (int i = 0; i < data.length; i++) {
            int count = input.readInt();
            int[] indices = new int[count];
            int[] offsets = new int[count];
            // Index and offset are interleaved per wire, so a wire count of 2 consumes four ints:
            // index, offset, index, offset.
            for (int j = 0; j < count; j++) {
                indices[j] = input.readInt();
                offsets[j] = input.readInt();
            }
            data[i] = new TileWireData(indices, offsets);
        }
        return data;
    }

    /**
     * Reads the site types, and records their alternate types in {@link Site#alternateSiteTypes}
     * for the file's architecture.
     * @param input The device file.
     * @return The site types, by index.
     */
    public static SiteTypeData[] readSiteTypes(Input input) {
        // valueOf throws IllegalArgumentException if the name matches no constant, here and for
        // every type name below.
        FamilyType arch = FamilyType.valueOf(input.readString());
        SiteTypeData[] types = new SiteTypeData[input.readInt()];
        for (int i = 0; i < types.length; i++) {
            SiteTypeEnum type = SiteTypeEnum.valueOf(input.readString());
            String prefix = input.readString();
            String[] siteWires = FileTools.readStringArray(input);
            String[] sitePins = FileTools.readStringArray(input);
            int sitePinInputs = input.readInt();
            int belCount = input.readInt();
            List<BEL> bels = new ArrayList<>(belCount);
            for (int j = 0; j < belCount; j++) {
                String name = input.readString();
                String belType = input.readString();
                // The stored int is an ordinal in declaration order (0 BEL, 1 RBEL, 2 PORT); any
                // other value throws ArrayIndexOutOfBoundsException.
                BELClass belClass = BELClass.values()[input.readInt()];
                int flags = input.readInt();
                int pinCount = input.readInt();
                int inputCount = input.readInt();
                String[] pinNames = new String[pinCount];
                int[] pinWires = new int[pinCount];
                for (int k = 0; k < pinCount; k++) {
                    pinNames[k] = input.readString();
                    pinWires[k] = input.readInt();
                }
                bels.add(new BEL(name, belType, belClass, flags, type, pinNames, pinWires, inputCount));
            }
            String[] altNames = FileTools.readStringArray(input);
            SiteTypeEnum[] alts = new SiteTypeEnum[altNames.length];
            for (int j = 0; j < alts.length; j++) {
                alts[j] = SiteTypeEnum.valueOf(altNames[j]);
            }
            SiteTypeEnum primary = SiteTypeEnum.valueOf(input.readString());
            String[] pinRenames = FileTools.readStringArray(input);
            types[i] = new SiteTypeData(type, prefix, siteWires, sitePins, sitePinInputs, bels, primary, alts, pinRenames);
        }
        // Inverts the alternate lists so that each alternate type maps to the site types that list
        // it, in file order: if types A and B both list C, then C maps to [A, B].
        Map<SiteTypeEnum, List<SiteTypeEnum>> hosts = new EnumMap<>(SiteTypeEnum.class);
        for (SiteTypeData std : types) {
            for (SiteTypeEnum alt : std.getAlternateSiteTypeEnums()) {
                hosts.computeIfAbsent(alt, k -> new ArrayList<>()).add(std.getSiteTypeEnum());
            }
        }
        // The table is static and shared across devices, so the writes are serialized on it. put
        // replaces any earlier entry for the same alternate in this architecture, so the last file
        // read for an architecture decides it.
        synchronized (Site.alternateSiteTypes) {
            for (Map.Entry<SiteTypeEnum, List<SiteTypeEnum>> e : hosts.entrySet()) {
                Site.alternateSiteTypes[arch.ordinal()].put(e.getKey(), e.getValue().toArray(new SiteTypeEnum[0]));
            }
        }
        return types;
    }

    /**
     * Reads the tile types.
     * @param input The device file.
     * @param siteTypes The site types read before.
     * @return The tile types, by index.
     */
    public static TileTypeData[] readTileTypes(Input input, SiteTypeData[] siteTypes) {
        TileTypeData[] types = new TileTypeData[input.readInt()];
        for (int i = 0; i < types.length; i++) {
            TileTypeEnum type = TileTypeEnum.valueOf(input.readString());
            int siteCount = input.readInt();
            SiteTypeData[] sites = new SiteTypeData[siteCount];
            int[][] sitePinWires = new int[siteCount][];
            for (int j = 0; j < siteCount; j++) {
                // The site type index points into the array from readSiteTypes, and the number of
                // pin wire ints read equals that type's site pin count.
                sites[j] = siteTypes[input.readInt()];
                sitePinWires[j] = input.readInts(sites[j].getSitePinNames().length);
            }
            String[] wires = FileTools.readStringArray(input);
            // The PIP count is read first and doubled, giving a flat array where PIP i starts at
            // pips[2i] and ends at pips[2i + 1].
            int[] pips = input.readInts(2 * input.readInt());
            types[i] = new TileTypeData(type, sites, sitePinWires, wires, pips);
        }
        return types;
    }

    /**
     * Decodes a tile entry (reads no bytes). The tile entry holds the string table index of the
     * tile's root name (bits 30-20) and the X (bits 19-10) and Y (bits 9-0) of its name; when bit
     * 31 is clear the tile's type is named like its root. The site entry holds the index plus one
     * of the tile's wire data (bits 31-16; 0 for none).
     * @param tileEntry The tile entry.
     * @param tile The tile to fill; its device is set.
     * @param stringTable The device file's string table.
     * @param siteEntry The site entry, its bit 15 cleared.
     */
    public static void readTile(int tileEntry, Tile tile, String[] stringTable, int siteEntry) {
        // Unsigned shifts keep bit 31 out of the fields; entry 0x00500C07 gives root index 5, X 3
        // and Y 7.
        String rootName = stringTable[(tileEntry >>> 20) & 0x7ff];
        tile.setName(rootName, (tileEntry >>> 10) & 0x3ff, tileEntry & 0x3ff);
        // A type is set only when bit 31 is clear; otherwise this method sets no type on the tile.
        if ((tileEntry & 0x80000000) == 0) {
            // Needs the device's tile type data to be loaded already, and the root name must be a
            // TileTypeEnum constant.
            tile.setTileType(tile.getDevice().getTileTypeData(TileTypeEnum.valueOf(rootName)));
        }
        // The stored value is the index plus one, so a zero top half gives -1 for no wire data and
        // 0x00030000 gives 2; the unsigned shift keeps a set bit 31 from making it negative.
        tile.setTileWireDataIndex((siteEntry >>> 16) - 1);
    }

    /**
     * Decodes the type of a site (reads no bytes). The site's name is decoded by the site from its
     * flags (see {@link Site}); the type data and the extended flags carry nothing else in this
     * format, and the modular SLR layout does not change the site entries.
     * @param stringTable The device file's string table.
     * @param typeData The low 28 bits of the site's flags.
     * @param extFlags The site's extended flags, bit 15 cleared.
     * @param siteTypeKey The string table index of the site's type name.
     * @param modularSLRs True if the device has modular SLRs.
     * @return The site's type.
     */
    public static SiteTypeEnum readSite(String[] stringTable, int typeData, int extFlags, int siteTypeKey, boolean modularSLRs) {
        // Only the name at siteTypeKey decides the result, so the same key always yields the same
        // type whatever the flags.
        return SiteTypeEnum.valueOf(stringTable[siteTypeKey]);
    }
}
