package com.ellarel.rapidwright.device;

import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.ellarel.rapidwright.util.FileTools;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a Ellarel FPGA device, referred to as a part name (i.e. "xcvu33p-fsvh1154-2L-e").
 */
public class Device implements Serializable{
    /** Name of framework */
    public static final String FRAMEWORK_NAME = "RapidWright";
    /** Year version of RapidWright */
    public static final int RAPIDWRIGHT_YEAR_VERSION = 2025;
    /** Quarter version of RapidWright */
    public static final int RAPIDWRIGHT_QUARTER_VERSION = 2;
    /** Minor version of RapidWright */
    public static final int RAPIDWRIGHT_MINOR_VERSION = 0;
    /** Full version of RapidWright */
    public static final String RAPIDWRIGHT_VERSION = RAPIDWRIGHT_YEAR_VERSION + "." + RAPIDWRIGHT_QUARTER_VERSION + "." + RAPIDWRIGHT_MINOR_VERSION;
    /** Version of the Device Files */
    public static final String DEVICE_FILE_VERSION = "0.8.4";
    /** Version of the Device Cache Files */
    public static final String DEVICE_CACHE_FILE_VERSION = "0.1.0";
    /** Framework name and version string */
    public static final String FRAMEWORK_NAME_AND_VERSION = FRAMEWORK_NAME + " v" + RAPIDWRIGHT_VERSION + "\n device v" + DEVICE_FILE_VERSION;
    /** Default part/device for AWS F1 instances */
    public static final String AWS_F1 = "xcvu9p-flgb2104-2-i";
    /** Default part/device for PYNQ Z1 boards */
    public static final String PYNQ_Z1 = "xc7z020clg400-1";
    /** Default part/device for KCU105 boards */
    public static final String KCU105 = "xcku040-ffva1156-2-e";

    /**
     * This is the shared empty result for site types with no sites.
     */
    private static final Site[] EMPTY_SITES = new Site[0];
    private boolean modularSLRs;

    /** Environment variable that, when set, suppresses informational messages */
    public static final String RW_QUIET_MESSAGE = "RW_QUIET_MESSAGE";
    /** Suppresses informational messages when building the wire-to-node cache */
    public static boolean QUIET_MESSAGE = System.getenv(RW_QUIET_MESSAGE) != null;

    /**
     * This is the shared empty result for site types with no data.
     */
    private static final BEL[] EMPTY_BELS = new BEL[0];

    /**
     * Values are soft references so that devices no longer in use can be collected.
     */
    private static final HashMap<String, Reference<Device>> deviceCache = new HashMap<>();

    /** Number of tile rows */
    private int rows;
    /** Number of tile columns */
    private int columns;
    /** 2D array of Tile objects (tiles), access via device.getTile(row,column) */
    private Tile[][] tiles;
    /** Name of this device */
    private String name;
    /** Stores map of tile names to tile objects */
    private Map<String, Tile> tilesByName;

    /** An array of Site Type data (site types). */
    private SiteTypeData[] siteTypes;
    /** Helper map for quickly reference site type data objects (i.e. SLICEL) */
    private Map<SiteTypeEnum, SiteTypeData> siteTypeMap;
    
    /** An array of Tile Type data (tile types). */
    private TileTypeData[] tileTypes;
    /** Helper map for quickly reference Tile Type data objects (i.e. CLE_L_R) */
    private Map<TileTypeEnum, TileTypeData> tileTypeMap;
    
    /** Per-tile wire data read from the device file */
    private TileWireData[] tileWireDataArray;
    /** Wire data shared by all tiles */
    protected WireDatabase wireDatabase;

    /** Stores the series of this device. */
    private Series series;

    /** String key name to the package object */
    private HashMap<String, Package> packagesByName;
    
    /** Stores the active package used for this device (i.e. pkg1) */
    private Package activePackage = null;

    /** Flag read from the device file header */
    private boolean customFlag = false;

    /** Map from the index to the SLR object */
    private SLR[] slrs;
    
    /** Map from the configuration order index to the SLR object */
    private Map<Integer, SLR> slrsByConfigOrder;

    private int masterSlrIndex;

    /** A lazily built map from site to its index */
    private Map<Site,Integer> siteIndices;
    private Site[] sitesByIndex;
    
    /** Stores map of site names to site objects */
    private Map<String, Site> sitesByName;

    /**
     * This stays null until the first getAllSitesOfType call builds it.
     */
    private ArrayList<Site[]> sitesByType = null;
    
    private Map<TileTypeEnum, Tile> arbitraryTileByType;
    
    private Map<String,Tile[][]> tilesByRootName;
    
    /** Per tile, the encoded node reference of each uncommon wire */
    private Map<Tile, int[]> wireToNodeCache = null;

    private final Integer lock = 0;
    
    /**
     * Creates an empty Device object. To load a Device file use getDevice(Part part).
     */
    public Device() {
        // The maps start empty here and are filled by loadDeviceFile. The tile grid, type arrays
        // and SLRs stay null until then.
        name = null;
        sitesByName = new HashMap<String, Site>();
        sitesByType = null;
        tileTypeMap = new HashMap<TileTypeEnum, TileTypeData>();
        siteTypeMap = new HashMap<SiteTypeEnum, SiteTypeData>();
        packagesByName = new HashMap<String, Package>();
    }

    /**
     * Gets the device for a part, loading it from its device file if it is not already cached.
     * @param part The part (i.e. xcvu3p) to use to acquire the device data
     * @return The device object.
     */
    public static Device getDevice(Part part) {
        // Loading happens inside this lock, so concurrent requests wait for one another, even for
        // different devices.
        synchronized (deviceCache){
            // The cache is keyed by device name, so parts differing only in package or speed grade
            // share one Device. The SoftReference lets the garbage collector drop an unused
            // device, and a cleared reference is reloaded here on the next request.
            Device dev = deviceCache.compute(part.getDevice(), (deviceName, ref) ->{
                if (ref == null || ref.get() == null) {
                    Device newDevice = new Device();
                    newDevice.loadDeviceFile(openDeviceStream(part));
                    ref = new SoftReference<>(newDevice);
                }
                return ref;
            }).get();
            // The shared Device takes the package of the most recent call. Callers using different
            // packages of the same device overwrite each other's active package.
            dev.setActivePackage(part.getPkg());
            return dev;
        }
    }

