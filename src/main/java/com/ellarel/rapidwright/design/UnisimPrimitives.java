package com.ellarel.rapidwright.design;

import com.esotericsoftware.kryo.io.Input;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.FamilyType;
import com.ellarel.rapidwright.device.PartNameTools;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFLibrary;
import com.ellarel.rapidwright.edif.EDIFLibraryBuiltin;
import com.ellarel.rapidwright.edif.EDIFNet;
import com.ellarel.rapidwright.edif.EDIFPort;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.edif.EDIFValueType;
import com.ellarel.rapidwright.util.FileTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class encompasses capabilities for instantiating unisim primitives in a design.
 * It provides methods for finding available sites/bels on which to place the unisim.
 * It can also instantiate a placed unisim directly. 
 */
public final class UnisimPrimitives implements Serializable {
	
	/**
	 * Instance of this singleton class (only one per RapidWright instance)
	 */
	private static UnisimPrimitives instance;
	
	/**
	 * The libraries representing Ellarel UNISIM library primitives (HDI Primitives)
	 */
	private EDIFLibrary hdiLibrary;
	
	/**
	 * Macro library data
	 */
	private Map<Series, EDIFLibrary> macroLibraries;
	
	/**
	 * Part names mapped to their stored placement data key
	 */
    private Map<String, Integer> familyOrdinals;
	
	/**
	 * A list of Unisim primitives that represent macros that need to be converted to regular primitives
	 */
	private static Map<Unisim, MacroReplacement> unisimMacros;
	
