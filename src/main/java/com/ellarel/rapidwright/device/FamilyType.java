/*
 * Lists part families and, last, the architectures they group under. DeviceReader resolves names
 * with valueOf and uses a constant's ordinal to index Site.alternateSiteTypes, so renaming or
 * reordering constants changes what a device file maps to.
 */
package com.ellarel.rapidwright.device;

/**
 * The family of a part (i.e. VIRTEXUPLUS) and, in the last constants, the architecture a family
 * belongs to (see {@link PartNameTools#getArchitectureFromFamilyType(FamilyType)}).
 */
public enum FamilyType {
    ZYNQ,
    KINTEXU,
    VIRTEXUPLUS,
    VIRTEXUPLUS58G,
    VIRTEXUPLUSHBM,
    ZYNQUPLUS,
    ZYNQUPLUSRFSOC,
    /** The Versal family, which is also the Versal architecture */
    VERSAL,
    /** Architecture of the 7 series families */
    SERIES7,
    /** Architecture of the UltraScale families */
    ULTRASCALE,
    /** Architecture of the UltraScale+ families */
    ULTRASCALE_PLUS;
}
