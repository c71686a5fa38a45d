/*
 * Lists the tile types that device files can name, one constant each.
 */
package com.ellarel.rapidwright.device;

/**
 * The tile types known to the device files (i.e. CLEL_R).
 */
public enum TileTypeEnum {
    INT,
    CLEL_R,
    CLEM,
    HPIO_L,
    CMT_L,
    LAG_LAG,
    NULL;
}