    private static InputStream openDeviceStream(Part part) {
        InputStream is = FileTools.getRapidWrightResourceInputStream(FileTools.getDeviceResourceName(part));
        // A missing device resource fails here with a message instead of a later read error.
        if(is == null) {
            throw new RuntimeException("ERROR: Device for part " + part.getName() + " could not be found, "
                + "be sure it is spelled correctly\n"
                + "and that the device file is available in " + FRAMEWORK_NAME + ".");
        }
        return is;
    }

    public static void releaseDeviceReferences(){
        // This drops all cached devices, and later getDevice calls reload them from device files.
        synchronized (deviceCache){
            deviceCache.clear();
        }
    }

    public static Device getDevice(String partName) {
        return getDevice(PartNameTools.getPart(partName));
    }

    /**
     * Sets the active package for this device based on the input name
     * @param packageName The package name (i.e. 'pkg1')
     * @return The found active package or null if it was not found for some reason
     */
    public Package setActivePackage(String packageName) {
        activePackage = packagesByName.get(packageName);
        return activePackage;
    }

    public Package getActivePackage() {
        return activePackage;
    }

    /**
     * Find a package with name used as a key
     * @param packageName Name of the desired package
     * @return Package with this name or null, if not found
     */
    public Package getPackage(String packageName) {
        return packagesByName.get(packageName);
    }

    /**
     * Gets all of the package string names available for this device
     * @return List of all package names
     */
    public Set<String> getPackages() {
        return packagesByName.keySet();
    }
    
