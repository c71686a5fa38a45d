package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.design.noc.NOCClient;
import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.design.noc.NOCMaster;
import com.ellarel.rapidwright.design.noc.NOCSlave;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.FamilyType;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Part;
import com.ellarel.rapidwright.device.PartNameTools;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFHierCellInst;
import com.ellarel.rapidwright.edif.EDIFHierNet;
import com.ellarel.rapidwright.edif.EDIFHierPortInst;
import com.ellarel.rapidwright.edif.EDIFLibrary;
import com.ellarel.rapidwright.edif.EDIFNet;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFPort;
import com.ellarel.rapidwright.edif.EDIFPortInst;
import com.ellarel.rapidwright.edif.EDIFPropertyValue;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.edif.EDIFValueType;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.FileTools;
import com.ellarel.rapidwright.util.Pair;
import com.ellarel.rapidwright.util.Utils;

import unnamed.DesignCheckpoint;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Represents a netlist design for a specific part defined by part name that
 * holds a collection of physical and logical netlist items as well as a
 * logical EDIF netlist.
 */
public class Design implements Serializable {

    /** The name of the design */
    private String designName;

    /** The part name the design targets */
    private Part part;

    /** A set of all the module implementations for a design. The HashMap key is the name of 
     * the module and the ModuleImpls contain the implementations for the Module. */
    private HashMap<String,ModuleImpls> moduleImpls;

    /** A map of all the hierarchical ModuleInst in the design.  The key is the
     * hierarchical name of a module that has been instanced in the design.  The value 
     * is reference of the actual Module instance.  */
    private HashMap<String, ModuleInst> moduleInsts;

    /** A set of all the SiteInsts in the design */
    private HashMap<String, SiteInst> siteInsts;

    /** A mapping of Sites to SiteInsts for sites taken in the design */
    private Map<Site,SiteInst> usedSites;

    /** A set of Net items used in the design */
    private HashMap<String, Net> nets;

    /** A set of Cell items used in the design */
    private HashMap<String, Cell> cells;

    /** A reference to the logical netlist represented in this design */
    private EDIFNetlist netlist;

    /** A reference to the NOC design */
    private NOCDesign nocDesign;

    /** A set of XDC constraints stored in the design */
    private HashMap<ConstraintGroup,List<String>> xdcConstraints;

    /** A set of partition pin constraints */
    private List<PartitionPin> partitionPins = null;

    private List<String> nameList = null;

    private List<PathGroup> pathGroups = null;

    private List<DesignRecord> designRecords = null;

    private List<DesignEntry> designEntries = null;

    private Map<SiteKey, ArrayList<BelLocation>> siteBelLocations = null;

    /** Flag for tracking changes in site instances */
    private boolean trackSiteInstChanges = false;

    /** Does this design keep track of changes? */
    private boolean trackNetChanges = false;

    /** Keeps track of any new site instances modified or created by the user */
    private Set<SiteInst> modifiedSiteInsts = null;

    /** Keeps track of any new nets modified or created by the user */
    private Set<Net> modifiedNets = null;

    /** Does this design track original routing for nets when modified? */
    private boolean copyingNetsRouting = false;

    /** Does this design track original site instances when modified? */
    private boolean copyingSiteInsts = false;

    /** Copy of the original version of the site instances */
    private Map<String, SiteInst> originalSiteInsts = null;

    /** Keeps track of the original routing before any modifications */
    private Map<String, List<PIP>> originalNetRouting = null;

    /** Keeps track of all the element names in the design that were kept */
    private Set<String> keptNames = null;

    private Map<Site, SiteConfig> belAttrs;
    private byte[] physicalBlob = null;
    private byte[] routeBlob = null;
    private byte[] siteBlob = null;
    private byte[] pipBlob = null;
    private byte[] cellBlob = null;
    private byte[] netBlob = null;
    private byte[] siteWireBlob = null;
    private Map<String, List<String>> tagLists;
    private Map<String, String> tagValues;

    private HashMap<String, String> designProperties;

    private Map<String, List<String>> multiValues;

    private DeviceInfo checkpointInfo;

    /** Whether this design is marked as locked */
    private boolean locked = false;

    /** The device that matches the given part */
    private transient Device device;

    /** Controls whether generated EDIF output should use indentation
     *  for readability.
     *  The default behaviour is enabled (true),
     *  but can be disabled by setting environment variable RW_AUTO_GENERATE_READABLE_EDIF
     *  to 0 before starting the JVM.
     */
    private static boolean autoGenerateReadableEdif = true;

    /**
     * Indicates that parsing the EDIF and XDEF parts of a DCP may happen in parallel.
     * Enabled by default.
     */
    private static boolean parallelEdifReadEnabled = true;

    static {
        String env = null;
    	// Only the exact value "1" keeps readable EDIF on. Any other value that is set, such as
    	// "0" or "true", turns it off. When the variable is unset, the default of true stays.
    	if((env = System.getenv("RW_AUTO_GENERATE_READABLE_EDIF")) != null) {
            autoGenerateReadableEdif = env.equals("1");
        }
    }

    /**
     * Initializes a design
     */
    public Design(){
        designName = null;
        part = null;
        moduleImpls = new HashMap<String, ModuleImpls>();
        siteInsts = new HashMap<String, SiteInst>();
        usedSites = new HashMap<Site, SiteInst>();
        nets = new HashMap<String, Net>();
        cells = new HashMap<String, Cell>();
        moduleInsts = new HashMap<String, ModuleInst>();
        designProperties = new HashMap<String,String>();
        multiValues = new HashMap<String,List<String>>();
    }

    /**
     * Initializes an empty netlist with name and part.
     * @param name Name of the design (and top-level EDIF netlist)
     * @param partName Part name to target for this design
     */
    public Design(String name, String partName){
        // setPartName runs while the netlist is still null, so it cannot hand the device over. The
        // last line of this constructor does that instead.
        this();
        setName(name);
        setPartName(partName);
        setNetlist(EDIFTools.createNewNetlist(name));
        EDIFTools.ensureCorrectPartInEDIF(getNetlist(), getPartName());
        checkpointInfo = DesignCheckpoint.createDeviceInfo(getPart());
        getNetlist().setDevice(getDevice());
    }

    /**
     * Initializes a new design with an EDIFNetlist.
     * 
     * @param netlist The logical netlist for this design.
     */
    public Design(EDIFNetlist netlist) {
        // The part name is read from the netlist itself, so the netlist must already carry a part.
        // The device is handed back explicitly because setNetlist does not set it.
        this();
        setName(netlist.getName());
        setPartName(EDIFTools.getPartName(netlist));
        setNetlist(netlist);
        netlist.setDevice(getDevice());
    }

    /**
     * Gets whether EDIF files will be saved with indentation for readability.
     * The default behaviour is enabled (true),
     * but can be disabled by setting environment variable RW_AUTO_GENERATE_READABLE_EDIF
     * to 0 before starting the JVM.
     */
    public static boolean isAutoGenerateReadableEdif() {
        return autoGenerateReadableEdif;
    }

    /**
     * Sets whether EDIF files will be saved with indentation for readability.
     * It is enabled by default, but can be disabled by calling this method with false.
     */
    public static void setAutoGenerateReadableEdif(boolean autoGenerateReadableEdif) {
        Design.autoGenerateReadableEdif = autoGenerateReadableEdif;
    }

    /**
     * Always returns false.
     */
    public static boolean isDisabledFeature(){
        return false;
    }

    /**
     * Indicates that parsing the EDIF and XDEF parts of a DCP may happen in parallel.
     * Enabled by default.
     */
    public static boolean readEdifAndXdefInParallel() {
        // No environment variable affects this flag. Only the setter changes it.
        return parallelEdifReadEnabled;
    }

    /**
     * Sets whether EDIF and XDEF contents of a DCP may be parsed in parallel.
     * Defaults to true, but can be disabled by calling this method with false.
     */
    public static void setReadEdifAndXdefInParallel(boolean parallellEdifReadEnabled) {
        Design.parallelEdifReadEnabled = parallellEdifReadEnabled;
    }

    /**
     * Opens a design checkpoint (and associated EDIF netlist) and imports all of the data from the device
     * resources and populates a design in memory with all placement and routing information.
     * @param dcpFileName The path of the .dcp file
     * @return the design
     */
    public static Design readCheckpoint(Path dcpFileName){
        return readCheckpoint(dcpFileName, null, false, null);
    }

    /**
     * Opens a design checkpoint (and associated EDIF netlist) and imports all of the data from the device
     * resources and populates a design in memory with all placement and routing information.
     * @param dcpFileName The filename of the .dcp file
     * @return the design
     */
    public static Design readCheckpoint(String dcpFileName){
        return readCheckpoint(Paths.get(dcpFileName));
    }

    /**
     * Opens a design checkpoint (and associated EDIF netlist) and imports all of the data from the device
     * resources and populates a design in memory with all placement and routing information.
     * @param dcpFileName The filename of the .dcp file
     * @param t Performance tracker.
     * @return The design
     */
    public static Design readCheckpoint(Path dcpFileName, CodePerfTracker t){
        return readCheckpoint(dcpFileName, null, false, t);
    }

    /**
     * Opens a design checkpoint (and associated EDIF netlist) and imports all of the data from the device
     * resources and populates a design in memory with all placement and routing information.
     * @param dcpFileName The filename of the .dcp file
     * @param t Performance tracker.
     * @return The design
     */
    public static Design readCheckpoint(String dcpFileName, CodePerfTracker t){
        return readCheckpoint(Paths.get(dcpFileName), t);
    }

    /**
     * Opens a design checkpoint and associated edif file.
     *
     * @param dcpFileName Path of the .dcp file.
     * @param edifFileName Path of the .edf file.
     * @param t Performance tracker.
     * @return The design
     */
    public static Design readCheckpoint(Path dcpFileName, Path edifFileName, CodePerfTracker t){
        return readCheckpoint(dcpFileName, edifFileName, false, t);
    }

    /**
     * Opens a design checkpoint and associated edif file.
     *
     * @param dcpFileName Filename of the .dcp file.
     * @param edifFileName Filename of the .edf file.
     * @param t Performance tracker.
     * @return The design
     */
    public static Design readCheckpoint(String dcpFileName, String edifFileName, CodePerfTracker t){
        return readCheckpoint(Paths.get(dcpFileName), Paths.get(edifFileName), t);
    }

    /**
     * Opens a design checkpoint and associated edif file.
     *
     * @param dcpFileName Path of the .dcp file.
     * @param edifFileName Path of the .edf file.
     * @return The design
     */
    public static Design readCheckpoint(Path dcpFileName, Path edifFileName){
        return readCheckpoint(dcpFileName, edifFileName, false, null);
    }

    /**
     * Opens a design checkpoint and associated edif file.
     *
     * @param dcpFileName Filename of the .dcp file.
     * @param edifFileName Filename of the .edf file.
     * @return The design
     */
    public static Design readCheckpoint(String dcpFileName, String edifFileName){
        return readCheckpoint(Paths.get(dcpFileName), Paths.get(edifFileName));
    }

    /**
     * Reads a design checkpoint.
     *
     * @param dcpFileName Path of the design checkpoint.
     * @param loadLogicalNetlist Flag to load the associated logical netlist.
     * @return a design object.
     */
    public static Design readCheckpoint(Path dcpFileName, boolean loadLogicalNetlist){
        return readCheckpoint(dcpFileName, null, loadLogicalNetlist, null);
    }

    /**
     * Reads a design checkpoint.
     *
     * @param dcpFileName Filename of the design checkpoint.
     * @param loadLogicalNetlist Flag to load the associated logical netlist.
     * @return a design object.
     */
    public static Design readCheckpoint(String dcpFileName, boolean loadLogicalNetlist){
        return readCheckpoint(Paths.get(dcpFileName), loadLogicalNetlist);
    }

    /**
     * Reads a design checkpoint and possibly an associated logical netlist.
     *
     * @param dcpFileName Path of the design checkpoint.
     * @param edifFileName Path of the edif file.
     * @param loadLogicalNetlist Flag to load the associated logical netlist.
     * @param t Performance tracker.
     * @return a design object.
     */
    public static Design readCheckpoint(Path dcpFileName, Path edifFileName, boolean loadLogicalNetlist, CodePerfTracker t){
        // Every readCheckpoint overload ends here. A null edifFileName or tracker is passed on as
        // given.
        return DesignCheckpoint.readDcp(dcpFileName, edifFileName, loadLogicalNetlist, t);
    }

    /**
     * Writes out a design checkpoint (DCP) file and associated netlist to disk.
     * 
     * @param dcpFileName The name of the file to write to disk.
     */
    public void writeCheckpoint(Path dcpFileName){
        DesignCheckpoint.writeDcp(this, dcpFileName, null, null);
    }

    /**
     * Writes out a design checkpoint (DCP) file and associated netlist to disk.
     *
     * @param dcpFileName The name of the file to write to disk.
     */
    public void writeCheckpoint(String dcpFileName){
        DesignCheckpoint.writeDcp(this, Paths.get(dcpFileName), null, null);
    }

    /**
     * Writes out a design checkpoint (DCP) file and associated netlist to disk.
     *
     * @param dcpFileName The name of the file to write to disk.
     * @param t Performance tracker.
     */
    public void writeCheckpoint(Path dcpFileName, CodePerfTracker t){
        DesignCheckpoint.writeDcp(this, dcpFileName, null, t);
    }

    /**
     * Writes out a design checkpoint (DCP) file and associated netlist to disk.
     *
     * @param dcpFileName The name of the file to write to disk.
     * @param t Performance tracker.
     */
    public void writeCheckpoint(String dcpFileName, CodePerfTracker t){
        DesignCheckpoint.writeDcp(this, Paths.get(dcpFileName), null, t);
    }

    /**
     * Writes out a design checkpoint (DCP) file and associated netlist to disk.
     *
     * @param dcpFileName The name of the file to write to disk.
     * @param edifFileName The name of the edif file to write to disk.
     * @param t Performance tracker.
     */
    public void writeCheckpoint(String dcpFileName, String edifFileName, CodePerfTracker t){
        DesignCheckpoint.writeDcp(this, Paths.get(dcpFileName), Paths.get(edifFileName), t);
    }

    /**
     * Writes out a design checkpoint (DCP) file and associated netlist to disk.
     *
     * @param dcpFileName The name of the file to write to disk.
     * @param edifFileName The name of the edif file to write to disk.
     * @param t Performance tracker.
     */
    public void writeCheckpoint(Path dcpFileName, Path edifFileName, CodePerfTracker t){
        DesignCheckpoint.writeDcp(this, dcpFileName, edifFileName, t);
    }

    /**
     * Updates the Design's placement and routing metadata (without disturbing
     * the EDIF netlist) with new data from a design checkpoint file.
     * 
     * @param dcpFileName The name of the design checkpoint to load.
     */
    public void updateDesignWithCheckpointPlaceAndRoute(Path dcpFileName){
        DesignCheckpoint.loadDcpMetadata(this, dcpFileName);
    }

    /**
     * Updates the Design's placement and routing metadata (without disturbing
     * the EDIF netlist) with new data from a design checkpoint file.
     * 
     * @param dcpFileName The name of the design checkpoint to load.
     */
    public void updateDesignWithCheckpointPlaceAndRoute(String dcpFileName){
        DesignCheckpoint.loadDcpMetadata(this, Paths.get(dcpFileName));
    }

    /**
     * Extracts only the part name from a DCP file.
     * @param fileName The filename of the file to extract the part name.
     * @return The part name of the design checkpoint.
     */
    public static String getPartNameFromDCP(Path fileName) {
        return DesignCheckpoint.readPartName(fileName);
    }

    /**
     * Extracts only the part name from a DCP file.
     * @param fileName The filename of the file to extract the part name.
     * @return The part name of the design checkpoint.
     */
    public static String getPartNameFromDCP(String fileName) {
        return getPartNameFromDCP(Paths.get(fileName));
    }

    /**
     * Replaces an EDIF file in a DCP (Warning: the original file, including the EDIF netlist will be overwritten)
     * @param designCheckpoint The path of the design checkpoint to modify
     * @param newEdifFile The path of the new EDIF netlist
     * @return true if successful, false otherwise.
     */
    public static boolean replaceEDIFinDCP(String designCheckpoint, String newEdifFile){
        return DesignCheckpoint.replaceEdifInDcp(designCheckpoint, newEdifFile);
    }

