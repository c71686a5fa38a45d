package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.BELClass;
import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFHierCellInst;
import com.ellarel.rapidwright.edif.EDIFHierPortInst;
import com.ellarel.rapidwright.edif.EDIFNet;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFPortInst;
import com.ellarel.rapidwright.edif.EDIFPropertyValue;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.edif.EDIFValueType;
import com.ellarel.rapidwright.util.Pair;
import com.ellarel.rapidwright.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

/**
 * A cell is the lowest level object in a design that can be placed in a site.
 * Its type is typically a physical library primitive found in specific site
 * type. Assuming this is a leaf cell in the netlist, it should have a one to
 * one mapping with a cell in the netlist.
 * 
 */
public class Cell implements Serializable, Comparable<Cell> {

	/** The primitive name of the cell */
	private String cellName;

	/** The physical primitive type of the cell */
	private String cellType;

	/** The physical BEL to which this cell is placed */
	private BEL bel;

	/** The site instance where this cell resides */
	private SiteInst siteInst;

	/** The netlist cell this object represents */
	private EDIFHierCellInst edifHierCellInst;

	/** The mapping of BEL pins to the logical netlist BEL pins */
	private String[] physicalPinMappings;
	
	/** The mapping of logical netlist pins to BEL pins as a cache */
	private Map<String, Set<String>> logicalToPhysicalPins;
	
	/**
	 * This is null until the first alternative mapping is added. hasAltPinMappings only reports
	 * whether it has been created.
	 */
	private Map<String, AltPinMapping> altPinMappings;

	/**
	 * Keeps a set of pin names that are prevented from being reserved by other cells. 
	 */
	private HashSet<String> fixedPins;

	/**
	 * Packed state bits: 0x1 locked, 0x2 site fixed, 0x4 BEL fixed, 0x8 null BEL,
	 * 0x10 routethru, 0xFFE0 the ordinal of the alternative blocked site type
	 * (all ones when none is set), 0x10000 name ends with the '<LOCKED>' suffix.
	 */
	private int flags = 0xFFE0;
	
	/**
	 * A name ending in this suffix sets the locked-name bit in setName. A name exactly equal to
	 * it, with no type set, reports this as its type.
	 */
	public static final String LOCKED = "<LOCKED>";
	
	/** An empty constant array that can be safely shared */
	private static final String[] emptyPinMappings = new String[] {};

	/** Cell type used for port cells */
	public static final String PORT_TYPE = "<PORT>";

    /** Cell type used for flip-flop routethru cells */
    public static final String FF_ROUTETHRU_TYPE = "<FF_ROUTETHRU>";

    /**
	 * Instantiates a cell that is not instantiated from a netlist.
	 * 
	 * @param name
	 *            Name of the physical cell or net primitive.
	 */
	public Cell(String name) {
		this();
		setName(name);
	}

	/**
	 * Instantiates a cell that is not instantiated from a netlist.
	 * 
	 * @param name
	 *            Name of the physical cell or net primitive.
	 * @param bel
	 *            The physical element this cell is placed to. May be null.
	 */
	public Cell(String name, BEL bel) {
		this(name);
		setBEL(bel);
	}

	/**
	 * Instantiates a cell that is not instantiated from a netlist.
	 * 
	 * @param name
	 *            Name of the physical cell or net primitive.
	 * @param siteInst Site instance where the cell resides.
	 * @param bel
	 *            The physical element this cell is placed to. May be null.
	 */
	public Cell(String name, SiteInst siteInst, BEL bel) {
		this(name, bel);
		if(siteInst != null){
			siteInst.addCell(this);	
		}
	}

	/**
	 * Copies a cell to create a new version of the cell (e.g. renamed, resited,
	 * etc).
	 * 
	 * @param cell
	 *            Cell to copy.
	 * @param siteInst Site instance to which this copy will belong (it will not add itself to the site).
	 */
	public Cell(Cell cell, SiteInst siteInst) {
		setName(cell.getName());
		cellType = cell.cellType;
		// The hierarchical instance is shared with the source, not copied. getReferenceCopy copies
		// it instead.
		edifHierCellInst = cell.edifHierCellInst;
		this.bel = cell.bel;
		this.siteInst = siteInst;
		// When the source has no mapping array, the copy keeps the shared empty sentinel, because
		// other methods detect that state by identity with it. Otherwise the copy gets its own
		// array.
		this.physicalPinMappings = cell.physicalPinMappings.length == 0 ? emptyPinMappings :  
			Arrays.copyOf(cell.physicalPinMappings, cell.physicalPinMappings.length);
		// Each per-logical-pin Set is copied too, so a later mapping change on one cell does not
		// reach the other.
		this.logicalToPhysicalPins = cell.logicalToPhysicalPins==null ? null : 
			new HashMap<String,Set<String>>(cell.logicalToPhysicalPins);
		if (logicalToPhysicalPins != null) {
			logicalToPhysicalPins.replaceAll((k, pins) -> new HashSet<>(pins));
		}
		this.altPinMappings = cell.altPinMappings == null ? null : 
		    new HashMap<String, AltPinMapping>(cell.altPinMappings);
		this.fixedPins = cell.fixedPins == null ? null : 
		    new HashSet<String>(cell.fixedPins);
		
		// Because this constructor does not call this(), flags still holds the 0xFFE0 default
		// here. OR-ing takes over the source's other bits, but the alternative blocked site type
		// field stays all ones and reads back as none. The locked-name bit that setName may have
		// set above survives the OR.
		flags |= cell.flags;
	}

	/**
	 * Creates a copy of this cell under a new name and sets current EDIF hierarchical instance.
	 * 
	 * @param newName The new name of the cell.
	 * @param newEdifHierCellInst The new EDIF hierarchical cell instance to set on the cell.
	 * @return The new cell.
	 */
	public Cell copyCell(String newName, EDIFHierCellInst newEdifHierCellInst) {
		// Passing null leaves the copy outside any site instance until the caller assigns one.
		Cell copy = new Cell(this, null);
		copy.setName(newName);
		copy.setEDIFHierCellInst(newEdifHierCellInst);

		return copy;
	}

	/**
	 * Creates a copy of this cell under a new name and sets current EDIF hierarchical instance. 
	 * 
	 * @param newName The new name of the cell.
	 * @param newEdifHierCellInst The new EDIF hierarchical cell instance to set on the cell.
	 * @param siteInst Site instance to which this copy will belong (it will not add itself to the site).
	 * @return The new cell.
	 */
	public Cell copyCell(String newName, EDIFHierCellInst newEdifHierCellInst, SiteInst siteInst) {
		Cell copy = new Cell(this, siteInst);
		copy.setName(newName);
		copy.setEDIFHierCellInst(newEdifHierCellInst);

		return copy;
	}

	/**
	 * Creates a copy of this cell under the same name, referencing a copy of its
	 * EDIF hierarchical instance.
	 * @return The new cell.
	 */
	public Cell getReferenceCopy() {
		Cell copy = new Cell();
		copy.cellName = this.cellName;
		copy.cellType = this.cellType;
		copy.bel = this.bel;
		copy.siteInst = this.siteInst;
		EDIFHierCellInst eihci = getEDIFHierCellInst();
		if (eihci != null) {
		    copy.edifHierCellInst = eihci.getReferenceCopy();
		}
		copy.physicalPinMappings = physicalPinMappings.length> 0? 
			Arrays.copyOf(physicalPinMappings, physicalPinMappings.length) : 
			emptyPinMappings;
		if (logicalToPhysicalPins != null) {
		    // The Sets inside are copied too, so they are not shared with this cell.
		    copy.logicalToPhysicalPins = new HashMap<String,Set<String>>(this.logicalToPhysicalPins);
		    copy.logicalToPhysicalPins.replaceAll((k, pins) -> new HashSet<>(pins));
		}
		if (altPinMappings != null) {
		    copy.altPinMappings = new HashMap<String, AltPinMapping>(this.altPinMappings);
		    for (Map.Entry<String, AltPinMapping> e : copy.altPinMappings.entrySet()) {
		        // Replacing values through the entry set while iterating does not change the map's
		        // structure, so it is allowed here. Each alternative mapping becomes its own
		        // reference copy.
		        e.setValue(e.getValue().getReferenceCopy());
		    }
		}
		if (fixedPins != null) {
            copy.fixedPins = new HashSet<>(this.fixedPins);
		}
		// Unlike the copy constructor, all flags are taken over as they are, including the
		// alternative blocked site type.
		copy.flags = this.flags;
		return copy;
	}
	