    /**
     * Performs the necessary set up work such as calling constructors to build up the grid/array
     * of tiles.
     */
    private void buildTileGrid() {
        tiles = new Tile[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                tiles[i][j] = new Tile();
                tiles[i][j].setColumn(j);
                tiles[i][j].setRow(i);
            }
        }
    }

    /**
     * Allows easy access to the Tile at a specified location in the grid.
     * @param row The desired row index of the tile (0-N).
     * @param col The desired column index of the tile (0-M).
     * @return A reference to the Tile at the specified coordinates or null if outside the array bounds.
     */
    public Tile getTile(int row, int col) {
        if (row < 0 || col < 0 || row > rows - 1 || col > columns - 1)
            return null;
        return tiles[row][col];
    }

    /**
     * Retrieves the Tile object given its name. 
     * @param tileName The desired Tile string name (i.e. SLICEL_X0Y0)
     * @return The tile object on the coordinate
     */
    public Tile getTile(String tileName) {
        return tilesByName.get(tileName);
    }
    
    /**
     * Returns the tile object referenced by its unique number.
     * 
     * For devices with modular SLRs, the unique address is transformed per SLR into the
     * corresponding row and column coordinates.
     * 
     * @param uniqueAddress The index used to reference the tile 
     * @return The tile object with the corresponding unique address
     */
    public Tile getTile(int uniqueAddress) {
        int row=0,col=0;
        if(hasModularSLRs()) {
            assert getName().equals("xcvp1902");
            // The quadrant layout below expects four SLRs in a two-by-two arrangement, with the
            // tile grid split evenly in half both ways.
            int colsPerSLR = getColumns()/2;
            int rowsPerSLR = getRows()/2;
            int slrCount = getNumOfSLRs();
            // For modular SLRs the address space is split into equal blocks of
            // rowsPerSLR*colsPerSLR tiles, and the first block belongs to the highest SLR. Example
            // with 4 SLRs, 8 rows and 10 columns: each block holds 4*5=20 tiles, so address 27
            // falls in block 1 and gives slrIdx 4-1-1=2.
            int slrIdx = (slrCount-1-(uniqueAddress/(colsPerSLR*rowsPerSLR)));
            
            // This is the offset of the address within its own block. For address 27 in the
            // example, it is 27-(4-1-2)*20=7.
            int idxAdjustedToSLR0= uniqueAddress-(slrCount-1-slrIdx)*rowsPerSLR*colsPerSLR;
            
            // Each quadrant decodes the in-block offset row-major, flipping rows and/or columns as
            // noted. Offset 7 in SLR2 gives row 4-1-7/5=2 and column (5-1-7%5)+5=7. Offset 3 in
            // SLR3 gives row 3/5+4=4 and column (5-1-3)+5=6.
            if(slrIdx == 3) {
                // SLR3: second half of rows, second half of columns (columns reversed)
                row = idxAdjustedToSLR0 / colsPerSLR + rowsPerSLR;
                col = (colsPerSLR-1 - (idxAdjustedToSLR0 % colsPerSLR)) + colsPerSLR;
            } else if (slrIdx == 2) {
                // SLR2: first half of rows (rows reversed), second half of columns (columns reversed)
                row = rowsPerSLR-1 - (idxAdjustedToSLR0 / colsPerSLR);
                col = (colsPerSLR-1 - (idxAdjustedToSLR0 % colsPerSLR)) + colsPerSLR;
            } else if(slrIdx == 1) {
                // SLR1: first half of rows (rows reversed), first half of columns
                row = rowsPerSLR-1 - (idxAdjustedToSLR0 / colsPerSLR);
                col = idxAdjustedToSLR0 % colsPerSLR;
            } else if(slrIdx == 0) {
                // SLR0: second half of rows, first half of columns
                row = idxAdjustedToSLR0 / colsPerSLR + rowsPerSLR;
                col = idxAdjustedToSLR0 % colsPerSLR;
            }
        } else {
            // The address is decoded row-major. With 100 columns, address 250 is row 2, column 50.
            // An address past the last row yields null from getTile(row, col).
            row = uniqueAddress / columns;
            col = uniqueAddress % columns;
        }
        return getTile(row, col);
    }
    
    public Tile getArbitraryTileOfType(TileTypeEnum tte) {
        if (arbitraryTileByType == null) {
            arbitraryTileByType = new HashMap<>();
        }
        return arbitraryTileByType.computeIfAbsent(tte, (TileTypeEnum type) -> {
            for(Tile[] tArr : tiles) {
                for(Tile tile : tArr) {
                    // This returns the first match in row-major order. A type with no tile maps to
                    // null, which computeIfAbsent does not store, so that type is searched again
                    // on every call.
                    if(tile.getTileTypeEnum() == type) return tile;
                }
            }
            return null;
        });
    }

    private void buildTileRootNameCache() {
        tilesByRootName = DeviceTools.createTileByRootNameCache(this);
    }

    public Tile getTile(String rootName, int col, int row) {
        if (tilesByRootName == null) {
            buildTileRootNameCache();
        }
        Tile[][] tileArr = tilesByRootName.get(rootName);
        // Rows of a root-name grid may differ in length, so the column bound is checked against
        // the requested row.
        if (tileArr == null || col < 0 || row < 0 || row >= tileArr.length || col >= tileArr[row].length) {
            return null;
        }
        return tileArr[row][col];
    }

    public Tile[][] getTilesByRootName(String rootName) {
        if (tilesByRootName == null) {
            buildTileRootNameCache();
        }
        return tilesByRootName.get(rootName);
    }
    
    /**
     * Look up a site object by its string name. 
     * @param siteName The name of the site sought (i.e. SLICE_X0Y0)
     * @return The found site or null if not found.
     */
    public Site getSite(String siteName) {
        return sitesByName.get(siteName);
    }
    
    public int getRows() {
        return rows;
    }
    
    public int getColumns() {
        return columns;
    }
    
    public Tile[][] getTiles() {
        return tiles;
    }
    
    public String getName() {
        return name;
    }
    
    @Override 
    public String toString() {
        return getName();
    }
    
    /**
     * Gets the family type of the part this Device is targeting.
     * @return The family type (i.e. kintexu, virtex7)
     */
    public FamilyType getFamilyType(){
        // The part name is parsed again on every call.
        return PartNameTools.getPart(name).getFamily();
    }

    /**
     * Gets the architecture type of the part this device object is targeting.
     * @return The architecture type of the device (i.e. ULTRASCALE_PLUS);
     */
    public FamilyType getArchitecture(){
        return PartNameTools.getPart(name).getArchitecture();
    }
    
    /**
     * Gets the series family type of the part this Device object is wishing.
     * @return The series type (i.e. UltraScale, 7)
     */
    public Series getSeries() {
        // The series is derived from the part name once and then cached.
        if(series == null) {
            series = PartNameTools.getSeriesFromFamilyType(getFamilyType());
        }
        return series;
    }
    
    /**
     * Gets the Site Type data object for a given enumerated value.
     * @param t The site type enumerated value to get.
     * @return The corresponding site type object.
     */
    public final SiteTypeData getSiteTypeData(SiteTypeEnum t) {
        return siteTypeMap.get(t);
    }
    
    public final TileTypeData[] getTileTypes(){
        return tileTypes;
    }

    public Site[] getAllCompatibleSites(SiteTypeEnum siteType){
        int siteCount = 0;
        ArrayList<Site[]> allSiteArrays = new ArrayList<>();
        Site[] sites = getAllSitesOfType(siteType);
        if(sites != null){
            siteCount += sites.length;
            allSiteArrays.add(sites);
        }
        // The alternate-type table is indexed by the architecture's ordinal.
        SiteTypeEnum[] altSiteTypes = Site.alternateSiteTypes[getArchitecture().ordinal()].get(siteType);
        if(altSiteTypes != null){
            for(SiteTypeEnum altSiteType : altSiteTypes){
                sites = getAllSitesOfType(altSiteType);
                if(sites != null){
                    siteCount += sites.length;
                    allSiteArrays.add(sites);
                }                
            }
        }
        if(allSiteArrays.size() == 0){
            return null;
        }
        // The result lists sites of the requested type first, then each alternate type in the
        // table's order.
        int count = 0;
        sites = new Site[siteCount];
        for(Site[] siteArray : allSiteArrays){
            for(Site s : siteArray){
                sites[count++] = s;
            }
        }
        return sites;
    }
    
    public Site[] getAllSitesOfType(SiteTypeEnum t){  
        if(sitesByType == null){
            // One list is kept per SiteTypeEnum ordinal, built once over the whole grid in
            // row-major order.
            ArrayList<ArrayList<Site>> sitesArr = new ArrayList<ArrayList<Site>>(SiteTypeEnum.values().length);
            for(int i=0; i < SiteTypeEnum.values().length; i++) {
                sitesArr.add(new ArrayList<Site>());
            }
            for(int i=0; i < rows; i++) {
                for(int j=0; j < columns; j++) {
                    for(Site site : tiles[i][j].getSites()) {
                        SiteTypeEnum type = site.getSiteTypeEnum();
                        sitesArr.get(type.ordinal()).add(site);
                    }
                }        
            }
            ArrayList<Site[]> finalArr = new ArrayList<Site[]>();
            for(ArrayList<Site> list : sitesArr) {
                // Empty types are stored as null and answered with the shared EMPTY_SITES.
                // Returned arrays are shared across calls, so callers must not modify them.
                if(list.size() == 0) finalArr.add(null);
                else finalArr.add(list.toArray(new Site[list.size()]));
            }
            sitesByType = finalArr;            
        }
        Site[] sites = sitesByType.get(t.ordinal());
        if(sites == null){
            return EMPTY_SITES;
        }
        return sites;
    }

    /**
     * Gets the Tile Type for a given Tile Type enum value.
     * @param tileTypeEnum The enumerated type to retrieve it's data.
     * @return The found Tile Type data object.
     */
    public final TileTypeData getTileTypeData(TileTypeEnum tileTypeEnum){
        return tileTypeMap.get(tileTypeEnum);
    }
    
    /**
     * A method to retrieve the wire data for a wire data index.
     * @param wireIndex The wire data index to retrieve the data on.
     * @return The array of longs for that index, or null if the index is out of range.
     */
    public final long[] getWireData(int wireIndex){
		// Out-of-range indices, including negative ones, return null.
		if (wireIndex >= 0 && wireIndex < wireDatabase.getWires().length) {
			return wireDatabase.getWireInfo(wireIndex);
		}
		return null;
    }

    /**
     * Gets the per-tile wire data array
     * @return the collection of Tile wire data
     */
    protected final TileWireData[] getTileWireDataArray() {
    	return tileWireDataArray;
    }

    /**
     * Gets the wire database of this device
     * @return the wire database
     */
    protected final WireDatabase getWireDatabase() {
    	return wireDatabase;
    }
    
    /**
     * Gets the site type data for this device
     * @return The site type array
     */
    public final SiteTypeData[] getSiteTypes(){
        return siteTypes;
    }
 
    /**
     * A convenience method to get the site given a package pin.
     * @param pinName The desired pin to query.
     * @return The site containing the package pin or null if it is invalid.
     */
    public Site getSiteFromPackagePin(String pinName) {
        // This requires an active package; with none set, it throws NullPointerException.
        return activePackage.getSiteFromPackagePin(pinName);
    }

    public BEL getBEL(SiteTypeEnum st, String name){
        // An unknown site type yields null instead of throwing.
        return getSiteTypeData(st) == null ? null : getSiteTypeData(st).getBEL(name);
    }
    
    public BEL[] getBELs(SiteTypeEnum st){
        SiteTypeData std = getSiteTypeData(st);
        if(std == null){
            return EMPTY_BELS;
        }
        return std.getBELs();
    }
    
    /**
     * Check if this Device is a custom or standard database.
     * @return True if the device file flags this as a custom Device.
     */
    public final boolean isCustomFlag() {
        return customFlag;
    }
    
    private void buildTileNameMap(){
        tilesByName = new HashMap<String, Tile>();
        for (Tile[] tArr : tiles) {
            for (Tile t : tArr) {
                tilesByName.put(t.getName(), t);
            }
        }
    }

    private ClockRegion[][] clockRegions;
    private Map<String,ClockRegion> clockRegionsByName;
    public int getNumOfClockRegionRows(){
        return clockRegions.length;
    }
    
    public int getNumOfClockRegionsColumns(){
        // The column count is taken from the first row, so a device with no clock-region rows
        // throws here.
        return clockRegions[0].length;
    }

    /**
     * Gets a clock region object by its integer index values
     * @param row The row of the desired clock region
     * @param column The column of the desired clock region
     * @return The ClockRegion object on these coordinates or null if it is not a valid coordinate.
     */
    public ClockRegion getClockRegion(int row, int column){
        if(row < 0 || column < 0 || clockRegions.length <= row || clockRegions[row].length <= column){
            return null;
        }
        return clockRegions[row][column];
    }

    /**
     * Gets a clock region by its name, with or without the "CLOCKREGION_" prefix
     * @param clockRegionName The name of the desired clock region (i.e. X0Y1)
     * @return The clock region with the given name or null if it doesn't exist.
     */
    public ClockRegion getClockRegion(String clockRegionName) {
        if(clockRegionsByName == null){
            clockRegionsByName = new HashMap<String, ClockRegion>();
            for(int i=0; i < getNumOfClockRegionRows(); i++){
                for(int j=0; j < getNumOfClockRegionsColumns(); j++){
                    ClockRegion clkRegion = clockRegions[i][j];
                    if(clkRegion != null) {
                        clockRegionsByName.put(clkRegion.getName(), clkRegion);
                        // Each region is stored under both its bare name and its
                        // "CLOCKREGION_"-prefixed name, so either form finds it.
                        clockRegionsByName.put("CLOCKREGION_" + clkRegion.getName(), clkRegion);
                    }
                }
            }
        }
        return clockRegionsByName.get(clockRegionName);        
    }
    
    /**
     * Gets a reference to the 2D Clock Region array
     * @return A reference to the clock region grid.
     */
    public ClockRegion[][] getClockRegions() {
        return clockRegions;
    }

    private Map<String,ClockRegion> clockRegionsByTile;
    
    /**
     * Returns the Clock Region that the Tile resides in.
     * @param tileName The name of the Tile to obtain the Clock Region location for.
     * @return The Clock Region object that contains the given Tile location.
     */
    public ClockRegion getClockRegionFromTile(String tileName) {
        return getClockRegionFromTile(getTile(tileName));
    }
    
    public ClockRegion getClockRegionFromTile(Tile tile) {
        if(clockRegionsByTile == null){
            clockRegionsByTile = new HashMap<>();
            for(ClockRegion[] clkRegions : getClockRegions()) {
                for(ClockRegion cr : clkRegions) {
                    Tile ul = cr.getUpperLeft();
                    Tile lr = cr.getLowerRight();
                    // Regions missing a corner tile are skipped.
                    if(ul == null || lr == null) continue;
                    int startCol = ul.getColumn();
                    int endCol = lr.getColumn();
                    int startRow = ul.getRow();
                    int endRow = lr.getRow();
                    for(int colIndex = startCol; colIndex <= endCol; colIndex++) {
                        for(int rowIndex = startRow; rowIndex <= endRow; rowIndex++) {
                            clockRegionsByTile.put(getTile(rowIndex, colIndex).getName(), cr);
        	            }
    	            }
    	        }
            }
    	}
        // A tile outside every region returns null.
        return clockRegionsByTile.get(tile.getName());
    }
    
    public int getNumOfSLRs(){
        return slrs.length;
    }

    /**
     * Utility method to get SLRs by index.
     * @param slrIndex The desired SLR index.
     * @return The SLR object that corresponds to the index.
     */
    public SLR getSLR(int slrIndex) {
        return slrs[slrIndex];
    }
    
    /**
     * Obtain a reference to the array of SLR objects.
     * @return The SLR array.
     */
    public SLR[] getSLRs(){
        return slrs;
    }

    /**
     * Generates a Node object from a String representation. 
     * The String should contain full tile name then slash then wire name, i.e. "CLBLL_L_X4Y0/CLBLL_L_A1".
     * @param str The String representation.
     * @return The Node object or null if the String was invalid.
     */
    public Node getNode(String str) {
        // A string without '/' makes indexOf return -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException instead of returning null.
        int sep = str.indexOf('/');
        Tile tile = getTile(str.substring(0, sep));
        if (tile == null)
            return null;
        Integer wireIdx = tile.getWireIndex(str.substring(sep + 1));
        if (wireIdx == null)
            return null;
        return Node.getNode(tile, wireIdx);
    }

    /**
     * Generates a wire object from a String representation. 
     * The String should contain full tile name then slash then wire name, i.e. "CLBLL_L_X4Y0/CLBLL_L_A1".
     * @param str The String representation.
     * @return The wire object or null if the String was invalid.
     */
    public Wire getWire(String str) {
        // This follows the same parsing rule as getNode: a string without '/' throws instead of
        // returning null.
        int sep = str.indexOf('/');
        Tile tile = getTile(str.substring(0, sep));
        if (tile == null)
            return null;
        Integer wireIdx = tile.getWireIndex(str.substring(sep + 1));
        if (wireIdx == null)
            return null;
        return new Wire(tile, wireIdx);
    }
    
    /**
     * Obtains a reference to the SLR flagged as master in the device file.
     * @return The master SLR object.
     */
    public SLR getMasterSLR(){
        return slrs[masterSlrIndex];
    }
    
    public SLR getSLRByConfigOrderIndex(int configOrderIdx) {
        return slrsByConfigOrder.get(configOrderIdx);
    }
    
    public PIP getPIP(String str) {
        return new PIP(str, this);
    }
    
    public SitePin getSitePin(String str) {
        // This follows the same parsing rule as getNode: a string without '/' throws instead of
        // returning null.
        int sep = str.indexOf('/');
        Site site = getSite(str.substring(0, sep));
        if (site == null)
            return null;
        String pinName = str.substring(sep + 1);
        // -1 means the site has no pin of that name.
        if (site.getPinIndex(pinName) == -1)
            return null;
        return new SitePin(site, pinName);
    }
    
    public int getSiteTypeCount() {
        return siteTypes.length;
    }

    public int getTileTypeCount(){
        return tileTypes.length;
    }
    
    public boolean hasModularSLRs(){
        return modularSLRs;
    }

    private boolean loadDeviceFile(InputStream inputStream) {
        try (Input input = FileTools.getKryoZstdInputStream(inputStream)) {
            // Every read below must follow the device file's field order exactly, because a
            // skipped or extra read misaligns everything after it. The version is checked first so
            // that an incompatible file fails with a message instead of being misread.
            String deviceVersion = input.readString();
            if (!deviceVersion.equals(DEVICE_FILE_VERSION)) {
                throw new RuntimeException("Error, the current version of RAPIDWRIGHT is not compatible with the device file(s) present on this installation. " +
                        " This is likely due to a mismatch between " + FRAMEWORK_NAME + " code and the API Library Jar. " +
                        " Please run 'gradlew update_jars' to get the latest " + FRAMEWORK_NAME + " API Library jar.."+
                        "\nCurrent RAPIDWRIGHT device file version: "+DEVICE_FILE_VERSION+", existing device file version: " + deviceVersion+".");
            }

            // Read header data for this architecture
            String partName = input.readString();
            Part p = PartNameTools.getPart(partName);
            // An unrecognized part name is kept as the device name unchanged.
            name = p == null ? partName : p.getDevice();
            rows = input.readInt();
            columns = input.readInt();
            customFlag = input.readBoolean();
            modularSLRs = input.readBoolean();

            /** Read wires database */
            wireDatabase = DeviceReader.readWireDatabase(input);
            
            /** Read tile wire data */
            tileWireDataArray = DeviceReader.readTileWireData(input);
            
            /** Read site types data */
            siteTypes = DeviceReader.readSiteTypes(input);
            // siteTypeMap is filled before tile types are read, and tileTypeMap before the tile
            // loop, because each later step looks types up through those maps.
            for(SiteTypeData std : siteTypes) {
                if(std != null && std.getSiteTypeEnum() != null) {
                    siteTypeMap.put(std.getSiteTypeEnum(), std);
                }
            }

            /** Read tile types data */
            tileTypes = DeviceReader.readTileTypes(input, siteTypes);
            for(TileTypeData ttd : tileTypes){
                tileTypeMap.put(ttd.getTileTypeEnum(), ttd);
            }

            /** Read and setup tile data and populate a quick lookup map */
            buildTileGrid();
            tilesByName = new HashMap<>();
            String[] stringTable = FileTools.readStringArray(input);

            for (Tile[] t1 : tiles) {
                for (Tile t : t1) {

                    t.setDevice(this);
                    // Tiles are read in row-major order, the same order in which buildTileGrid
                    // created them.
                    int tileBasicDataEntry = input.readInt();
                    // High bit set: a tile type name index follows
                    if ((tileBasicDataEntry & 0x80000000) == 0x80000000) {
                        TileTypeEnum type = TileTypeEnum.valueOf(stringTable[input.readInt()]);
                        t.setTileType(tileTypeMap.get(type));
                    }
                    int siteBasicDataEntry = input.readInt();
                    // Bit 15 set: an explicit unique address follows
                    if((siteBasicDataEntry & 0x8000) == 0x8000){
                        // The flag bit is cleared so readTile receives the remaining bits without
                        // it.
                        siteBasicDataEntry &= ~0x8000;
                        t.setUniqueAddress(input.readInt());
                    }
                    DeviceReader.readTile(tileBasicDataEntry, t, stringTable, siteBasicDataEntry);
                    tilesByName.put(t.getName(), t);
                    t.getWireCount();
                }
            }

            /** Read and setup site data */
            for (Tile[] t1 : tiles) {
                for (Tile t : t1) {
                    // Site records exist only for tiles whose type has sites. A tile with none
                    // consumes no input and gets null sites.
                    int siteCount = t.getTileTypeData().getSiteTypeArray().length;
                    if(siteCount == 0){
                        t.setSites(null);
                        continue;
                    }
                    Site[] sites = new Site[siteCount];
                    for (int i = 0; i < sites.length; i++) {
                        Site s = new Site();
                        int sitePresentData = input.readInt();
                        s.setFlags(sitePresentData);
                        // Only the low 28 bits carry the type data; setFlags above keeps the full
                        // value, including the upper bits.
                        int typeData = sitePresentData&0xfffffff;
                        int extFlags = input.readInt();
                        // Bit 15 set: extra site flags follow
                        if((extFlags & 0x8000) == 0x8000){
                            // The flag bit is cleared so readSite receives the remaining bits
                            // without it.
                            extFlags &= ~0x8000;
                            s.setExtraFlags(input.readInt());
                        }
                        s.setSiteTypeEnum(DeviceReader.readSite(stringTable, typeData, extFlags, s.getSiteTypeKey(), modularSLRs));
                        s.setSiteType(t.getTileTypeData().getSiteTypeArray()[i]);
                        s.setTile(t);
                        s.setIndex(i);
                        s.uniqueNumber = input.readInt();
                        sites[i] = s;
                        sitesByName.put(sites[i].getName(), sites[i]);
                    }
                    t.setSites(sites);
                }
            }
            
            /** Read in SLR data */
            int numOfSLRs = input.readInt();
            // The SLR array must exist before clock regions are read. On modular-SLR devices,
            // getTile(int) calls getNumOfSLRs() to decode each corner address.
            slrs = new SLR[numOfSLRs];

            int numOfYClkRgns = input.readInt();
            int numOfXClkRgns = input.readInt();
            clockRegions = new ClockRegion[numOfYClkRgns][numOfXClkRgns];
            Tile ulTile, lrTile;
            for (int row = 0; row < numOfYClkRgns; row++) {
                for (int col = 0; col < numOfXClkRgns; col++) {
                    ClockRegion cr = new ClockRegion();
                    cr.setName(input.readString());
                    ulTile = getTile(input.readInt());
                    lrTile = getTile(input.readInt());
                    cr.setColumn(col);
                    cr.setRow(row);
                    cr.setUpperLeft(ulTile);
                    cr.setLowerRight(lrTile);
                    clockRegions[row][col] = cr;
                }
            }

            slrsByConfigOrder = new HashMap<>();
            for (int i = 0; i < numOfSLRs; i++) {
                SLR slr = new SLR();
                Tile lowerLeft = getTile(input.readInt());
                Tile upperRight = getTile(input.readInt());
                // Only an exact 1 marks the master SLR. If several are flagged, the last one wins;
                // if none are, masterSlrIndex stays 0.
                boolean masterSLR = input.readInt() == 1;
                int configOrderIndex = input.readInt();
                slr.setIndex(i);
                slr.setMaster(masterSLR);
                slr.setLowerLeft(lowerLeft);
                slr.setUpperRight(upperRight);
                slr.setConfigOrderIndex(configOrderIndex);
                slrs[i] = slr;
                if(masterSLR) {
                    masterSlrIndex = i;
                }
                // A repeated config order index replaces the earlier SLR in this map.
                slrsByConfigOrder.put(configOrderIndex, slr);
            }
            
            // Each clock region goes to the first SLR containing its approximate center tile.
            // Regions without a center tile get no SLR.
            for (int row = 0; row < numOfYClkRgns; row++) {
                for (int col = 0; col < numOfXClkRgns; col++) {
                    ClockRegion cr = clockRegions[row][col];
                    Tile centralTile = cr.getApproximateCenter();
                    if(centralTile == null){
                    	continue;
                    }
                    for (SLR slr : slrs) {
                        if (slr.containsTile(centralTile)) {
                            cr.setSLR(slr);
                            slr.addClockRegion(cr);
                            break;
                        }
                    }
                }
            }
            
            // Populate all the rows/columns for each SLR
            for(SLR slr : slrs) {
                // An SLR's row and column counts are the numbers of distinct clock-region rows and
                // columns among its regions. For example, regions at (0,0), (0,1) and (1,0) give 2
                // rows and 2 columns.
                Set<Integer> rows = new HashSet<>();
                Set<Integer> columns = new HashSet<>();
                for(ClockRegion cr : slr.getClockRegions()) {
                    rows.add(cr.getRow());
                    columns.add(cr.getColumn());
                }
                slr.setColumns(columns.size());
                slr.setRows(rows.size());
            }
            
            /** Load package pins data */
            int packageCount = input.readInt();
            for (int i = 0; i < packageCount; i++) {
                String packageName = input.readString();
                // This read only advances the stream past the field.
                input.readInt();                            // value unused
                Package pkg = new Package(this, packageName);
                packagesByName.put(pkg.getName(), pkg);
                
                pkg.setAliases(FileTools.readStringArray(input));

                /** Load pins on the package */
                int pinCount = input.readInt();
                for (int j = 0; j < pinCount; j++) {
                    PackagePin pin;
                    String pinName = input.readString();
                    String siteName = input.readString();
                    // The site name "0" marks a pin with no site. A BEL name is read only when a
                    // site was found, so the stream must omit it otherwise.
                    Site s = (!siteName.equals("0")) ? getSite(siteName) : null;
                    
                    /** Load the BEL on that pin */
                    BEL pinBEL = null;
                    if (s != null) {
                        String bel = input.readString();
                        pinBEL = s.getBEL(bel);
                    }
                    pin = pkg.addPackagePin(pinName, s, pinBEL, input.readString());
                    pin.setBankName(input.readString());
                    pin.setPinFunction(input.readString());
                    pin.setPinIndex(input.readInt());
                    int vccAux = input.readInt();
                    // -1 means there is no VCCAUX index, and the pin keeps its default.
                    if (vccAux != -1) {
                        pin.setVccAuxIndex(vccAux);
                    }

                    int other = input.readInt();
                    // -1 means there is no other index, and the pin keeps its default.
                    if (other != -1) {
                        pin.setOtherIndex(other);
                    }
                }

                /** Load no connect pins, first read count */
                int ncPins = input.readInt();
                for (int j = 0; j < ncPins; j++) {
                    pkg.addNoConnectPin(input.readString());
                }
                
                /** Load bank data */
                int bankCount = input.readInt();
                for (int j = 0; j < bankCount; j++) {
                    IOBank bank = new IOBank();
                    bank.setName(input.readString());
                    bank.setStandard(input.readString());
                    bank.setIndex(input.readInt());
                    int count = input.readInt();
                    for (int k = 0; k < count; k++) {
                        // Pins are looked up by name, so a bank can only reference pins already
                        // added for this package.
                        PackagePin pin = pkg.getPackagePin(input.readString());
                        bank.addPin(pin);
                    }
                    int bankPinCount = input.readInt();
                    for(int k=0; k < bankPinCount; k++){
                        bank.addPinName(input.readString());
                    }
                    pkg.addIOBank(bank);
                }
            }
            // tilesByName is rebuilt from the final grid after all tiles and sites are set.
            buildTileNameMap();
        }

        return true;
    }

    public Collection<Tile> getAllTiles(){
        return tilesByName.values();
    }

    public static String getDeviceVersion(Part part) {
        // Only the leading version string is read; the rest of the file is not loaded.
        try (Input input = FileTools.getKryoZstdInputStream(openDeviceStream(part))) {
            return input.readString();
        }
    }

    public static List<String> getAvailableDevices(){
        List<String> availableDevices = new ArrayList<>();        
        String resourceSuffix = "_db.dat";
        String devicePath = FileTools.getRapidWrightPath() + File.separator + FileTools.getDeviceFolderResourceName();
        File dir = new File(devicePath);
    	// A missing folder yields an empty list with a warning, not an exception.
    	if (!dir.exists()){
            System.out.println("WARNING: Couldn't access device directory: " + devicePath);
    		return availableDevices;
    	}
        // Device files are looked for one level below the device folder. Plain files at the top
        // level are skipped, and the "_db.dat" suffix is stripped to form each name.
        for(String studioSubDir : dir.list()){
            File subDir = new File(dir.getAbsolutePath() + File.separator + studioSubDir);
            if(subDir.isFile()) continue;
            for(String fName : subDir.list()){
                if(fName.endsWith(resourceSuffix)){
                    availableDevices.add(fName.replace(resourceSuffix, ""));
                }
            }
        }
        return availableDevices;
    }
    
    /**
     * This method suppresses reflective access warnings by clearing the logger of
     * jdk.internal.module.IllegalAccessLogger.
     */
    public static void quietReflectiveAccessWarning() {
        try {
            // Every step goes through reflection so that this runs where these classes are absent.
            // Any failure is ignored, and the warnings simply remain.
            Class unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);

            Class internalLogger = Class.forName("jdk.internal.module.IllegalAccessLogger");
            Field logger = internalLogger.getDeclaredField("logger");

            Method unsafeFieldOffsetMethod = unsafeClass.getMethod("staticFieldOffset", Field.class);
            Object offset = unsafeFieldOffsetMethod.invoke(unsafe, logger);
            Method unsafePutObjectVolatile = unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class);
            unsafePutObjectVolatile.invoke(unsafe, internalLogger, offset, null);
        } catch (Exception e) {
            // Unable to quiet warning
        }
    }

    private boolean loadWireToNodeCache(String cacheFileName) {
        try (Input input = FileTools.getKryoZstdInputStream(cacheFileName)) {
            String cacheFileVersion = input.readString();
            // A different cache version returns false, so the cache is rebuilt and rewritten in
            // the current format.
            if (!DEVICE_CACHE_FILE_VERSION.equals(cacheFileVersion))
                return false;

            int len = input.readInt();
            for (int i = 0; i < len; i++) {
                int tileUA = input.readInt();
                Tile t = getTile(tileUA);
                // An address that resolves to no tile means the cache doesn't fit this device.
                // Partial entries are discarded, and the false return makes the caller rebuild.
                if (t == null) {
                    wireToNodeCache.clear();
                    return false;
                }

                int offset = input.readInt();
                int remaining = input.readInt();
                // The array is recreated at full length. The skipped leading slots stay 0 by
                // Java's default initialization, matching the array that was saved.
                int[] ints = new int[offset + remaining];
                for (int j = offset; j < offset + remaining; j++) {
                    ints[j] = input.readInt();
                }
                wireToNodeCache.put(t, ints);
            }

            return true;
        } catch (KryoException kryoException) {
            // A corrupted stream is treated like a stale cache and regenerated. Partial entries
            // are discarded.
            System.err.println("Regenerating corrupted cache file at " + cacheFileName + ": " + kryoException.getMessage());
            wireToNodeCache.clear();
            return false;
        }
    }

    private void saveWireToNodeCache(String cacheFileName) {
        try (Output output = FileTools.getKryoZstdOutputStream(cacheFileName)) {
            output.writeString(DEVICE_CACHE_FILE_VERSION);
            // The count equals the map size, and the loop below writes one record per grid tile
            // that has an entry.
            output.writeInt(wireToNodeCache.size());
            for (Tile[] t1 : tiles) {
                for (Tile t : t1) {
                    int[] ints = wireToNodeCache.get(t);
                    if (ints == null)
                        continue;

                    output.writeInt(t.getUniqueAddress());

                    // Leading zeros are counted instead of written. The ints [0,0,0,7,0,9] are
                    // written as offset 3, remaining 3, then 7, 0, 9. Only the leading run is
                    // trimmed.
                    int offset=0;
                    for(int value : ints) {
                        if (value == 0) {
                            offset++;
                        } else {
                            break;
                        }
                    }

                    output.writeInt(offset);
                    output.writeInt(ints.length - offset);
                    for (int j = offset; j < ints.length; j++) {
                        output.writeInt(ints[j]);
                    }
                }
            }
        }
    }

    public void ensureDeviceCacheFileIsGenerated() {
        getWireToNodeCache();
    }
    
    public final Map<Tile, int[]> getWireToNodeCache() {
        // Only one thread loads or builds the cache; the others block and then get the same map.
        synchronized (lock) {
            if (wireToNodeCache == null) {
                // The map is created before loading because both loadWireToNodeCache and
                // buildWireToNodeCache fill this field in place.
                wireToNodeCache = new HashMap<Tile, int[]>();
                Part part = PartNameTools.getPart(name);
                String cacheFileName = FileTools.getRapidWrightPath() + File.separator + FileTools.getDeviceResourceCache(part);
                Path cacheFilePath = Paths.get(cacheFileName);
                // The cache file is reused only if it exists, is newer than the device file, and
                // loads fully. Otherwise the cache is built from scratch and saved over the old
                // file.
                if (!Files.exists(cacheFilePath) ||
                    !FileTools.isFileNewer(cacheFilePath, Paths.get(FileTools.getRapidWrightPath() + File.separator + FileTools.getDeviceResourceName(part))) ||
                    !loadWireToNodeCache(cacheFileName)) {

                    if(!QUIET_MESSAGE){
                        System.err.println("INFO: Building uncommon Wire->Node cache...\n      This might take a few seconds for large devices on the first call.  \n      "
                                + "It is generally triggered when getting the Node from an uncommon Wire object.  \n      "
                                + "To avoid printing this message, set Device.QUIET_MESSAGE=true or set the ENVIRONMENT variable " + RW_QUIET_MESSAGE + "=1.");
                    }
                    buildWireToNodeCache();
                    saveWireToNodeCache(cacheFileName);
                    if(!QUIET_MESSAGE){
                        System.err.println("INFO: Finished building uncommon Wire->Node cache");
                    }
                }
            }
            return wireToNodeCache;
        }
    }
    
    private void buildWireToNodeCache() {

        for (Tile t : getAllTiles()) {
            TileWireData twd = t.getTileData();
            if (twd == null) {
                continue;
            }
            for (int i=0; i < t.getWireCount(); i++) {
                int wireDataIndex = twd.getWireDataIndex(i);
                int wireDataOffset = twd.getWireDataOffset(i);
                // Indices of 0 or below carry no wire data to expand.
                if(wireDataIndex <= 0) continue;
                long[] wireData = wireDatabase.getWireInfo(wireDataIndex);
                Wire wire = wireDatabase.findWire(t, wireData, wireDataOffset);
                if (wire != null) {
                    for(int j=0; j < wireData.length; j++) {
                        Wire wire2 = wireDatabase.getWireAt(wire.getTile(), wireData, j);
                        if (wire2.getTile() == null || wire2.getWireName() == null)
                            continue;

                        TileWireData twd2 = wire2.getTile().getTileData();
                        // An entry is made only when the wire's own tile has no wire data, or no
                        // positive wire data index, for that wire.
                        if (twd2 == null || twd2.getWireDataIndex(wire2.getWireIndex()) <= 0) {
                            int[] ints = wireToNodeCache.get(wire2.getTile());
                            if (ints == null) {
                                // Each tile's array is sized to its wire count and indexed by wire
                                // index; unset slots stay 0.
                                ints = new int[wire2.getTile().getWireCount()];
                                wireToNodeCache.put(wire2.getTile(), ints);
                            }
                            // Encodes the wire data index and the position within it
                            ints[wire2.getWireIndex()] = (wireDataIndex << 11) | j;
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the index of the site based on its name
     * @param siteName The string name of the site
     * @return The integer index of the site based on the arbitrary order of how they were read in.
     */
    public int getSiteIndex(String siteName) {
        return getSiteIndex(getSite(siteName));
    }

    public int getSiteIndex(Site site) {
        if(siteIndices == null) {
            buildSiteIndex();
        }
        // The Integer from the map is unboxed, so a site not in this device throws
        // NullPointerException.
        return siteIndices.get(site);
    }

    public Site getSiteByIndex(int idx){
        if(sitesByIndex == null){
            buildSiteIndex();
        }
        if(idx < 0 || idx >= sitesByIndex.length) {
            return null;
        }
        return sitesByIndex[idx];
    }

    /**
     * @return Array of all sites in the Device. Array entry must not be modified or mutated,
     * as it is shared across this API.
     */
    public Site[] getAllSites() {
        if (sitesByIndex == null) {
            buildSiteIndex();
        }
        return sitesByIndex;
    }

    private void buildSiteIndex() {
        List<Site> sites = new ArrayList<>();
        siteIndices = new HashMap<Site,Integer>();
        for(Tile[] tileArr : tiles){
            for(Tile t : tileArr){
                for(Site s : t.getSites()){
                    // Indices are dense from 0, in row-major tile order and then by site order
                    // within each tile, so sitesByIndex[i] is the site with index i.
                    int idx = sites.size();
                    sites.add(s);
                    siteIndices.put(s, idx);
                }
            }
        }
        sitesByIndex = sites.toArray(new Site[sites.size()]);
    }
}