    /**
     * Replaces an EDIF file in a DCP
     * @param designCheckpoint The path of the design checkpoint to modify
     * @param newEdifFile The path of the new EDIF netlist
     * @param outputDesignCheckpoint The path to save the new DCP
     * @return true if successful, false otherwise.
     */
    public static boolean replaceEDIFinDCP(String designCheckpoint, String newEdifFile, String outputDesignCheckpoint){
        return DesignCheckpoint.copyDcpReplacingEdif(designCheckpoint, newEdifFile, outputDesignCheckpoint);
    }

    public Part getPart() {
        return part;
    }

    public Series getSeries() {
        // Needs a part to be set, because the device is null until then.
        return getDevice().getSeries();
    }

    /**
     * Gets if the specified site is used by something in this Design
     * 
     * @param s The site to query the Design database
     * @return True if the site is used, false if not.
     */
    public boolean isSiteUsed(Site s) {
        return usedSites.containsKey(s);
    }

    /**
     * Marks a specific site to be used by the design.
     * 
     * @param s Site to be taken
     * @param si The SiteInst that will take the site
     * @return Returns the previous SiteInst that occupied this site
     */
    protected final SiteInst putSiteInst(Site s, SiteInst si) {
        // A null site, as for an unplaced SiteInst, is ignored, so this method never records a
        // null key.
        if (s == null) {
            return null;
        }
        return usedSites.put(s, si);
    }
    
    /**
     * Removes any reference to using a particular site by the design.
     * 
     * @param s Site to release
     * @return The site instance that had reference to the site
     */
    protected final SiteInst releaseSite(Site s) {
        // Returns null when the site was not taken.
        return usedSites.remove(s);
    }
    
    /**
     * Gets the site instance occupying a site.
     * @param currSite The site to look up.
     * @return The site instance on the site, or null if the site is unused.
     */
    public SiteInst getSiteInstFromSite(Site currSite){
        return usedSites.get(currSite);
    }
    
    public SiteInst getSiteInstFromSiteName(String siteName){
        // An unknown site name returns null. The lookup needs the device, so a part must be set.
        Site site = device.getSite(siteName);
        if(site == null) return null;
        return usedSites.get(site);        
    }

    /**
     * Returns the module instance of a given name from this design.
     * @param moduleName The hierarchical name of the module from the physical netlist
     * @return The corresponding module, null if not found.
     */
    public ModuleInst getModuleInst(String moduleName){
        return moduleInsts.get(moduleName);
    }

    public EDIFCellInst addModuleInstNetlist(ModuleInst mi, EDIFNetlist netlist){
        // The given netlist is used as is, not copied. Its top cell instance is added here and
        // then looked up by the netlist's name, so the result is null unless that instance carries
        // that name.
        getNetlist().getTopCell().addCellInst(netlist.getTopCellInst());
        return getNetlist().getTopCell().getCellInst(netlist.getName());
    }

    public void repopulateNetlistOfModuleInst(ModuleInst mi, EDIFNetlist netlist){
        repopulateNetlistOfModuleInst(mi.getName(), netlist);
    }

    public void repopulateNetlistOfModuleInst(String mi, EDIFNetlist netlist){
        // mi is a hierarchical instance name in this design's netlist. A missing instance is
        // reported with both names.
        EDIFCellInst copyBlockInst = getNetlist().getCellInstFromHierName(mi);
        if (copyBlockInst == null) {
            throw new RuntimeException("ERROR: Couldn't find the logical netlist for the block " + mi + " (" + netlist.getName() + ")");
        }
        // The given netlist itself is modified: its work library cells get the prefix, and its top
        // cell moves into this design. For example, a netlist named "adder" gives cell names
        // starting with "adder_". A netlist without a "work" library fails on the next lines.
        // Uniquify the cells of the module copy before moving it
        String prefix = netlist.getName() + "_";
        EDIFLibrary workLibrary = netlist.getLibrary("work");
        workLibrary.uniqueifyCellsWithPrefix(prefix);
        // Replace new block copy with old cell definition
        copyBlockInst.setCellType(netlist.getTopCell());
        getNetlist().migrateCellAndSubCells(netlist.getTopCell());
    }

    /**
     * Gets the existing EDIFCellInst matching the name in this design.
     * If not found, this design will attempt to create and connect up a new EDIFCellInst.
     * If that also fails, an exception is thrown.
     * @param name Name of an existing EDIFCellInst or a new EDIFCellInst to create in this design.
     * @param cellType The cell type of the EDIFCellInst.
     * @return The existing or newly created EDIFCellInst.
     */
    public EDIFCellInst createOrFindEDIFCellInst(String name, EDIFCell cellType) {
        // Without a logical netlist nothing is created and null is returned.
        if (getNetlist() == null) return null;
        EDIFNetlist netlist = getNetlist();
        // An existing instance keeps its name and position. Only its type is changed below.
        EDIFCellInst inst = netlist.getCellInstFromHierName(name);
        if (inst == null) {
            // A name containing the separator is split at its last separator into a parent path
            // and a leaf name. For example, "a", sep, "b", sep, "c" gives parent "a", sep, "b" and
            // leaf "c". A name without a separator is created directly in the top cell.
            boolean isHierarchicalName = name.contains(EDIFTools.EDIF_HIER_SEP);
            EDIFCell parentCell = netlist.getTopCell();
            String instName = name;
            if (isHierarchicalName) {
                // The parent must already exist. Only the last level is ever created.
                String parentName = name.substring(0, name.lastIndexOf(EDIFTools.EDIF_HIER_SEP));
                EDIFCellInst parentInst = netlist.getCellInstFromHierName(parentName);
                if (parentInst == null) {
                    throw new RuntimeException("ERROR: Could not create/find cell instance " + name + ". Neither it nor its parent " +
                                               parentName +" could be found.");
                }
                // The child is added to the parent's cell definition, which every instance of that
                // definition shares.
                parentCell = parentInst.getCellType();
                instName = name.substring(name.lastIndexOf(EDIFTools.EDIF_HIER_SEP) + 1, name.length());
            }
            inst = parentCell.createChildCellInst(instName, cellType);
        } else {
        	inst.setCellType(cellType);
        	// If you're replacing the cell with a non-black box version, 
        	// make sure to remove the black box property
        	if (!cellType.isLeafCellOrBlackBox()){
        		inst.removeBlackBoxProperty();
        	}
        }
        return inst;
    }

    /**
     * Creates a new module instance in this design from the placement and routing
     * of the given module.
     * 
     * @param moduleName The hierarchical name of the new ModuleInst to be included
     * in the physical netlist.
     * @param module The module instance of the Module to create instances from.
     * @return The newly created module instance.
     */
    public ModuleInst createModuleInst(String moduleName, Module module){
        return createModuleInst(moduleName, module, false); 
    }

    /**
     * Creates a new module instance in this design from the placement and routing
     * of the given module.  The site instances, cells and nets of the module are copied
     * with the instance name as prefix.
     * 
     * @param moduleInstName The hierarchical name of the new ModuleInst to be included
     * in the physical netlist.
     * @param module The module instance of the Module to create instances from.
     * @param brokenoutPort True adds every net of the module to the new module instance.
     * @return The newly created module instance.
     */
    public ModuleInst createModuleInst(String moduleInstName, Module module, boolean brokenoutPort){
        // Create logical cell reference in physical netlist
        EDIFCell cell = module.getNetlist().getTopCell();
        // The module's top cell is matched by library name and cell name in this design. destLib
        // is the library here that has the same name as the module's library.
        EDIFLibrary destLib = getNetlist().getLibrary(cell.getLibrary().getName()); 
        EDIFCell cellOld = destLib.getCell(cell.getName());
        // A non-primitive leaf or black box that already uses the module's cell name is renamed
        // with a unique suffix, so the module's full definition can take that name. Primitives
        // keep their names.
        if (cellOld != null && cellOld.isLeafCellOrBlackBox() && !cellOld.isPrimitive()) {
            cellOld.rename(cellOld.getName() + EDIFTools.getUniqueSuffix());
        }
        // addModule copies the module's EDIF only the first time its name is seen. cellNew is
        // therefore either that fresh copy or the definition copied by an earlier call.
        addModule(module);
        EDIFCell cellNew = destLib.getCell(cell.getName());
        EDIFCellInst eci = createOrFindEDIFCellInst(moduleInstName, cellNew);

        ModuleInst currModInst = new ModuleInst(moduleInstName,this);
        currModInst.setCellInst(eci);
        // The ModuleInst is registered by name. An existing ModuleInst with the same name is
        // replaced in the map.
        moduleInsts.put(currModInst.getName(), currModInst);
        currModInst.setModule(module);
        // Every cloned site instance, cell and non-static net gets this prefix. For example,
        // instance "u1" turns template cell "ff" into "u1", the hierarchy separator, then "ff".
        String pre = moduleInstName + EDIFTools.EDIF_HIER_SEP;
        // Maps each template SiteInst to its counterpart in this design. The net pass and the site
        // wire pass below both depend on it.
        HashMap<SiteInst,SiteInst> siteInstMap = new HashMap<SiteInst,SiteInst>();
        // These are the template module's own nets. The unroute further down is applied to them
        // directly, so the module's routing changes as well.
        Set<Net> lockedNets = new HashSet<Net>();
        // Each template SiteInst ends up in siteInstMap as one of three things: a shared
        // CONFIG_SITE already in this design, a relocated BUFGCE clone, or a plain clone named
        // with the prefix.
        for(SiteInst siTemplate: module.getSiteInsts()){
            // On locked site types, nets with routing but without fixed PIPs are collected to be unrouted
            if(Utils.isLockedSiteType(siTemplate.getSiteTypeEnum())){
                for(SitePinInst spiTemplate : siTemplate.getSitePinInsts()){
                    // Pins whose net has no routing are skipped. Every pin on a locked site type
                    // needs a net here, because getNet() is dereferenced without a null check.
                    if(!spiTemplate.getNet().hasPIPs()) continue;
                    // hasFixedPIP becomes true as soon as one PIP of the net is fixed. A single fixed
                    // PIP keeps the whole net's routing. Only nets with no fixed PIP at all are
                    // collected.
                    boolean hasFixedPIP = false;
                    for(PIP pip : spiTemplate.getNet().getPIPs()){
                        if(pip.isPIPFixed()){
                            hasFixedPIP = true;
                            break;
                        }
                    }
                    if(!hasFixedPIP){
                        lockedNets.add(spiTemplate.getNet());
                    }
                }
            }
            // si is the SiteInst already on the template's site in this design, or null when that
            // site is free.
            SiteInst si = getSiteInstFromSite(siTemplate.getSite());
            // A CONFIG_SITE that is already in use is shared rather than duplicated. The
            // template's cells and site PIPs are merged into the existing instance.
            if(siTemplate.getSiteTypeEnum() == SiteTypeEnum.CONFIG_SITE && si != null){ 
                for(Cell c : siTemplate.getCells()){
                    // The merge is done BEL by BEL. A BEL that is free on the existing site
                    // receives a copy. Any BEL already filled stops the whole call with an
                    // exception.
                    Cell confCell = si.getCell(c.getBEL().getName());
                    if(confCell == null){
                        confCell = new Cell(c,si);
                        // The merged cell sits in a SiteInst outside this ModuleInst, so the
                        // rename pass below never reaches it. Its name is fixed here with a
                        // literal "/" rather than the prefix.
                        confCell.setName(currModInst.getName()+"/"+confCell.getName());
                        si.addCell(confCell);
                        confCell.setEDIFHierCellInst(null);
                    }else{
                        throw new RuntimeException("TODO ERROR: Need to figure out how to merge these two cells: " + c.getName() + "(" +
                                                   c.getBEL().getName()+ ") and " + confCell.getName() + "(" + confCell.getBEL().getName() + ")");
                    }
                }
                // Site PIP statuses are merged byte by byte with OR, so a PIP marked by either
                // side stays marked. For example, bytes 1 and 2 give 3. Arrays of different
                // lengths are rejected.
                byte[] uniquePIPs = siTemplate.getSitePIPStatuses();
                byte[] currPIPs = si.getSitePIPStatuses();
                if(uniquePIPs.length != currPIPs.length){
                    throw new RuntimeException("TODO ERROR: Need to figure out how to merge Site PIPs of different site types: " + 
                                               si.getSiteTypeEnum() + " " + siTemplate.getSiteTypeEnum());
                }
                for(int i=0; i < currPIPs.length; ++i){
                    currPIPs[i] |= uniquePIPs[i];
                }
            }else if(siTemplate.getSiteTypeEnum() == SiteTypeEnum.BUFGCE && si != null){
                // The BUFGCE site is taken, place the copy on a free BUFGCE site of the same tile
                Tile tile = si.getTile();
                // The tile was read from the occupying SiteInst on the line above, before si is
                // overwritten with the clone. Swapping these two lines would lose the occupied
                // site's tile.
                si = cloneSiteInstIntoModule(siTemplate, pre, currModInst);
                for (Site site : tile.getSites()) {
                    // This takes the first site in tile order that accepts BUFGCE and is not used.
                    // The clone is still unplaced here, so it never counts as using a site itself.
                    if (site.isCompatibleSiteType(SiteTypeEnum.BUFGCE) && !isSiteUsed(site)) {
                        si.place(site);
                        break;
                    }
                }
                // If no compatible site is free in that tile, the call stops. The clone stays
                // registered in the design and in the ModuleInst.
                if (!si.isPlaced()) {
                    throw new RuntimeException("TODO ERROR: Need to find a better method of locating a free BUFGCE.");
                }
                // Nets with routing on the relocated BUFGCE are unrouted
                for(SitePinInst spi : siTemplate.getSitePinInsts()){
                    // Every routed net on a relocated BUFGCE is unrouted, whether or not it has
                    // fixed PIPs, because its pins now sit on a different site.
                    if(spi.getNet().hasPIPs()){
                        lockedNets.add(spi.getNet());
                    }
                }
            }else{
                // Standard Module SiteInst handling
                si = cloneSiteInstIntoModule(siTemplate, pre, currModInst);
            }
            // Clones of ordinary site types land on their template's site. Module site types stay
            // unplaced here. A merged CONFIG_SITE or a relocated BUFGCE is already placed and
            // skips this step.
            if(!si.isPlaced()){
                if(!Utils.isModuleSiteType(si.getSiteTypeEnum())) {                
                    si.place(si.getModuleTemplateInst().getSite());
                }
            }
            siteInstMap.put(siTemplate, si);
        }
        
        // This is a reverse lookup from a template pin to its port. If a pin is listed under
        // several ports, the last one seen wins.
        HashMap<SitePinInst,Port> sitePinToPortMap = new HashMap<SitePinInst,Port>();
        for(Port port : module.getPorts()){
            for(SitePinInst spi : port.getSitePinInsts()){
                sitePinToPortMap.put(spi, port);
            }
        }
        
        // Nets flagged in lockedNets are unrouted before anything else, so the fixed-PIP test
        // further down sees no PIPs on them.
        for(Net net : module.getNets()){            
            if(lockedNets.contains(net)){
                net.unroute();
            }
            Net copyNet;
            // Static nets and GLOBAL_USEDNET are shared by name across all module instances
            // instead of being prefixed. The first one needed is created and added to the design
            // right here.
            if(net.isStaticNet() || net.getName().equals("GLOBAL_USEDNET")) {
                copyNet = getNet(net.getName());
                if(copyNet == null){
                    copyNet = new Net(net.getName(), net.getType());
                    addNet(copyNet);
                }
            } else{
                // All other nets get the instance prefix and are added to the design at the end of
                // this loop.
                copyNet = new Net(pre+net.getName(), net.getType());
            }
            Port p = null;
            // After the loop, p holds the port of the last pin that is a port pin, or null if no
            // pin of the net is on a port.
            for(SitePinInst spi: net.getPins()){
                Port pinPort = sitePinToPortMap.get(spi);
                if(pinPort != null) p = pinPort;
                
                SiteInst si = spi.getSiteInst();
                si = siteInstMap.get(si);
                // The template SiteInst was not copied above. For static nets, STATIC_SOURCE sites
                // are cloned on demand. Any other missing site skips this pin and prints a debug
                // line.
                if(si == null){
                    String siteName = spi.getSiteInstName();
                    if(net.isStaticNet() && siteName.startsWith("STATIC_SOURCE")) {
                        si = cloneSiteInstIntoModule(spi.getSiteInst(), pre, currModInst);
                        siteInstMap.put(spi.getSiteInst(), si);
                    } else {
                        System.out.println("DEBUG: could not find Inst " + pre+siteName);
                        continue;
                    }
                }
                // The copy gets new SitePinInst objects on the mapped instance. The template's
                // pins stay on the template net.
                copyNet.addPin(new SitePinInst(spi.isOutPin(), spi.getName(), si));                
            }
            
            // Nets without a port or with fixed PIPs belong to the module instance
            boolean isIntentionallyRouted = false;
            // This is the same fixed-PIP test used for locked sites. It runs on the template net
            // after any unrouting above.
            if(net.hasPIPs()){
                for(PIP pip : net.getPIPs()){
                    if(pip.isPIPFixed()){
                        isIntentionallyRouted = true;
                        break;
                    }
                }
            }
            // A net stays with the module instance when all nets are broken out, when it touches
            // no port, or when it carries fixed PIPs. Port nets without fixed PIPs are only added
            // to the design.
            if(brokenoutPort || p == null || isIntentionallyRouted) {
                currModInst.addNet(copyNet);
                copyNet.setModuleInst(currModInst);
                copyNet.setModuleTemplate(module);
                copyNet.setModuleTemplateNet(net);
            }
            // Static copies were already found in, or added to, the design above. A prefixed net
            // whose name is already taken replaces the earlier one in the net map.
            if(!copyNet.isStaticNet()) {
                addNet(copyNet);
            }
        }
        
        // Site wire connections on each copy are rebuilt from its template's site wire map. Nets
        // are looked up under the prefixed name.
        for(Entry<SiteInst,SiteInst> e : siteInstMap.entrySet()){
            SiteInst currInst = e.getValue();
            SiteInst protoInst = e.getKey();
            Map<String,Net> siteWireToNetMap = protoInst.getSiteWireToNetMap();
            for(Entry<String,Net> e2 : siteWireToNetMap.entrySet()){
                String netName = e2.getValue().getName();
                Net copiedNet = getNet(pre + netName);
                // The three global nets are looked up without the prefix. If one is absent, a Net
                // object is made here without being added to the design.
                if((netName.equals("GLOBAL_LOGIC0") || netName.equals("GLOBAL_LOGIC1") || netName.equals("GLOBAL_USEDNET"))) {
                    copiedNet = getNet(netName);
                    if(copiedNet == null){
                        copiedNet = new Net(netName);
                    }
                }
                // A site wire whose net has no copy, such as a pin skipped above, is left
                // unconnected.
                if(copiedNet != null){
                    currInst.connectNetToSiteWire(copiedNet, e2.getKey());
                }
            }
            // check for any nets attached to site wires that are no longer connected
            // and clear them.
            Net[] nets = currInst.getSiteWireNets();
            // Every site wire of the mapped instance that holds a net the template's map lacks is
            // cleared. This also applies to a shared CONFIG_SITE instance.
            for(int i=0; i < nets.length; i++){                
                if(nets[i] != null){
                    String siteWire = currInst.getSiteWireName2(i);
                    if(!siteWireToNetMap.containsKey(siteWire)){
                        currInst.clearSiteWireNet(siteWire);
                    }
                }                
            }
        }
        
        // Rename the cells of the new site instances with the instance prefix
        Iterator<SiteInst> siter = currModInst.getSiteInsts().iterator();
        // Cells of the cloned instances still carry template names. Each is removed from the cell
        // map under its old name, renamed, and added back, because the map is keyed by name.
        while(siter.hasNext()){
            for (Cell c : siter.next().getCells()) {
                String oldName = c.getName();
                String newName = pre + c.getName();
                cells.remove(oldName);
                c.setName(newName);
                if(c.isRoutethru()) {
                    // Routethru cells also record the name of the cell they pass through. Those
                    // names get the same prefix so they still match the renamed cells.
                    for(Entry<String, AltPinMapping> e:c.getAltPinMappings().entrySet()) {
                        e.getValue().setAltCellName(pre + e.getValue().getAltCellName());
                    }
                }
                addCell(c);
            }
        }

        
        // NOC clients are copied, not shared. Each copy gets the prefix and is added to both the
        // design's NOC design (created when first needed) and the ModuleInst.
        if(module.getNOCDesign() != null){
            NOCDesign modNOCDesign = module.getNOCDesign();
            if(nocDesign == null){
                nocDesign = new NOCDesign();
            }
            for(Entry<String,NOCClient> e : modNOCDesign.getClients().entrySet()){
                NOCClient copy;
                // Any client that is not a NOCMaster is cast to NOCSlave. Any other subtype would
                // throw ClassCastException.
                if(e.getValue() instanceof NOCMaster){
                    copy = new NOCMaster((NOCMaster) e.getValue());
                }else{
                    copy = new NOCSlave((NOCSlave) e.getValue());
                }
                copy.setName(pre + e.getKey());
                nocDesign.addClient(copy);
                currModInst.addNOCClient(copy);
            }
        }
        
        return currModInst;
    }