	/**
	 * Creates an empty cell without pin mappings.
	 */
	public Cell() {
	    // Every mapping-array check in this class compares against this shared empty array by
	    // identity (==). A different zero-length array would be treated as an allocated one. A
	    // cell with no BEL holds no per-pin storage.
	    physicalPinMappings = emptyPinMappings;
	}
	
	public boolean isPortCell() {
		return PORT_TYPE.equals(cellType);
	}

    public boolean isFFRoutethruCell() {
        return FF_ROUTETHRU_TYPE.equals(cellType);
    }

	/**
	 * Returns true if this cell is placed on the site type and BEL name specified by the two parameters, false otherwise.
	 * @param ste Site type enum to compare the cell's placement.
	 * @param belName The specific BEL name to compare the cell's placement.
	 * @return True if this cell is placed on the site type and BEL name specified by the two parameters, false otherwise.
	 */
	public boolean isPlacedOn(SiteTypeEnum ste, String belName){
		// Requires a site instance and a BEL. A missing site instance throws NullPointerException,
		// and a null BEL makes getBELName() null, so equals throws too.
		if(getSiteInst().getSiteTypeEnum() == ste && getBELName().equals(belName)){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if this cell is placed on the site type and BEL name specified by the input parameter string.
	 * Example of string to use as parameters: SLICEL.A5LUT, RAMBFIFO36E1.RAMB36E1.SDP36K, RAMB18E1.RAMB18E1_1.TDP18K
	 * @param siteBel Site type name and BEL name separated by the first '.'.
	 * @return True if this cell is placed on the specified site type and BEL name, false otherwise.
	 */
	public boolean isPlacedOn(String siteBel){
		// Splits at the first '.', so 'RAMBFIFO36E1.RAMB36E1.SDP36K' gives site type RAMBFIFO36E1
		// and BEL name 'RAMB36E1.SDP36K'. A string with no '.' gives idx -1 and substring throws.
		// An unknown site type name makes valueOf throw IllegalArgumentException.
		int idx = siteBel.indexOf('.');
		return isPlacedOn(SiteTypeEnum.valueOf(siteBel.substring(0,idx)), siteBel.substring(idx + 1));
	}

	/**
	 * Get the name of this placed cell.
	 * 
	 * @return The name of the cell.
	 */
	public String getName() {
		return cellName;
	}

	/**
	 * Sets the name of the cell.  Must be called before adding cell to design.
	 * @param name The new name of the cell.
	 */
	protected final void setName(String name){
		cellName = name;
		// setName only sets this bit and never clears it, so renaming a cell away from the
		// '<LOCKED>' suffix leaves hasLockedNameFlag true. A null name throws
		// NullPointerException.
		if(cellName.endsWith(LOCKED)){
		    setLockedNameFlag();
		}
	}
	
	/**
	 * Updates the name of the cell and maintains consistency in the site instance the cell belongs to.
	 * @param newName The new name of the cell to update.
	 * @return True if the cell's name was successfully changed from its current name to the newName parameter, false otherwise.
	 */
	public boolean updateName(String newName) {
	    // Requires the cell to be in a site instance that belongs to a design.
	    Design design = getSiteInst().getDesign();
	    // Routethru cells skip the clash check because they are not kept in the design's name map;
	    // for them only the name changes.
	    if (design.getCell(newName) != null && !isRoutethru()) {
	        return false;
	    }
		String oldName = cellName;
		setName(newName);
		if (!isRoutethru()) {
		    // The map is keyed by name, so the entry moves from the old key to the new one after
		    // the name itself has changed.
		    design.getCellMap().remove(oldName);
		    design.getCellMap().put(newName,this);
		}
		return true;
	}

	
	/**
	 * Checks if the cell is already placed in the design.
	 * 
	 * @return True if it has both a site instance and a BEL. False otherwise.
	 */
	public boolean isPlaced() {
		if (getBEL() != null && getSiteInst() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the physical element the cell is placed to.
	 * 
	 * @return Returns the physical element the cell is placed to, or null if
	 *         not placed.
	 */
	public BEL getBEL() {
		return bel;
	}

	/**
	 * Returns the name of the site instance this cell belongs to. Returns null if the cell is not placed.
	 * @return The name of the site instance this cell is placed in.
	 */
	public String getSiteName() {
	    if (siteInst == null) return null;
	    return siteInst.getSiteName();
	}

	/**
	 * Returns the name of the BEL this cell is placed in. Returns null if the cell is not placed.
	 * @return The name of the BEL this cell is placed in.
	 */
	public String getBELName() {
	    if (bel == null) return null;
	    return bel.getName();
	}

	/**
	 * Sets the physical element the cell is placed to.
	 * 
	 * @param bel
	 *            The physical element the cell is placed to.
	 */
	protected final void setBEL(BEL bel) {
		this.bel = bel;
		// The array has one slot per BEL pin, indexed by BELPin.getIndex(), and starts all null.
		// Changing the BEL therefore discards every existing physical-to-logical mapping. A null
		// BEL gets the shared empty array instead.
		physicalPinMappings = bel == null ? emptyPinMappings : new String[bel.getPins().length];
	}

	/**
	 * Provides a reference to the site instance the cell is instantiated in.
	 * 
	 * @return The site instance the cell is instantiated in.
	 */
	public SiteInst getSiteInst() {
		return siteInst;
	}

	/**
	 * Sets the current site instance this cell belongs to.
	 * 
	 * @param siteInst The site instance this cell belongs to.
	 */
	public void setSiteInst(SiteInst siteInst) {
		this.siteInst = siteInst;
	}

	/**
	 * Provides a reference to the site this cell is placed in.
	 * 
	 * @return A reference to the site this cell is placed in.
	 */
	public Site getSite() {
		if(siteInst != null){
			return siteInst.getSite();
		}
		return null;
	}
	
	/**
	 * Provides a reference to the tile that this cell belongs to.
	 * 
	 * @return A reference to the tile that this cell belongs to.
	 */
	public Tile getTile(){
	    if(siteInst != null){
	        return siteInst.getTile();
	    }
	    return null;
	}

	/**
	 * Provides a reference to the logical netlist cell instance that this cell
	 * represents.
	 * 
	 * @return A reference to the logical netlist cell instance that this cell
	 *         represents.
	 */
	public EDIFCellInst getEDIFCellInst() {
		EDIFHierCellInst eihci = getEDIFHierCellInst();
		if (eihci == null) {
			return null;
		}
		return eihci.getInst();
	}

	/**
	 * Provides a reference to the logical netlist cell instance that this cell
	 * represents.
	 * 
	 * @return A reference to the logical netlist cell instance that this cell
	 *         represents.
	 */
	public EDIFHierCellInst getEDIFHierCellInst() {
		// Resolved lazily by looking up this cell's name in the design's netlist, and cached once
		// found. A failed lookup is retried on every call. A site instance with no design throws
		// NullPointerException here.
		if (edifHierCellInst == null) {
			SiteInst s = getSiteInst();
			EDIFNetlist logicalNetlist = s != null ? s.getDesign().getNetlist() : null;
			if (logicalNetlist != null) {
				edifHierCellInst = logicalNetlist.getHierCellInstFromName(getName());
			}
		}
		return edifHierCellInst;
	}
	
	/**
	 * Attempts to resolve the cell type (i.e. primitive type name) for this object
	 * based on the looking up the logical netlist.
	 */
	public final void resolveType() {
	    // Only a missing type is filled in; a type that is already set is never replaced by the
	    // netlist's.
	    if (cellType == null) {
	        EDIFHierCellInst eihci = getEDIFHierCellInst();
	        if (eihci != null) {
	            setType(eihci.getCellType().getName());
	        }
	    }
	}

	/**
	 * Sets the EDIF cell instance this object represents and uses it as a reference.
	 * Useful when a logical netlist functionality has changed but its physical
	 * representation remains intact (i.e. a LUT permutation).
	 * 
	 * @param edifHierCellInst
	 *            The logical netlist cell this physical cell represents.
	 */
	public void setEDIFHierCellInst(EDIFHierCellInst edifHierCellInst) {
	    this.edifHierCellInst = edifHierCellInst;
	}

	/**
	 * Drops the reference to the current EDIFHierCellInst. If the current instance
	 * has properties, a new detached top instance carrying a copy of them is 
	 * referenced instead.
	 */
	protected final void detachEDIFHierCellInst() {
		// The current instance must be read before the field is cleared. With the field null,
		// getEDIFCellInst would resolve it again from the netlist by name.
		EDIFCellInst curr = getEDIFCellInst();
		edifHierCellInst = null;
		if (curr == null) return;
		
		Map<String, EDIFPropertyValue> props = curr.createDuplicatePropertiesMap();
		// If no properties map comes back, the field stays null, and a later getEDIFHierCellInst
		// may look the instance up again by name.
		if (props == null) return;
		
		// Only the copied properties are set on this clone.
		EDIFCellInst clone = new EDIFCellInst("DETACHED", null, null);
		clone.setPropertiesMap(props);
		edifHierCellInst = EDIFHierCellInst.createTopInst(clone);
	}
	
	/**
	 * @return the name of the parent instantiation that this cell belongs to in the netlist.
	 */
	public String getParentHierarchicalInstName() {
		// Throws NullPointerException when the cell has no logical instance.
		return getEDIFHierCellInst().getParent().getFullHierarchicalInstName();
	}

	/**
	 * Adds a physical pin as a reserved; specifically to ensure cells are not wired instead.
	 * @param belPinName The name of the BEL pin to reserve.
	 */
	public void fixPin(String belPinName) {
		// The set is created on first use and is never nulled afterwards; unplace only empties it.
		if(fixedPins == null) {
			// Create the set with room for a single pin
			fixedPins = new HashSet<>(1); 
		}
		fixedPins.add(belPinName);
	}
	
	/**
	 * Removes a fixed pin constraint and frees the pin.
	 * @param pinName The name of the pin fixed to remove.
	 */
	public void unFixPin(String pinName) {
		// fixedPins is null until fixPin has been called at least once; then nothing is fixed.
		if (fixedPins != null) {
			fixedPins.remove(pinName);
		}
	}
	
	/**
	 * Checks a physical pin name if it is fixed.
	 * @param belPinName The name of a physical BEL pin to test.
	 * @return True if the pin has been fixed for other unplaced cells to use.
	 */
	public boolean isPinFixed(String belPinName) {
		if (fixedPins == null) {
			return false;
		}
		return fixedPins.contains(belPinName);
	}
	
	/**
	 * Alphabetical sorting of cells on their cell names.
	 * Will throw NullPointerException if comparing cells with no name.
	 * Null cell names shouldn't be incorporated into design.
	 */
	@Override
	public int compareTo(Cell o) {
		return getName().compareTo(o.getName());
	}
	
	/**
	 * Adds a pin mapping with the specified physical BEL pin and the corresponding 
	 * pin on the logical netlist cell. This will always override previous mappings.
	 * @param physicalBELPin The name of the physical pin on the BEL.
	 * @param logicalPin The name of the logical netlist cell's pin.
	 */
	public void addPinMapping(String physicalBELPin, String logicalPin) {
	    // The array is allocated on first use from the BEL pin count, so a BEL must be set before
	    // any mapping is added.
	    if (physicalPinMappings == emptyPinMappings) {
	        physicalPinMappings = new String[getBEL().getPins().length];
	    }
		BELPin p = getBEL().getPin(physicalBELPin);
		if(p == null) {
			throw new RuntimeException("ERROR: Cannot add pin mapping for BELPin '" 
					+ physicalBELPin + "' on BEL " + getBEL().getName() +", it does not exist.  Called on cell '" + getName()  + "'");
		}
		int index = p.getIndex();
		String prev = physicalPinMappings[index];
		// Overwrites any earlier logical pin in this slot.
		physicalPinMappings[index] = logicalPin;
		// The reverse cache is only updated when it already exists. Otherwise it is built from the
		// array on demand.
		if (logicalToPhysicalPins != null) {
		    // The earlier logical pin no longer lists this BEL pin, and is dropped once it has none.
		    logicalToPhysicalPins.computeIfPresent(prev, (k, pins) -> pins.remove(physicalBELPin) && pins.isEmpty() ? null : pins);
		    final Set<String> physicalPins = logicalToPhysicalPins.computeIfAbsent(logicalPin,
		                                                                           (k) -> new HashSet<>(1));
		    physicalPins.add(physicalBELPin);
		}
	}
	
	/**
	 * Batch adds pin mappings in the form:
	 * BEL_PIN_0:logical_pin_0
	 * BEL_PIN_1:logical_pin_1
	 * ...
	 * @param pinMappings The pin mappings to be added, one per list entry.
	 */
	protected final void addPinMappings(List<String> pinMappings){
		for(String s: pinMappings){
			// Splits at the first ':', so 'A6:I5' maps BEL pin A6 to logical pin I5. An entry
			// without ':' makes substring throw.
			int idx = s.indexOf(':');
			String physicalPin = s.substring(0,idx);
			String logicalPin = s.substring(idx+1);
			addPinMapping(physicalPin, logicalPin);
		}
	}
	
	/**
	 * Sets the pin mappings array to be referenced.
	 * The array is positioned such that a logical pin at the physical pins index 
	 * in the BEL pin array. For example, if logicalPins[5] == "i[3]", then
	 * physicalPins[5] should be the BELPin for the logical pin "i[3]".
	 *   
	 * Null pointers are allowed to specify no connection to the corresponding pins.
	 * @param newPinMappings An array with the same ordering as the pins array in the cell's BEL object.
	 */
	protected final void setPhysicalPinMappings(String[] newPinMappings) {
		// The caller's array is kept by reference, not copied. It must have one slot per BEL pin,
		// in BEL pin order. Clearing the reverse cache makes it rebuild from the new array on next
		// use.
		physicalPinMappings = newPinMappings == null ? emptyPinMappings : newPinMappings;
		logicalToPhysicalPins = null;
	}
	
	/**
	 * Removes a pin mapping by replacing its mapping with a null logical pin.
	 * @param physicalPin The name of the BEL pin to break from any logical pin.
	 * @return The previous pin mapping or null if there was no prior mapping, or 
	 * an invalid BEL pin was specified.
	 */
	public String removePinMapping(String physicalPin) {
		BELPin bp = getBEL().getPin(physicalPin); 
		// Requires a BEL. The empty sentinel means nothing was ever mapped, so there is nothing to
		// remove.
		if(bp == null || physicalPinMappings == emptyPinMappings) {
			return null;
		}
		int index = bp.getIndex();
		String prev = physicalPinMappings[index];
		physicalPinMappings[index] = null;
		if (logicalToPhysicalPins != null) {
		    // Only this BEL pin leaves the logical pin's set; the logical pin is dropped once it has none.
		    logicalToPhysicalPins.computeIfPresent(prev, (k, pins) -> pins.remove(physicalPin) && pins.isEmpty() ? null : pins);
		}
		return prev;
	}

	/**
	 * Creates a new map of the physical pin to logical pin mappings. Only active pin mappings are included in the map.
	 * @return A map containing all non-null pin mappings of physical BEL pins to logical netlist pins.
	 */
	public Map<String, String> getPinMappingsP2L(){
		Map<String, String> pinMap = new HashMap<String, String>(4);
		for(int i=0; i < physicalPinMappings.length; i++){
			if(physicalPinMappings[i] != null){
				pinMap.put(getBEL().getPin(i).getName(), physicalPinMappings[i]);
			}
		}
		// This is a read-only snapshot; later mapping changes do not show in it.
		return Collections.unmodifiableMap(pinMap);
	}

	/**
	 * Return one of the physical pin mapping used by the cell, if any.
	 * @return mapping information
	 */
	public Pair<BELPin, String> getFirstPhysicalPinMapping(){
	    for (int i=0; i < physicalPinMappings.length; i++) {
	        String mapping = physicalPinMappings[i];
	        if (mapping != null){
	            return new Pair<>(getBEL().getPin(i), mapping);
	        }
	    }
	    return null;
	}
	
	/**
	 * @return The number of physical pins of the cell that are used.
	 */
	public int getUsedPhysicalPinsCount() {
	    int count = 0;
        for (int i=0; i < physicalPinMappings.length; i++) {
            String mapping = physicalPinMappings[i];
            if (mapping != null){
                count++;
            }
        }
        return count;
	}
	
	/**
	 * Return the physical pins of the cell that are used.
	 * @return cell physical pin names
	 */
	public Set<String> getUsedPhysicalPins() {
		BEL bel = getBEL();
		Set<String> usedPins = new HashSet<>();
		for (int i=0; i < physicalPinMappings.length; i++) {
			String mapping = physicalPinMappings[i];
			if (mapping != null){
				usedPins.add(bel.getPin(i).getName());
			}
		}
		return usedPins;
	}

	/**
	 * Gets the cached map of the logical pin to physical pin mappings, building it if needed. 
	 * Only active pin mappings are included in the map.
	 * Returns an empty map if the object has no pin mappings array.
	 * @return A map containing all non-null pin mappings of logical netlist pins to physical BELPins.
	 */
	public Map<String, Set<String>> getPinMappingsL2P() {
	    if (physicalPinMappings == emptyPinMappings) {
	        // Returns a read-only empty map, and no cache is created for a cell with no mapping
	        // array.
	        return Collections.emptyMap();
	    }
	    if (logicalToPhysicalPins == null) {
	        buildLogicalToPhysicalPins();
	    }
		// Returns the live cache, not a copy. Changes made through it skip the physical mapping
		// array.
		return logicalToPhysicalPins;
	}
	
	/**
	 * Construct the logical to physical pin mappings hashmap according to current physicalPinMappings.
	 */
	private void buildLogicalToPhysicalPins() {
	    if (physicalPinMappings == emptyPinMappings) {
            return;
        }
	    // There is one entry per logical pin, holding every physical pin mapped to it, since
	    // several BEL pins can carry the same logical pin.
	    logicalToPhysicalPins = new HashMap<>(4);
	    for (int i=0; i < physicalPinMappings.length; i++) {
            if (physicalPinMappings[i] != null){
                String p = getBEL().getPin(i).getName();
                String l = physicalPinMappings[i];
                final Set<String> physicalPins = logicalToPhysicalPins.computeIfAbsent(l,
                                                                                       (k) -> new HashSet<>(1));
                physicalPins.add(p);
            }
        }
	}
	
	/**
	 * Gets the logical netlist mapping of a physical BEL pin of this cell.
	 * @param physicalPin The physical BEL pin name to query.
	 * @return The logical netlist pin mapping, or <code>null</code> if no mapping exists (i.e. unused).
	 */
	public String getLogicalPinMapping(String physicalPin) {
		BELPin bp = getBEL().getPin(physicalPin);
		if (physicalPinMappings == emptyPinMappings ||
		        bp == null) {
			return null;
		}
		return physicalPinMappings[bp.getIndex()];
	}

	/**
	 * Gets the physical BEL pin mapping of this cell of a logical netlist pin.
	 * @param logicalPin The logical netlist pin name to query.
	 * @return The physical BEL pin name or <code>null</code> if no mapping exists (i.e. unused).
	 */
	public String getPhysicalPinMapping(String logicalPin) {
		if (logicalToPhysicalPins == null) {
		    buildLogicalToPhysicalPins();
		    // The cache stays null only when the cell has the empty mapping sentinel.
		    if (logicalToPhysicalPins == null) {
		        return null;
		    }
		}

		Set<String> physicalPins = logicalToPhysicalPins.get(logicalPin);
		if(physicalPins == null){
			return null;
		}
		// When a logical pin maps to several physical pins, which one is returned depends on
		// HashSet iteration order and is not specified.
		return physicalPins.iterator().next();
	}
	
	/**
    * Get the array which holds the logical pin for each of the physical pins.
    */
	public String[] getPhysicalPinMappings() {
		// This is the internal array, so writing to it bypasses the reverse cache.
		return physicalPinMappings;
	}

	/**
	 * On certain cells, pin mappings can toggle between two or three options
	 * using VCC or GND to turn off certain pins of the cell.  This method helps
	 * get all of the possible physical pin mappings of a given logical pin name.
	 * 
	 * @param logicalPin A name of the logical netlist pin to query.
	 * @return The set of all possible pin mappings physical pin names.
	 */
	public Set<String> getAllPhysicalPinMappings(String logicalPin){
        if (logicalToPhysicalPins == null) {
            buildLogicalToPhysicalPins();
        }
		// Returns null for an unmapped logical pin, and the cache stays null for a cell with no
		// mapping array. The returned Set is the cache's own.
		return logicalToPhysicalPins == null ? null : logicalToPhysicalPins.get(logicalPin);
	}
	
	/**
	 * Gets the alternative pin mapping information for a given mapping name.
	 * @param altMappingName The name of the alternative pin mapping.
	 * @return The corresponding mapping data.
	 */
	public AltPinMapping getAltPinMapping(String altMappingName) {
	    if (altPinMappings == null) return null;
	    return altPinMappings.get(altMappingName);
	}
	
	/**
	 * Adds an alternative pin mapping with the given name to this cell instance.
	 * @param altMappingName The name of the alternative pin mapping to add.
	 * @param mapping The data of the mapping to add.
	 */
	public void addAltPinMapping(String altMappingName, AltPinMapping mapping) {
	    if (altPinMappings == null) {
	        altPinMappings = new HashMap<String,AltPinMapping>(1);
	    }
	    altPinMappings.put(altMappingName, mapping);
	}

	public boolean hasAltPinMappings() {
	    if (altPinMappings != null) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Gets all of the alternative pin mappings of this cell that have been 
	 * specified by name.
	 * @return All of this cell's alternative pin mappings.
	 */
	public Map<String, AltPinMapping> getAltPinMappings() {
	    if (altPinMappings == null) {
	        return Collections.emptyMap();
	    }
	    return altPinMappings;
	}
	
	/**
	 * Checks to see if any logical netlist pin is mapped to the physical pin.
	 * @param physicalPin The name of the physical BEL pin to test.
	 * @return True if the physical BEL pin is used (i.e. has a logical mapping).
	 */
	public boolean usesPhysicalPin(String physicalPin) {
		BELPin bp = getBEL().getPin(physicalPin);
		// Requires an allocated mapping array and a pin name that exists on the BEL; otherwise the
		// lookup throws.
		if(physicalPinMappings[bp.getIndex()] != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the parent EDIF cell that contains the cell represented by the
	 * encompassing class object.
	 * 
	 * @return The parent EDIF cell containing the EDIF instance representing
	 *         within the encompassing class object.
	 */
	public EDIFCell getParentCell() {
		if (getEDIFHierCellInst() == null) {
			return null;
		}
		return getEDIFHierCellInst().getInst().getParentCell();
	}

	/**
	 * To check if this particular cell is an important cell to always leave in
	 * the netlist.
	 * 
	 * @return True if the cell is locked, false otherwise.
	 */
	public boolean isLocked() {
		return (flags & 1) == 1;
	}
	
	/**
	 * Checks if the name of the cell contains the '<LOCKED>' suffix. 
	 * @return True if the '<LOCKED>' suffix is found in the cell's name, false otherwise.
	 */
	public final boolean hasLockedNameFlag(){
	    return (flags & 0x10000) == 0x10000;
	}
	
	/**
	 * Used to indicate a cell doesn't have a BEL to be handled in specific ways.
	 * @param isNull True if the cell has no BEL.
	 */
	public void setNullBEL(boolean isNull){
		if (isNull) {
			flags |= 8;
			return;
		}
		flags &= ~8;
	}
	
	/**
	 * Checks if the BEL of this cell has been marked as null.
	 * @return true if the cell's BEL has been marked as null.
	 */
	public boolean isNullBEL(){
		return (flags & 8) == 8;
	}

	/**
	 * Used to mark a cell as locked, so it will never be modified or deleted,
	 * etc.
	 * 
	 * @param isLocked Sets the cells locked status to true or false.
	 */
	public void setLocked(boolean isLocked) {
		if (isLocked) {
			flags |= 1;
			return;
		}
		flags &= ~1;
	}
	
	/**
	 * Marks the cell as having '<LOCKED>' appended to the name.
	 */
	private void setLockedNameFlag() {
	    flags |= 0x10000;
	}

	/**
	 * To check if this particular cell is an important cell to always leave in
	 * its current BEL location.
	 * 
	 * @return True if the cell is locked to its BEL location, false otherwise.
	 */
	public boolean isBELFixed() {
		return (flags & 4) == 4;
	}

	/**
	 * Used to prevent cells from moving to other BEL locations so that the
	 * design is set to the current placement in a floorplan.
	 * 
	 * @param isBELLocked
	 *            Sets the cells locked status to true or false.
	 */
	public void setBELFixed(boolean isBELLocked) {
		if (isBELLocked) {
			flags |= 4;
			return;
		}
		flags &= ~4;
	}

	/**
	 * To check if this particular cell should always be modified within its
	 * current site instance location.
	 * 
	 * @return True if the cell is locked to its site location, false otherwise.
	 */
	public boolean isSiteFixed() {
		return (flags & 2) == 2;
	}

	/**
	 * Used to prevent cells from moving to other site locations so that the
	 * design is set to the current placement in a floorplan.
	 * 
	 * @param isSiteLocked
	 *            Sets the cells locked status to true or false.
	 */
	public void setSiteFixed(boolean isSiteLocked) {
		if (isSiteLocked) {
			flags |= 2;
			return;
		}
		flags &= ~2;
	}

	/**
	 * A convenience to lock down a cell both to a site and BEL location so that it may no longer be modified/moved.
	 * @param isFixed True to disable modification of the cell, false to enable modification.
	 */
	public void fixCell(boolean isFixed) {
		setBELFixed(isFixed);
		setSiteFixed(isFixed);
	}
	
	/**
	 * Returns if the cell is both bel fixed and site fixed.
	 * @return True if the cell is both bel fixed and site fixed.
	 */
	public boolean isCellFixed() {
		if(isBELFixed() && isSiteFixed()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tests if the cell is still marked as a routethru.
	 * @return True if it is still marked as a routethru.
	 */
	public boolean isRoutethru() {
		return (flags & 0x10) == 0x10;
	}
	
	/**
	 * Sets the cell to be marked as a routethru.
	 * @param isRoutethru True if the cell is a routethru.
	 */
	public void setRoutethru(boolean isRoutethru) {
		if (isRoutethru) {
			flags |= 0x10;
			return;
		}
		flags &= ~0x10;
	}
	
	public String debugToString(){
		StringBuilder sb = new StringBuilder();
		sb.append("Cell '");
		sb.append(getName());
		sb.append("' {\n");
		sb.append(String.format("\tLOC: %s",getSiteName()));			
		sb.append("/");
		sb.append(getBELName());
		sb.append("\n");
		sb.append("\tPins: ");
		// Throws NullPointerException for a cell with no logical instance.
		sb.append(getEDIFCellInst().getCellPorts());
		sb.append("\n");
		sb.append("\tPinMap (P2L): ");
		String[] pinMap = getPhysicalPinMappings();
		sb.append("{");
		for(int i=0; i < pinMap.length; i++){
			if (pinMap[i] == null)
			    continue;
			sb.append(getBEL().getPin(i).getName());
			sb.append("=");
			sb.append(pinMap[i]);
			sb.append(", ");
		}
		sb.append("}");
		sb.append("\n");
		sb.append("}\n");
		return sb.toString();
	}
	
	@Override
	public String toString(){
		return getName() + "(BEL: " + (getBEL() == null? "(unplaced)":getBEL().getName())+")";
	}

	/**
	 * Provides the cell (i.e. primitive) type associated with this cell object.
	 * @return The cell type (i.e. primitive type name).
	 */
	public String getType() {
		if (cellType == null) {
			// A cell named exactly '<LOCKED>' with no type reports LOCKED without a netlist
			// lookup, and its cellType stays null.
			if (LOCKED.equals(getName())) {
				return LOCKED;
			}
			resolveType();
		}
		return cellType;
	}
	
	/**
	 * Sets the cell type for this cell to the one specified in the current String format.
	 * @param type The cell type (usually taken from {@link Unisim}).
	 */
	public void setType(String type) {
		cellType = type;
	}
	
	/**
	 * Gets the packed flag bits of this cell object. 
	 * @return The flag bits of this cell. 
	 */
	public final int getFlags(){
		return flags;
	}
	
	/**
	 * Sets the packed flag bits of this cell object.
	 * @param flags The flag bits to be set for the cell object.
	 */
	public final void setFlags(int flags){
	    // Replaces every bit, including the alternative blocked site type field, which must be all
	    // ones to mean none.
	    this.flags = flags;
	}
	
	/**
	 * Sets the alternative site type enum to block. The default is null (none set).
	 * @param altBlockedSiteType The alternative site type enum to block.
	 */
	public void setAltBlockedSiteType(SiteTypeEnum altBlockedSiteType){
		int ordinal = altBlockedSiteType.ordinal();
		// The type ordinal is stored in bits 5 to 15, an 11-bit field. For example, ordinal 3
		// becomes 3 << 5 = 0x60. It replaces whatever was in 0xFFE0 and keeps every other flag
		// bit. Only ordinals 0 to 2046 read back, because 2047 is the all-ones marker for none.
		// Larger values would reach the 0x10000 locked-name bit. A null argument throws
		// NullPointerException.
		flags = flags & ~0xFFE0 | ordinal << 5;
	}
	
	/**
	 * Returns the alternative site type enum (if any) that has been blocked.
	 * @return The alternative site type that has been blocked by this cell, or null if none.
	 */
	public SiteTypeEnum getAltBlockedSiteType(){
		// All ones in the 0xFFE0 field means no type has been set, which is why the initial flag
		// value is 0xFFE0.
		if ((flags & 0xFFE0) == 0xFFE0) {
			return null;
		}
		// This unsigned shift undoes the store: 0x60 >>> 5 = 3, the index into
		// SiteTypeEnum.values().
		int ordinal = (flags & 0xFFE0) >>> 5;
		return SiteTypeEnum.values()[ordinal];
	}
	
	/**
	 * Gets a site wire name from a logical pin mapping.
	 * @param logicalPin The logical pin mapping to query.
	 * @return The site wire name of the corresponding physical BEL pin. Returns null if the specified logical pin is not mapped.
	 */
	public String getSiteWireNameFromLogicalPin(String logicalPin){
		String physicalPin = getPhysicalPinMapping(logicalPin);
		if(physicalPin == null) return null;
		return getSiteWireNameFromPhysicalPin(physicalPin); 
	}

	/**
	 * Gets the site wire name of the physical BEL pin.
	 * @param physicalPin The physical BEL pin to check its site wire name.
	 * @return The site wire name of the corresponding physical BEL pin.
	 */
	public String getSiteWireNameFromPhysicalPin(String physicalPin){
		return getBEL().getPin(physicalPin).getSiteWireName();
	}
	
	/**
	 * This method ensures that the site and the design contain no references to
	 * this cell object. This method does not change the logical netlist
	 * representation. Essentially, it is the opposite of placing it.
	 */
	public void unplace() {
		
		// Remove the BEL from the hash maps
		SiteInst siteInst = getSiteInst(); 
		// removeCell is keyed by the BEL, so it must run before bel is cleared below.
		if(siteInst != null  && getBEL() != null){
		    BELPin[] bps = getBEL().getPins();
		    for (int i=0; i < bps.length; i++) {
		    	siteInst.getNetFromSiteWire(bps[i].getSiteWireName());
		    }		    
			getSiteInst().removeCell(getBEL());
		}

		// Null relevant fields
		bel = null;
		// The fixed pins name this BEL's pins, so they are dropped with the placement. The emptied
		// set is kept.
		if (fixedPins != null) {
			fixedPins.clear();
		}
		siteInst = null;
		physicalPinMappings = emptyPinMappings;
		logicalToPhysicalPins = null;
		// Only the placement fixes are cleared; the locked and routethru bits stay as they were.
		setSiteFixed(false);
		setBELFixed(false);
	}
	
	public EDIFPropertyValue addProperty(String propertyName, String value, EDIFValueType propType) {
		// Properties are stored on the logical instance, not the cell. A cell with no logical
		// instance throws rather than keeping them locally.
		EDIFCellInst i = getEDIFCellInst();
		if (i == null) {
			throw new RuntimeException("ERROR: Attempting to add property to cell " + getName() +
			        " but it has no logical cell!"
			);
		}
		return i.addProperty(propertyName, value, propType);
	}

	public EDIFPropertyValue addProperty(String propertyName, String value) {
		EDIFCellInst i = getEDIFCellInst();
		if (i == null) {
			throw new RuntimeException("ERROR: Attempting to add property to cell " + getName() +
			        " but it has no logical cell!"
			);
		}
		return i.addProperty(propertyName, value);
	}

	public EDIFPropertyValue addProperty(String propertyName, boolean value) {
		EDIFCellInst i = getEDIFCellInst();
		if (i == null) {
			throw new RuntimeException("ERROR: Attempting to add property to cell " + getName() +
			        " but it has no logical cell!"
			);
		}
		return i.addProperty(propertyName, value);
	}

	public EDIFPropertyValue addProperty(String propertyName, int value) {
		EDIFCellInst i = getEDIFCellInst();
		if (i == null) {
			throw new RuntimeException("ERROR: Attempting to add property to cell " + getName() +
			        " but it has no logical cell!"
			);
		}
		return i.addProperty(propertyName, value);
	}
	
	public EDIFPropertyValue getProperty(String propertyName) {
		EDIFCellInst i = getEDIFCellInst();
		if (i != null) {
		    return i.getProperty(propertyName);
		}
		return null;
	}
	
	public String getPropertyValueString(String propertyName) {
		EDIFPropertyValue epv = getProperty(propertyName);
		return epv != null ? epv.getValue() : null;
	}
	
	public Map<String, EDIFPropertyValue> getProperties(){
		EDIFCellInst i = getEDIFCellInst();
		// Returns null rather than an empty map when there is no logical instance.
		if (i == null) return null;
		return i.getPropertiesMap();
	}
	
	public void setPropertiesMap(Map<String, EDIFPropertyValue> props) {
		EDIFCellInst i = getEDIFCellInst();
		if (i == null) {
			throw new RuntimeException("ERROR: Attempting to add properties to cell " + getName() +
			        " but it has no logical cell!"
			);
		}
		i.setPropertiesMap(props);
	}
	
    public void connectStaticSourceToPins(NetType type, String...logicalPins) {
        for (String p : logicalPins) {
            connectStaticSourceToPin(type, p);
        }
    }

    public void connectStaticSourceToPin(NetType type, String pinName) {
        // Requires a logical instance with a parent cell, plus a physical mapping for pinName,
        // because the site wire is taken from that mapping.
        EDIFCell parentCell = getEDIFCellInst().getParentCell();
        EDIFNet logicalStaticNet = EDIFTools.getStaticNet(type, parentCell, parentCell.getLibrary().getNetlist());
        // Names ending in ']' are treated as one bit of a bus port and are connected by bus name
        // and index. Other names are connected as scalar ports.
        if (pinName.endsWith("]")) {
            String bus = EDIFTools.getRootBusName(pinName);
            int idx = EDIFTools.getPortIndexFromName(pinName);
            logicalStaticNet.createPortInst(getEDIFCellInst().getPort(bus), idx, getEDIFCellInst());
        } else {
            logicalStaticNet.createPortInst(pinName, getEDIFCellInst());
        }
        // The logical connection is made first. The physical site wire connection needs the
        // logical pin to have a BEL pin mapping.
        String physicalPin = getPhysicalPinMapping(pinName);
        String wire = getBEL().getPin(physicalPin).getSiteWireName();
        Net staticNet = getSiteInst().getDesign().getStaticNet(type);
        getSiteInst().connectNetToSiteWire(staticNet, wire);
    }
	
	public SitePinInst getSitePinFromPortInst(EDIFPortInst portInst, List<String> belWires){
		return getSitePinFromLogicalPin(portInst.getName(), belWires);
	}
	
	public List<SitePinInst> getAllSitePinsFromPortInst(EDIFPortInst portInst, List<String> belWires){
		return getAllSitePinsFromLogicalPin(portInst.getName(), belWires);
	}
	
	/**
	 * Helper method to get the physical BELPin equivalent to the given logical 
	 * netlist port instance.  Intended to be used for non-routethru cells.
	 * @param portInst The logical hierarchical netlist port instance to query.
	 * @return The physical BELPin corresponding to the given logical netlist port instance.
	 */
	public BELPin getBELPin(EDIFHierPortInst portInst) {
		return getBELPin(portInst.getPortInst());
	}
	
	/**
	 * Helper method to get the physical BELPin equivalent to the given logical 
	 * netlist port instance.  Intended to be used for non-routethru cells.
	 * @param portInst The logical netlist port instance to query.
	 * @return The physical BELPin corresponding to the given logical netlist port instance.
	 */
	public BELPin getBELPin(EDIFPortInst portInst) {
		String pin = getPhysicalPinMapping(portInst.getName());
		if(pin == null) {
			return null;
		}
		BEL b = getBEL();
		if(b == null) {
			return null;
		}
		return b.getPin(pin);
	}
	
	/**
	 * Gets the site pin instance that corresponds to a logical pin mapping to this cell.
	 * @param logicalPin The logical pin to find the routed site pin instance.
	 * @param belWires Optional: Adds the wires to the list that constitute a path to find the site pin instance.
	 * @return The site pin corresponding to the logical pin mapping on this cell, or null if no physical site pin
	 * can be found that routes to the BEL pin making this mapping.
	 */
	public SitePinInst getSitePinFromLogicalPin(String logicalPin, List<String> belWires){
		String sitePin = getSitePinName(logicalPin, belWires);
		// Requires the cell to be in a site instance.
		SitePinInst spi = getSiteInst().getSitePinInst(sitePin);
		// When the direct site pin is not instantiated, this falls back to the site pin that the
		// net on the BEL pin's site wire is routed through.
		if(spi == null){
			// Fall back to the site pin routed to the net on the BEL pin's site wire
			BELPin p = getBEL().getPin(getPhysicalPinMapping(logicalPin));
			if(p == null) return null;
			Net n = getSiteInst().getNetFromSiteWire(p.getSiteWireName());
			if(n == null) return null;
			sitePin = DesignTools.getRoutedSitePin(this, n, logicalPin);
			spi = getSiteInst().getSitePinInst(sitePin);
		}		
		return spi;
	}
	
	public List<SitePinInst> getAllSitePinsFromLogicalPin(String logicalPin, List<String> belWires) {
		List<SitePinInst> spis = new ArrayList<>();
		for (String sitePin : getAllCorrespondingSitePinNames(logicalPin, belWires, false)) {
			SitePinInst spi = getSiteInst().getSitePinInst(sitePin);
			if (spi != null) {
				spis.add(spi);
			}
		}

		return spis;
	}
	
	/**
	 * Checks a database generated from the specified part's UNISIM models that 
	 * provides all of the default pin mappings.
	 * @param logicalPin The name of the logical netlist pin.
	 * @return The name of the default physical BEL pin mapping.
	 */
	public String getDefaultPinMapping(String logicalPin){
		String belPin = null;		
		// getType() resolves the type from the netlist when it is unset.
		Unisim unisim = Unisim.valueOf(getType());
		if(getSite() == null || getSiteInst() == null || getSiteInst().getSiteTypeEnum() == null ||
				getBEL() == null || unisim == null){
			return null;
		}
		List<String> pinMappings = UnisimPrimitives.getInstance().getPinMappings(getSite(), getSiteInst().getSiteTypeEnum(), getBEL(), unisim);
		if(pinMappings == null){
			return null;
		}
		// Entries have the form 'BELPIN:logicalPin', and the first match wins.
		for(String pinMap : pinMappings){
			int idx = pinMap.indexOf(':');
			String b = pinMap.substring(idx + 1);
			if(b.equals(logicalPin)){
				belPin = pinMap.substring(0, idx);
				break;
			}else if((b.equals("VCC") || b.equals("GND")) && logicalPin.equals(pinMap.substring(0, idx))){
				// Physical pin tied to a static source
				belPin = pinMap.substring(0, idx);
				break;
			}
		}
		return belPin;
	}

	/**
	 * Returns the site pin name that is connected to the given logical pin name
	 * @param logicalPin
	 *            The name of the logical pin to map to a net.
	 * @param belWires The INPUT pin to fill with the BELPin wire names that are included in the path.
	 * @return The connected site pin name of the physical BEL pin, or null if there is no connection.
	 */
	protected final String getSitePinName(String logicalPin, List<String> belWires) {
		String physicalPin = getPhysicalPinMapping(logicalPin);
		return getCorrespondingSitePinName(logicalPin, physicalPin, belWires);
	}
	
	/**
	 * Gets a list of all possible site pin names that the specified logical pin can route to.
	 * Generally only contains 1, however, some BEL pins may be reached from more than one site pin.
	 * @param logicalPin The desired logical pin mapping to query.
	 * @param belWireNames Optional list to fill with the site wire names traversed.
	 * @param includeSliceLutInputs If true, for SLICE sites also adds the A* site pins of LUTs 
	 * connected to the physical input pins.
	 * @return The list of possible site pin names.
	 */
	public List<String> getAllCorrespondingSitePinNames(String logicalPin, List<String> belWireNames, 
			boolean includeSliceLutInputs) {
		List<String> allSitePins = new ArrayList<>();
		Set<String> allPhysicalPins = getAllPhysicalPinMappings(logicalPin);
		if (allPhysicalPins != null) {
			for (String p : allPhysicalPins) {
				allSitePins.addAll(getSitePinsFromPhysicalPin(p, belWireNames));
			}
		}
		
		if (includeSliceLutInputs) {
			// Reads the bel field directly; only a placed cell has mapped pins to reach it.
			if (allPhysicalPins != null && Utils.isSLICE(bel.getSiteTypeEnum())) {
				Set<String> allLutMappings = getAllPhysicalPinMappings(logicalPin);
				for (String m : allLutMappings) {
					BELPin p = getBEL().getPin(m);
					// The first output pin ends the whole scan of the remaining mappings, not just
					// this pin.
					if (p.isOutput())
						break;
					// Rebuilt for each mapping from the pins found so far, so each LUT site pin is
					// added only once.
					Set<String> s = new TreeSet<>(allSitePins);
					for (BELPin connection : p.getSiteConns()) {
						BEL c = connection.getBEL();
						if (c.isLUT()) {
							for (BELPin bp : c.getPins()) {
								// Only LUT pins whose names start with 'A' are added.
								if (bp.getName().charAt(0) != 'A')
									continue;
								String n = bp.getConnectedSitePinName();
								if (s.add(n)) {
									allSitePins.add(n);
								}
							}
						}
					}
				}
			}
		}
		return allSitePins;		
	}
	
	/**
	 * Returns the site pin name that is connected to the given logical pin name
	 * @param logicalPin
	 *            The name of the logical pin to map to a net.
	 * @param physicalPin
	 *            The name of the physical pin mapped to the logical pin to map to a net.
	 * @param belWires The INPUT pin to fill with the BELPin wire names that are included in the path.
	 * @return The connected site pin name of the physical BEL pin, or null if there is no connection.
	 */
	public String getCorrespondingSitePinName(String logicalPin, String physicalPin, List<String> belWires) {		
		BELPin belPin = null;
		if(physicalPin == null){
			// A routethru with no mapping for this logical pin answers with the site pin of its
			// first mapped input BEL pin, which may be null.
			if(isRoutethru()) {
				// Search for connected routethru input that will be connected to 
				// some sort of site pin (either site or bel)
				for(int i=0; i < physicalPinMappings.length; i++) {
					if (physicalPinMappings[i] != null) {
						BELPin p = this.bel.getPin(i);
						if (p.isInput()) {
							return p.getConnectedSitePinName();
						}
					}					
				}
			}
			// Falls back to the primitive's default pin mapping for the current site and BEL.
			physicalPin = getDefaultPinMapping(logicalPin);
			if(physicalPin == null) return null;
		}
		belPin = getBEL().getPin(physicalPin);		
		String sitePinName = belPin.getConnectedSitePinName();		
		// The starting BEL pin's site wire is always recorded, even when no site pin is found.
		if(belWires != null) belWires.add(belPin.getSiteWireName());
		
		// Walks backwards from the BEL pin, one hop per pass, until it reaches a BEL pin with a
		// directly connected site pin. A pass that finds no way forward returns null.
		search:
		while(sitePinName == null) {
			boolean foundPip = false;
			for(BELPin bp : belPin.getSiteConns()) {				
				if(!bp.getBEL().isLUT() && bp.getSitePIPs().size() > 0) {
					BELPin other = null;
					SitePIP usedSitePIP = getSiteInst() == null ? null
							: getSiteInst().getUsedSitePIP(bp);
					// A site PIP already in use decides the path; otherwise the PIPs are tried in
					// order below.
					if (usedSitePIP != null) {
						other = bp.equals(usedSitePIP.getInputPin()) ? usedSitePIP
								.getOutputPin() : usedSitePIP.getInputPin();

						foundPip = true;
						belPin = other;

						if (belPin.getConnectedSitePinName() == null) {
							BELPin sourcePin = belPin.getSourcePin();
							// A dead end moves on to the next candidate. The exception is a BYP
							// pin fed by an IMR BEL, which steps over the IMR to the input pin of
							// its first site PIP.
							if (!sourcePin.getBEL().isIMR() || !belPin.getName().equals("BYP")) {
								continue;
							}
							belPin = sourcePin.getSitePIPs().get(0).getInputPin();
						}
						if (belWires != null)
							belWires.add(belPin.getSiteWireName());
						break search;
					}
					// No used site PIP: try the site PIPs in order
					for (SitePIP pip : bp.getSitePIPs()) {
						// Find the source of this pip (or what it is tied 
						// to at least)
						other = bp.equals(pip.getInputPin()) ? pip
								.getOutputPin() : pip.getInputPin();
						foundPip = true;
						belPin = other;

						if (belPin.getConnectedSitePinName() == null) {
							BELPin sourcePin = belPin.getSourcePin();
							if (!sourcePin.getBEL().isIMR() || !belPin.getName().equals("BYP")) {
								continue;
							}
							belPin = sourcePin.getSitePIPs().get(0)
									.getInputPin();
						}
						if (belWires != null)
							belWires.add(belPin.getSiteWireName());
						break search;
					}
				} else if (bp.isOutput()
						&& (bp.getBEL().isLUT()
								|| bp.getBEL().getBELType().endsWith("MUX"))) {
					Cell c = getSiteInst() == null ? null : getSiteInst().getCell(bp.getBEL());
					// A LUT or MUX output owned by a routethru cell is followed to that cell's
					// single mapped BEL pin.
					if (c != null && c.isRoutethru()) {
						assert (c.getFirstPhysicalPinMapping() != null && c
								.getUsedPhysicalPinsCount() == 1);
						Pair<BELPin, String>p = c.getFirstPhysicalPinMapping();
						belPin = p.getFirst();
						foundPip = true;
						// Check that it is routed, if so, use Site/BEL pin as
						// routable site pin
						if (belPin.getConnectedSitePinName() != null) {
							if (belWires != null)
								belWires.add(belPin.getSiteWireName());
							break search;
						}
					}
				}
			}
			
			if(!foundPip) {
				return null;
			}
			sitePinName = belPin.getConnectedSitePinName();			
		}
		
		return belPin.getConnectedSitePinName();
	}
	
	/**
	 * Given a physical pin name (typically on a routed BEL), returns the potential site pins it can reach.
	 * Assumes there is a single site pin or direct connecting pip connections between a single set of site
	 * pins (e.g. if two site pins are connected a single BEL pin through their PseudoPins).
	 * @param physicalPin The physical pin to find routing paths to site pins.
	 * @param belWireNames An input list, which after calling the method, will contain the site wire names of each
	 * bel pin that is traversed to find the physical pin.
	 * @return A list of site pins that correspond to the physical pin (i.e. can reach the physical pin). The list will be empty
	 * if no site pins can be found.
	 */
	private List<String> getSitePinsFromPhysicalPin(String physicalPin, List<String> belWireNames) {		
		SiteInst si = getSiteInst();
		BELPin ppin = getBEL().getPin(physicalPin);
		List<String> sitePins = new ArrayList<>();
		// Breadth-first search from the physical pin toward site ports. Every visited BEL pin's
		// site wire is recorded.
		Queue<BELPin> belPins = new LinkedList<>();
		belPins.add(ppin);
		while(!belPins.isEmpty()){
			BELPin belPin = belPins.remove();
			if(belWireNames != null) belWireNames.add(belPin.getSiteWireName());
			if(belPin.isInput()){
				// An input pin with no source ends the search with an empty list, discarding any
				// site pins found so far.
				BELPin source = belPin.getSourcePin();
				// Bail if physical dead end in site
				if(source == null) return Collections.emptyList();
				
				BEL b = source.getBEL();
				if(source.isSitePort()){
					// Consider CY_LAG to be an additional route for its site pin
					if (belPin.getName().equals("CY_LAG")){
						// CY_LAG adds its site pin and keeps searching for others.
						sitePins.add(source.getName());
					} else {
						// Give priority to a site source connected to the other potential
						// site pin source connected to this same physical pin
						if (sitePins.size() > 0) {
							// Any other site port ends the search and goes first in the list,
							// ahead of pins found earlier.
							sitePins.add(0, source.getName());
							return sitePins;
						} else {
							// Only one site pin is available for the physical pin
							return Collections.singletonList(source.getName());
						}
					}
				} else {
					Cell c = si == null ? null : si.getCell(b);	
					// Follow through routethrus
					if(c != null && c.isRoutethru()){
						// Routethru cells are followed through their first mapped BEL pin.
						Pair<BELPin,String> p = c.getFirstPhysicalPinMapping();
						belPins.add(p.getFirst());
					} else if (b.isIMR() && source.getName().equals("Q")){
						// An IMR is passed from its Q output back to its D input.
						belPins.add(b.getPin("D"));
					} else {	
						if(si != null && source.getSitePIPs().size() > 0) {	
							SitePIP usedSitePIP = si.getUsedSitePIP(source.getBELName());
							// A used site PIP gives the one input to follow. With none, every
							// input of a non-LUT BEL is followed, and a LUT ends this branch.
							if (usedSitePIP != null) {
								assert (usedSitePIP.getOutputPin().equals(source));
								belPins.add(usedSitePIP.getInputPin());
							} else if(!b.isLUT()){
								for(BELPin loadingPin : b.getPins()){
									if(loadingPin.isInput()) belPins.add(loadingPin);
								}
							}
						}
					}
				}
			} else {
				for(BELPin loadingPin : belPin.getSiteConns()){
					if(loadingPin.isSitePort()){
						// Output pins collect every site port they drive directly.
						sitePins.add(loadingPin.getName());
					} else {
						// A routing BEL is crossed through its used site PIP when this pin is that
						// PIP's input. When no PIP is in use, it is crossed through its first
						// output pin.
						if(loadingPin.getBEL().getBELClass() == BELClass.RBEL){
							SitePIP usedSitePIP = si == null ? null : si.getUsedSitePIP(loadingPin.getBELName());
							if(usedSitePIP != null){
								if(usedSitePIP.getInputPin().equals(loadingPin)){
									belPins.add(usedSitePIP.getOutputPin());									
								}
							} else {
								for(BELPin p : loadingPin.getBEL().getPins()){
									if(p.isOutput()){
										belPins.add(p);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return sitePins;
	}
	
	public Map<SiteTypeEnum,Set<String>> getCompatiblePlacements(Device dev){	
		String type = getType();
		if(type == null){
			return Collections.emptyMap();
		}
		Unisim primType = Unisim.valueOf(type);		
		return UnisimPrimitives.getInstance().getSiteTypesByPart(dev.getName(), primType);
	}
	
	/**
	 * Gets the connected site pin of the physical BEL pin mapping of the corresponding logical pin mapping.
	 * @param logicalPin The logical pin to find the routed site pin.
	 * @return The site pin corresponding to the logical pin mapping, or null if none can be found.
	 */
	public String getCorrespondingSitePinName(String logicalPin){
		return getSitePinName(logicalPin, null);
	}
	
	public List<String> getAllCorrespondingSitePinNames(String logicalPin) {
		return getAllCorrespondingSitePinNames(logicalPin, null, false);
	}
	
	/**
	 * Gets a list of all possible site pin names that the specified logical pin can route to.
	 * Generally only contains 1, however, some BEL pins may be reached from more than one site pin.
	 * @param logicalPin The desired logical pin mapping to query.
	 * @param includeSliceLutInputs If true, for SLICE sites also adds the A* site pins of connected LUTs.
	 * @return The list of possible site pin names.
	 */
	public List<String> getAllCorrespondingSitePinNames(String logicalPin, boolean includeSliceLutInputs) {
		return getAllCorrespondingSitePinNames(logicalPin, null, includeSliceLutInputs);
	}
	
	/**
	 * Un-routes the site routing from the physical pin of the given logical pin 
	 * back towards a site pin, clearing the site wires and turning off the used 
	 * routing BEL site PIPs along the way.
	 * @param pinName The logical cell pin to un-route inside this cell's site instance.
	 * @return The site pin instance that was reached, or null if no path through 
	 * used routing BEL site PIPs was found.
	 */
	public SitePinInst unrouteLogicalPinInSite(String pinName){
		// Requires a mapped logical pin and a site instance.
		String pin = getPhysicalPinMapping(pinName);
		BELPin belPin = getBEL().getPin(pin);
		String sitePinName = belPin.getConnectedSitePinName();
		getSiteInst().clearSiteWireNet(belPin.getSiteWireName());
		while(sitePinName == null){
			boolean foundPip = false;
			for(BELPin bp : belPin.getSiteConns()) {				
				// Only routing BELs with a used site PIP are walked. Each PIP is turned off and
				// its input site wire cleared.
				if(bp.getBEL().getBELClass() == BELClass.RBEL) {
					SitePIP pip = getSiteInst().getUsedSitePIP(bp.getBEL().getName());
					if(pip != null){
						belPin = pip.getInputPin();
						getSiteInst().clearSiteWireNet(belPin.getSiteWireName());
						getSiteInst().setSitePIPStatus(SitePIPStatus.OFF, pip);
						foundPip = true;	
						break;
					}
				}
			}
			if(!foundPip){
				// With no used PIP to follow, the wires cleared so far stay cleared and null is
				// returned.
				return null;
			}else{
				getSiteInst().clearSiteWireNet(belPin.getSiteWireName());
				sitePinName = belPin.getConnectedSitePinName();
			}
		}
		return getSiteInst().getSitePinInst(sitePinName);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only the routethru bit and the name, matching equals. Renaming a cell or toggling
		// routethru while it is in a hash-based collection changes its hash.
		result = prime * result + (flags & 0x10);
		result = prime * result + ((cellName == null) ? 0 : cellName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Cell other = (Cell) obj;
		// A routethru cell and a regular cell with the same name are not equal.
		if (isRoutethru() != other.isRoutethru())
			return false;
		if (cellName == null) {
			if (other.cellName != null)
				return false;
		} else if (!cellName.equals(other.cellName))
			return false;
		return true;
	}	
}
