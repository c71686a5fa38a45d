/*
 * Sorts site types into the groups used to decide how a site is treated: slices hold relocatable
 * logic, while IO and clock buffer types are tied to fixed device resources. The IO set is public
 * and unmodifiable. The locked set is private and is filled once in a static block from the buffer
 * types plus every IO type, so isLockedSiteType covers both. isModuleSiteType gives the same
 * answer as isSLICE.
 */
package com.ellarel.rapidwright.util;

import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.device.SiteTypeEnum;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Classifications of site types.
 */
public class Utils {

    /** The site types of IO sites (IOBs) */
    public static final Set<SiteTypeEnum> iobTypes = Collections.unmodifiableSet(EnumSet.of(
            SiteTypeEnum.HPIOB, SiteTypeEnum.HPIOB_M, SiteTypeEnum.HPIOB_S, SiteTypeEnum.HPIOB_SNGL,
            SiteTypeEnum.HDIOB_M, SiteTypeEnum.HDIOB_S, SiteTypeEnum.HRIO,
            SiteTypeEnum.IOB18, SiteTypeEnum.IOB18M, SiteTypeEnum.IOB18S,
            SiteTypeEnum.IOB33, SiteTypeEnum.IOB33M, SiteTypeEnum.IOB33S));

    /** Site types bound to fixed device resources (package pins, clock buffers) */
    private static final Set<SiteTypeEnum> lockedSiteTypes = EnumSet.of(SiteTypeEnum.DIFFINBUF,
            SiteTypeEnum.BUFGCE, SiteTypeEnum.BUFCE_LEAF);
    static {
        // Static initializers run in textual order, so iobTypes is already built here;
        // lockedSiteTypes stays a mutable EnumSet but is only read afterwards.
        lockedSiteTypes.addAll(iobTypes);
    }

    /**
     * Checks if a site type is a logic slice (SLICEL or SLICEM).
     * @param type The site type.
     * @return True for the slice site types.
     */
    public static boolean isSLICE(SiteTypeEnum type) {
        return type == SiteTypeEnum.SLICEL || type == SiteTypeEnum.SLICEM;
    }

    /**
     * Checks if a site instance is of a logic slice type (SLICEL or SLICEM).
     * @param si The site instance.
     * @return True if its site type is a slice type.
     */
    public static boolean isSLICE(SiteInst si) {
        // Delegates to the type overload; a null site instance throws a NullPointerException.
        return isSLICE(si.getSiteTypeEnum());
    }

    /**
     * Checks if a site type is bound to a fixed device resource (an IO pin or a clock buffer),
     * so routing to it cannot move with a relocated module.
     * @param type The site type.
     * @return True for IO and clock buffer site types.
     */
    public static boolean isLockedSiteType(SiteTypeEnum type) {
        // EnumSet.contains answers false for null instead of throwing.
        return lockedSiteTypes.contains(type);
    }

    /**
     * Checks if a site type holds relocatable module logic, whose site instances a module
     * instance places itself rather than on its template's site.
     * @param type The site type.
     * @return True for the slice site types.
     */
    public static boolean isModuleSiteType(SiteTypeEnum type) {
        return isSLICE(type);
    }
}