    /**
     * Creates a copy of a SiteInst from an existing template placed in a module, 
     * renames it and then sets the proper module references to create a new SiteInst
     * that is part of a module instance.
     * @param siteInst The template SiteInst of the source module.
     * @param pre The name prefix for the new copied SiteInst.
     * @param currModInst The module instance to copy and include the new SiteInst.
     * @return The new SiteInst with links to its prototype SiteInst in the template module instance.
     */
    private SiteInst cloneSiteInstIntoModule(SiteInst siteInst, String pre, ModuleInst currModInst) {
        // currModInst must already have its Module set, because both the anchor test and the
        // template link use it.
        Module module = currModInst.getModule();
        // The clone is registered with the design while it is still unplaced, so it takes no site
        // yet.
        SiteInst si = new SiteInst();
        si.setName(pre + siteInst.getName());
        si.setModuleTemplate(module);
        si.setModuleTemplateInst(siteInst);
        si.setSiteType(siteInst.getSiteTypeEnum());
        addSiteInst(si);
        si.setModuleInst(currModInst);
        currModInst.addInst(si);
        // The clone on the module's anchor site becomes the instance's anchor, which
        // copyPartitionPins relies on.
        if (siteInst.getSite().equals(module.getAnchor())) {
            currModInst.setAnchor(si);
        }
        // Copy the cell
        for (Cell c : siteInst.getCells()) {
            // Cells are copied one by one and lose their logical link. They keep template names
            // until createModuleInst renames them.
            Cell currCell = new Cell(c, si);
            si.addCell(currCell);
            currCell.setEDIFHierCellInst(null);
        }
        si.setSiteLocked(siteInst.isSiteLocked());
        // The status array is copied, so the clone and the template never share one array.
        si.setSitePIPStatuses(Arrays.copyOf(siteInst.getSitePIPStatuses(), siteInst.getSitePIPStatuses().length));
        return si;
    }

    public boolean renameSiteInst(SiteInst siNew, String newName){
        // Fails when the new name is taken, including when it equals the current name. The
        // instance is then left unchanged.
        if(siteInsts.containsKey(newName)) return false;
        // The instance leaves the name map and each attached net before setName, and rejoins both
        // after it, so neither holds it across the name change.
        siteInsts.remove(siNew.getName());
        for(Net n : siNew.getSiteWireNets()){
            if(n != null) n.removeSiteInst(siNew);
        }
        siNew.setName(newName);
        for(Net n : siNew.getSiteWireNets()){
            if(n != null) n.addSiteInst(siNew);
        }
        siteInsts.put(siNew.getName(), siNew);
        return true;
    }
    
    /**
     * Gets the design's name
     * 
     * @return Design's name, null if it does not have one.
     */
    public String getName() {
        return designName;
    }

    /**
     * Gets the design's ModuleInsts.
     */
    public Collection<ModuleInst> getModuleInsts() {
        return moduleInsts.values();
    }

    public HashMap<String,ModuleInst> getModuleInstMap() {
        return moduleInsts;
    }

    /**
     * Gets a string of the design's part name. For example: 
     * xc7vx485tffg1761-2
     * 
     * @return String of the design's part name, null if no part is assigned.
     */
    public String getPartName() {
        if (part != null) return part.getName();
        return null;
    }

    /**
     * Adds a Module (aka a physical netlist) to the Design.  The first implementation
     * of a module name also copies its top EDIF cell into the design's netlist.
     * @param module The physical netlist to add to the Design
     */
    public void addModule(Module module){
        // Devices are compared by name. A module built for another device is rejected before
        // anything is copied.
        if(!module.getDevice().getName().equals(getDevice().getName())) {
            throw new RuntimeException("ERROR: Device mismatch when trying to add module targeting "
                                       + module.getDevice() + " to this design which targets " + getDevice()
                                       + ".  Please rebuild or translate the module to the destination device before adding it to the design.");
        }

        // The EDIF copy runs only when the module name is new. Later implementations with the same
        // name reuse the cells copied the first time.
        ModuleImpls modImpls = moduleImpls.computeIfAbsent(module.getName(), (k) -> {
                // Copy EDIF into design
                EDIFCell src = module.getNetlist().getTopCell();
                getNetlist().copyCellAndSubCells(src, true);
                return new ModuleImpls();
            });

        // Check to see if the ModuleImpls container has the same implementation already
        if (module.getImplementationIndex() >= 0 && modImpls.contains(module))
            return;

        // The index equals the module's position in the container, so the third implementation
        // added gets 2. A module that already has an index and is present was skipped above.
        module.setImplementationIndex(modImpls.size());
        modImpls.add(module);
    }

    public void addModuleImpls(ModuleImpls modImpls){
        // Any container registered under the same name is replaced. No EDIF is copied.
        moduleImpls.put(modImpls.getName(), modImpls);
    }
    
    /**
     * Adds an SiteInst to the design, if it has already been placed,
     * it will take the site in the design.
     * 
     * @param siteInst SiteInst to add to the design
     */
    public void addSiteInst(SiteInst siteInst) {
        // An unplaced instance takes no site. A placed one replaces whichever SiteInst was
        // recorded for its site.
        if(siteInst.isPlaced()) putSiteInst(siteInst.getSite(), siteInst);
        siteInst.setDesign(this);
        // The name map is updated before the duplicate check. When the exception is thrown, the
        // new instance already sits in both maps. Re-adding the same object is accepted.
        SiteInst prevSiteInst = siteInsts.put(siteInst.getName(), siteInst);
        if (prevSiteInst != null && prevSiteInst != siteInst)
            throw new RuntimeException("ERROR: This design already contains a SiteInst named '" + siteInst.getName() + "'");
    }
    
    /**
     * Adds a net to the design.
     * 
     * @param netToAdd Net to be added
     * @return The net previously registered under the same name, or null
     */
    public Net addNet(Net netToAdd) {
        // A net with a name already in use replaces the earlier one in the map. The earlier net is
        // returned and keeps its design reference.
        netToAdd.setDesign(this);
        return nets.put(netToAdd.getName(), netToAdd);
    }

    /**
     * Removes the net from the design and detaches its reference to the design.
     * 
     * @param netToRemove The name of the net to remove.
     */
    public Net removeNet(String netToRemove) {
        // An unknown name returns null.
        Net n = getNet(netToRemove);
        if (n != null) return removeNet(n);
        else return null;
    }

    /**
     * Removes the net from the design and detaches its reference to the design.
     * 
     * @param netToRemove The net to remove.
     */
    public Net removeNet(Net netToRemove) {
        // The loop runs over a copy, because disconnecting may change the net's own site instance
        // collection while iterating.
        for(SiteInst si : new ArrayList<>(netToRemove.getSiteInsts())){
            si.disconnectNet(netToRemove);
        }
        for(SitePinInst spi : netToRemove.getPins()){
            // Pins that now point to another net are left alone.
            if(netToRemove.equals(spi.getNet())) spi.setNet(null);
        }
        netToRemove.setDesign(null);
        // Removal is by the net's name, so whichever net is registered under that name is the one
        // removed.
        return nets.remove(netToRemove.getName());
    }

    /**
     * This method grabs all of the pins from one net, inserts the pins into another
     * net and removes the old net from the Design.
     * 
     * @param oldNet The old net to move and delete.
     * @param newNet The new net to move the old net's pins to.
     * @param keepOldRouting True if you want to preserve the old routing on the pins.
     */
    public void movePinsToNewNetDeleteOldNet(Net oldNet, Net newNet, boolean keepOldRouting){
        // With the same object there is nothing to move, and carrying on would delete the net.
        if (oldNet == newNet) return;
        // Site wires are copied into a list first, since each replacement may change the set being
        // read.
        for(SiteInst si : new ArrayList<>(oldNet.getSiteInsts())){            
            Iterator<String> i = new ArrayList<>(si.getSiteWiresFromNet(oldNet)).iterator();
            while (i.hasNext()) {
                si.replaceNetOnSiteWire(i.next(), oldNet, newNet);
            }
        }
        for(SitePinInst spi : oldNet.getPins()){
            newNet.addPin(spi, false);
        }
        // removeNet only clears pins that still point at oldNet. Pins already pointing at newNet
        // are left as they are.
        removeNet(oldNet);
        // With keepOldRouting false, all of newNet's routing is dropped, not only the part that
        // came from the old net.
        if(!keepOldRouting) newNet.unroute();
    }
    
    /**
     * This method removes a site instance from the design but
     * only if it is not part of a module instance.
     * @param currInst The SiteInst to remove in the design.
     * @return True if the SiteInst was removed, false if it is part of a ModuleInst.
     */
    public boolean removeSiteInst(SiteInst currInst){
        return removeSiteInst(currInst, false);
    }
    
    /**
     * This method removes a site instance from the design but
     * only if it is not part of a module instance.
     * @param currInst The SiteInst to remove in the design.
     * @param removeOtherAttachedNets Controls how the attached nets are updated.
     * @return True if the SiteInst was removed, false if it is part of a ModuleInst.
     */
    public boolean removeSiteInst(SiteInst currInst, boolean removeOtherAttachedNets){
        return removeSiteInst(currInst, removeOtherAttachedNets, null);        
    }

    public boolean removeSiteInst(SiteInst currInst, boolean removeOtherAttachedNets, Map<Net,Set<SitePinInst>> netPinMap){
        // An instance inside a ModuleInst is never removed by this method.
        if(currInst.getModuleInst() != null) {
            return false; 
        }
        for(SitePinInst spi : currInst.getSitePinInsts()){
            if(spi.getNet() == null)  continue;
            // When a map is given, pins are only collected per net. Those nets are left untouched
            // here.
            if(netPinMap != null){
                Set<SitePinInst> spis = netPinMap.computeIfAbsent(spi.getNet(), (k) -> {
                    return new HashSet<SitePinInst>();
                });
                spis.add(spi);
                continue;
            }
            // A net whose only pin is here is removed from the design when removeOtherAttachedNets
            // is false, and kept when it is true.
            if(spi.getNet().getPins().size() == 1){
                if(!removeOtherAttachedNets) {
                    nets.remove(spi.getNet().getName());
                }
            }else{
                // With removeOtherAttachedNets, the pin is dropped straight from the net's pin
                // list. Otherwise removePin(spi, true) is used.
                if(removeOtherAttachedNets){
                    spi.getNet().getPins().remove(spi);
                }else{
                    spi.getNet().removePin(spi, true);                    
                }
            }
        }
        // Site wire links are cut in all three modes, after the pins are handled.
        for(Net n : currInst.getSiteWireNets()){
            if(n != null) n.removeSiteInst(currInst);
        }
        siteInsts.remove(currInst.getName());
        // The site is released whatever SiteInst is recorded for it.
        releaseSite(currInst.getSite());
        currInst.setDesign(null);
        return true;
    }
    
    public final void unregisterSiteInst(SiteInst siteInst) {
        // Only the name entry is removed. The site stays marked as used, and nets keep their
        // links.
        siteInsts.remove(siteInst.getName());
    }

    /**
     * Gets the first implementation of a module.
     * @param moduleName The name of the module.
     * @return The module if found, null if not found.
     */
    public Module getModule(String moduleName){
        return getModule(moduleName, 0);
    }

