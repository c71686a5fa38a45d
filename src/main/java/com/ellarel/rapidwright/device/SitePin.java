/*
 * Holds a site and one of its pin names as a value. Whether the pin is an input is asked of the
 * site's type data on each call.
 */
package com.ellarel.rapidwright.device;

import java.util.Objects;

/**
 * A pin of a site, where the site meets the tile's routing.
 */
public class SitePin {
    private final Site site;
    private final String pinName;

    public SitePin(Site site, String pinName) {
        this.site = site;
        this.pinName = pinName;
    }

    /** @return The site. */
    public Site getSite() {
        return site;
    }

    /** @return The pin name. */
    public String getPinName() {
        return pinName;
    }

    /** @return True if the pin is an input of the site. */
    public boolean isInput() {
        return site.getSiteTypeData().isSitePinInput(pinName);
    }

    @Override
    public boolean equals(Object o) {
        // Sites compare by identity and pin names by content, and hashCode hashes the same two
        // fields.
        return o instanceof SitePin && ((SitePin) o).site == site && ((SitePin) o).pinName.equals(pinName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(site, pinName);
    }

    @Override
    public String toString() {
        return site.getName() + "/" + pinName;
    }
}
