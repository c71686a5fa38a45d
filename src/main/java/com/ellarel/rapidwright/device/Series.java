/*
 * The four device series that PartNameTools.getSeriesFromFamilyType returns, one per architecture.
 */
package com.ellarel.rapidwright.device;

/**
 * The device series (generation) of a part.
 */
public enum Series {
    Series7,
    UltraScale,
    UltraScalePlus,
    Versal;
}