    /**
     * Gets a module for use. If not present, null will be returned.
     * 
     * @param moduleName The name of the desired module to query the design
     * @param version The implementation index of the desired implementation.
     * @return The Module object associated with the module name or null if not found
     */
    public Module getModule(String moduleName, int version){
        // ModuleImpls is the ArrayList of implementations. An unknown name or an empty container
        // returns null. A version outside 0 to size-1 throws IndexOutOfBoundsException.
        ArrayList<Module> implementations = moduleImpls.get(moduleName);
        if(implementations == null || implementations.size() == 0) {
            return null;
        }
        return implementations.get(version);
    }

    /**
     * Gets a SiteInst from this design.
     * 
     * @param siteInstName Name of the SiteInst to find
     * @return The referenced SiteInst
     */
    public SiteInst getSiteInst(String siteInstName) {
        return siteInsts.get(siteInstName);
    }

    /**
     * Gets a Net from the design.  
     * 
     * @param netName The name of the net.
     * @return The net, or null if not found.
     */
    public Net getNet(String netName) {
        return nets.get(netName);
    }

    public final Net getOrCreateNet(String name) {
        // The new net is built with this design and put straight into the map, without going
        // through addNet.
        return nets.computeIfAbsent(name, k -> new Net(name, this));
    }

    public Net getGndNet(){
        // Ground is found by the fixed name GLOBAL_LOGIC0 and created with type GND on first use.
        // A net already using that name is returned whatever its type.
        Net gndNet = getNet("GLOBAL_LOGIC0");
        if(gndNet == null) {
            gndNet = new Net("GLOBAL_LOGIC0", NetType.GND);
            addNet(gndNet);
        }
        return gndNet;
    }

    public Net getVccNet(){
        // VCC is found by the fixed name GLOBAL_LOGIC1 and created with type VCC on first use.
        Net vccNet = getNet("GLOBAL_LOGIC1");
        if(vccNet == null) {
            vccNet = new Net("GLOBAL_LOGIC1", NetType.VCC);
            addNet(vccNet);
        }
        return vccNet;
    }
    
    /**
     * Retrieves a constant design net
     * @param netType The type of the constant static net (e.g. GND or VCC)
     * @return The constant static net
     */
    public Net getStaticNet(NetType netType){
        // Every type other than VCC, including null, returns the ground net.
        return netType == NetType.VCC ? getVccNet() : getGndNet();
    }    

    /**
     * Gets all of the SiteInsts in the design
     * 
     * @return Collection of SiteInsts in this design
     */
    public Collection<SiteInst> getSiteInsts() {
        return siteInsts.values();
    }
    
    public void clearUsedSites(){
        usedSites.clear();
    }

    /**
     * Gets references to the ModuleImpls, a list of implementations of modules in use by this design.
     * @return A Collection of ModuleImpls used by this design
     */
    public Collection<ModuleImpls> getModules() {
        return moduleImpls.values();
    }

    public Set<String> getModuleNames() {
        return moduleImpls.keySet();
    }

    /**
     * Gets all of the Nets in the design
     * 
     * @return Collection of Nets in this design
     */
    public Collection<Net> getNets() {
        return nets.values();
    }

    public final HashMap<String,Net> getNetMap() {
        return nets;
    }

    /**
     * Gets the Device object that is based on the part name of the
     * design.
     * 
     * @return The device associated with this design.
     */
    public Device getDevice() {
        return device;
    }

    /**
     * Sets the name of the design.
     * 
     * @param name The new design name.
     */
    public void setName(String name) {
        designName = name;
    }

    /**
     * Sets the name of the part for the design.  The part name cannot be changed
     * once a different part has been set.
     * 
     * @param partName The part name.
     */
    public void setPartName(String partName) {
        // Setting the same part again is allowed and reloads the device. Any other part, once one
        // is set, throws.
        Part newPart = PartNameTools.getPart(partName);
        if(part != null && !newPart.equals(part)){
            throw new RuntimeException("Sorry, cannot change Design part name after one has already been set. " +
                    "Existing: " + part.getName() + " attempted: " + partName);
        }
        part = newPart;
        // The device follows the part, and an attached netlist is pointed at it too.
        device = Device.getDevice(part.getName());
        if(netlist != null){
        	netlist.setDevice(device);
        }
    }

    /**
     * Sets the netlist for the design.
     * 
     * @param edifNetlist The logical netlist.
     */
    public void setNetlist(EDIFNetlist edifNetlist) {
        netlist = edifNetlist;
    }

    public void setNOCDesign(NOCDesign nocDesign){
        this.nocDesign = nocDesign;
    }

    public NOCDesign getNOCDesign(){
        return nocDesign;
    }

    /**
     * Gets the current design's EDIFNetlist.
     * 
     * @return The current design's EDIFNetlist
     */
    public EDIFNetlist getNetlist() {
        return netlist;
    }

    /**
     * Gets the current design's EDIF top level EDIFCell.
     * 
     * @return The current design's EDIF top level cell
     */
    public EDIFCell getTopEDIFCell() {
        if(netlist != null){
            return netlist.getTopCell();
        }
        return null;
    }
    
    /**
     * Removes the PIPs of every net in the design.
     */
    public void unrouteDesign(){
        // Only net PIP lists are cleared. Site routing and pins remain.
        for(Net n : nets.values()) {
            n.getPIPs().clear();
        }
    }

    /**
     * Unplaces and fully unroutes the design.
     * This method will clear nearly all physical elements (SiteInsts, PIPs) in
     * the design.
     */
    public void unplaceDesign(){
        // Cells and nets stay registered. Only their placement, pins and routing are removed.
        unrouteDesign();
        for(Cell cell : getCells()){
            cell.unplace();
        }
        siteInsts.clear();
        clearUsedSites();
        for(Net n : getNets()){
            n.unroute();
            n.clearPins();
        }
    }
    
    /**
     * Flattens the design by detaching all SiteInsts and Nets
     * from their module instance and clearing the module implementations
     * and module instances.
     */
    public void flattenDesign(){
        // SiteInsts and Nets stay in the design. The modules' logical cells stay in the netlist.
        for(SiteInst si : getSiteInsts()){
            si.detachFromModule();
        }
        
        for(Net n : getNets()){
            n.detachFromModule();
        }
        
        // Now clear module instances/implementation map
        moduleImpls.clear();
        moduleInsts.clear();
    }
    
    /**
     * Creates an instance of a site from a site type and form a new SiteInst.
     * @param instName Name the new site instance with this name
     * @param siteType The type of site to create
     * @param site The site location where to place the site instance to create
     * @return The newly created site instance or null if the site is already used
     * or a site instance with that name already exists.
     */
    public SiteInst createSiteInst(String instName, SiteTypeEnum siteType, Site site){
        // A taken site or name returns null rather than throwing. The overloads that take only a
        // site turn this null into an exception.
        if(isSiteUsed(site)) return null;
        if(getSiteInst(instName) != null) return null;
        SiteInst si = new SiteInst(instName, this, siteType, site);
        addSiteInst(si);
        return si;
    }
    
    /**
     * Creates a site instance with the default site type of the site.
     * @param site The site to create the default site type at.
     * @return The created site instance.
     * @throws RuntimeException if the site instance could not be created.
     */
    public SiteInst createSiteInst(Site site){
        // The site name is also used as the instance name.
        SiteInst si = createSiteInst(site.getName(), site.getSiteTypeEnum(), site);
        if(si == null) {
            throw new RuntimeException("ERROR: Failed to create site instance for site " + site);
        }
        return si;
    }
    
    /**
     * Creates a site instance with the default site type on the named site.
     * @param siteName The name of the site to create.
     * @return The created site instance.
     */
     public SiteInst createSiteInst(String siteName){
        // An unknown site name gives a null site, which fails inside createSiteInst(Site).
        return createSiteInst(getDevice().getSite(siteName));
     }
    
    
    public Cell createCell(String logicCellName, EDIFCell logicCellType){
        if (getNetlist() == null) {
            throw new RuntimeException("ERROR: No logical netlist is present.  Please create an EDIFNetlist and add it to the design or load an EDIF netlist.");
        }
        if (logicCellType == null) {
            throw new RuntimeException("ERROR: Cannot create a cell from a null reference.");
        }
        // Find reference in local netlist
        EDIFCell currLogCell = null;
        // The definition in this netlist with the same library and cell name is preferred. The
        // given cell is used only when no such definition exists.
        EDIFLibrary libContainingCell = logicCellType.getLibrary();
        EDIFLibrary lib = null;
        if(libContainingCell != null) {
            lib = getNetlist().getLibrary(libContainingCell.getName());
        }
        if(lib != null){
            currLogCell = lib.getCell(logicCellType.getName());
        }
        // Use the given cell type if it does not exist in the local netlist already
        if (currLogCell == null) {
            currLogCell = logicCellType;
        }            
        // Throws if a cell with that name exists. The EDIF instance is created in the top cell
        // under the same name.
        Cell c = createEmptyCell(logicCellName, currLogCell.getName());        
        // Make a new instantiation of the type, adding to top cell in design
        createEdifCellInst(c, currLogCell);
        // The type's definition is put into this netlist's libraries before the cell is
        // registered.
        EDIFTools.ensureCellInLibraries(getNetlist(), currLogCell);
        addCell(c);
        return c;
    }
    
    public Cell createCell(String logicCellName, Unisim logicCellType){
        // The primitive instance is created in the top cell, so looking it up by its own name
        // finds it.
        EDIFCellInst eci = UnisimPrimitives.getInstance().createPrimitiveInst(getTopEDIFCell(), logicCellName, logicCellType);
        Cell c = createEmptyCell(logicCellName, eci.getCellType().getName());
        c.setEDIFHierCellInst(this.netlist.getHierCellInstFromName(eci.getName()));
        addCell(c);
        return c;
    }
    
    /**
     * Creates a new physical cell for an EDIF cell instance.
     * Note: a cell will not be placed.
     * @param logicalCellName The logical name of the new cell.
     * @param cellInstType The EDIF cell instance providing the cell type.
     * @return The new placeable cell.
     */
    public Cell createCell(String logicalCellName, EDIFCellInst cellInstType){
        // Only the name and type are set, with no logical link and no placement. The cell is added
        // to the map before the null check.
        Cell c = new Cell(logicalCellName);
        addCell(c);
        if(cellInstType == null) {
            throw new RuntimeException("ERROR: Attempting to create a Cell from a null EDIFCellInst");
        }else {
            c.setType(cellInstType.getCellType().getName());
        }
        return c;
    }
    
    /**
     * Creates and places a logical cell instance of a unisim type at the 
     * referenced Site/BEL location.
     *  
     * @param logicalCellName Desired logical cell name for
     * @param cellType The unisim type of the cell to place.
     * @param location A string describing the site location of the desired cell placement.
     * For example: SLICE_X8Y5/A6LUT
     * @return The newly placed cell or null if unsuccessful.
     */
    public Cell createAndPlaceCell(String logicalCellName, Unisim cellType, String location){
        return UnisimPrimitives.getInstance().placeCellAtLocation(this, logicalCellName, cellType, location);
    }

    public Cell createAndPlaceCell(String logicalCellName, Unisim cellType, String location, String... connections){
        return UnisimPrimitives.getInstance().placeCellAtLocation(this, logicalCellName, cellType, location, connections);
    }
    
    public Cell createAndPlaceCell(EDIFCell parentCell, String logicalCellName, Unisim cellType, String location){
        return UnisimPrimitives.getInstance().placeCell(this, parentCell, logicalCellName, cellType, location);
    }

    public Cell createAndPlaceCell(EDIFCell parentCell, String logicalCellName, Unisim cellType, String location, String... connections){
        return UnisimPrimitives.getInstance().placeCell(this, parentCell, logicalCellName, cellType, location, connections);
    }
    
    /**
     * Creates and places a logical cell instance of a unisim type at the 
     * referenced Site/BEL location.
     * 
     * @param parentCell The EDIFCell parent to contain the cell instance.
     * @param logicalCellName Desired logical cell name for
     * @param cellType The unisim type of the cell to place.
     * @param site Site of placement
     * @param bel BEL of placement
     * @return The newly placed cell or null if unsuccessful.
     */
    public Cell createAndPlaceCell(EDIFCell parentCell, String logicalCellName, Unisim cellType, Site site, BEL bel){
        return UnisimPrimitives.getInstance().placeCellAtBel(this, parentCell, logicalCellName, cellType, site, bel);
    }

    public Cell createAndPlaceCell(EDIFCell parentCell, String logicalCellName, Unisim cellType, Site site, BEL bel, String... connections){
        return UnisimPrimitives.getInstance().placeCellAtBel(this, parentCell, logicalCellName, cellType, site, bel, connections);
    }

    /**
     * Creates a new IBUF or OBUF with associated top level logical port cell.
     * @param logicalCellName The name of the top level port cell and the prefix for the buffer cell.
     * @param type The type of buffer (input/output)
     * @param packagePinName  The package pin to place the IOB eg (A13).
     * @param partPinName The particular pin of that IO site that will connect to the buffer.
     * @return  The logical buffer cell that was created
     */
    public Cell createAndPlaceIOB(String logicalCellName, PinType type, String packagePinName, String partPinName){
        return UnisimPrimitives.getInstance().createIOBuffer(this, logicalCellName, type, packagePinName, partPinName, null, null);
    }

    public Cell createAndPlaceIOB(String logicalCellName, PinType type, String packagePinName, String partPinName, Net physNetNameConn, EDIFNet logNetNameConn){
        return UnisimPrimitives.getInstance().createIOBuffer(this, logicalCellName, type, packagePinName, partPinName, physNetNameConn, logNetNameConn);
    }
    
    /**
     * Places an existing IBUF or OBUF logical cell instance on the site of a package pin
     * and routes it within the site.
     * 
     * @param bufInst The IBUF or OBUF logical buffer to place on the device.
     * @param packagePinName The destination pin (e.g. A13)
     * @param ioStandard the IOSTANDARD property of the buffer as a string
     * @return The placed buffer cell.
     */    
    public Cell placeIOB(EDIFCellInst bufInst, String packagePinName, String ioStandard) {
        if(bufInst == null){
            throw new RuntimeException("ERROR: bufInst==null, please pass in an IBUF or OBUF EDIFCellInst.");
        }
        String type = bufInst.getCellType().getName();
        // Dispatch is by EDIF cell type name. Only "IBUF" and "OBUF" are accepted.
        if(type.equals("IBUF")){
            return placeInputBuffer(bufInst, packagePinName, ioStandard);
        }else if (type.equals("OBUF")){
            return placeOutputBuffer(bufInst, packagePinName, ioStandard);
        }
        throw new RuntimeException("ERROR: Invalid EDIFCellInst of type " + type + ", only IBUF and OBUF supported.");
    }
    
    public static EDIFCellInst createUnisimInst(EDIFCell parentNetlist, String instName, Unisim unisimPrim){
        return UnisimPrimitives.getInstance().createPrimitiveInst(parentNetlist, instName, unisimPrim);
    }

    /**
     * Returns a reference to an EDIFCell primitive for the Unisim enum type
     * 
     * @param unisimType An enum providing the Unisim definition
     * @return A reference to the EDIFCell primitive
     */
    public static EDIFCell getUnisimCell(Unisim unisimType){
        return UnisimPrimitives.getInstance().getPrimitiveCell(unisimType);
    }

