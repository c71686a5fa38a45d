/*
 * Holds one site of a tile, filled through setters. Its type key and name coordinates are decoded
 * on demand from one packed int of flags. The name is built lazily from the site type's prefix and
 * those coordinates, then cached. Flags and site type data must be set before getName is first
 * called. BEL, pin and site PIP lookups pass through to the SiteTypeData.
 */
package com.ellarel.rapidwright.device;

import java.util.HashMap;
import java.util.Map;

/**
 * A site of a tile (i.e. SLICE_X0Y0). Its flags give its type key (bits 31-20) and its instance
 * X (bits 19-10) and Y (bits 9-0); its name is the site type's name prefix with these coordinates.
 */
public class Site {
    /**
     * Per architecture (by ordinal), for a site type, the other site types whose sites can host
     * it. Filled as device files are read.
     */
    @SuppressWarnings("unchecked")
    public static final Map<SiteTypeEnum, SiteTypeEnum[]>[] alternateSiteTypes = new Map[FamilyType.values().length];
    static {
        // Gives every architecture slot an empty map up front, so readers can put entries without
        // null checks.
        for (int i = 0; i < alternateSiteTypes.length; i++) {
            alternateSiteTypes[i] = new HashMap<>();
        }
    }

    /**
     * The key takes the top 12 bits; X and Y take 10 bits each, so each ranges 0 to 1023.
     */
    private int flags;
    private int extraFlags;
    private Tile tile;
    private int index;
    private SiteTypeEnum siteTypeEnum;
    private SiteTypeData siteType;
    private String name;
    /** The number of the site in the device file */
    public int uniqueNumber;

    /**
     * Creates an empty site; the device reader fills it.
     */
    public Site() {
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    /** @return The key of the site's type in the device file's string table. */
    public int getSiteTypeKey() {
        // The unsigned shift keeps the 12-bit key non-negative even when bit 31 is set.
        return flags >>> 20;
    }

    public void setSiteTypeEnum(SiteTypeEnum siteTypeEnum) {
        this.siteTypeEnum = siteTypeEnum;
    }

    /** @return The type of this site. */
    public SiteTypeEnum getSiteTypeEnum() {
        return siteTypeEnum;
    }

    public void setSiteType(SiteTypeData siteType) {
        this.siteType = siteType;
    }

    /** @return The site type data of this site. */
    public SiteTypeData getSiteTypeData() {
        return siteType;
    }

    public void setTile(Tile tile) {
        this.tile = tile;
    }

    /** @return The tile of this site. */
    public Tile getTile() {
        return tile;
    }

    /** @return The device of this site. */
    public Device getDevice() {
        return tile.getDevice();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** @return The index of this site in its tile. */
    public int getSiteIndexInTile() {
        return index;
    }

    /** @return The X coordinate of the site's name. */
    public int getInstanceX() {
        // E.g. flags 0x500C07 (key 5, X 3, Y 7): shifting right by 10 gives 0x1403, and masking
        // with 0x3ff drops the key bits, leaving X = 3.
        return (flags >>> 10) & 0x3ff;
    }

    /** @return The Y coordinate of the site's name. */
    public int getInstanceY() {
        // For the same flags, 0x500C07 & 0x3ff gives Y = 7.
        return flags & 0x3ff;
    }

    /** @return The name of the site (i.e. SLICE_X0Y0). */
    public String getName() {
        // Built once and cached, so a later setFlags or setSiteType does not change a name already
        // made. Prefix SLICE with X 3 and Y 7 gives SLICE_X3Y7.
        if (name == null) {
            name = siteType.getNamePrefix() + "_X" + getInstanceX() + "Y" + getInstanceY();
        }
        return name;
    }

    /**
     * Gets a BEL of the site's type.
     * @param belName Name of the BEL.
     * @return The BEL, or null if the type has none of that name.
     */
    public BEL getBEL(String belName) {
        return siteType.getBEL(belName);
    }

    /**
     * @param pinName A site pin name.
     * @return The index of the site pin, or -1 if the site has no pin of that name.
     */
    public int getPinIndex(String pinName) {
        Integer i = siteType.getSitePinMap().get(pinName);
        // Unboxes the index, using -1 for a name the type does not have.
        return i == null ? -1 : i;
    }

    /**
     * Gets the site PIP that starts at a routing BEL input pin.
     * @param belPin The input pin.
     * @return The site PIP, or null if the pin is not an input of a routing BEL.
     */
    public SitePIP getSitePIP(BELPin belPin) {
        return SiteTypeData.getSitePIP(belPin);
    }

    /**
     * @param pinName A site pin name.
     * @return The name of the tile wire the site pin is on, or null.
     */
    public String getTileWireNameFromPinName(String pinName) {
        int pin = getPinIndex(pinName);
        // Finds the pin index on the site's type. Then it asks the tile type data for the wire at
        // (site index in tile, pin index) and the tile for that wire's name.
        return pin < 0 ? null : tile.getWireName(tile.getTileTypeData().getSitePinWire(index, pin));
    }

    /** @return The site types this site can be configured as, besides its own. */
    public SiteTypeEnum[] getAlternateSiteTypeEnums() {
        return siteType.getAlternateSiteTypeEnums();
    }

    /**
     * @param type A site type.
     * @return True if the site is of that type or can be configured as it.
     */
    public boolean isCompatibleSiteType(SiteTypeEnum type) {
        // Checks the site's own type first, then scans the alternate types from the site type
        // data.
        if (type == siteTypeEnum) return true;
        for (SiteTypeEnum alt : getAlternateSiteTypeEnums()) {
            if (alt == type) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return getName();
    }
}
