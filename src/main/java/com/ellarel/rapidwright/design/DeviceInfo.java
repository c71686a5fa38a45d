/*
 * Passive record with a getter and setter per field and no logic of its own: values are stored and
 * returned exactly as given, with nothing validated or derived. The array setters keep the
 * caller's array itself, so later changes to that array show up here, and nothing checks that the
 * four entry arrays match entryCount or each other. The two Integer fields can be null. The
 * primitive fields always hold a value and start at zero or false until set.
 */
package com.ellarel.rapidwright.design;

/**
 * The checkpoint information of a design: the fields of the XDEF text header, in the order they
 * are written, the name cache offsets, the custom device flag and the DFX metadata level and
 * marker of the PhysDB entries. {@code DesignCheckpoint.createDeviceInfo} fills it for a
 * part; the XDEF reader fills it from a file.
 */
public class DeviceInfo {
    private String archiveName;
    private int archiveVersion;
    private int trackingLevel;
    private int classVersion;
    private int xdefVersion;
    private String productName;
    private boolean routingPresent;
    private int siteTypeCount;
    private String deviceLabel;
    private String deviceName;
    private String packageName;
    private int entryCount;
    /**
     * entryPadding, siteTypeIds, siteWireCounts and siteTypeNames run in parallel: index i of each
     * belongs to the same entry, and each holds entryCount values.
     */
    private int[] entryPadding;
    private int[] siteTypeIds;
    private int[] siteWireCounts;
    private String[] siteTypeNames;
    /**
     * A long rather than an int, so an unsigned value keeps its magnitude; it is stored and
     * returned unchanged.
     */
    private long checksum;
    private int timestamp;
    /**
     * Together with nameCacheEnd this brackets the name caches. For example, an offset of 1024 and
     * an end of 1536 give 512 bytes of caches.
     */
    private long nameCacheOffset;
    private long nameCacheEnd;
    private boolean customDevice;
    /**
     * Boxed so that null can mean no level was set; the int fields cannot express that.
     */
    private Integer metadataVersion;
    /**
     * Boxed like metadataVersion, so null means no marker was set.
     */
    private Integer metadataMarker;

    /** @return The archive name that opens the header ("serialization::archive"). */
    public String getArchiveName() {
        return archiveName;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    /** @return The archive version (15 for Versal parts, 14 otherwise). */
    public int getArchiveVersion() {
        return archiveVersion;
    }

    public void setArchiveVersion(int archiveVersion) {
        this.archiveVersion = archiveVersion;
    }

    /** @return The tracking level of the archived object. */
    public int getTrackingLevel() {
        return trackingLevel;
    }

    public void setTrackingLevel(int trackingLevel) {
        this.trackingLevel = trackingLevel;
    }

    /** @return The class version of the archived object. */
    public int getClassVersion() {
        return classVersion;
    }

    public void setClassVersion(int classVersion) {
        this.classVersion = classVersion;
    }

    /**
     * @return The XDEF version: above 9 is readable, above 11 the custom device flag follows the
     * header, above 12 the pulsed latch (clock) data is present.
     */
    public int getXdefVersion() {
        return xdefVersion;
    }

    /**
     * Going by the version rules above, a version of 12 is readable and has the custom device flag
     * but no pulsed latch data, while 11 is readable with neither.
     */
    public void setXdefVersion(int xdefVersion) {
        this.xdefVersion = xdefVersion;
    }

    /** @return The name and version of the product that wrote the checkpoint. */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** @return True if the XDEF data holds routing. */
    public boolean isRoutingPresent() {
        return routingPresent;
    }

    public void setRoutingPresent(boolean routingPresent) {
        this.routingPresent = routingPresent;
    }

    /** @return The number of site types of the device. */
    public int getSiteTypeCount() {
        return siteTypeCount;
    }

    public void setSiteTypeCount(int siteTypeCount) {
        this.siteTypeCount = siteTypeCount;
    }

    /** @return The label written before the device name (empty when made from a part). */
    public String getDeviceLabel() {
        return deviceLabel;
    }

    public void setDeviceLabel(String deviceLabel) {
        this.deviceLabel = deviceLabel;
    }

    /** @return The device name (i.e. xcvu9p). */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** @return The package name. */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** @return The number of per-site-type entries, the length the four entry arrays must have. */
    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Setting the count does not resize or check the arrays; they are set to the same length
     * separately.
     */
    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    /** @return The first value of each entry (0 when made from a part). */
    public int[] getEntryPadding() {
        // The stored array itself is returned, so writing into it changes this object.
        return entryPadding;
    }

    public void setEntryPadding(int[] entryPadding) {
        this.entryPadding = entryPadding;
    }

    /** @return The site type id of each entry. */
    public int[] getSiteTypeIds() {
        return siteTypeIds;
    }

    public void setSiteTypeIds(int[] siteTypeIds) {
        this.siteTypeIds = siteTypeIds;
    }

    /** @return The number of site wires of each entry's site type. */
    public int[] getSiteWireCounts() {
        return siteWireCounts;
    }

    public void setSiteWireCounts(int[] siteWireCounts) {
        this.siteWireCounts = siteWireCounts;
    }

    /** @return The site type name of each entry. */
    public String[] getSiteTypeNames() {
        return siteTypeNames;
    }

    public void setSiteTypeNames(String[] siteTypeNames) {
        this.siteTypeNames = siteTypeNames;
    }

    /** @return The checksum, an unsigned value (-1 when made from a part). */
    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    /** @return The timestamp, the last field of the text header. */
    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /** @return The byte offset of the name caches in the XDEF data (-1 when not written yet). */
    public long getNameCacheOffset() {
        return nameCacheOffset;
    }

    public void setNameCacheOffset(long nameCacheOffset) {
        this.nameCacheOffset = nameCacheOffset;
    }

    /** @return The byte offset where the name caches end (-1 when not written yet). */
    public long getNameCacheEnd() {
        return nameCacheEnd;
    }

    public void setNameCacheEnd(long nameCacheEnd) {
        this.nameCacheEnd = nameCacheEnd;
    }

    /** @return True if the device file flags the device as custom. */
    public boolean isCustomDevice() {
        return customDevice;
    }

    /**
     * The setter does not look at xdefVersion; it stores the flag for any version.
     */
    public void setCustomDevice(boolean customDevice) {
        this.customDevice = customDevice;
    }

    /** @return The level of the DFX metadata, which decides the sections written (4 by default). */
    public Integer getMetadataVersion() {
        return metadataVersion;
    }

    public void setMetadataVersion(Integer metadataVersion) {
        this.metadataVersion = metadataVersion;
    }

    /** @return The marker that opens the DFX metadata (0xDEADCCCC). */
    public Integer getMetadataMarker() {
        return metadataMarker;
    }

    public void setMetadataMarker(Integer metadataMarker) {
        this.metadataMarker = metadataMarker;
    }
}