    /**
     * Creates a new input pin on the device, including the required buffers and
     * logical and physical pieces associated with the site.
     * @param pinName The name of the top-level logical pin.
     * @param pinSite The package pin site to create the input pin.
     * @param connectedNet The net to set the connection.
     * @param connectedLogicalNet The logical net to set the connection.
     * @param ioStandard The IOSTANDARD property, may be null.
     * @return The IBUF EDIFCellInst that was created.
     */
    protected final EDIFCellInst createInputPin(String pinName, Site pinSite, Net connectedNet, EDIFNet connectedLogicalNet, String ioStandard){
        // Create site instance
        SiteInst si = getSiteInstFromSite(pinSite);
        // An instance already on the pin site is reused. Otherwise one of the site's default type
        // is created.
        if(si == null) si = createSiteInst(pinSite);
        // Create logical netlist top-level pin
        EDIFNetlist currNetlist = getNetlist();
        EDIFCell topCell = currNetlist.getTopCell();
        createPadCell(pinSite, si, pinName);
        
        // Each buffer goes on the BEL named after it and is fixed to the site.
        Unisim[] buffers = {Unisim.IBUFCTRL, Unisim.INBUF};
        for(Unisim buf : buffers){
            Cell c = createAndPlaceCell(null, pinName+"_IBUF_inst/"+buf.name()+"_INST", buf, pinSite, pinSite.getBEL(buf.name())); 
            c.setSiteFixed(true);
        }
        
        // Named pinName plus "_IBUF_inst". For example, "din" gives "din_IBUF_inst".
        EDIFCellInst inst = createPrimitiveInst("IBUF", pinName, currNetlist);
        si.addSitePIP("INPUTMUX","IN1");
        
        @SuppressWarnings("unused")
        EDIFNet topLevelPort = new EDIFNet(pinName, topCell);        
        // The pad-side physical net takes the pin's name.
        Net physNet = new Net(pinName);
        addNet(physNet);
        si.connectNetToSiteWires(physNet,"OUTBUF_O", "IO","PULL_PAD");
        physNet.getLogicalNet().createPortInst("I", inst);
        // Both nets are needed to connect the fabric side. If either is null, the buffer output
        // stays unconnected.
        if(connectedNet != null && connectedLogicalNet != null) {
            connectedNet.addPin(new SitePinInst(true, "DOUT", si));
            connectedLogicalNet.createPortInst("O", inst);
            // The top-level port instance named after the pin moves from the connected logical net
            // onto the pad net.
            EDIFPortInst clpi = connectedLogicalNet.removePortInst(null, pinName);
            physNet.getLogicalNet().addPortInst(clpi);
            
        }
        if(ioStandard != null){
            physNet.getLogicalNet().addProperty("IOSTANDARD", ioStandard);
        }
        // These two nets exist only on site wires. They are not added to the design.
        si.connectNetToSiteWire(new Net(pinName+"_IBUF_inst/O"), "DOUT");
        si.connectNetToSiteWires(new Net(pinName+"_IBUF_inst/OUT"), "INPUTMUX_OUT","SWITCH_OUT");
        
        return inst;        
    }
    
    private Cell placeInputBuffer(EDIFCellInst bufInst, String packagePinName, String ioStandard) {
        UnisimPrimitives.getInstance();
        SiteInst si = UnisimPrimitives.getPackagePinSiteInst(this, packagePinName);
        Site iSite = si.getSite();
                              
        String inputBufferName = bufInst.getName();
        EDIFPortInst iPort = bufInst.getPortInst("I");
        EDIFPortInst topLevelPortInst = null;
        // The search finds the first top-level port on the buffer's input net, skipping the
        // buffer's own pin. That port's name becomes the pad cell's name.
        for (EDIFPortInst portInst : iPort.getNet().getPortInsts()) {
            if (portInst.equals(iPort)) continue;
            if (portInst.isTopLevelPort()) {
                // Assume one top level port, search for it
                topLevelPortInst = portInst;
                break;
            }
        }
        if (topLevelPortInst == null) {
            throw new RuntimeException("ERROR: No logical top-level port connected to input IBUF " + bufInst.getName() + "/I");
        }
        
        createPadCell(iSite, si, topLevelPortInst.getName());
        
        // Connect logical net that leaves IBUF and goes out onto top-level port to physical net
        Net iNet =  createNet(iPort.getNet().getName());
        
        Cell bufCell = null;
        
        // On 7-series the IBUF itself sits on INBUF_EN. Other series split it into INBUF and
        // IBUFCTRL cells instead.
        if(getPart().isSeries7()) {
            bufCell = createCell(inputBufferName, bufInst);
            placeCell(bufCell, iSite, iSite.getBEL("INBUF_EN"));
            bufCell.setSiteFixed(true);
            // The disable selectors are tied to the design's ground net on the site wires below.
            si.addSitePIP("IUSED","0");                            
            si.addSitePIP("IBUFDISABLE_SEL", "GND");
            si.addSitePIP("INTERMDISABLE_SEL", "GND");
            
            si.connectNetToSiteWires(getGndNet(), "INTERMDISABLE_GND_HARD0", "IBUFDISABLE_GND_HARD0", "IBUFDISABLE_SEL_OUT", "INTERMDISABLE_SEL_OUT");
            
            // The output net takes the logical output net's name. A net already registered under
            // that name is replaced in the map.
            Net pnet = new Net(bufInst.getPortInst("O").getNet().getName());
            addNet(pnet);
            
            pnet.createPin("I", si);
            si.connectNetToSiteWires(pnet, "INBUF_EN_OUT", "I");
            
            si.connectNetToSiteWires(iNet, new String[]{"OUTBUF_OUT"});
        }else {
            // bufCell ends as the IBUFCTRL cell, and that is what the method returns.
            Unisim[] buffers = {Unisim.INBUF, Unisim.IBUFCTRL};
            for(Unisim buf : buffers){
                bufCell = createAndPlaceCell(null, inputBufferName + EDIFTools.EDIF_HIER_SEP + buf.name() + "_INST", buf, iSite, 
                        iSite.getBEL(buf.name())); 
                bufCell.setSiteFixed(true);
            }
            
            // The name is built from the buffer instance's string form plus the separator.
            // getOrCreateNet reuses any net already registered under that name.
            Net in = getOrCreateNet(bufInst + EDIFTools.EDIF_HIER_SEP + "OUT");
            si.routeIntraSiteNet(in, si.getBELPin("INBUF", "O"), si.getBELPin("IBUFCTRL", "I"));
            
            Net o = getOrCreateNet(bufInst + EDIFTools.EDIF_HIER_SEP + "O");
            BELPin op = si.getBELPin("IBUFCTRL", "O"); 
            si.routeIntraSiteNet(o, op, op);
                        
            si.connectNetToSiteWires(iNet, "OUTBUF_O", "PULL_PAD","IO");
        }
        
        if(ioStandard != null) {
            iNet.getLogicalNet().addProperty("IOSTANDARD", ioStandard);
        }
        return bufCell;
    }
    
    public Cell createBUFGCE(EDIFCell parentCell, String cellName, Site pinSite) {
        // BUFGCE is placed on the BUFCE BEL of the given site. CE is tied to VCC both in the
        // logical parent cell and on the CE site wires and pin.
        Cell c = createAndPlaceCell(parentCell, cellName, Unisim.BUFGCE, pinSite, pinSite.getBEL("BUFCE"));
        c.addProperty("CE_TYPE", "ASYNC", EDIFValueType.STRING);
        EDIFTools.getStaticNet(NetType.VCC, parentCell, getNetlist());
        c.getSiteInst().connectNetToSiteWires(getVccNet(), "CEINV_CE", "CE_PRE_OPTINV"); 
        getVccNet().addPin(new SitePinInst(false, "CE_PRE_OPTINV", c.getSiteInst()));
        c.getSiteInst().addSitePIP("CEINV","CE_PREINV");
        c.getSiteInst().addSitePIP("IINV","I_PREINV");
        // CE is removed and re-added, so it maps to BEL pin CE whatever mapping placement chose.
        c.removePinMapping("CE");
        c.addPinMapping("CE", "CE");
        return c;
    }

    public EDIFCellInst createIBUFDS(String vPName, String vNName, Site vPPinSite, Site vNPinSite, Net connectedNet, EDIFNet connectedLogicalNet, String ioStandard){
        // Create site instance
        SiteInst siP = createSiteInst(vPPinSite);
        // Both pin sites must be free, because createSiteInst(Site) throws for a taken site.
        SiteInst siN = createSiteInst(vNPinSite);
        // Create logical netlist top-level pin
        EDIFNetlist currNetlist = getNetlist();
        EDIFCell topCell = currNetlist.getTopCell();
        
        // Create pads
        createPadCell(vPPinSite, siP, vPName);
        createPadCell(vNPinSite, siN, vNName);
        
        // Create Nets associated with pads        
        Net vPNet = new Net(vPName);
        Net vNNet = new Net(vNName);
        
        // Add top-level ports
        EDIFPort pPort = topCell.createPort(vPName, EDIFDirection.INPUT, 1);
        // Two new 1-bit input ports are created on the top cell, each with its own top-level
        // logical net.
        EDIFPort nPort = topCell.createPort(vNName, EDIFDirection.INPUT, 1);
        EDIFNet pPNet = new EDIFNet(vPName, topCell);
        EDIFNet nNNet = new EDIFNet(vNName, topCell);
        pPNet.createPortInst(pPort);
        nNNet.createPortInst(nPort);
        
        // Logical netlist internal cell to connect to the differential pins
        EDIFCellInst ibufds = createPrimitiveInst("IBUFDS", vPName.substring(0, vPName.length()-2), currNetlist);
        
        // The site reached by the first downhill PIP of the PAD_RES wire hosts the DIFFINBUF
        String padName = vPPinSite.getTileWireNameFromPinName("PAD_RES");
        Node padNode = Node.getNode(vPPinSite.getTile(), padName);
        // Only the first downhill PIP is used. An empty list makes get(0) throw.
        Site intBufSite = padNode.getAllDownhillPIPs().get(0).getEndNode().getSitePin().getSite();
        
        SiteInst intSI = createSiteInst(intBufSite);
        Unisim prim = Unisim.DIFFINBUF;
        Cell c = createAndPlaceCell(null, ibufds.getName()+"/DIFFINBUF_INST", prim, intBufSite, intBufSite.getBEL("DIFFINBUF")); 
        c.setSiteFixed(true);
        // Create intermediate site cells for IBUFCTRL that resides on the top level pin site
        Unisim[] buffers = {Unisim.IBUFCTRL};
        for(Unisim buf : buffers){
            c = createAndPlaceCell(null, ibufds.getName()+"/"+buf.name()+"_INST", buf, vPPinSite, vPPinSite.getBEL(buf.name())); 
            c.setSiteFixed(true);
        }
        
        siP.addSitePIP("INPUTMUX","IN2");
        siP.addSitePIP("PADOUT", "IN");
        siN.addSitePIP("PADOUT", "IN");

        
        // ibufds takes vPName without its last two characters. For example, "clk_p" (5 characters)
        // gives "clk" and instance "clk_IBUFDS_inst", so this net is "clk_IBUFDS_inst/OUT". vPName
        // needs at least two characters.
        Net lvdsNet = new Net(ibufds.getName()+"/OUT");
        intSI.connectNetToSiteWire(lvdsNet, "LVDS_TRUE");
        
        
        // vPNet and vNNet live only on site wires. They are never added to the design's net map.
        intSI.connectNetToSiteWire(vPNet, "PAD_RES_0");
        intSI.connectNetToSiteWire(vNNet, "PAD_RES_1");
        
        siP.connectNetToSiteWires(lvdsNet, "DOUT", "LVDS_TRUE");
        siP.connectNetToSiteWires(vPNet, "PAD_RES", "PULL_PAD","IO");
        siP.connectNetToSiteWire(new Net(ibufds.getName()+"/O"), "I");
        siN.connectNetToSiteWires(vNNet, "OUTBUF_O", "PAD_RES", "PULL_PAD","IO");
            
        // Connect ports to created intrasite nets
        pPNet.createPortInst("I", ibufds);
        nNNet.createPortInst("IB", ibufds);
        // Unlike createInputPin, there is no null check here, so connectedLogicalNet and
        // connectedNet must both be given.
        connectedLogicalNet.createPortInst("O", ibufds);
        connectedNet.addPin(new SitePinInst(true, "I", siP));
        
        if(ioStandard != null){
            pPNet.addProperty("IOSTANDARD", ioStandard);
            nNNet.addProperty("IOSTANDARD", ioStandard);
        }
        
        return ibufds;
    }

    private static EDIFCellInst createPrimitiveInst(String primitivType, String eciName, EDIFNetlist designNetlist) {
        // Lookup order is this netlist's primitives library, then the macro library of the device
        // series, then the unisim master list. Only the macro branch makes a copy. A unisim cell
        // is added as the same object.
        EDIFLibrary primLib = designNetlist.getHDIPrimitivesLibrary();
        EDIFCell macroCell = primLib.getCell(primitivType);
        if (macroCell == null) {
            EDIFLibrary macroLib = getMacroPrimitives(designNetlist.getDevice().getSeries());
            macroCell = macroLib.getCell(primitivType);
            if (macroCell == null) {
                // A type name that is not a Unisim constant makes valueOf throw
                // IllegalArgumentException.
                macroCell = getUnisimCell(Unisim.valueOf(primitivType));
                primLib.addCell(macroCell);
            } else {
                // The macro is copied into this netlist's primitives library. Each inner instance
                // is pointed at a primitives-library cell, copying any that are missing, so the
                // copy does not refer to the macro library's cells.
                macroCell = new EDIFCell(primLib, macroCell, macroCell.getName());
                // Ensure the macro's prim cells exist
                for (EDIFCellInst eci : macroCell.getCellInsts()) {
                    EDIFCell eciCell = eci.getCellType();
                    if (!primLib.containsCell(eciCell)) {
                        eciCell = primLib.addCell(new EDIFCell(primLib, eciCell, eciCell.getName()));
                    }
                    eci.setCellType(eciCell);
                }
            }
        }
        // The instance goes in the top cell. For example, "din" and "IBUF" give "din_IBUF_inst".
        return new EDIFCellInst(eciName + "_" + primitivType + "_inst", macroCell, designNetlist.getTopCell());
    }

    private static Cell createPadCell(Site pinSite, SiteInst si, String padCellName) {       
        // The pad cell gets type "<PORT>" on the PAD BEL and is fixed to the site.
        BEL padBel = pinSite.getBEL("PAD");
        Cell padCell = new Cell(padCellName, padBel);
        padCell.setType("<PORT>");
        padCell.setSiteFixed(true);
        si.addCell(padCell);
        return padCell;
    }

    /**
     * Creates a new output pin on the device, including the required buffers and
     * logical and physical pieces associated with the site.
     * @param pinName The name of the top-level logical pin.
     * @param pinSite The package pin site to create the output pin.
     * @param connectedNet The net to set the connection.
     * @param connectedLogicalNet The logical net to set the connection.
     * @param ioStandard The IOSTANDARD property, may be null.
     * @return The OBUF cell that was created.
     */
    protected final Cell createOutputPin(String pinName, Site pinSite, Net connectedNet, EDIFNet connectedLogicalNet, String ioStandard){
        // Create site instance
        SiteInst si = getSiteInstFromSite(pinSite);
        // An instance already on the pin site is reused. Otherwise one of the default type is
        // created.
        if(si == null) si = createSiteInst(pinSite);
        // Create logical netlist top-level pin
        
        EDIFCell topCell = getNetlist().getTopCell();
        createPadCell(pinSite, si, pinName);
        Unisim prim = Unisim.OBUF;
        Cell c = createAndPlaceCell(topCell, pinName+"_"+prim.name() + "_inst", prim, pinSite, pinSite.getBEL("OUTBUF")); 
        c.setSiteFixed(true);
        
        boolean series7 = getPart().isSeries7();
        if(connectedNet != null && connectedLogicalNet != null) {
            // 7-series drives pin "O" through OUSED. Other series drive "OP" through OUTMUX.
            connectedNet.addPin(new SitePinInst(false, (series7) ? "O" : "OP", si));
            if(series7) {
                si.addSitePIP("OUSED","0");
                si.connectNetToSiteWires(connectedNet, "O","OUSED_OUT");                
            } else {
                si.addSitePIP("OUTMUX","OP");
                si.connectNetToSiteWires(connectedNet, "OP", "O_B");
            }
        }
        
        // A new top-level logical net named after the pin carries the OBUF output.
        EDIFNet portNet = topCell.createNet(pinName);
        EDIFCellInst eci = c.getEDIFCellInst();
        
        portNet.createPortInst("O", eci);
        Net physPinNet = new Net(pinName);
        
        // Now make the physical connections within the portCell site
        if(series7) {
            si.connectNetToSiteWires(physPinNet, new String[]{"OUTBUF_OUT"});                        
        } else {
            si.connectNetToSiteWires(physPinNet,"OUTBUF_O", "PULL_PAD", "IO");
        }
        
        if(connectedNet != null && connectedLogicalNet != null) {
            // If the connected logical net holds the top-level port instance, that instance moves
            // to the port net. Otherwise a new port instance is made on the port net.
            EDIFPortInst epi = connectedLogicalNet.getPortInst(null, pinName); 
            if(epi == null) {                
                new EDIFPortInst(topCell.getPort(pinName), portNet);
            }else {
                connectedLogicalNet.removePortInst(epi);
                portNet.addPortInst(epi);
            }
            
            new EDIFPortInst(eci.getPort("I"), connectedLogicalNet, eci);
        }

        if(ioStandard != null){
            portNet.addProperty("IOSTANDARD", ioStandard);
        }

        return c;
    }

