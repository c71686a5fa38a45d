/*
 * Lists the site types that device files can name, so code can compare and switch on sites by
 * constant.
 */
package com.ellarel.rapidwright.device;

/**
 * The site types known to the device files (i.e. SLICEL).
 */
public enum SiteTypeEnum {
    SLICEL,
    SLICEM,
    BUFGCE,
    BUFCE_LEAF,
    DIFFINBUF,
    CONFIG_SITE,
    HPIOB,
    HPIOB_M,
    HPIOB_S,
    HPIOB_SNGL,
    HDIOB_M,
    HDIOB_S,
    HRIO,
    IOB18,
    IOB18M,
    IOB18S,
    IOB33,
    IOB33M,
    IOB33S;
}