	/**
	 * Initialize the list of macros
	 */
	static {
		unisimMacros = new HashMap<>();
		unisimMacros.put(Unisim.AND2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h8"));
		unisimMacros.put(Unisim.AND2B1, new MacroReplacement(Unisim.LUT2, "INIT", "4'h4"));
		// This maps to itself, so the only effect is adding the INIT property.
		unisimMacros.put(Unisim.AND2B1L, new MacroReplacement(Unisim.AND2B1L, "INIT", ""));
		unisimMacros.put(Unisim.AND2B2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h1"));
		unisimMacros.put(Unisim.AND3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h80"));
		unisimMacros.put(Unisim.AND3B1, new MacroReplacement(Unisim.LUT3, "INIT", "8'h40"));
		unisimMacros.put(Unisim.AND3B2, new MacroReplacement(Unisim.LUT3, "INIT", "8'h10"));
		unisimMacros.put(Unisim.AND3B3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h01"));
		unisimMacros.put(Unisim.AND4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h8000"));
		unisimMacros.put(Unisim.AND4B1, new MacroReplacement(Unisim.LUT4, "INIT", "16'h4000"));
		unisimMacros.put(Unisim.AND4B2, new MacroReplacement(Unisim.LUT4, "INIT", "16'h1000"));
		unisimMacros.put(Unisim.AND4B3, new MacroReplacement(Unisim.LUT4, "INIT", "16'h0100"));
		unisimMacros.put(Unisim.AND4B4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h0001"));
		unisimMacros.put(Unisim.AND5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h80000000"));
		unisimMacros.put(Unisim.AND5B1, new MacroReplacement(Unisim.LUT5, "INIT", "32'h40000000"));
		unisimMacros.put(Unisim.AND5B2, new MacroReplacement(Unisim.LUT5, "INIT", "32'h10000000"));
		unisimMacros.put(Unisim.AND5B3, new MacroReplacement(Unisim.LUT5, "INIT", "32'h01000000"));
		unisimMacros.put(Unisim.AND5B4, new MacroReplacement(Unisim.LUT5, "INIT", "32'h00010000"));
		unisimMacros.put(Unisim.AND5B5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h00000001"));
		// This replacement carries no properties, so only the primitive type changes.
		unisimMacros.put(Unisim.CFGLUT5, new MacroReplacement(Unisim.SRLC32E));
		unisimMacros.put(Unisim.NAND2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h7"));
		unisimMacros.put(Unisim.NAND2B1, new MacroReplacement(Unisim.LUT2, "INIT", "4'hB"));
		unisimMacros.put(Unisim.NAND2B2, new MacroReplacement(Unisim.LUT2, "INIT", "4'hE"));
		unisimMacros.put(Unisim.NAND3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h7F"));
		unisimMacros.put(Unisim.NAND3B1, new MacroReplacement(Unisim.LUT3, "INIT", "8'hBF"));
		unisimMacros.put(Unisim.NAND3B2, new MacroReplacement(Unisim.LUT3, "INIT", "8'hEF"));
		unisimMacros.put(Unisim.NAND3B3, new MacroReplacement(Unisim.LUT3, "INIT", "8'hFE"));
		unisimMacros.put(Unisim.NAND4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h7FFF"));
		unisimMacros.put(Unisim.NAND4B1, new MacroReplacement(Unisim.LUT4, "INIT", "16'hBFFF"));
		unisimMacros.put(Unisim.NAND4B2, new MacroReplacement(Unisim.LUT4, "INIT", "16'hEFFF"));
		unisimMacros.put(Unisim.NAND4B3, new MacroReplacement(Unisim.LUT4, "INIT", "16'hFEFF"));
		unisimMacros.put(Unisim.NAND4B4, new MacroReplacement(Unisim.LUT4, "INIT", "16'hFFFE"));
		unisimMacros.put(Unisim.NAND5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h7FFFFFFF"));
		unisimMacros.put(Unisim.NAND5B1, new MacroReplacement(Unisim.LUT5, "INIT", "32'hBFFFFFFF"));
		unisimMacros.put(Unisim.NAND5B2, new MacroReplacement(Unisim.LUT5, "INIT", "32'hEFFFFFFF"));
		unisimMacros.put(Unisim.NAND5B3, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFEFFFFFF"));
		unisimMacros.put(Unisim.NAND5B4, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFFFEFFFF"));		
		unisimMacros.put(Unisim.NAND5B5, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFFFFFFFE"));
		unisimMacros.put(Unisim.NOR2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h1"));
		unisimMacros.put(Unisim.NOR2B1, new MacroReplacement(Unisim.LUT2, "INIT", "4'h2"));
		unisimMacros.put(Unisim.NOR2B2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h8"));
		unisimMacros.put(Unisim.NOR3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h01"));
		unisimMacros.put(Unisim.NOR3B1, new MacroReplacement(Unisim.LUT3, "INIT", "8'h02"));
		unisimMacros.put(Unisim.NOR3B2, new MacroReplacement(Unisim.LUT3, "INIT", "8'h08"));
		unisimMacros.put(Unisim.NOR3B3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h80"));
		unisimMacros.put(Unisim.NOR4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h0001"));
		unisimMacros.put(Unisim.NOR4B1, new MacroReplacement(Unisim.LUT4, "INIT", "16'h0002"));
		unisimMacros.put(Unisim.NOR4B2, new MacroReplacement(Unisim.LUT4, "INIT", "16'h0008"));
		unisimMacros.put(Unisim.NOR4B3, new MacroReplacement(Unisim.LUT4, "INIT", "16'h0080"));		
		unisimMacros.put(Unisim.NOR4B4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h8000"));
		unisimMacros.put(Unisim.NOR5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h00000001"));
		unisimMacros.put(Unisim.NOR5B1, new MacroReplacement(Unisim.LUT5, "INIT", "32'h00000002"));
		unisimMacros.put(Unisim.NOR5B2, new MacroReplacement(Unisim.LUT5, "INIT", "32'h00000008"));
		unisimMacros.put(Unisim.NOR5B3, new MacroReplacement(Unisim.LUT5, "INIT", "32'h00000080"));		
		unisimMacros.put(Unisim.NOR5B4, new MacroReplacement(Unisim.LUT5, "INIT", "32'h00008000"));
		unisimMacros.put(Unisim.NOR5B5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h80000000"));
		unisimMacros.put(Unisim.OR2, new MacroReplacement(Unisim.LUT2, "INIT", "4'hE"));
		unisimMacros.put(Unisim.OR2B1, new MacroReplacement(Unisim.LUT2, "INIT", "4'hD"));
		unisimMacros.put(Unisim.OR2B2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h7"));
		unisimMacros.put(Unisim.OR2L, new MacroReplacement(Unisim.OR2L, "INIT", ""));
		unisimMacros.put(Unisim.OR3, new MacroReplacement(Unisim.LUT3, "INIT", "8'hFE"));
		unisimMacros.put(Unisim.OR3B1, new MacroReplacement(Unisim.LUT3, "INIT", "8'hFD"));
		unisimMacros.put(Unisim.OR3B2, new MacroReplacement(Unisim.LUT3, "INIT", "8'hF7"));
		unisimMacros.put(Unisim.OR3B3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h7F"));
		unisimMacros.put(Unisim.OR4, new MacroReplacement(Unisim.LUT4, "INIT", "16'hFFFE"));
		unisimMacros.put(Unisim.OR4B1, new MacroReplacement(Unisim.LUT4, "INIT", "16'hFFFD"));
		unisimMacros.put(Unisim.OR4B2, new MacroReplacement(Unisim.LUT4, "INIT", "16'hFFF7"));
		unisimMacros.put(Unisim.OR4B3, new MacroReplacement(Unisim.LUT4, "INIT", "16'hFF7F"));		
		unisimMacros.put(Unisim.OR4B4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h7FFF"));
		unisimMacros.put(Unisim.OR5, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFFFFFFFE"));
		unisimMacros.put(Unisim.OR5B1, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFFFFFFFD"));
		unisimMacros.put(Unisim.OR5B2, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFFFFFFF7"));
		unisimMacros.put(Unisim.OR5B3, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFFFFFF7F"));		
		unisimMacros.put(Unisim.OR5B4, new MacroReplacement(Unisim.LUT5, "INIT", "32'hFFFF7FFF"));
		unisimMacros.put(Unisim.OR5B5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h7FFFFFFF"));
		unisimMacros.put(Unisim.XNOR2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h9"));
		unisimMacros.put(Unisim.XNOR3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h69"));
		unisimMacros.put(Unisim.XNOR4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h9669"));
		unisimMacros.put(Unisim.XNOR5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h69969669"));
		// For XOR2, bits 1 and 2 are set, so the output is 1 exactly when the two inputs differ.
		unisimMacros.put(Unisim.XOR2, new MacroReplacement(Unisim.LUT2, "INIT", "4'h6"));
		unisimMacros.put(Unisim.XOR3, new MacroReplacement(Unisim.LUT3, "INIT", "8'h96"));
		unisimMacros.put(Unisim.XOR4, new MacroReplacement(Unisim.LUT4, "INIT", "16'h6996"));
		unisimMacros.put(Unisim.XOR5, new MacroReplacement(Unisim.LUT5, "INIT", "32'h96696996"));
	}
	
	/**
	 * Tree mapping unisim primitives to the placement site and element on the site
	 */
	private TreeMap<Integer, TreeMap<Unisim,TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>>>> placementMap;
	
	/** 
	 * Unisims that have pin mappings depending on a combination of connected pins
	 */
	private Set<Unisim> multiPinUnisims;
	
	/**
	 * Lazy cache of map that maps Unisims to their compatible site types
	 */
	private static Map<Integer, Map<Unisim, Map<SiteTypeEnum, Set<String>>>> siteTypeCache = new HashMap<>();

	/**
	 * This fixed pin list is returned for every CARRY4 placement. It is shared, so callers must
	 * not modify it.
	 */
	private static final ArrayList<String> carry4PinMappings;

	private static ArrayList<String> noPinMappings;

	static {
		carry4PinMappings = new ArrayList<>();
		carry4PinMappings.add("CIN:CI");
		carry4PinMappings.add("CO0:CO[0]");
		carry4PinMappings.add("CO1:CO[1]");
		carry4PinMappings.add("CO2:CO[2]");
		carry4PinMappings.add("CO3:CO[3]");
		carry4PinMappings.add("DI0:DI[0]");
		carry4PinMappings.add("DI1:DI[1]");
		carry4PinMappings.add("DI2:DI[2]");
		carry4PinMappings.add("DI3:DI[3]");
		carry4PinMappings.add("O0:O[0]");
		carry4PinMappings.add("O1:O[1]");
		carry4PinMappings.add("O2:O[2]");
		carry4PinMappings.add("O3:O[3]");
		carry4PinMappings.add("S0:S[0]");
		carry4PinMappings.add("S1:S[1]");
		carry4PinMappings.add("S2:S[2]");
		carry4PinMappings.add("S3:S[3]");
		carry4PinMappings.add("CYINIT:CYINIT");

		noPinMappings = new ArrayList<>();
	}


	/**
	 * First request to create a primitive will load the data necessary to do future placement of primitives onto a device.
	 * @return The singleton instance of this class
	 */
	public static synchronized UnisimPrimitives getInstance(){
		// The first call loads and decompresses the whole data file, and later calls reuse that
		// data.
		if(instance == null){
			instance = new UnisimPrimitives();
		}
		return instance;
	}

	/** 
	 * Resets the singleton instance of this class.
	 */
	public static synchronized void resetInstance() {
		// The next getInstance call reloads the file. The static site type cache and property
		// table are not cleared here.
		instance = null;
	}
	
	/**
	 * Default constructor which loads the unisim placement data and primitive libraries.
	 */
	private UnisimPrimitives(){
		placementMap = new TreeMap<>();
		multiPinUnisims = new HashSet<>();
		hdiLibrary = new EDIFLibraryBuiltin("hdi_primitives");
		loadData(FileTools.getUnisimDataResourceStream());
	}

	/**
	 * Compute the placement data key for this part. Parts listed in the loaded
	 * part map get their stored value plus 10000; all other parts are mapped
	 * to the ordinal of their architecture so that all devices in the same
	 * architecture share a key. See private function mapFamiliesToArchitectures
	 *
	 * @param part Part
	 * @return Key for this particular device.
	 */
	private int getDeviceKey(String part) {
		// Parts in the loaded part map use their stored value plus 10000. This keeps their keys
		// apart from architecture ordinals, as long as those ordinals stay below 10000.
		final Integer familyOrdinal = familyOrdinals.get(part);
		if (familyOrdinal == null) {
			FamilyType f = PartNameTools.getArchitectureFromFamilyType(PartNameTools.getPart(part).getArchitecture());
			// These family types are folded into a base architecture, so they look up that
			// architecture's placement data.
			if (f == FamilyType.VIRTEXUPLUS58G) {
				f = FamilyType.VIRTEXUPLUS;
			} else if (f == FamilyType.VIRTEXUPLUSHBM) {
				f = FamilyType.VIRTEXUPLUS;
			} else if (f == FamilyType.ZYNQUPLUSRFSOC) {
				f = FamilyType.ZYNQUPLUS;
			}
			return f.ordinal();
		} else {
			return familyOrdinal + 10000;
		}
	}

	/**
	 * Gets the site types on the input part where the given unisim
	 * might be able to be placed.
	 * @param part The part name of the desired part
	 * @param unisim The unisim to be placed
	 * @return Map of site types to the BEL names where this unisim could be placed
	 */
	public final Map<SiteTypeEnum, Set<String>> getSiteTypesByPart(String part, Unisim unisim){
		final int key = getDeviceKey(part);
		if(!placementMap.containsKey(key)) return Collections.emptyMap();
		TreeMap<SiteTypeEnum, TreeMap<String, TreeMap<String, ArrayList<String>>>> unisimSites = placementMap.get(key).get(unisim);
		if(unisimSites == null) return Collections.emptyMap();
		// The cache is static, so it outlives resetInstance and is shared by all instances. The
		// same map is returned on later calls, and its sets are key views of placementMap entries,
		// so callers must not change them.
		Map<SiteTypeEnum, Set<String>> result = siteTypeCache.containsKey(key) ? siteTypeCache.get(key).get(unisim) : null;
		if (result == null) {
			result = new HashMap<>();
			for (Map.Entry<SiteTypeEnum, TreeMap<String, TreeMap<String, ArrayList<String>>>> e : unisimSites.entrySet()) {
				result.put(e.getKey(), e.getValue().keySet());
			}
			Map<Unisim, Map<SiteTypeEnum, Set<String>>> cacheEntry = siteTypeCache.get(key);
			if (cacheEntry == null) {
				cacheEntry = new HashMap<>();
				siteTypeCache.put(key, cacheEntry);
			}
			cacheEntry.put(unisim, result);
		}
		return result;
	}

	/**
	 * Gets the site types of the given family where the given unisim
	 * might be able to be placed.
	 * @param family FamilyType of the desired part
	 * @param unisim The unisim to be placed
	 * @return Map of site types to the BEL names where this unisim could be placed
	 */
	public final Map<SiteTypeEnum, Set<String>> getSiteTypesByFamily(FamilyType family, Unisim unisim){
		if(PartNameTools.getArchitectureFromFamilyType(family) == FamilyType.VERSAL){
			throw new RuntimeException("ERROR: This method does not support Versal devices.");
		}
		if(!placementMap.containsKey(family.ordinal())) return Collections.emptyMap();
		TreeMap<SiteTypeEnum, TreeMap<String, TreeMap<String, ArrayList<String>>>> unisimSites = placementMap.get(family.ordinal()).get(unisim);
		if(unisimSites == null) return Collections.emptyMap();

		// This uses the same cache and key space as getSiteTypesByPart, so a family ordinal and a
		// part that maps to the same architecture ordinal share one entry.
		Map<SiteTypeEnum, Set<String>> result = siteTypeCache.containsKey(family.ordinal()) ? siteTypeCache.get(family.ordinal()).get(unisim) : null;
		if (result == null) {
			result = new HashMap<>();
			for (Map.Entry<SiteTypeEnum, TreeMap<String, TreeMap<String, ArrayList<String>>>> e : unisimSites.entrySet()) {
				result.put(e.getKey(), e.getValue().keySet());
			}
			Map<Unisim, Map<SiteTypeEnum, Set<String>>> cacheEntry = siteTypeCache.get(family.ordinal());
			if (cacheEntry == null) {
				cacheEntry = new HashMap<>();
				siteTypeCache.put(family.ordinal(), cacheEntry);
			}
			cacheEntry.put(unisim, result);
		}
		return result;
	}
	
	/**
	 * Get the corresponding macro EDIFCell in the hardware description interface (HDI) for the given macro.
	 * @param unisim The macro (unisim primitive) to find the corresponding EDIFCell for
	 * @return The requested macro EDIFCell or null if none exists
	 */
	public final EDIFCell getPrimitiveCell(Unisim unisim){
		if(hdiLibrary.containsCell(unisim.name())) {
			return hdiLibrary.getCell(unisim.name());
		}
		return null;
	}

	public static Map<String, VivadoProp> getVivadoProps(Series s, String name) {
		// An unknown series or primitive name gives an empty map rather than null.
		HashMap<String, HashMap<String, VivadoProp>> seriesProps = vivadoProps.get(s);
		if (seriesProps == null) {
			return Collections.emptyMap();
		}
		HashMap<String, VivadoProp> props = seriesProps.get(name);
		if (props == null) {
			return Collections.emptyMap();
		}
		return props;
	}
	
	/**
	 * Gets the internal primitive library of UNISIM primitives based on the
	 * EDIF 2 0 0 Ellarel Library standard.
	 * @return The HDI primitives library
	 */
	public final EDIFLibrary getHdiLibrary(){
		return hdiLibrary;
	}
	
	/**
	 * Creates an instance of the given primitive unisim in the provided parent EDIFCell.
	 * If parent is null, then user is responsible to add returned instance and access to
	 * a library where instance references can be found (e.g. primitives library). 
	 * @param parent The parent cell which will instantiate the new unisim primitive
	 * @param name The name of the instance to be create
	 * @param unisim The enum type of the desired primitive to be added to a design
	 * @return The newly created instance
	 */
	public final EDIFCellInst createPrimitiveInst(EDIFCell parent, String name, Unisim unisim){
		// Gate macros are swapped for a LUT or other primitive, and the INIT value is applied as a
		// property afterwards. For example, AND2 becomes a LUT2 with INIT 4'h8: only bit 3 is set,
		// so the output is 1 only when both inputs are 1.
		MacroReplacement macro = unisimMacros.get(unisim);
		if (macro != null) {
			unisim = macro.getReplacement();
		}
		// Get the global primitive definition
		EDIFCell unisimCell = hdiLibrary.getCell(unisim.name());
		if(unisimCell == null) {
			throw new RuntimeException("ERROR: Creating a " + unisim + " is not yet supported.");
		}
		
		if(parent != null){
			// Use the HDI primitives library of the parent's netlist for the instance's cell
			EDIFLibrary primsLib = parent.getLibrary().getNetlist().getHDIPrimitivesLibrary();
			// Reusing the cell already in the parent netlist's primitive library keeps one
			// definition per primitive name in that netlist.
			if(primsLib.containsCell(unisimCell)){
				unisimCell = primsLib.getCell(unisimCell.getName());
			}else{
				unisimCell = primsLib.addCell(unisimCell);
			}
		}
		
		// Create the actual instance, now all that remains is to enter its connections
		EDIFCellInst inst = unisimCell.createCellInst(name, parent);
		
		if (macro != null) {
			for (Entry<String, String> e : macro.getProperties().entrySet()) {
				inst.addProperty(e.getKey(), e.getValue());
			}
		}
		return inst;
	}
	
	/**
	 * Creates a new instance of the given macro unisim primitive, instantiates it in the parent
	 * EDIF cell and places it at the given location.
	 * @param design The design to place the new cell in
	 * @param parent The parent of the primitive to be placed
	 * @param name The name of the new primitive
	 * @param unisim The enum type of the unisim primitive to be placed
	 * @param location The location (site and BEL) to place the new primitive in the form of site/BEL (e.g. "SLICE_X0Y0/A6LUT")
	 * @param connectionPinNames The pin names for all connections to the new primitive
	 * @return The newly placed cell
	 */
	public final Cell placeCell(Design design, EDIFCell parent, String name, Unisim unisim, String location, String...connectionPinNames){
		// The location must contain a '/'. Everything before the first '/' is the site name and
		// the rest is the BEL name.
		int sepIdx = location.indexOf('/');
		if(sepIdx == -1){
			throw new RuntimeException("ERROR: Incorrect location syntax in String '" + location + "', missing '/' between site name and BEL name");
		}
		Device device = design.getDevice();
		Site site = device.getSite(location.substring(0, sepIdx));
		String belName = location.substring(sepIdx + 1);
		BEL bel = site.getBEL(belName);
		// The BEL is not on the site's default type, so the code looks for it on an existing site
		// instance's type or on an alternate site type.
		if (bel == null) {
			SiteInst si = design.getSiteInstFromSite(site);
			if (si != null) {
				Cell c = si.getCell(belName);
				if (c != null) {
					throw new RuntimeException("ERROR: Attempting to place cell " + name +
							" on " + location +", but cell " + c + " is already placed at that location.");
				}
				bel = si.getBEL(belName);
				if (bel == null) {
					throw new RuntimeException("\nERROR: Attempting to place incompatible BEL on existing configured site instance '" +
							site.getName() + "' configured with type " + si.getSiteTypeEnum() + " which does not support BEL '" + belName + "'");
				}
			} else {
				// The loop stops at the first alternate site type that has a BEL with this name.
				for (SiteTypeEnum ste : site.getAlternateSiteTypeEnums()) {
					bel = device.getSiteTypeData(ste).getBEL(belName);
					if (bel != null) {
						break;
					}
				}
			}
		}
		return placeCellAtBel(design, parent, name, unisim, site, bel, connectionPinNames);
	}
	
	/**
	 * Creates a new instance of the given macro unisim primitive, instantiates it in the parent's EDIFCell and
	 * places it at the given location.
	 * @param design The design to place the new primitive in
	 * @param name The name of the new primitive
	 * @param unisim The enum type of the unisim primitive to be placed
	 * @param location The location (site and BEL) to place the new primitive in the form of site/BEL (e.g. "SLICE_X0Y0/A6LUT")
	 * @param connectionPinNames The pin names for all connections to the new primitive
	 * @return The newly placed cell
	 */
	public final Cell placeCellAtLocation(Design design, String name, Unisim unisim, String location, String...connectionPinNames){
		return placeCell(design, design.getTopEDIFCell(), name, unisim, location, connectionPinNames);
	}
	
	/**
	 * Creates a new instance of the given macro unisim primitive, instantiates it in the parent
	 * EDIF cell and places it at the given BEL.
	 * @param design The design to place the new primitive in 
	 * @param parent The parent EDIF cell to instantiate the new primitive
	 * @param name The desired name of the new instance
	 * @param unisim The enum type of the unisim primitive to be placed
	 * @param site The site where the new unisim primitive will be placed
	 * @param bel The BEL where the new unisim primitive will be placed
	 * @param connectionPinNames The pin names for all connections to the new primitive
	 * @return The newly placed cell
	 */
	public final Cell placeCellAtBel(Design design, EDIFCell parent, String name, Unisim unisim, Site site, BEL bel, String...connectionPinNames){
		// Create the cell instance
		MacroReplacement macro = unisimMacros.get(unisim);
		if (macro != null) {
			unisim = macro.getReplacement();
		}

		// Only the last hierarchical segment becomes the EDIF instance name, while the Cell keeps
		// the full name.
		EDIFCellInst cellInst = createPrimitiveInst(parent, 
				name.contains(EDIFTools.EDIF_HIER_SEP) ? name.substring(name.lastIndexOf(EDIFTools.EDIF_HIER_SEP)+1) : name, 
				unisim);
		if (macro != null) {
			for (Entry<String, String> e : macro.getProperties().entrySet()) {
				cellInst.addProperty(e.getKey(), e.getValue());
			}
		}
		SiteInst si = design.getSiteInstFromSite(site);
		if(si == null){
			SiteTypeEnum ste = site.getSiteTypeEnum();
			// If the BEL belongs to one of the site's alternate types, the new site instance uses
			// that type instead of the default one.
			if(ste != bel.getSiteTypeEnum()){
				for(SiteTypeEnum te : site.getAlternateSiteTypeEnums()){
					if(te == bel.getSiteTypeEnum()) {
						ste = bel.getSiteTypeEnum();
						break;
					}
				}
			}
			// Master/slave IOB sites use the generic IOB site type
			if(ste == SiteTypeEnum.IOB33M || ste == SiteTypeEnum.IOB33S){
				ste = SiteTypeEnum.IOB33;
			} else if (ste == SiteTypeEnum.IOB18M || ste == SiteTypeEnum.IOB18S) {
				ste = SiteTypeEnum.IOB18;
			}
			si = new SiteInst(site.getName(), design, ste, site);
		}
		
		// The default mappings are added first, then the mappings for each requested pin, then the
		// combined ones.
		ArrayList<String> pinNameMappings = getPinMappings(site, si.getSiteTypeEnum(), bel, unisim);
		Cell cell = new Cell(name, si, bel);
		cell.addPinMappings(pinNameMappings);
		
		// Add other pins as specified
		for(String pin : connectionPinNames){			
			cell.addPinMappings(getPinMappingFor(site, si.getSiteTypeEnum(), bel, unisim, pin));
		}
		
		// Add pin mappings that depend on a combination of the requested pins
		if(multiPinUnisims.contains(unisim)){
			// Convert the pin names to a set so we can do a simple contains/match
			Set<String> pinNameSet = new HashSet<>();
			for(String cnp : connectionPinNames) pinNameSet.add(cnp);
			// Check to see if any of our mappings are a match, and if so add the pin mapping
			for(Entry<String,ArrayList<String>> e : getParameterPinMap(site, si.getSiteTypeEnum(), bel, unisim).entrySet()){
				// A combined key applies only when every pin in it was requested. For example,
				// "A&B" needs both A and B among connectionPinNames.
				if(e.getKey().contains("&")){
					boolean allMatch = true;
					for(String key : e.getKey().split("&")){
						if(!pinNameSet.contains(key)){
							allMatch = false; break;
						}
					}
					if(allMatch){
						cell.addPinMappings(e.getValue());
					}
				}
			}
		}
		
		design.addCell(cell);
		return cell;
	}
	
	/**
	 * Gets recommended default net/pin mappings for a given unisim primitive.
	 * @param site Site where the macro will be placed
	 * @param ste SiteTypeEnum where it is recommended to place this unisim primitive
	 * @param bel The BEL where this primitive will be placed
	 * @param unisim The unisim primitive enum that requires mappings
	 * @return The list of mappings.
	 */
	public final ArrayList<String> getPinMappings(Site site, SiteTypeEnum ste, BEL bel, Unisim unisim){
		// This reserved key holds the mappings applied to every placement.
		return getPinMappingFor(site, ste, bel, unisim, "%*DEFAULT*%");
	}

	private ArrayList<String> getPinMappingFor(Site site, SiteTypeEnum ste, BEL bel, Unisim unisim, String pin) {
		TreeMap<String, ArrayList<String>> pinMap = getParameterPinMap(site, ste, bel, unisim);
		if(pinMap == null) throw new RuntimeException("ERROR: Couldn't find parameter pin mapping for element " + bel.getName() +
				" on site type " + ste + " when trying to place cell type " + unisim);

		// A pin with no stored mapping adds nothing. The shared empty list is returned, so callers
		// must not add to it.
		ArrayList<String> netPinMap = pinMap.get(pin);
		if (netPinMap == null) {
			netPinMap = noPinMappings;
		}

		// CARRY4 always gets the fixed list, whatever pin was asked for. The lookup above still
		// runs, so an unsupported site type or BEL throws first.
		if (unisim == Unisim.CARRY4) {
			return carry4PinMappings;
		} else {
			return netPinMap;
		}
	}

	private TreeMap<String,ArrayList<String>> getParameterPinMap(Site site, SiteTypeEnum ste, BEL bel, Unisim unisim) {
		int key = getDeviceKey(site.getDevice().getName());
		TreeMap<Unisim,TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>>> partSites = placementMap.get(key);
		TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>> unisimSiteMap = partSites.get(unisim);
		if(unisimSiteMap == null) {
			if(unisim.hasTransform(site.getDevice().getSeries())) {
				throw new RuntimeException("ERROR: The unisim " + unisim + " is a transformed prim and cannot be directly instantiated." 
											+ "  Its tranform includes the prim(s) " + Arrays.toString(unisim.getTransform(site.getDevice().getSeries())) 
											+ " which should be used instead.  Look for (or create) an example of the transformed prim in a similar"
											+ " Vivado design for proper connectivity.");
			}
			throw new RuntimeException("ERROR: This unisim " + unisim +" is not supported on " + site.getDevice().getArchitecture());
		}
		TreeMap<String,TreeMap<String,ArrayList<String>>> sitePinMapping = unisimSiteMap.get(ste);
		if(sitePinMapping == null) throw new RuntimeException("ERROR: Site type " + ste + " not supported for cell type " + unisim);
		// This returns null when the BEL is not listed for the site type, and getPinMappingFor
		// turns that into an error.
		return sitePinMapping.get(bel.getName());
	}

	/**
	 * Checks to see if this unisim can be placed at the specified site and BEL.
	 * @param site Site to be tested.
	 * @param bel BEL to be tested on the given site
	 * @param unisim The unisim primitive to be placed
	 * @return True if the primitive can be placed, false otherwise.
	 */
	public final boolean isPlaceable(Site site, BEL bel, Unisim unisim){
		// Only the site's default type is checked, so a BEL reachable only through an alternate
		// site type reports false.
		String part = site.getDevice().getName();
		SiteTypeEnum ste = site.getSiteTypeEnum();
		
		int key = this.getDeviceKey(part);
		TreeMap<Unisim,TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>>> partSites = this.placementMap.get(key);
		if(partSites != null){
			TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>> unisimSiteMap = partSites.get(unisim);
			if(unisimSiteMap != null){
				TreeMap<String,TreeMap<String,ArrayList<String>>> pinMapping = unisimSiteMap.get(ste);
				if(pinMapping != null){
					if(pinMapping.containsKey(bel.getName()))
						return true;	
				}
			}			
		}
		return false;
	}
	
	/**
	 * This method will create an IO buffer for the given top-level pin with a given IOSTANDARD.
	 * @param design The design to create the buffer in.
	 * @param pinName The top-level pin name for the IO buffer
	 * @param ioType The IO type
	 * @param pkgPinName The package pin name to map the pin to
	 * @param ioStandard The IOSTANDARD to use for the IO buffer
	 * @return The reference to the newly created IO buffer
	 */
	public final Cell createIOBuffer(Design design, String pinName, PinType ioType, String pkgPinName, String ioStandard, Net gndNet, EDIFNet vccNet) {
		// Only IN and OUT are handled. Anything else is treated as OUT below.
		if (ioType == PinType.INOUT) {
			throw new RuntimeException("ERROR: This function does not support IOBUF creation");
		}

		Cell ioBufCell = null;
		Unisim ioBufType = ioType == PinType.IN ? Unisim.IBUF : Unisim.OBUF;
		SiteInst si = getPackagePinSiteInst(design, pkgPinName);
		Site pkgPinSite = si.getSite();
		
		Series series = design.getDevice().getSeries();			
		// Series other than UltraScale and UltraScalePlus place the buffer directly on an IOB BEL.
		// The UltraScale families use the Design pin helpers instead.
		if(series != Series.UltraScale && series != Series.UltraScalePlus) {
			String beName = ioType == PinType.IN ? "INBUF_EN" : "OUTBUF";
			BEL bel = si.getBEL(beName);
			boolean differential = false;
			// 7-Series IOB18 sites without the default buffer BEL use the DCI-enabled buffer
			if (bel == null && series == Series.Series7 && si.getSiteTypeEnum().name().contains("18")) {
				beName = ioType == PinType.IN ? "INBUF_DCIEN" : "OUTBUF_DCIEN";
				bel = si.getBEL(beName);
				differential = true;
			}
			ioBufCell = placeCellAtBel(design, design.getTopEDIFCell(), pinName, ioBufType, pkgPinSite, bel);
			
			// Modify the cell instance with proper IOSTANDARD property
			ioBufCell.getEDIFCellInst().addProperty("IOSTANDARD", ioStandard);
			// Add Top-level port for the IO buffer
			EDIFTools.addTopLevelPort(design, pinName, ioBufCell.getEDIFCellInst(), ioType);
			// The input buffer's disable controls are tied to ground through site PIPs, and the
			// cell pins are mapped to GLOBAL_LOGIC0 to match.
			if (ioType == PinType.IN && series == Series.Series7 && !differential) {
				// Tie the disable controls of the input buffer to ground
				si.addSitePIP("INTERMDISABLE_SEL", "GND");
			    si.addSitePIP("IBUFDISABLE_SEL", "GND");
				si.connectNetToSiteWires(si.getDesign().getGndNet(), "INTERMDISABLE_GND_HARD0", "IBUFDISABLE_GND_HARD0", "IBUFDISABLE_SEL_OUT", "INTERMDISABLE_SEL_OUT");
				ioBufCell.addPinMapping("IBUFDISABLE" , "GLOBAL_LOGIC0");
				ioBufCell.addPinMapping("INTERMDISABLE" , "GLOBAL_LOGIC0");
			} else if (differential) {
				if (ioType == PinType.IN) {
					si.addSitePIP("IUSED", "0");
					si.addSitePIP("IBUFDISABLE_SEL", "GND");
					si.connectNetToSiteWires(si.getDesign().getGndNet(), "IBUFDISABLE_GND_HARD0", "IBUFDISABLE_SEL_OUT");
					ioBufCell.addPinMapping("IBUFDISABLE", "GLOBAL_LOGIC0");
				} else if (ioType == PinType.OUT) {
					si.addSitePIP("OUSED", "0");
					si.addSitePIP("DCITERMDISABLE_SEL", "GND");
					si.connectNetToSiteWires(si.getDesign().getGndNet(), "DCITERMDISABLE_GND_HARD0", "DCITERMDISABLE_SEL_OUT");
					ioBufCell.addPinMapping("DCITERMDISABLE", "GLOBAL_LOGIC0");
				}
			}
			// Fixing the site keeps the buffer bound to the package pin's site.
			ioBufCell.setSiteFixed(true);
		}
		else {
			EDIFCellInst ioBufInst;
			if(ioType == PinType.IN) {
				design.createInputPin(pinName,pkgPinSite,gndNet,vccNet,ioStandard);
				// The input path returns the IBUFCTRL cell, but the top port attaches to the
				// instance that createInputPin names with the "_IBUF_inst" suffix.
				ioBufCell = design.getSiteInstFromSite(pkgPinSite).getCell("IBUFCTRL");
				ioBufInst = design.getTopEDIFCell().getCellInst(pinName+"_IBUF_inst");
			}
			else {
				ioBufCell = design.createOutputPin(pinName,pkgPinSite,gndNet,vccNet,ioStandard);
				ioBufInst = ioBufCell.getEDIFCellInst();
			}
			EDIFTools.addTopLevelPort(design, pinName, ioBufInst, ioType);
		}

		return ioBufCell;
	}
	
	/**
	 * Method to create a new site instance of an IO type for the given package
	 * pin for the given part (Target FPGA)
	 * @param design The part and package will be extracted from this design
	 * @param pkgPinName The desired package pin name to find an IO site for in 
	 * the provided design
	 * @return A new SiteInst configured for the given package pin of an IO site
	 */
	protected static SiteInst getPackagePinSiteInst(Design design, String pkgPinName){
		Device device = design.getDevice();
		Site pkgPinSite = device.getSiteFromPackagePin(pkgPinName);
		if(pkgPinSite == null){
			throw new RuntimeException("ERROR: Package pin '" + pkgPinName + 
					"' is not present on the package in the current part " + design.getPartName());
		}
		
		// Master and slave IOB site types are reduced to the generic type, the same way
		// placeCellAtBel does it.
		SiteTypeEnum siteTypeEnum = pkgPinSite.getSiteTypeEnum();
		if(siteTypeEnum == SiteTypeEnum.IOB33M || siteTypeEnum == SiteTypeEnum.IOB33S){
			siteTypeEnum = SiteTypeEnum.IOB33;
		} else if (siteTypeEnum == SiteTypeEnum.IOB18M || siteTypeEnum == SiteTypeEnum.IOB18S) {
			siteTypeEnum = SiteTypeEnum.IOB18;
		}
		// A new site instance is created on every call, and an unknown package pin throws instead
		// of returning null.
		return new SiteInst(pkgPinSite.getName(), design, siteTypeEnum, pkgPinSite);
	}
	
	/**
	 * Gets the macro EDIFLibrary for an architecture family (e.g. "UltraScale").
	 * @param series Architecture series to lookup
	 * @return The requested library or null if not found.
	 */
	public final EDIFLibrary getMacroLibrary(Series series){
		return macroLibraries.get(series);
	}

	private static HashMap<Series, HashMap<String, HashMap<String, VivadoProp>>> vivadoProps;

	private static void loadVivadoProps(Input in, String[] strs) {
		vivadoProps = new HashMap<>();
		int familyCnt = in.readInt();
		for (int fc = 0; fc < familyCnt; fc++) {
			// Series, Unisim and SiteTypeEnum names in the file must match enum constants, or
			// valueOf throws and the load fails.
			Series series = Series.valueOf(strs[in.readInt()]);
			HashMap<String, HashMap<String, VivadoProp>> seriesMap = new HashMap<>();
			vivadoProps.put(series, seriesMap);

			int primCnt = in.readInt();
			for (int pc = 0; pc < primCnt; pc++) {
				String primName = strs[in.readInt()];
				HashMap<String, VivadoProp> primMap = new HashMap<>();
				seriesMap.put(primName, primMap);

				int propCnt = in.readInt();
				for (int propn = 0; propn < propCnt; propn++) {
					String prop = strs[in.readInt()];	
					String type = strs[in.readInt()];
					String defaultValue = strs[in.readInt()];
					primMap.put(prop, new VivadoProp(type, defaultValue));
				}
			}
		}
	}

	private void loadData(InputStream fileContent) {
		Input in = FileTools.getKryoZstdInputStream(fileContent);
		try {
			// The file is a flat sequence of counts and string-table indices, so every section
			// must be read in exactly the order it was written. Skipping or reordering a read
			// shifts everything after it.
			int version = in.readInt();
			if (version != 2) {
				throw new RuntimeException("ERROR: Couldn't load unisim data file because file version does not match expected version: found="
						+ version + ", expected=" + 2 + ".");
			}
			String[] strs = FileTools.readStringArray(in);
			int partCnt = in.readInt();
			// Clearing first keeps a reload from merging new entries into old ones.
			placementMap.clear();
			for (int pc = 0; pc < partCnt; pc++) {
				int keyIdx = in.readInt();
				TreeMap<Unisim,TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>>> partFamily = placementMap.get(keyIdx);
				if(partFamily == null) {
					partFamily = new TreeMap<>();
					placementMap.put(keyIdx,partFamily);
				}
				
				int unisimCnt = in.readInt();
				for (int uc = 0; uc < unisimCnt; uc++) {
					Unisim unisim = Unisim.valueOf(strs[in.readInt()]);
					TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>> unisimSiteMap = partFamily.get(unisim);
					if(unisimSiteMap == null){
						unisimSiteMap = new TreeMap<>();
						partFamily.put(unisim, unisimSiteMap);
					}
					
					int siteCnt = in.readInt();
					for (int sc = 0; sc < siteCnt; sc++) {
						SiteTypeEnum ste = SiteTypeEnum.valueOf(strs[in.readInt()]);
						TreeMap<String,TreeMap<String,ArrayList<String>>> siteSaveMap = unisimSiteMap.get(ste);
						if(siteSaveMap == null){
							siteSaveMap = new TreeMap<>();
							unisimSiteMap.put(ste, siteSaveMap);
						}
						
						int placeCnt = in.readInt();
						for (int bc = 0; bc < placeCnt; bc++) {
							String bel = strs[in.readInt()];
							int numStored = in.readInt();
														
							TreeMap<String,ArrayList<String>> partPlacements = new TreeMap<>();
							siteSaveMap.put(bel, partPlacements);
							for(int i=0; i < numStored; i++) {
								String pinMapping = strs[in.readInt()];
								// A key joined with "&" is a mapping that applies only when
								// several pins are connected together. Recording the unisim here
								// is what lets placeCellAtBel run its combined-pin check.
								if(pinMapping.contains("&")) {
									multiPinUnisims.add(unisim);
								}
								int numPinMap = in.readInt();
								ArrayList<String> pinMap = new ArrayList<>(numPinMap);
								for(int j=0; j < numPinMap; j++){
									pinMap.add(strs[in.readInt()]);
								}
								partPlacements.put(pinMapping, pinMap);
							}
						}
					}
				}
			}
			
			// Read HDI Primitives Library
			hdiLibrary.getCellMap().clear();
			int numHDICells = in.readInt();
			for(int i=0; i < numHDICells; i++){
				String name = strs[in.readInt()];
				EDIFCell prim = new EDIFCell(hdiLibrary, name);
				int numPorts = in.readInt();
				for(int j=0; j < numPorts; j++){
					String portName = strs[in.readInt()];
					int rawBus = in.readInt();
					// The top four bits hold direction flags and the low 28 bits hold the port
					// width value passed to EDIFPort. For example, 0x40000003 gives 3 with flag
					// 0x4, which is an INPUT port.
					int width = rawBus & 0x0fffffff;
					short val = (short) (rawBus >> 28);
					EDIFDirection dir; 
					// The flags are tested from 0x4 to 0x1 and the first set flag wins, so a value
					// carrying both 0x4 and 0x2 is read as INPUT. A port with none of the three
					// flags stops the whole load.
					if((val & 0x4) == 0x4){
						dir = EDIFDirection.INPUT;
					}else if((val & 0x2) == 0x2){
						dir = EDIFDirection.OUTPUT;
					}else if((val & 0x1) == 0x1){
						dir = EDIFDirection.INOUT;
					}else throw new RuntimeException("ERROR: Couldn't read port direction in HDI Prim "  + prim.getName());
					prim.addPort(new EDIFPort(portName, dir, width));
				}
			}			

			// Read in macro cell data
			try {
				// The macro section is read only when bytes remain. When it is skipped,
				// macroLibraries stays null and getMacroLibrary cannot return a library.
				if(in.available() > 0) {
					macroLibraries = new HashMap<>();
					for(Series s : Series.values()) {
						EDIFLibrary macroLib = new EDIFLibraryBuiltin(s + "_macro_primitives");
						macroLibraries.put(s, macroLib);
						int numMacros = in.readInt();
						for(int i=0; i < numMacros; i++) {
							EDIFCell macroCell = readCell(in, strs, macroLib, hdiLibrary);
							macroLib.addCell(macroCell);
						}
					}				
				}
			} catch (IOException e) {}
			try {
				// The property section is read only when more than one byte remains after the
				// macros.
				if (in.available() > 1) {
					loadVivadoProps(in, strs);
				}
			} catch (IOException e) {}

			int familyCnt = in.readInt();
			familyOrdinals = new HashMap<>(familyCnt);
			for (int i = 0; i < familyCnt; i++) {
				familyOrdinals.put(strs[in.readInt()], in.readInt());
			}

			// This must run after the placement data is loaded, because it copies entries that
			// already exist into the keys for family types that have no entries of their own.
			mapFamiliesToArchitectures();
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/** Populate placementMap key entries for family types */
	private void mapFamiliesToArchitectures() {
		for (FamilyType ft : FamilyType.values()) {
			if (placementMap.containsKey(ft.ordinal())) {
				// Already loaded
				continue;
			}
			FamilyType arch = PartNameTools.getArchitectureFromFamilyType(ft);
			// Versal families get no key here, which is why getSiteTypesByFamily rejects them
			// instead of returning an empty result.
			if (arch == FamilyType.VERSAL) {
				// Don't consider Versal architecture
				continue;
			}
			// The family key is given the same map object as its architecture, so both keys see
			// any change made through either one.
			TreeMap<Unisim,TreeMap<SiteTypeEnum,TreeMap<String,TreeMap<String,ArrayList<String>>>>> preload
					= placementMap.get(arch.ordinal());
			if (preload != null) {
				// Assign map for architecture instead of the family type
				placementMap.put(ft.ordinal(), preload);
			}
		}
	}

	private static EDIFCell readCell(Input in, String[] strs, EDIFLibrary macroLib, EDIFLibrary hdiPrimitives) {
		String name = strs[in.readInt()];
		EDIFCell macro = new EDIFCell(macroLib, name);
		int numPorts = in.readInt();
		for(int i=0; i < numPorts; i++){
			String portName = strs[in.readInt()];
			int rawBus = in.readInt();
			int width = rawBus & 0x0fffffff;
			short val = (short) (rawBus >> 28);
			EDIFDirection dir; 
			if((val & 0x4) == 0x4){
				dir = EDIFDirection.INPUT;
			}else if((val & 0x2) == 0x2){
				dir = EDIFDirection.OUTPUT;
			}else if((val & 0x1) == 0x1){
				dir = EDIFDirection.INOUT;
			}else throw new RuntimeException("ERROR: Couldn't read port direction in HDI Prim "  + macro.getName());
			macro.addPort(new EDIFPort(portName, dir, width));
		}
		int numInsts = in.readInt();
		for(int j=0; j < numInsts; j++){
			String instName = strs[in.readInt()];
			int rawRefLibrary = in.readInt();
			// Bit 30 picks the library the reference comes from, and the mask clears only that bit
			// to get the string index. For example, 0x40000007 names string 7 in the macro
			// library. A macro can only refer to macros already added, because each cell is added
			// to macroLib only after readCell returns.
			String instRefName = strs[rawRefLibrary & 0xbfffffff];
			EDIFLibrary refLibrary = (rawRefLibrary & 0x40000000) != 0 ? macroLib : hdiPrimitives;
			
			EDIFCellInst inst = new EDIFCellInst(instName, refLibrary.getCell(instRefName), macro);
	
			int numProps = in.readInt();
			for(int k=0; k < numProps; k++){
				int nameRawBits = in.readInt();
				// The low 30 bits index the string table and the top two bits index
				// EDIFValueType.values. For example, 0x80000005 gives string 5 with value type
				// index 2.
				String propNameStr = strs[nameRawBits & 0x3fffffff];
				EDIFValueType propType = EDIFValueType.values[(nameRawBits >>> 30)];
				String propValStr = strs[in.readInt()];
				inst.addProperty(propNameStr, propValStr, propType);
			}
		}
		int numNets = in.readInt();
		for(int k=0; k < numNets; k++){
			String netName = strs[in.readInt()];
			EDIFNet net = macro.createNet(netName);
			int numPortInsts = in.readInt();
			for(int m=0; m < numPortInsts; m++){
				String portName = strs[in.readInt()];
				int rawBusIdx = in.readInt();
				int instIdx = in.readInt();
				// An index of -1 connects the net to a port of the macro itself. Any other value
				// is the string index of an instance name, which must have been created in the
				// instance loop above.
				if(instIdx == -1){
					net.createPortInst(macro.getPort(portName), rawBusIdx);
				}else{
					EDIFCellInst inst = macro.getCellInst(strs[instIdx]);
					net.createPortInst(inst.getPort(portName), rawBusIdx, inst);
				}
			}
		}
		return macro;
	}
	
}