    private Cell placeOutputBuffer(EDIFCellInst bufInst, String packagePinName, String ioStandard) {
        UnisimPrimitives.getInstance();
        SiteInst si = UnisimPrimitives.getPackagePinSiteInst(this, packagePinName);
        Site oSite = si.getSite();
                
        String outputBufferName = bufInst.getName();
                
        EDIFPortInst oPort = bufInst.getPortInst("O");
        EDIFPortInst topLevelPortInst = null;
        // The search finds the first top-level port on the OBUF output net, skipping the OBUF's
        // own pin.
        for (EDIFPortInst portInst : oPort.getNet().getPortInsts()) {
            if (portInst.equals(oPort)) continue;
            if (portInst.isTopLevelPort()) {
                // Assume one top level port, search for it
                topLevelPortInst = portInst;
                break;
            }
        }
        if (topLevelPortInst == null) {
            throw new RuntimeException("ERROR: No logical top-level port connected to output OBUF " + bufInst.getName() + "/O");
        }
        
        createPadCell(oSite, si, topLevelPortInst.getName());
        Cell bufCell = createCell(outputBufferName, bufInst);        
        placeCell(bufCell, oSite, oSite.getBEL("OUTBUF"));
        bufCell.setSiteFixed(true);
        
        // Handle logical connection
        boolean series7 = getPart().isSeries7();
        EDIFNet connectedLogicalNet = bufInst.getPortInst("I").getNet();
        // The physical net driving the OBUF input is found from its logical pin with an empty
        // prefix. If it is null, the site input stays unconnected.
        Net connectedNet = getNetlist().getPhysicalNetFromPin("", bufInst.getPortInst("I"), this);
        if(connectedNet != null && connectedLogicalNet != null) {
            connectedNet.addPin(new SitePinInst(false, (series7) ? "O" : "OP", si));
            if(series7) {
                si.addSitePIP("OUSED","0");
                si.connectNetToSiteWires(connectedNet, "O","OUSED_OUT");                
            } else {
                si.addSitePIP("OUTMUX","OP");
                si.connectNetToSiteWires(connectedNet, "OP", "O_B");
            }
        }
        
        // The pad-side net takes the output logical net's name. It is not added to the design.
        Net physPinNet = new Net(oPort.getNet().getName());
        
        // Now make the physical connections within the portCell site
        if(series7) {
            si.connectNetToSiteWires(physPinNet, new String[]{"OUTBUF_OUT"});                        
        } else {
            si.connectNetToSiteWires(physPinNet,"OUTBUF_O", "PULL_PAD", "IO");
        }
        
        if(ioStandard != null){
            // IOSTANDARD is set on the output logical net.
            oPort.getNet().addProperty("IOSTANDARD", ioStandard);
        }
           

        return bufCell;
    }


    /**
     * This creates a physical instance of a net based on the hierarchical connection
     * in the logical netlist
     * @param hierNet The logical net to build the physical connecting nets.
     * @return The physical net that was created.
     */
    public Net createNet(EDIFHierNet hierNet) {
        Net net = new Net(hierNet);
        addNet(net);
        return net;
    }
    
    /**
     * Creates a physical net in the design for a hierarchical net name.  If the
     * logical net does not exist, it is created in its parent cell.
     * This method throws a runtime exception if the parent cell instance does not 
     * exist.
     * @param netName The fully qualified hierarchical net name 
     * @return The physical net that was created.
     */
    public Net createNet(String netName){
        // An existing logical net is reused. Otherwise the net is created in the parent instance's
        // cell type, which all instances of that type share. With "/" as the separator, "a/b/n"
        // gives parent "a/b" and net "n".
        EDIFHierNet hierNet = netlist.getHierNetFromName(netName);
        if(hierNet == null){
            int idx = netName.lastIndexOf(EDIFTools.EDIF_HIER_SEP);
            // idx > 0, so a name with no separator, or with only a leading one, is created in the
            // top cell under the full name.
            if(idx > 0){
                EDIFHierCellInst parent = netlist.getHierCellInstFromName(netName.substring(0,idx));
                if(parent == null) {
                    throw new RuntimeException("ERROR: Couldn't find cell instance " + netName.substring(0,idx) + " when attempting to create logical net " + netName);
                }else {
                    // This is checked only when assertions are enabled.
                    assert(!parent.getCellType().getLibrary().isHDIPrimitivesLibrary());
                    hierNet = new EDIFHierNet(parent, parent.getCellType().createNet(netName.substring(idx+1)));
                }
            }else{
                hierNet = new EDIFHierNet(netlist.getTopHierCellInst(), new EDIFNet(netName, netlist.getTopCell()));
            }
        }
        return createNet(hierNet);
    }

    
    private EDIFCellInst createEdifCellInst(Cell c, EDIFCell libCell){
        // The instance always goes in the top cell under the physical cell's name, so the
        // hierarchical lookup by that name finds it.
        EDIFCell topCell = netlist.getTopCell();
        EDIFCellInst newInst = new EDIFCellInst(c.getName(), libCell, topCell);
        c.setEDIFHierCellInst(netlist.getHierCellInstFromName(c.getName()));
        return newInst;
    }

    private Cell createEmptyCell(String name, String typeName){
        // Throws on a duplicate name. The cell is not added to the map here.
        Cell c = new Cell();
        if(getCell(name) != null){
            throw new RuntimeException("ERROR: Cannot add cell, cell by the name of " +
                    name + " already exists.");
        }else{
            c.setName(name);
            c.setType(typeName);
        }
        return c;
    }

    public boolean placeCell(Cell cell, Site site, BEL bel) {
        // Any null argument returns false without throwing.
        if(cell == null || site == null || bel == null) {
            return false;
        }
        // Look up the pin mappings of the cell type on this BEL
        UnisimPrimitives up = UnisimPrimitives.getInstance();
        String cellType = cell.getType();
        // The cell type must be the name of a Unisim constant. valueOf throws
        // IllegalArgumentException otherwise.
        Unisim prim = Unisim.valueOf(cellType);
        SiteInst siOld = getSiteInstFromSite(site);
        // If the site is free, the lookup uses the BEL's site type. If the site is taken, it uses
        // the current instance's site type.
        ArrayList<String> pinMappings = up.getPinMappings(site, (siOld == null) ? bel.getSiteTypeEnum() : siOld.getSiteTypeEnum(), bel, prim);
        // Only the first mapping is checked. "CE:VCC" there is rewritten to "CE:CE", so a BUFGCE's
        // CE pin maps to a BEL pin rather than to VCC.
        if(cellType.equals("BUFGCE") && pinMappings.get(0).equals("CE:VCC")) {
            pinMappings.set(0, "CE:CE");
        }
        
        // Each entry has the form "x:y" and is split at the first colon. The array slot is the
        // index of the BEL pin named by the left part, and it holds the right part. For example,
        // "CE:CE" stores "CE" at the index of BEL pin CE. A left part that names no BEL pin
        // throws.
        String[] assign = new String[bel.getPins().length]; 
        for (String pinMap : pinMappings) {           
            int i = pinMap.indexOf(':');
            String belPinName = pinMap.substring(0,i);
            String cellPinName = pinMap.substring(i+1);
            assign[bel.getPin(belPinName).getIndex()] = cellPinName;
        }
        
        return placeCell(cell, site, bel, assign);
    }

    public boolean placeCell(Cell cell, Site site, BEL bel, Map<String,String> pinMapping){
        // BEL pins with no entry stay null. A null map places the cell with no pin mappings at
        // all.
        String[] assign = new String[bel.getPins().length];
        if (pinMapping != null) {
            for (Entry<String,String> e : pinMapping.entrySet()) {
                assign[bel.getPin(e.getKey()).getIndex()] = e.getValue();
            }
        }
        return placeCell(cell, site, bel, assign);
    }

    public boolean placeCell(Cell cell, Site site, BEL bel, String[] pinMapping){
        // A null site or BEL returns false. A null cell or pinMapping throws further down.
        if(site == null || bel == null) return false;
        SiteInst siOld = getSiteInstFromSite(site);
        // A free site gets a new instance of the site's default type. On a taken site, an occupied
        // BEL returns false and leaves the cell where it was.
        if(siOld == null){
            siOld = createSiteInst(site.getName(), site.getSiteTypeEnum(), site);            
        }else {
            if(siOld.getCell(bel.getName()) != null){
                // There is a collision
                return false;
            }
        }
        
        // The cell is unplaced first so it leaves any earlier site before joining this one. It is
        // then marked fixed.
        cell.unplace();
        cell.setBEL(bel);
        siOld.addCell(cell);
        cell.fixCell(true);
        
        
        // The array is copied, so later changes to the caller's array do not reach the cell.
        cell.setPhysicalPinMappings(Arrays.copyOf(pinMapping, pinMapping.length));
        if (bel.getName().endsWith("5LUT")) {
            // Tie the 6 input site wire of a 5-LUT to VCC
            String site5LUT = bel.getName();
            // For example, BEL "A5LUT" ties site wire "A6" to the design's VCC net.
            String siteWire5LUT = site5LUT.replace("5LUT", "6");
            siOld.connectNetToSiteWire(getVccNet(), siteWire5LUT);
            
        }        
        siOld.notifyModified();
        return true;
    }

    /**
     * Copies an existing cell instance and produces a new instance that
     * shares the same properties and pin-mappings. This also creates
     * a new EDIFCellInst in the top cell of this design's netlist.
     * @param oldCell The existing cell instance to base the new one on.
     * @param newCellName The new cell instance name.
     * @return The new cell instance, or null if it could not be placed.
     */
    public Cell copyCell(Cell oldCell, String newCellName){
        if(netlist == null){
            throw new RuntimeException("ERROR: No logical netlist is present.  Please " +
                "create an EDIFNetlist and add it to the design or load an EDIF netlist.");
        }
        EDIFCellInst oldInst = oldCell.getEDIFCellInst();
        
        // Make a new instantiation of the type, adding to top cell in design
        Cell newCell = createEmptyCell(newCellName, oldInst.getCellType().getName());
        // The new EDIF instance goes in the top cell, and every property of the old instance is
        // copied onto it.
        EDIFCellInst newInst = createEdifCellInst(newCell, oldInst.getCellType());
        
        // Add properties/parameters to cell
        for(Entry<String, EDIFPropertyValue> e : oldInst.getPropertiesMap().entrySet()){
            newInst.addProperty(e.getKey(), e.getValue());
        }
        // Add any required library nets/cells (e.g. if copied from another design)
        EDIFTools.ensureCellInLibraries(getNetlist(), oldInst.getCellType());
        // The copy is placed at the old cell's site and BEL. If that BEL is occupied, null is
        // returned, while the new cell and its EDIF instance stay in the design.
        addCell(newCell);
        boolean placementSuccessful = placeCell(newCell, oldCell.getSite(), oldCell.getBEL());
        if(!placementSuccessful) return null;
        return newCell;
    }

    public Cell addCell(Cell c) {
        // Cells are keyed by name. An existing cell with the same name is replaced and returned.
        return cells.put(c.getName(), c);
    }

    public Cell getCell(String name) {
        return cells.get(name);
    }

    public Cell removeCell(String name) {
        // The cell is taken off its BEL first and then removed from the map. An unknown name
        // returns null.
        Cell c = cells.get(name);
        if(c != null) {
            SiteInst si = c.getSiteInst();
            if (si != null) {
                si.removeCell(c.getBEL());
            }
        }
        return cells.remove(name);
    }

    public Cell removeCell(Cell c) {
        if(c.getSiteInst() != null)
            c.getSiteInst().removeCell(c.getBEL());
        return removeCell(c.getName());
    }
    
    public Collection<Cell> getCells(){
        return cells.values();
    }

    /**
     * Returns the library of macro primitives for a series.
     * 
     * @return The macro primitives library.
     */
    public static EDIFLibrary getMacroPrimitives(Series s) {
        return UnisimPrimitives.getInstance().getMacroLibrary(s);
    }

    /**
     * Returns the reference to the EDIFLibrary that contains
     * the unisim primitive leaf cells.
     * @return The Library of primitive leaf cells.
     */
    public static EDIFLibrary getPrimitivesLibrary() {
        return UnisimPrimitives.getInstance().getHdiLibrary();
    }

    /**
     * Returns a library of the unisim primitives registered for a family name.
     * 
     * @param familyName Name of the family/series
     * @return An EDIFLibrary containing a family of primitive cells, or null if the name is unknown.
     */
    public static EDIFLibrary getPrimitivesLibrary(String familyName) {
        // An unknown family returns null. The result is a new library named "hdi_primitives"
        // holding the master cells themselves. A cell missing from the master list throws.
        HashSet<Unisim> prims = com.ellarel.rapidwright.device.UnisimSets.unisimsByKey.get(familyName);
        if(prims == null) {
            return null;
        }
        EDIFLibrary src = getPrimitivesLibrary();
        EDIFLibrary sub = new EDIFLibrary("hdi_primitives");
        for(Unisim u : prims) {
            EDIFCell c = src.getCell(u.name());
            if(c == null) {
                throw new RuntimeException("ERROR: Missing cell " + u + " from master list of unisims.");
            }else {
                sub.addCell(c);
            }
        }
        return sub;
    }    
    
    /**
     * Returns the default property and corresponding VivadoProp object for a 
     * particular Unisim primitive.  
     * @param series The device series to query.
     * @param unisim the unisim primitive to lookup
     * @param propertyName The property name to lookup
     * @return The VivadoProp that contains the default value, or null if none is known.
     */
    public static VivadoProp getDefaultProperty(Series series, String unisim, String propertyName) {
        // Returns null when the unisim has no defaults or the property is unknown.
        Map<String,VivadoProp> defaults = UnisimPrimitives.getInstance().getVivadoProps(series, unisim);
        if(defaults == null) return null;
        return defaults.get(propertyName);
    }

    /**
     * Returns the default property/VivadoProp mapping for a specific Unisim primitive.
     * 
     * @param series The device series to query.
     * @param unisim The specific unisim
     * @return A mapping of all default property and their default values for this unisim
     */
    public static Map<String,VivadoProp> getDefaultCellProperties(Series series, String unisim){
        return UnisimPrimitives.getInstance().getVivadoProps(series, unisim);
    }
    
    /**
     * Gets a map of all the Cells in the design.
     * 
     * @return The Cell map in this design
     */
    public final Map<String,Cell> getCellMap() {
        return cells;
    }

    /**
     * Returns the checkpoint info object of the design, creating it
     * from the part if needed.
     * @return The checkpoint info.
     */
    public final DeviceInfo getCheckpointInfo() {
        // Lazy loading and creation
        if (checkpointInfo == null) {
            // Built from the part on the first call, so a part must be set.
            checkpointInfo = DesignCheckpoint.createDeviceInfo(getPart());
        }
        return checkpointInfo;
    }

    public final void setCheckpointInfo(DeviceInfo checkpointInfo) {
        this.checkpointInfo = checkpointInfo;
    }
    
    /**
     * Gets the value associated with a key of a single value design property.
     * @param key The key of the associated design property.
     * @return The value of the property or null if it does not exist.
     */
    public final String getDesignProperty(String key) {
        return designProperties.get(key);
    }
    
    /**
     * Assigns a value to a key in a single value design property.
     * @param key The key of the design property.
     * @param val The value to assign to the property.
     * @return The old value associated with the key.
     */
    public final String putDesignProperty(String key, String val) {
        return designProperties.put(key, val);
    }

    /**
     * Returns the mapping to a multi-value design property.
     * @param key name of the property
     * @return list of values (in order) associated with the key
     */
    public final List<String> getMultiValues(String key) {
        // A missing key gives an immutable empty list, so adding to the result throws. Use
        // addMultiValue instead.
        return multiValues.getOrDefault(key, Collections.emptyList());
    }
    
    /**
     * Adds a value to a multi-value design property associated with a key/name.
     * @param key The name of the design property
     * @param value The String value of the property.
     * @return true
     */
    public final boolean addMultiValue(String key, String value) {
        // Duplicates and insertion order are kept. Always returns true.
        return multiValues.computeIfAbsent(key, (k) -> {return new ArrayList<String>();}).add(value);
    }

