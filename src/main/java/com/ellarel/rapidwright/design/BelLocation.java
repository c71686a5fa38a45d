/*
 * Mutable pair of a site and a BEL, both null until set; the two setters are independent of each
 * other.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Site;

/**
 * A BEL in a site, one of the locations listed per {@link SiteKey} in
 * {@link Design#getSiteBelLocations()} (the pulsed latch data of a checkpoint).
 */
public class BelLocation {
    private Site site;
    private BEL bel;

    /** @return The site. */
    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    /** @return The BEL in the site. */
    public BEL getBel() {
        return bel;
    }

    public void setBel(BEL bel) {
        this.bel = bel;
    }
}
