/*
 * Identifies a site by its tile and its position in that tile's site array. The mutable fields are
 * set one by one or together from a Site, and keys sort by tile address, then by index.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.Tile;

/**
 * A site named by its tile and its index in the tile, the key of
 * {@link Design#getSiteBelLocations()}. Keys order by the tile's unique address (no tile first),
 * then by the index.
 */
public class SiteKey implements Comparable<SiteKey> {
    private Tile tile;
    private int siteIndex;

    /** @return The tile of the site, or null. */
    public Tile getTile() {
        return tile;
    }

    public void setTile(Tile tile) {
        this.tile = tile;
    }

    /** @return The index of the site in its tile. */
    public int getSiteIndex() {
        return siteIndex;
    }

    public void setSiteIndex(int siteIndex) {
        this.siteIndex = siteIndex;
    }

    /** @return The site at the index in the tile, or null if there is no tile. */
    public Site getSite() {
        // The site is read back from the tile's site array, so once a tile is set, siteIndex must
        // lie within that array.
        return tile == null ? null : tile.getSites()[siteIndex];
    }

    /**
     * Sets the tile and index of a site.
     * @param site The site.
     */
    public void setSite(Site site) {
        tile = site.getTile();
        siteIndex = site.getSiteIndexInTile();
    }

    private int tileAddress() {
        // A key without a tile compares as address -1.
        return tile == null ? -1 : tile.getUniqueAddress();
    }

    @Override
    public int compareTo(SiteKey o) {
        // Integer.compare avoids the overflow that subtracting two far-apart addresses could
        // cause, which would flip the order.
        int c = Integer.compare(tileAddress(), o.tileAddress());
        return c != 0 ? c : Integer.compare(siteIndex, o.siteIndex);
    }
}