    /**
     * Loads an XDC constraint file and groups them with the constraint list
     * entry type.
     * @param is The input stream of the constraints file to load
     * @param type How the constraints should be grouped
     */
    public final void loadXdcConstraints(InputStream is, ConstraintGroup type){
        // Replaces the whole group rather than appending to it.
        ArrayList<String> lines = FileTools.getLinesFromInputStream(is);
        if(xdcConstraints == null) {
            xdcConstraints = new HashMap<ConstraintGroup,List<String>>();
        }
        xdcConstraints.put(type, lines);
    }

    /**
     * Gets a list of XDC constraints assigned to a particular constraint group type.
     * This method will return an empty list if there are no constraints assigned
     * to this particular grouping type.
     * @param type The grouping type of the constraints to return
     * @return List of all the XDC constraints for a particular grouping.
     */
    public List<String> getXDCConstraints(ConstraintGroup type) {
        // Empty results are immutable. A stored list is returned live, not copied.
        if(xdcConstraints == null) return Collections.emptyList();
        List<String> ret = xdcConstraints.get(type);
        return ret == null ? Collections.emptyList() : ret;
    }

    /**
     * Replace constraints of a particular grouping type.
     * @param constraints List of XDC constraints
     * @param type The grouping type of the constraints
     * @return The replaced constraints of this grouping type
     */
    public List<String> setXDCConstraints(List<String> constraints, ConstraintGroup type) {
        if(xdcConstraints == null) {
            xdcConstraints = new HashMap<ConstraintGroup,List<String>>();
        }
        return xdcConstraints.put(type, constraints);
    }
    
    public void addXDCConstraint(String...constraints){
        for(String constraint : constraints){
            // Each constraint goes into the NORMAL group, in argument order.
            addXDCConstraint(ConstraintGroup.NORMAL, constraint);
        }
    }
    
    public void addXDCConstraint(ConstraintGroup type, String...constraints){
        if(xdcConstraints == null) {
            xdcConstraints = new HashMap<ConstraintGroup,List<String>>();
        }
        List<String> consList = xdcConstraints.get(type);
        if(consList == null){
            consList = new ArrayList<String>();
            xdcConstraints.put(type,consList);
        }
        // Appends to the stored list, which may be the list a caller gave to setXDCConstraints.
        for(String s : constraints) consList.add(s);
    }

    public boolean addPartitionPin(PartitionPin pin){
        if(partitionPins == null) {
            partitionPins = new ArrayList<PartitionPin>();
        }
        return partitionPins.add(pin);
    }

    public boolean removePartitionPin(PartitionPin pin){
        // Returns false when no pins were ever added.
        if(partitionPins == null) return false;
        return partitionPins.remove(pin);
    }

    public List<PartitionPin> getPartitionPins(){
        // Returns an immutable empty list when no pins were ever added.
        if(partitionPins == null) return Collections.emptyList();
        return partitionPins;
    }

    
    public PartitionPin createPartitionPin(EDIFHierPortInst hierPortInst, Node node){
        // The pin uses the node's tile and wire and is marked fixed both ways. It is named by the
        // full instance name and the port instance name.
        PartitionPin ppin = new PartitionPin(node.getTile(),node.getWireIndex(), true, true);
        ppin.setInstanceName(hierPortInst.getFullHierarchicalInstName());
        ppin.setCellType(hierPortInst.getCellType().getName());
        ppin.setTerminalName(hierPortInst.getPortInst().getName());
        addPartitionPin(ppin);
        return ppin;
    }
    
    /**
     * Adds a partition pin on the top-level design for a particular pin.
     * @param top The top-level port in the EDIF netlist.
     * @param busIndex The particular index to assign a pin to (-1 indicates no bus or bus wide).
     * @param node The wire to route to/from from the top-level port.
     * @return The newly created partition pin.
     */
    public PartitionPin createPartitionPin(EDIFPort top, int busIndex, Node node){
        // The port must belong to this design's top cell.
        if(!getTopEDIFCell().equals(top.getParentCell())){
            throw new RuntimeException("ERROR: Cannot create partition pin on port " + top + " as it doesn't exist on the top cell of the design");            
        }
        PartitionPin pin = new PartitionPin(node.getTile(),node.getWireIndex(),true,true);
        pin.setTerminalName(top.getPortInstNameFromPort(busIndex));
        addPartitionPin(pin);
        return pin;        
    }
    
    /**
     * Adds a partition pin on the top-level design for a particular pin.
     * If the port is a bus, then busIndex=-1 indicates the whole bus.
     * @param top The top-level port in the EDIF netlist.
     * @param node The wire to route to/from from the top-level port.
     * @return The newly created partition pin.
     */
    public PartitionPin createPartitionPin(EDIFPort top, Node node){
        return createPartitionPin(top, -1, node);
    }

    public final void setPartitionPins(List<PartitionPin> partitionPins) {
        this.partitionPins = partitionPins;
    }
    
    /**
     * This method is used to transfer partition pins associated
     * with a source module instance into another design.
     * 
     * @param srcDesign Design where the original module resides
     * @param targetInst The target module instance in the new design to transfer the partition pins
     * @param topLevelPortMapping Mapping between the ports in the source module and the
     * equivalent destination ports to copy to.
     */
    public void copyPartitionPins(Design srcDesign, ModuleInst targetInst, Map<EDIFPort,EDIFPort> topLevelPortMapping) {
        // Both the target instance's anchor and its module's anchor must be set.
        Site anchorSrc = targetInst.getModule().getAnchor();
        SiteInst anchorDest = targetInst.getAnchor();
        // Deltas are destination minus source. For example, a source anchor in column 10 and a
        // destination in column 4 give colDelta -6. The same delta is applied to every pin's tile,
        // which is found by name in this device.
        int colDelta = anchorDest.getTile().getColumn() - anchorSrc.getTile().getColumn();
        int rowDelta = anchorDest.getTile().getRow() - anchorSrc.getTile().getRow(); 
        
        // Source pins are keyed by terminal name. When several pins share a name, the last one
        // wins.
        Map<String,PartitionPin> srcPorts = new HashMap<String,PartitionPin>();
        for(PartitionPin pp : srcDesign.getPartitionPins()){
            srcPorts.put(pp.getTerminalName(), pp);
        }
        
        for(Entry<EDIFPort,EDIFPort> e : topLevelPortMapping.entrySet()){
            EDIFPort srcPort = e.getKey();
            EDIFPort destPort = e.getValue();
            // A non-bus port runs once with i = 0 and no suffix. A bus runs over its index range
            // with names such as "data[3]". If the start is larger than the end, nothing runs.
            int startIdx = srcPort.isBus() ? (srcPort.isLittleEndian() ? srcPort.getRight() : srcPort.getLeft()) : 0;
            int endIdx = srcPort.isBus() ? (srcPort.isLittleEndian() ? srcPort.getLeft() : srcPort.getRight()) : 0;
                   
                    
            for(int i=startIdx; i <= endIdx; i++){
                String idx = srcPort.isBus() ? "["+i+"]" : "";
                String portName = srcPort.getBusName() + idx;
                PartitionPin ppin = srcPorts.get(portName);
                // Ports with no partition pin in the source design are skipped.
                if(ppin != null){
                    PartitionPin dest = new PartitionPin(this.device.getTile(ppin.getTile().getName()).getTileNeighbor(colDelta, rowDelta),
                                                         ppin.getWireIndex(), ppin.isFixed(), ppin.isWireFixed());
                    dest.setTerminalName(destPort.getBusName() + idx);
                    addPartitionPin(dest);
                }
            }
        }
    }
    
    /**
     * Trims the routing of the nets of all partition pins at the given cut locations.
     * @param cutLocs Pair of tiles describing the cut locations
     */
    public void trimPartitionPins(Pair<Tile,Tile> cutLocs){
        // Every pin must resolve to a net in this design. A null net throws.
        for(PartitionPin pp : getPartitionPins()){
            getNetFromPartitionPin(pp).trimRouteToPartitionPin(cutLocs, pp);
        }
    }
    
    public List<PartitionPin> getPartitionPins(Net n){
        List<PartitionPin> pps = new ArrayList<PartitionPin>();
        for(PartitionPin pp : getPartitionPins()){
            // Nets are compared by identity.
            if(n == getNetFromPartitionPin(pp)){
                pps.add(pp);
            }
        }
        return pps;
    }
    
    /**
     * Returns the corresponding net of a partition pin in the design.
     * @param pp The partition pin to attempt find what net it connects to in this design
     * @return return the net that the partition pin connects to.
     */
    public Net getNetFromPartitionPin(PartitionPin pp){
        String netName;
        // A null or empty instance name means a top-level port. Otherwise the instance and
        // terminal names are joined with "/". The result is null when no physical net has the
        // resulting name.
        if(pp.getInstanceName() == null || pp.getInstanceName().length() == 0){
            EDIFNet tlNet = netlist.getTopCell().getInternalNet(pp.getTerminalName());
            netName = netlist.getParentNetName(tlNet.getName());
        }else{
            EDIFHierNet hierNet = netlist.getHierPortInstFromName(pp.getInstanceName() + "/" + pp.getTerminalName()).getHierarchicalNet();
            netName = netlist.getParentNet(hierNet).getHierarchicalNetName();
        }
        return getNet(netName);
    }

    public final List<PathGroup> getPathGroups() {
        if(pathGroups == null) return Collections.emptyList();
        return pathGroups;
    }

    public final void setPathGroups(List<PathGroup> pathGroups) {
        this.pathGroups = pathGroups;
    }

    public final List<DesignRecord> getDesignRecords() {
        if(designRecords == null) return Collections.emptyList();
        return designRecords;
    }

    public final void setDesignRecords(ArrayList<DesignRecord> designRecords) {
        this.designRecords = designRecords;
    }

    public final List<DesignEntry> getDesignEntries() {
        if(designEntries == null) return Collections.emptyList();
        return designEntries;
    }

    public final void setDesignEntries(List<DesignEntry> designEntries) {
        this.designEntries = designEntries;
    }

    public final Map<SiteKey, ArrayList<BelLocation>> getSiteBelLocations() {
        if(siteBelLocations == null) return Collections.emptyMap();
        return siteBelLocations;
    }

    public final void setSiteBelLocations(Map<SiteKey, ArrayList<BelLocation>> siteBelLocations) {
        this.siteBelLocations = siteBelLocations;
    }

    public final List<String> getNameList() {
        if(nameList == null) return Collections.emptyList();
        return nameList;
    }

