/*
 * Records attribute values per BEL for one site under a chosen site type, with both levels of the
 * map kept in insertion order by LinkedHashMap. The private constructor leaves createSiteConfig as
 * the only way to make one. addBELAttribute is the only method here that fills the map.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BEL attributes of one site, configured as a given site type.
 */
public class SiteConfig {

    private final Site site;

    private final SiteTypeEnum siteTypeEnum;

    /** Attributes by BEL and attribute name, in insertion order */
    private final Map<BEL, Map<String, BELAttr>> belAttributes = new LinkedHashMap<>();

    private SiteConfig(Site site, SiteTypeEnum siteTypeEnum) {
        this.site = site;
        this.siteTypeEnum = siteTypeEnum;
    }

    /**
     * Creates an empty configuration of a site.
     * @param site The site.
     * @param siteTypeEnum The site type the site is configured as.
     * @return The new configuration.
     */
    public static SiteConfig createSiteConfig(Site site, SiteTypeEnum siteTypeEnum) {
        return new SiteConfig(site, siteTypeEnum);
    }

    /**
     * Adds an attribute to a BEL of the site, replacing one of the same name on that BEL.
     * @param bel The BEL.
     * @param name Name of the attribute.
     * @param value Value of the attribute.
     * @param net The net the attribute refers to, may be null.
     * @return The new attribute.
     */
    public BELAttr addBELAttribute(BEL bel, String name, String value, Net net) {
        BELAttr attr = new BELAttr(name, value, net);
        // The inner map for a BEL is created with its first attribute, so this method never leaves
        // a BEL without attributes. Putting a name that already exists replaces the attribute but
        // keeps that name's original place in the order.
        belAttributes.computeIfAbsent(bel, (k) -> new LinkedHashMap<>()).put(name, attr);
        return attr;
    }

    /**
     * Gets the attributes of the site.
     * @return The live map of BEL to its attributes by name.
     */
    public Map<BEL, Map<String, BELAttr>> getBELAttributes() {
        return belAttributes;
    }

    /**
     * Gets the configured site.
     * @return The site.
     */
    public Site getSite() {
        return site;
    }

    /**
     * Gets the site type the site is configured as.
     * @return The site type.
     */
    public SiteTypeEnum getSiteTypeEnum() {
        return siteTypeEnum;
    }
}