    public final void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }            

    
	/**
	 * 
	 * @return Design's name if it has one, null otherwise 
	 */
    @Override
    public String toString(){
        // Returns null when no name is set.
        return getName();
    }

    /**
     * Sets the design to auto-instantiate I/O buffers or not.
     * @param enableAutoIOBuffers True will insert I/O buffers as part of the flow.
     */
    public void setAutoIOBuffers(boolean enableAutoIOBuffers){
        // Stored as a disable flag: enabling writes "0" and disabling writes "1".
        putDesignProperty("DisableAutoIOBuffers Name", (enableAutoIOBuffers) ? "0" : "1");
    }
    
    /**
     * Checks the state of the flow setting to determine if I/O buffering
     * is automatically added by the flow or not.
     * @return state True if the flow will insert I/O buffers, false otherwise.
     */
    public boolean isAutoIOBuffersSet(){
        // A missing property counts as false.
        return "0".equals(getDesignProperty("DisableAutoIOBuffers Name"));
    }
    
    /**
     * Checks if the design out of context property is set
     * @return true if it is set, false otherwise
     */
    public boolean isDesignOutOfContext(){
        // Only "1" counts. A missing property is false.
        return "1".equals(getDesignProperty("OutOfContext Name"));
    }
    
    /**
     * Sets the design as out of context in the internal design
     * property map.
     * @param isOutOfContext Whether out of context property should be set true or false
     */
    public void setDesignOutOfContext(boolean isOutOfContext){
        putDesignProperty("OutOfContext Name", (isOutOfContext) ? "1" : "0");
    }

    /**
     * Checks the design property for the advanced flow.  Without the property,
     * Versal designs use the advanced flow.
     * @return true if the design uses the advanced flow, false otherwise
     */
    public boolean isAdvancedFlow(){
        // An explicit property wins. Without one, only Versal defaults to true.
        String value = getDesignProperty("NEXTGEN_VERSAL Name");
        if(value != null){
            return value.equals("1");
        }
        if(getDevice().getSeries() == Series.Versal) return true;
        return false;
    }
    
    /**
     * Sets whether the design uses the advanced flow in the design property map.
     * @param isAdvancedFlow Whether the design property should indicate the advanced flow or not.
     */
    public void setAdvancedFlow(boolean isAdvancedFlow){
        putDesignProperty("NEXTGEN_VERSAL Name", (isAdvancedFlow) ? "1" : "0");
    }
    
    /**
     * Routes the sites of all site instances in the design.
     */
    public void routeSites(){
        for(SiteInst i : getSiteInsts())
            i.routeSite();                
    }
    
    /**
     * Unroutes the sites of all site instances in the design.
     */
    public void unrouteSites(){
        for(SiteInst i : getSiteInsts())
            i.unrouteSite();        
    }
        
    /**
     * Takes a list of cells to place and tries to place them.
     * @param toPlace the list of cells, cell name is key, "SITE/BEL" is value
     * @return true if all cells placed
     */
    public boolean placeCells(Map<String,String> toPlace) {
        Set<Site> sitesToRoute = new HashSet<Site>();
        boolean allPlaced = true;
        // Each value has the form "SITE/BEL" and is split at the first '/'. For example,
        // "SLICE_X0Y0/AFF" gives site "SLICE_X0Y0" and BEL "AFF". A name not in the design gets a
        // new Cell that is not added to the cell map.
        for (Entry<String, String> e : toPlace.entrySet()) {
            Cell c = getCell(e.getKey());
            if(c == null) {
                c = new Cell(e.getKey());
            }
            int separator = e.getValue().indexOf('/');
            if(separator == -1) {
                throw new RuntimeException("ERROR: Incorrect placement syntax in String '"+e.getValue()+"', missing '/' between site name and BEL name");                
            }
            // An unknown site name gives null, which fails in getBEL.
            Site s = device.getSite(e.getValue().substring(0, separator));
            sitesToRoute.add(s);
            BEL bel = s.getBEL(e.getValue().substring(separator + 1));
            // &= lets placement continue after a failure. The result is false if any cell failed.
            allPlaced  &= placeCell(c, s, bel);
        }
        // Add any implicit connections
        for(SiteInst si : getSiteInsts()) {
            // Every IO site instance in the design, not only those touched here, gets its IO net
            // on PULL_PAD as well.
            if(!SiteInst.ioSiteTypes.contains(si.getSiteTypeEnum())) continue;
            Net n = si.getNetFromSiteWire("IO");
            if(n == null) continue;
            si.connectNetToSiteWire(n, "PULL_PAD");                                            
        }
        
        // Each site is routed once, after all cells are placed, so a site with several new cells
        // is routed with all of them.
        for(Site site : sitesToRoute) {
            SiteInst si = getSiteInstFromSite(site);
            si.routeSite();
        }
        return allPlaced;
    }  
    
    /**
     * Clears the tracked modified nets, site instances and netlist cells.
     */
    public void clearTrackedChanges() {
        // Requires a netlist. When nothing was tracked, the empty sets returned hold nothing, so
        // clearing them does not throw.
        getModifiedNets().clear();
        getModifiedSiteInsts().clear();
        getNetlist().getModifiedCells().clear();
    }
    
    /**
     * If set to true, this will enable tracking changes to nets,
     * site instances and netlist cells.
     * @param isTracking True will enable tracking, false will disable tracking.
     */
    public void setTrackingChanges(boolean isTracking) {
        // Netlist cell tracking is changed only when a netlist exists.
        setTrackNetChanges(isTracking);
        setTrackSiteInstChanges(isTracking);
        if (netlist != null) netlist.setTrackCellChanges(isTracking);
    }
    
    /**
     * Gets whether this design is tracking site instance changes.
     * @return True if site instance changes are tracked, false otherwise. 
     */
    public boolean isTrackingSiteInstChanges() {
        return trackSiteInstChanges;
    }
    
    /**
     * True will enable this design to begin tracking site instance changes,
     * false will indicate to ignore them.
     * @param trackSiteInstChanges The flag to enable tracking site instance changes.
     */
    public void setTrackSiteInstChanges(boolean trackSiteInstChanges) {
        this.trackSiteInstChanges = trackSiteInstChanges;
    }

    /**
     * Gets whether this design is keeping track of changes to nets.
     * @return True if net changes are tracked, false otherwise. 
     */
    public boolean isTrackingNetChanges() {
        return trackNetChanges;
    }
    
    /**
     * Checks if this design is set to copy the original routing of a net
     * when modifications are made.
     * @return True if the original routing of a net is copied on modification.
     */
    public boolean isCopyingOriginalNetsRouting() {
        return copyingNetsRouting ;
    }

    /**
     * This sets whether to track original routing for nets as they are modified.
     * @param trackNetRouting True will enable original routing to be copied.
     */
    public void setCopyingOriginalNetsRouting(boolean trackNetRouting) {
        this.copyingNetsRouting = trackNetRouting;
        // The map is made on the first enable and kept when disabled, so recorded routing survives
        // toggling.
        if(copyingNetsRouting && originalNetRouting == null) {
            originalNetRouting = new HashMap<String, List<PIP>>();
        }
    }
    
    protected final void recordOriginalRouting(Net net){
        // Only the first record per net name is kept, preserving the routing from before the first
        // change. Copying must have been enabled at least once, or the map is null.
        originalNetRouting.computeIfAbsent(net.getName(), (k) -> {
            return net.getCopyOfPIPs();
        });
    }

    public Map<String, List<PIP>> getOriginalNetRouting() {
        return originalNetRouting;
    }
    
    public boolean isCopyingOriginalSiteInsts() {
        return copyingSiteInsts ;
    }

    public void setCopyingOriginalSiteInsts(boolean copySiteInsts) {
        this.copyingSiteInsts = copySiteInsts;
        // The map is made on the first enable and kept when disabled.
        if(copyingSiteInsts && originalSiteInsts == null) {
            originalSiteInsts = new HashMap<String, SiteInst>();
        }
    }
    
    protected final void recordOriginalSiteInst(SiteInst siteInst){
        // Only the first copy per instance name is kept. Copying must have been enabled at least
        // once, or the map is null.
        originalSiteInsts.computeIfAbsent(siteInst.getName(), (k) -> {
            return siteInst.getReferenceCopy();
        });
    }
    
    public Map<String, SiteInst> getOriginalSiteInsts(){
        if(originalSiteInsts == null) return Collections.emptyMap();
        return originalSiteInsts;
    }
    
    public void setTrackNetChanges(boolean trackNetChanges) {
        this.trackNetChanges = trackNetChanges;
    }

    public Set<SiteInst> getModifiedSiteInsts() {
        if(modifiedSiteInsts == null) return Collections.emptySet();
        return modifiedSiteInsts;
    }

    public Set<Net> getModifiedNets() {
        if(modifiedNets == null) return Collections.emptySet();
        return modifiedNets;
    }

    public boolean addModifiedNet(Net n){
        // The set is created on the first add. Returns false for a net already recorded.
        if(modifiedNets == null) modifiedNets = new HashSet<Net>();
        return modifiedNets.add(n);
    }

    public boolean addModifiedSiteInst(SiteInst si){
        if(modifiedSiteInsts == null) modifiedSiteInsts = new HashSet<SiteInst>();        
        return modifiedSiteInsts.add(si);
    }

    /**
     * Adds a name to the set of kept names of this design.
     * @param instName The name to keep.
     */
    public final void addKeptName(String instName) {
        if (keptNames == null) {
            keptNames = new HashSet<String>();
        }
        keptNames.add(instName);
    }    
    
    public final Set<String> getKeptNames() {
        if(keptNames == null) return Collections.emptySet();
        return keptNames;
    }        

    public final byte[] getPhysicalBlob() {
        return physicalBlob;
    }

    public final void setPhysicalBlob(byte[] physicalBlob) {
        this.physicalBlob = physicalBlob;
    }

    public final byte[] getRouteBlob() {
        return routeBlob;
    }

    public final void setRouteBlob(byte[] routeBlob) {
        this.routeBlob = routeBlob;
    }
    
    /**
     * Detaches the logical netlist from all cells and nets of this design.
     */
    public void detachNetlist(){
    	detachNetlist(null);
    }

    /**
     * Detaches the logical netlist from the cells and nets of this design and drops
     * the netlist reference.  Cells for which the predicate returns true are detached
     * with {@link Cell#detachEDIFHierCellInst()}, all other cells lose their
     * EDIFHierCellInst reference.
     * @param predicate Selects the cells to detach with detachEDIFHierCellInst(), may be null.
     */
    public void detachNetlist(Predicate<Cell> predicate) {
        // Cells and nets of the current, original and modified instances and nets are all detached
        // before the netlist reference is dropped.
        UnisimPrimitives.resetInstance();
        
        detachCells(getSiteInsts(), predicate);
        detachNets(getNets());

        detachCells(getOriginalSiteInsts().values(), predicate);
        detachCells(getModifiedSiteInsts(), predicate);
        detachNets(getModifiedNets());

        this.netlist = null;
    }

    private static void detachCells(Collection<SiteInst> siteInsts, Predicate<Cell> predicate) {
        for (SiteInst si : siteInsts) {
            for (Cell c : si.getCells()) {
                // Resolve the cell type before the logical reference is dropped
                c.resolveType();

                // Cells matching the predicate use detachEDIFHierCellInst. All others simply lose
                // the link.
                if (predicate != null && predicate.test(c)) {
                    c.detachEDIFHierCellInst();
                } else {
                    c.setEDIFHierCellInst(null);
                }
            }
        }
    }

    private static void detachNets(Collection<Net> nets) {
        for (Net n : nets) {
            n.setLogicalHierNet(null);
        }
    }

    public final byte[] getSiteBlob() {
        return siteBlob;
    }

    public final byte[] getPipBlob() {
        return pipBlob;
    }

    public final byte[] getCellBlob() {
        return cellBlob;
    }    

    public final byte[] getNetBlob() {
        return netBlob;
    }

    public final void setNetBlob(byte[] netBlob) {
        this.netBlob = netBlob;
    }
    
    public final byte[] getSiteWireBlob() {
        return siteWireBlob;
    }
    
    public final void setSiteWireBlob(byte[] siteWireBlob) {
        this.siteWireBlob = siteWireBlob;
    }
        
    
    public Map<Site, SiteConfig> getBELAttrs(){
        return belAttrs;
    }
    
    public BELAttr addBELAttr(Net n, Site s, SiteTypeEnum type, BEL b, String attr, String value){
        // The map and each site's config are created on first use. type matters only when a site's
        // config is first made.
        if(belAttrs == null){
            belAttrs = new HashMap<Site, SiteConfig>();
        }
        SiteConfig siteCfg = belAttrs.computeIfAbsent(s, (k) ->{
            return SiteConfig.createSiteConfig(s, type);
        });
        return siteCfg.addBELAttribute(b, attr, value, n);
    }

    public final void setTagLists(Map<String,List<String>> tagLists) {
        this.tagLists = tagLists;
    }
    
    public final Map<String,List<String>> getTagLists(){
        return tagLists;
    }

    public final void setTagValues(Map<String,String> tagValues) {
        this.tagValues = tagValues;
    }
    
    public final Map<String,String> getTagValues(){
        return tagValues;
    }

    /**
     * Returns whether the current design is marked as locked.
     * @return true if the design is locked, false otherwise.
     */
    public final boolean isLocked() { return locked; }

    /**
     * Marks the design as locked or unlocked.
     * @param locked true to lock the design.
     */
    public final void setLocked(boolean locked) { this.locked = locked; }

    /**
     * Retargets the design to a new part by changing the device and translating
     * the site instances, cells, PIPs, used sites, partition pins and BEL attributes
     * by the given offsets.
     * 
     * Note: This method can't be used on designs with modules or a NOC design.
     * 
     * @param part new target in the retargeting
     * @param xOffset The x offset to apply to the sites and routing
     * @param yOffset The y offset to apply to the sites and routing
     * @return true if successful, false if not.
     */
    public boolean retargetPart(Part part, int xOffset, int yOffset){
        // Any module implementation, module instance or NOC design makes the call return false
        // with nothing changed.
        if(nocDesign != null || (moduleImpls != null && moduleImpls.size() > 0) || 
           (moduleInsts != null && moduleInsts.size() > 0)){ 
            return false;
        }
        // Create the new device
        Device newDevice = Device.getDevice(part);
        // Device, part and the netlist's device are switched before any translation, because every
        // later step looks up tiles and BELs in newDevice.
        device = newDevice;
        this.part = part;
        if(netlist != null){
            netlist.setDevice(device);
        }
        EDIFTools.ensureCorrectPartInEDIF(getNetlist(), part.getName());

        // Fix up site and bel translation
        for(Entry<String, SiteInst> e : siteInsts.entrySet()){
            SiteInst si = e.getValue();
            Site s = si.getSite();            
            // Each site is translated through its tile and its index in that tile. A tile that
            // cannot be found gives a null site.
            si.setSite(translateSite(s, newDevice, xOffset, yOffset));
            for(Cell cell : si.getCells()){
                BEL newBel;
                BEL oldBel = cell.getBEL();
                // Pin mappings are read before setBEL and written back after it, so they survive
                // the BEL change.
                String[] physPinMappings = cell.getPhysicalPinMappings();
                // The new BEL is looked up by site type and BEL name in the new device.
                newBel = newDevice.getBEL(si.getSiteTypeEnum(), oldBel.getName());
                cell.setBEL(newBel);
                cell.setPhysicalPinMappings(physPinMappings);
            }            
        }
        // PIPs
        for(Net n : getNets()){            
            for(PIP p : n.getPIPs()){                
                // PIPs keep their wires. Only their tile moves.
                p.setTile(translateTile(p.getTile(), newDevice, xOffset, yOffset));
            }
        }
        // Used sites
        Map<Site, SiteInst> updatedMap = new HashMap<Site, SiteInst>();
        // usedSites is keyed by site, so it is rebuilt with translated keys instead of being
        // edited in place.
        for(Entry<Site, SiteInst> e : usedSites.entrySet()){
            Site newSite = translateSite(e.getKey(), newDevice, xOffset, yOffset);
            updatedMap.put(newSite, e.getValue());
        }
        usedSites = updatedMap;
        
        // Update checkpoint info
        getCheckpointInfo().setDeviceName(device.getName());
        // The checkpoint's device and package, and the "Part Name" property, all follow the new
        // part.
        getCheckpointInfo().setPackageName(part.getPkg());
        putDesignProperty("Part Name", part.getName());
        // PartitionPins
        if(partitionPins != null){
            // Partition pins keep their wire index. Only the tile moves.
            for(PartitionPin pp : partitionPins){
                Tile translatedTile = translateTile(pp.getTile(), newDevice, xOffset, yOffset);
                pp.setTile(translatedTile);
            }
        }
        
        // Site keyed BEL locations
        if(siteBelLocations != null){
            for(Entry<SiteKey,ArrayList<BelLocation>> e : siteBelLocations.entrySet()){
                Site s = e.getKey().getSite();                
                e.getKey().setSite(translateSite(s, newDevice, xOffset, yOffset));
                for(BelLocation bl : e.getValue()){                    
                    // Each BEL location moves to its translated site and takes the BEL with the
                    // same name in that site's type.
                    bl.setSite(translateSite(bl.getSite(), newDevice, xOffset, yOffset));
                    bl.setBel(newDevice.getBEL(bl.getSite().getSiteTypeEnum(), bl.getBel().getName()));
                }
            }
        }

        // Update site config information
        if(belAttrs != null){
            // belAttrs is rebuilt because sites are its keys. Each attribute is re-added with its
            // name, value and net on the same-named BEL.
            Map<Site,SiteConfig> updatedBelAttrs = new HashMap<>();
            for(Entry<Site,SiteConfig> e : belAttrs.entrySet()){
                SiteConfig sc = e.getValue();
                Site translatedSite = translateSite(sc.getSite(), newDevice, xOffset, yOffset);
                SiteConfig updatedSiteConfig = SiteConfig.createSiteConfig(translatedSite, sc.getSiteTypeEnum());
                for(Entry<BEL,Map<String,BELAttr>> be : sc.getBELAttributes().entrySet()){
                    BEL updatedBel = newDevice.getBEL(sc.getSiteTypeEnum(), be.getKey().getName());
                    for(Entry<String,BELAttr> attrEntry : be.getValue().entrySet()){
                        BELAttr attrObj = attrEntry.getValue();
                        updatedSiteConfig.addBELAttribute(updatedBel, attrObj.getName(), attrObj.getValue(), attrObj.getNet());
                    }
                }
                updatedBelAttrs.put(translatedSite, updatedSiteConfig);
            }
            belAttrs = updatedBelAttrs;
        }
        
        return true;
    }
       
    private static Tile translateTile(Tile oldTile, Device newDevice, int xOffset, int yOffset) {
        // A tile that has the same name in the new device is offset there. Otherwise the offset is
        // applied in the old device and the result is looked up by name. For example, xOffset 2
        // and yOffset 0 move a tile two steps along X.
        Tile newTile = newDevice.getTile(oldTile.getName());
        if(newTile == null) {
            newTile = newDevice.getTile(oldTile.getTileXYNeighbor(xOffset, yOffset).getName());
        }else {
            newTile = newTile.getTileXYNeighbor(xOffset, yOffset);
        }
        return newTile;
    }

    private static Site translateSite(Site oldSite, Device newDevice, int xOffset, int yOffset) {
        Tile oldTile = oldSite.getTile();
        Tile newTile = translateTile(oldTile, newDevice, xOffset, yOffset);
        if(newTile == null) return null;
        // This relies on the new tile having the same site order as the old one, since only the
        // site index is carried over.
        return newTile.getSites()[oldSite.getSiteIndexInTile()];
    }
    
    /**
     * Gets the compatible site types and BELs of a unisim for a family architecture.
     * Versal is not supported.
     *
     * @param architecture The family architecture to query compatible site types
     * @param unisim The Unisim object representation of the primitive
     * @return Map of sites that are compatible with this site type, as well as their compatible BELs.
     */
    public static Map<SiteTypeEnum,Set<String>> getCompatiblePlacements(FamilyType architecture, Unisim unisim){
        // The Versal architecture throws. The overloads that take a device or part name cover it.
        if(PartNameTools.getArchitectureFromFamilyType(architecture) == FamilyType.VERSAL){
            throw new RuntimeException("ERROR: Cannot determine compatible placements from FamilyType.VERSAL.  "+ 
                                        "Please use Design.getCompatiblePlacements(Device device, Unisim u) instead.");            
        }
        return UnisimPrimitives.getInstance().getSiteTypesByFamily(architecture, unisim);
    }
    
    /**
     * Gets the compatible site types and BELs of a unisim for the device of this design.
     *
     * @param unisim The Unisim object representation of the primitive
     * @return Map of sites that are compatible with this site type, as well as their compatible BELs.
     */
    public Map<SiteTypeEnum,Set<String>> getCompatiblePlacements(Unisim unisim){
        return UnisimPrimitives.getInstance().getSiteTypesByPart(getDevice().getName(), unisim);
    }

    /**
     * Gets the compatible site types and BELs of a unisim for a device.
     *
     * @param device The device associated with the compatible site sites
     * @param unisim The Unisim object representation of the primitive
     * @return Map of sites that are compatible with this site type, as well as their compatible BELs.
     */
    public static Map<SiteTypeEnum,Set<String>> getCompatiblePlacements(Device device, Unisim unisim){
        return UnisimPrimitives.getInstance().getSiteTypesByPart(device.getName(), unisim);        
    }
    
    /**
     * Gets the compatible site types and BELs of a unisim for a device name.
     *
     * @param partName The name associated with the compatible site sites. 
     * @param unisim The Unisim object representation of the primitive
     * @return Map of sites that are compatible with this site type, as well as their compatible BELs.
     */
    public static Map<SiteTypeEnum,Set<String>> getCompatiblePlacements(String partName, Unisim unisim){
        return UnisimPrimitives.getInstance().getSiteTypesByPart(partName, unisim);        
    }
}
