package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.ClockRegion;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.device.TileTypeEnum;
import com.ellarel.rapidwright.device.Wire;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFCellInst;
import com.ellarel.rapidwright.edif.EDIFHierCellInst;
import com.ellarel.rapidwright.edif.EDIFHierNet;
import com.ellarel.rapidwright.edif.EDIFNet;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFPortInst;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.util.Pair;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * An object representation of a physical or logical net.
 */
public class Net implements Serializable, Comparable<Net>{
	/** Default VCC net name */
	public static final String VCC_NET = "GLOBAL_LOGIC1";
	/** Default GND net name */
	public static final String GND_NET = "GLOBAL_LOGIC0";
	/** Default name of a routed net */
	public static final String USED_NET = "GLOBAL_USEDNET";
	/** Default name of an unrouted net that is not explicitly listed in the design */ 
	public static final String Z_NET = "GLOBAL_DUMMY_ROUTE";
	
	public static final String VCC_WIRE_NAME = "VCC_WIRE";
	public static final String GND_WIRE_NAME = "GND_WIRE";
	
	/** The name of the net */
	private String name;
	
	/**
	 * A list of site pins that are included in this net.
	 */
	private List<SitePinInst> pins;
	
	/**
	 * A list of {@link PIP}s that describe the routing resources used for
	 * this net.
	 */
	private List<PIP> pips;
	
	/**
	 * The first site pin encountered when setting the pins, presumably the driver.
	 */
	private SitePinInst source;
	
	/**
	 * Any other site pins encountered when setting the pins, presumably drivers.
	 */
	private List<SitePinInst> alternateSources;
	
	/**
	 * Pointer to the module instance this net belongs to (can be null).
	 */
	private ModuleInst moduleInst;

	/**
	 * If a net is assigned to a module, this is the template net in the module
	 */
	private Module moduleTemplate;

	/**
	 * Template net in a module
	 */
	private Net moduleTemplateNet;

	/**
	 * The logical hierarchical net this net is representing. 
	 */
	private EDIFHierNet logicalHierNet;
	
	/**
	 * The SiteInsts this net spans
	 */
	private Set<SiteInst> siteInsts;
	
	/**
	 * The parent design this net belongs to.
	 */
	private Design design;

	/** Encoded net packed state with two fields encoded by member functions. */
	private int packedState;
	
	private static HashSet<String> dualOutputPinNames; 
	static {
		dualOutputPinNames = new HashSet<>();
		dualOutputPinNames.add("A_O");
		dualOutputPinNames.add("B_O");
		dualOutputPinNames.add("C_O");
		dualOutputPinNames.add("D_O");
		dualOutputPinNames.add("E_O");
		dualOutputPinNames.add("F_O");
		dualOutputPinNames.add("G_O");
		dualOutputPinNames.add("H_O");
	}

	/**
	 * Default constructor.
	 */
	public Net(){
		setType(NetType.WIRE);
		pins = new ArrayList<SitePinInst>();
		pips = new ArrayList<PIP>();
		source = null;
		setFanOut(0);
		moduleInst = null;
		moduleTemplate = null;
		moduleTemplateNet = null;
		siteInsts = new HashSet<>(2);
	}
	
	/**
	 * Basic constructor of a net object with its name.
	 * @param name Name of the net.
	 */
	public Net(String name){
		this();
		setName(name);
		// The type is derived from the name, replacing the WIRE type set by the default
		// constructor.
		setType(NetType.getNetTypeFromNetName(name));
	}
	
	/**
	 * Constructor with name and design. 
	 * @param name Name of the net.
	 * @param design Design this net belongs to.
	 */
	protected Net(String name, Design design){
		this(name);
		setDesign(design);
	}

	public Net(String name, EDIFHierNet net) {
		this(name);
		setLogicalHierNet(net);
	}

	/**
	 * Unlike Net(String), the given type is used instead of one derived from the name.
	 */
	public Net(String name, NetType type){
		this();
		setName(name);
		setType(type);
	}

	public Net(EDIFHierNet edifHierNet) {
		this(edifHierNet.getHierarchicalNetName());
		setLogicalHierNet(edifHierNet);
	}

	/**
	 * Gets the name of this net.
	 * @return The name of the net.
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Gets the type of this net.
	 * @return The type of net.
	 */
	public NetType getType(){
		// Bits 29 and 30 of packedState hold the type ordinal, so the shift yields a value from 0
		// to 3.
		return NetType.getNetType((packedState & 0x60000000) >>> 29);
	}
	
	/**
	 * Gets a list of site pins that represents the source, sinks, and route thrus.
	 * That is, this is the complete list of {@link SitePinInst} that make up this net.
	 * @return The list of all site pins of this net.
	 */
	public List<SitePinInst> getPins(){
		return pins;
	}
	
	/**
	 * Returns the list of physical routing resources (i.e., PIPs) associated with this
	 * net. This list does not included unrouted site pins (e.g., flip flop R, CE pins of
	 * an unused/unconnected flip flop), ground or VCC sources.  It also does not
	 * contain site pins of sources or sinks in the design, (i.e., those that are 
	 * returned by {@link #getPins()}).  PIPs internal to a site are not available
	 * by this method as they are not necessary for net representation, but can be 
	 * found within each site of this net's {@link #getSiteInsts()}.
	 * @return The list of physical routing resources associated with this net (i.e. PIPs).
	 */
	public List<PIP> getPIPs(){
		return pips;
	}
		
	/**
	 * Gets the number of sinks for this net.
	 * @return The number of sinks of the net.
	 */
	public int getFanOut(){
		// The low 29 bits hold the fan-out, giving a range of 0 to 0x1fffffff (536870911). Bits 29
		// to 31 belong to the type and the gap-routing flag.
		return (packedState & 0x1fffffff);
	}
	
	private void setFanOut(int fanOut){
		// Keeps the top three bits (type and gap-routing flag) and stores only the low 29 bits of
		// fanOut. A value of -1, for example, is stored as 0x1fffffff.
		packedState = (packedState & 0xe0000000) | (0x1fffffff & fanOut);
	}
	
	/**
	 * Determines if this net has physical routing resources associated with it.
	 * @return True if this net has PIPs, false otherwise.
	 */
	public boolean hasPIPs(){
		if(pips.size() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the name of this net.
	 * @param name The name to assign to this net.
	 */
	public void setName(String name){
		if (name == null) {
			throw new RuntimeException("ERROR: Creating a Net with name == null is not valid.");
		}
		this.name = name;
	}

	/**
	 * Updates the name of this net. This method does the necessary housekeeping
	 * in placed cells to keep net-siteInst connections properly maintained.
	 * @param newName The desired new name of the net.
	 * @return True if the net was renamed.
	 */
	 public boolean updateName(String newName) {
		 Design design = this.getDesign();
		 // Returns false without renaming if the design already holds a net named newName.
		 if (design != null && design.getNet(newName) != null) return false;

		 String oldName = this.getName();

		 // Create map of connected siteInsts and associated site wires
		 HashMap<SiteInst, List<String>> siteWireMap = new HashMap<>();
		 // The site wire lists are read while the net still has its old name. hashCode() and
		 // equals() use the name, so lookups with this net as key would miss once it is renamed.
		 for (SitePinInst pin : getPins()) {
			 SiteInst i = pin.getSiteInst();
			 if (i!=null && !siteWireMap.containsKey(i)) {
				 siteWireMap.put(i, i.getNetToSiteWiresMap().get(this));
			 }
		 }

		 this.setName(newName); // this.name is now the new name

		 // Update siteInst map
		 for (SiteInst i : siteWireMap.keySet()) {
			 List<String> l = siteWireMap.get(i);
			 // Re-inserted under this net's new hash.
			 i.getNetToSiteWiresMap().put(this, l);
		 }

		 // update design net map
		 if (design != null) {
			 design.getNetMap().remove(oldName);
			 design.getNetMap().put(newName, this);
		 }
		 return true;
	 }

	/**
	 * Gets the design tied to this net (null if not part of a design).
	 * @return This net's parent design.
	 */
	public Design getDesign() {
		return design;
	}

	/**
	 * Sets the parent design of this net.
	 * @param design The parent design to assign.
	 */
	public void setDesign(Design design) {
		this.design = design;
	}

	/**
	 * Sets the type of this net.
	 * @param type The type to assign to this net.
	 */
	public void setType(NetType type){
		// Only two bits are kept for the ordinal, so an ordinal of 4 or more would be stored
		// modulo 4. The fan-out and gap-routing bits are preserved.
		packedState = (0x60000000 & (type.ordinal() << 29)) | (packedState & 0x9fffffff);
	}
	
	/**
	 * Sets the pins for this net to the given list.  Note:  Use with care,
	 * this will clear out any prior pins list.  This is useful during design
	 * or net creation.
	 * @param pins The new list of site pins of this net.
	 */
	public boolean setPins(List<SitePinInst> pins ){
		// The first output pin becomes the source and any further output pins become alternate
		// sources. Fan-out counts every non-output pin. Unlike addPin(), no site wires are
		// connected here.
		int oustandingFanOut = 0;
		source = null;
		if(alternateSources != null )  alternateSources.clear();
		for(SitePinInst spi : pins){
			if(spi.isOutPin()){
				if(source == null){
					source = spi;
				}else{
					if(alternateSources == null ){
						alternateSources = new ArrayList<SitePinInst>(1);						
					}
					alternateSources.add(spi);
				}
			}else{
				oustandingFanOut++;
			}
			spi.setNet(this);
		}
		// The given list itself is kept, not copied, so later changes through either reference are
		// shared.
		this.pins = pins;
		setFanOut(oustandingFanOut);
		return true;
	}
	
	/**
	 * Sets the routing resources (specific PIPs) for this net from the given set.  Note:  Use with care, this
	 * will clear out any prior PIPs list.
	 * @param pips The information detailing which pips of the device to recreate this routed net.
	 */
	public void setPIPs(Set<PIP> pips ){
		// Recorded before the list changes, so any original routing copied in recordModification()
		// is the routing from before this call.
		recordModification();
		// The list can be null after setPIPs(List) was called with null.
		if(this.pips == null){
			this.pips = new ArrayList<PIP>(pips);
		}else{
			this.pips.clear();
			this.pips.addAll(pips);
		}
	}

	private void recordModification() {
		Design d = this.getDesign();
		if (d != null && d.isTrackingNetChanges()) {
			d.addModifiedNet(this);
			if (d.isCopyingOriginalNetsRouting())
				d.recordOriginalRouting(this);
		}
	}

	/**
	 * Returns a copy of the PIP list that describes the routing resources
	 * for this net
	 * @return A new list of copied PIPs, or null if this net has no PIP list.
	 */
	public List<PIP> getCopyOfPIPs(){
		if(getPIPs() == null) return null;
		List<PIP> copyList = new ArrayList<PIP>(getPIPs().size());
		for(PIP p : getPIPs()){
			copyList.add(new PIP(p));
		}
		return copyList;
	}
	
	/**
	 * Sets the PIPs list for this net.
	 * @param pips The list of PIPs to set (can be null).
	 */
	public void setPIPs(List<PIP> pips){
		recordModification();		
		this.pips = pips;
	}
		
	/**
	 * Creates a new SitePinInst and adds it to this net.
	 * @param name The name of the pin to create.
	 * @param inst The site where this pin belongs.
	 * @return The newly created pin.
	 */
	public SitePinInst createPin(String name, SiteInst inst){
		if(inst.getSitePinInst(name) != null ){
			throw new RuntimeException("ERROR: SiteInst placed at " +
					inst.getSiteName() + " already has a pin named " + name);
		}
		SitePinInst pin = new SitePinInst(name,inst);
		if(addPin(pin)){
			return pin;
		}else{
			return null;
		}
	}
	
	/**
	 * Connects a site {@link Cell} to this net.  Maintains all connections, both logically at the 
	 * instantiated cell level as well as at the net and site pin level.
	 * @param cell The cell to connect to this net.
	 * @param pinName The name of the pin on the cell (logical or site pin name).
	 * @return The corresponding site pin that was connected.
	 */
	public SitePinInst connect(Cell cell, String pinName){
		String bel = cell.getBELName();
		SiteInst siteic = cell.getSiteInst();
		EDIFPortInst portInst;
		// For a primitive INBUF or IBUFCTRL cell, the logical port is taken from its parent
		// instance. That instance's name is the cell name up to the last hierarchy separator, so
		// the cell name must contain the separator.
		if ((bel.equals("INBUF") || bel.equals("IBUFCTRL"))
				&& cell.getEDIFCellInst().getCellType().isPrimitive()) {
			EDIFCellInst inst = siteic.getDesign().getNetlist().getCellInstFromHierName(cell.getName().substring(
					0, cell.getName().lastIndexOf(EDIFTools.EDIF_HIER_SEP)));
			portInst = inst.getPortInst(pinName);
			if (portInst == null) {
				portInst = getLogicalNet().createPortInst(pinName, inst);
			}
		} else {
			portInst = cell.getEDIFCellInst().getPortInst(pinName);
		}
		if(portInst == null){
			EDIFNetlist netlist = siteic.getDesign().getNetlist();
			// A static net attaches the missing port to the GND or VCC net of the cell's parent
			// cell.
			if (isStaticNet()) {
				EDIFCell parent = cell.getParentCell();
				EDIFNet n = EDIFTools.getStaticNet(this.getType(), parent, netlist);
				portInst = n.createPortInst(pinName, cell.getEDIFCellInst());
			}else{
				EDIFHierNet hierNet = this.getLogicalHierNet();
				EDIFHierCellInst cellInst = cell.getEDIFHierCellInst();
				EDIFCellInst inst = cellInst.getInst();
				// If the parentInst is the same for the EDIFHierNet and the
				//  cellInst, then we can use the EDIFHierNet to create the port
				//  if not, then we need the netToPortInst connection mechanism
				if (hierNet.getParentInst() == cellInst.getParent().getInst()) {
					// The logical net and the cell share a parent instance, so the port is created
					// on the logical net directly.
					portInst = hierNet.getNet().createPortInst(pinName, inst);
				} else {
					// No existing portInst, lets create one if no existing portInst
					portInst = inst.getOrCreatePortInst(pinName);
					// Different parent instances: the port is connected to the logical net through
					// the hierarchy.
					EDIFTools.connectPortInstsThruHier(hierNet, cellInst.getPortInst(pinName ), "net_connect");
				}
			}
			if (portInst == null) {
				throw new RuntimeException("ERROR: Unable to create port inst" +
						" for pin '" + pinName + "' on cell '" + cell + "'");
			}
		}
		String sitePinName = cell.getCorrespondingSitePinName(pinName);
		// Returns null when the logical pin has no corresponding site pin. Any logical port
		// created above is kept.
		if(sitePinName == null) return null;
		SitePinInst sitePin = siteic.getSitePinInst(sitePinName);
		// A site pin already on another net is never taken over; it must be disconnected first.
		if(sitePin == null){
			sitePin = createPin(sitePinName, siteic);
		}else if(sitePin.getNet() == null){
			sitePin.setNet(this);
		}else if(sitePin.getNet() != this){
			throw new RuntimeException("ERROR: SitePinInst '" + sitePin + 
					"' is already connected to net '" + sitePin.getNet() + 
					"'.  Disconnect it first from that net before calling Net.connect()");
		}
		cell.getPhysicalPinMapping(pinName);
		
		// Route inside the site between the cell's BEL pin and the site pin
		BELPin input;
		BELPin output;
		// The intra-site route always runs from driver to sink: from the cell's BEL pin to an
		// output site pin, or from an input site pin to the cell's BEL pin.
		if(sitePin.isOutPin()){
			input = cell.getBELPin(portInst);
			output = sitePin.getBELPin();
		}else{
			input = sitePin.getBELPin();
			output = cell.getBELPin(portInst);
		}
		if (!siteic.routeIntraSiteNet(this, input, output)) {
			throw new RuntimeException("ERROR: Unable to intra-site route " +
				input + " to " + output);
		}
		
		return sitePin;
	}
	
	/**
	 * Adds a pin to this net.
	 * @param pin The given pin to add to this net.
	 * @return True if the operation was successful, false otherwise.
	 */
	public boolean addPin(SitePinInst pin) {
		return addPin(pin, true);
	}

	public SitePinInst  getAlternateSource() {
		if (alternateSources!=null && !alternateSources.isEmpty()) {
			return alternateSources.get(0);
		}
		return null;
	}

	public List<SitePinInst> getAlternateSources() {
		if (alternateSources != null)
			return alternateSources;
		return Collections.emptyList();
	}

	public void setAlternateSource(SitePinInst alternateSource) {
		// A null argument clears the single alternate source. A net with more than one alternate
		// source cannot be cleared this way.
		assert(source != null || alternateSource == null);
		if (alternateSource == null) {
			if (alternateSources != null) {
				if (alternateSources.size() > 1) {
					throw new RuntimeException("ERROR: Net.setAlternateSource() called for net '" + this.getName() + "' with more than one alternate source.");
				}
				alternateSources.clear();
			}
			return;
		}

		assert(source != null);
		if (alternateSource.equals(source)) {
			throw new RuntimeException("ERROR: Net '" + this.getName() + "' to have an alternate source the same as the primary source: " + alternateSource.getSitePinName());
		}
		if (alternateSources == null) {
			alternateSources = new ArrayList<>(1);
		}
		// At most one alternate source is managed here, and an existing one is replaced.
		if (alternateSources.isEmpty()) {
			alternateSources.add(alternateSource);
		} else if (alternateSources.size() == 1) {
			alternateSources.set(0, alternateSource);
		} else {
			throw new RuntimeException("ERROR: Net.setAlternateSource() called for net '" + this.getName() + "' with more than one alternate source.");
		}
	}

	/**
	 * Similar to {@link #addPin(SitePinInst)} but also allows for skipping the
	 * related site wire activation in the corresponding SiteInst.
	 * @param pin The input pin to add to this net.
	 * @param activateSiteWire If true, the site wire of the given site pin is connected
	 * to this net in the pin's SiteInst.
	 * @return True if the site pin was successfully added, false otherwise.
	 */
	public boolean addPin(SitePinInst pin, boolean activateSiteWire){
		// Adding the current source again returns false and changes nothing.
		if(pin.isOutPin()){
			if(source == null){
				setSource(pin);
			}else{
				if (source.equals(pin)) return false;
				assert(!getAlternateSources().contains(pin));
				if(alternateSources == null) {
					alternateSources = new ArrayList<>(1);
				}
				alternateSources.add(pin);
			}
		}else{
			// Fan-out is counted only for WIRE nets; pins added to static nets leave it unchanged.
			if(getType() == NetType.WIRE) setFanOut(getFanOut() + 1);
		}
		pins.add(pin);
		pin.setNet(this);
		if(activateSiteWire && pin.getSiteInst() != null){
			SiteInst inst = pin.getSiteInst();
			inst.connectNetToSiteWire(this, pin.getSiteWireName());
		}
		return true;
	
	}
	
	/**
	 * Adds a list of site pins to this net.
	 * @param pins The list of pins to add.
	 * @return True if all pins were successfully added, false otherwise.
	 */
	public boolean addPins(List<SitePinInst> pins){
		boolean success = true;
		for(SitePinInst pin : pins){
			if(!addPin(pin)) success = false;
		}
		return success;
	}
	
	/**
	 * Removes a single pin from this net.
	 * @param pin The site pin to remove.
	 * @return True if the site pin was successfully removed, false otherwise.
	 */
	public boolean removePin(SitePinInst pin) {
		return removePin(pin, false);
	}
	
	/**
	 * Removes a single pin from this net allowing a flag to unroute the whole net (if true)
	 * or just the specific pin (if false).
	 * @param pin The given site pin to remove.
	 * @param unrouteSinglePin True if any associated routing resources should be removed
	 * for the given site pin only, false if all routing resources of the net should be 
	 * unrouted as well.
	 * @return True if the site pin was removed, false otherwise.
	 */
	public boolean removePin(SitePinInst pin,boolean unrouteSinglePin){
		// When the source is removed, the first alternate source, if any, is promoted to source.
		if(pin.isOutPin()){
			if(pin.equals(source)){
				if (getAlternateSources().isEmpty()) {
					source = null;
				} else {
					setSource(alternateSources.remove(0));
				}
			}else{
				// An output pin that is neither the source nor an alternate source causes an
				// exception.
				if (!getAlternateSources().remove(pin)) {
					throw new RuntimeException("ERROR: Net.removePin() called for net '" + this.getName() + "' that doesn't have " + pin + " present.");
				}
			}
		}else{
			// As in addPin(), only sinks of WIRE nets count toward the fan-out.
			if(getType() == NetType.WIRE) setFanOut(getFanOut()-1);
		}
		if(pips.size() > 0 ){
			// Per-pin unrouting is used only when a source remains or the net is static. Otherwise
			// all PIPs are cleared.
			if(unrouteSinglePin && (source != null || isStaticNet()) ){
				unroutePin(pin);
			}else{
				unroute();
			}
		}
		pin.setNet(null);
		SiteInst inst = pin.getSiteInst();
		if(inst != null){
			String siteWireName;
			// A pin name absent from the site type's pin map is translated to its alternate site
			// type name before the site wire is cleared.
			if(inst.getSiteTypeData().getSitePinMap().get(pin.getName()) == null){
				siteWireName = inst.getAlternateSitePinName(pin.getName());
			}else{
				siteWireName = pin.getName();
			}
			inst.clearSiteWireNet(siteWireName);
		}
		return pins.remove(pin);
	}
	
	/**
	 * Calls {@link DesignTools#unroutePins(Net, List)} for the given site pin.
	 * @param pin The site pin to unroute.
	 * @see DesignTools#unroutePins(Net, List).
	 */
	public void unroutePin(SitePinInst pin){
		recordModification();
		DesignTools.unroutePins(this, Arrays.asList(pin));
	}

	/**
	 * Trims the routing of this net at each of its {@link PartitionPin}s against
	 * the given rectangular region.
	 *
	 * @param tilesWithCLBs The pair of tiles spanning the rectangular region.
	 */
	public void trimPartitionPins(Pair<Tile, Tile> tilesWithCLBs) {
		List<PartitionPin> pins = moduleInst.getDesign().getPartitionPins(this);
		for (PartitionPin partitionPin : pins) {
			trimRouteToPartitionPin(tilesWithCLBs, partitionPin);
		}
	}

	/**
	 * Removes the PIPs of this net leading to the given PartitionPin that lie
	 * within the given rectangular region and moves the partition pin to the
	 * wire where the route was cut.
	 *
	 * @param tilesWithCLBs Pair of tiles spanning the rows and columns
	 *                      of the region.
	 * @param pin The PartitionPin to trim the route around it.
	 */
	protected final void trimRouteToPartitionPin(Pair<Tile, Tile> tilesWithCLBs, PartitionPin pin) {
		// Sorting makes the region bounds independent of which corner tile comes first in the
		// pair.
		int[] rows = { tilesWithCLBs.getFirst().getRow(), tilesWithCLBs.getSecond().getRow() };
		int[] cols = { tilesWithCLBs.getFirst().getColumn(), tilesWithCLBs.getSecond().getColumn() };
		Arrays.sort(rows);
		Arrays.sort(cols);

		Stack<Node> nodeStack = new Stack<>();
		boolean isSource = source != null;
		// The search starts from the source node or, without a source, from the first pin's node.
		// In that case the pin list must not be empty.
		Node startNode = isSource ? source.getConnectedNode() : pins.get(0).getConnectedNode();
		nodeStack.push(startNode);
		// Quick check to see if net traverses this pin
		if (!hasPathToWire(nodeStack, new Wire(pin.getTile(), pin.getWireIndex()), isSource)) {
			return;
		}
		// Count the fan out of each start node, and do nothing if a PIP
		// already touches the partition pin's node
		Node ppNode = new Wire(pin.getTile(), pin.getWireIndex()).getNode();
		HashMap<Node,Integer> nodeCnt = new HashMap<>();
		// A start node used by more than one PIP is a branch point. Trimming never goes past one,
		// so routing to other sinks is kept.
		for(PIP p : pips){
			Integer cnt = nodeCnt.get(p.getStartNode());
			if(cnt == null){
				nodeCnt.put(p.getStartNode(), 1);
			}
			else {
				nodeCnt.put(p.getStartNode(), cnt + 1);
			}
			Wire w = isSource ? p.getStartWire() : p.getEndWire();
			if(w.getNode().equals(ppNode) ) {
				return;
			}
		}
		// Walk down the stack of nodes to find the node where the net
		// should be cut, stopping at a node with more than one fan out
		Node startTrimNode = nodeStack.peek();
		Node parent = startTrimNode;
		// Walks the path from the top toward the start node, excluding index 0. The cut point
		// moves down while the current node's tile lies inside the region.
		for(int i=nodeStack.size()-2;i>0;i--) {
			Integer cnt = nodeCnt.get(parent);
			if(cnt != null && cnt > 1) {
				// This node has other fan-out, do not trim.
				break;
			}
			Node child = nodeStack.get(i);
			Tile startNodeRootTile = parent.getTile();
			if (startNodeRootTile.getColumn() >= cols[0] &&
					startNodeRootTile.getColumn() <= cols[1] &&
					startNodeRootTile.getRow() >= rows[0] &&
					startNodeRootTile.getRow() <= rows[1]) {
				startTrimNode = child;
			}
			parent = child;
		}
		Wire trimWire = null;
		Set<PIP> trimmedPIPs = new HashSet<>();
		Node popedNode = nodeStack.pop();
		// For a sink-side search the top node is the partition pin's own node and has no PIP to
		// trim.
		if(!isSource && !popedNode.equals(startTrimNode)){
			// Skip the leaf of input tree, it is the PartitionPin itself
			popedNode = nodeStack.pop();
		}
		// Each popped node rebuilds its incoming PIP from the start wire index that
		// hasPathToWire() stored on it.
		while(!popedNode.equals(startTrimNode)){
			// Collect the PIP leading into the popped node and remember the
			// wire where the route ends
			trimmedPIPs.add(new PIP(popedNode.getTile(), popedNode.getStartWireIndex(),
					popedNode.getWireIndex()));
			trimWire = new Wire(popedNode.getTile(), (isSource) ?
					popedNode.getStartWireIndex() : popedNode.getWireIndex());
			popedNode = nodeStack.pop();
		}
		if (trimmedPIPs.isEmpty()) {
			// No PIPs in the module placed region to be trimmed
			return;
		}

		// Create a new list without the PIPs to be removed
		List<PIP> pipsToStay = new ArrayList<>();
		for(PIP p : pips) {
			if (!trimmedPIPs.contains(p)) {
				// Kept PIPs that touch the cut are marked as trim boundaries.
				if((isSource && p.getEndWire().equals(trimWire.getStartWire())) ||
					(!isSource && p.getStartWire().getStartWire().equals(trimWire))){
					p.markTrimBoundary();
				}
				pipsToStay.add(p);
			}
		}
		recordModification();
		pips = pipsToStay;
		// trimWire is non-null here because at least one PIP was trimmed.
		if(trimWire != null){
			// Move the partition pin to the wire where the route was cut
			pin.setWireIndex(trimWire.getWireIndex());
			pin.setTile(trimWire.getTile());
		}
	}

	/**
	 * Check whether the routing tree starting from the root node on the stack reaches the given wire coordinate.
	 * @param stack The stack of nodes to traverse.
	 * @param w The wire to check for the stack of nodes to traverse.
	 * @param isSourceNetPin True to follow the PIPs downstream, false to follow them upstream.
	 * @return True if there is a path, false otherwise.
	 */
	private boolean hasPathToWire(Stack<Node> stack, Wire w, boolean isSourceNetPin) {
		Node parent = stack.peek();
		for(Wire child : parent.getAllWiresInNode()){
			if (w.equals(child)) return true;
		}

		// Collect the neighbouring nodes along the PIPs in the search direction
		List<Node> children = new ArrayList<>();
		for(PIP p : this.pips){
			if(isSourceNetPin && parent.equals(p.getStartNode()) ){
				Node child = p.getEndNode();
				// The PIP's start wire is stored on the node so trimRouteToPartitionPin() can
				// rebuild the PIP that reached it.
				child.setStartWireIndex(p.getStartWireIndex());
				children.add(child);
			}
			if(!isSourceNetPin && parent.equals(p.getEndNode())){
				children.add(p.getStartNode());
				parent.setStartWireIndex(p.getStartWireIndex());
			}
		}
		// Depth-first search: each child is pushed before recursing and popped when it fails, so
		// only the successful path remains on the stack.
		for(Node child : children) {
			stack.push(child);
			if(hasPathToWire(stack, w, isSourceNetPin)){
				return true;
			}else{
				stack.pop();
			}
		}

		return false;
	}

	/**
	 * Adds a given PIP to this net.
	 * @param pip The PIP to add to the list.
	 */
	public void addPIP(PIP pip){
		recordModification();
		pips.add(pip);
	}
	
	/**
	 * Removes a given PIP from the list of routing resources for this net.
	 * @param pip The PIP to remove if present.
	 * @return True if the PIP was removed, false otherwise.
	 */
	public boolean removePIP(PIP pip){
		// Recorded only when the PIP is present.
		if(pips.contains(pip)) recordModification();
		return pips.remove(pip);
	}
	
	/**
	 * Determines if the current net is a static net (GND or VCC).
	 * @return True if the net is GND or VCC, false otherwise.
	 */
	public boolean isStaticNet(){
		return getType().isStaticNetType();
	}
					
	/**
	 * Determines if this net is a power net.
	 * @return True if it is a power net, false otherwise.
	 */
	public boolean isVCCNet(){
		if(getType() == NetType.VCC) return true;
		return false;
	}
	
	/**
	 * Determines if this net is a ground net.
	 * @return True if this net is a ground net, false otherwise.
	 */
	public boolean isGNDNet(){
		if(getType() == NetType.GND) return true;
		return false;
	}
	
	/**
	 * Determines if this net is an unrouted net of a placed and routed design.
	 * @return True if it is a used net, false otherwise.
	 */
	public boolean isUsedNet(){
		return getName().equals(USED_NET);
	}
	
	/**
	 * Determines if this net needs clock network resources from a clock stub.
	 * @return True if implementation of this net would require clock network
	 * resources (e.g. from a clock stub).  False otherwise.
	 */
	public boolean needsClockNetworkResources() {
		if(isClockNet()){
			// Two-pin clock nets between a BUFG and an MMCM site, in either direction, do not need
			// clock network resources. Nets with fewer than two pins never do.
			if(pins.size() < 3){
				if(pins.size() == 2){
					boolean outBufg = false;
					boolean sinkBufg = false;
					boolean outMMCM = false;
					boolean sinkMMCM = false;
					for(SitePinInst pin : pins){
						String siteType = pin.getSiteTypeEnum().toString();						
						if(pin.isOutPin()){
							outBufg = siteType.contains("BUFG");
							outMMCM = siteType.contains("MMCM");
						}else{
							sinkBufg = siteType.contains("BUFG");
							sinkMMCM = siteType.contains("MMCM");
						}
					}
					if(outBufg && sinkMMCM){
						return false;
					}else if(outMMCM && sinkBufg){
						return false;
					}else{
						return true;
					}
				}else{
					return false;
				}
			}else{
				int count = 0;
				for(SitePinInst pin : pins){
					if(pin.getName().contains("CLK")){
						count++;
					}
				}
				// With three or more pins, at least half must contain CLK in their name. Integer
				// division means both 4 and 5 pins need only 2.
				if(count >= pins.size()/2) return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes the source pin from the net.
	 */
	public void removeSource(){
		if(source != null){
			removePin(source);
		}
	}
	
	/**
	 * Sets the source site pin of this net.
	 * @param sourcePin The source pin to set for this net.
	 */
	public void setSource(SitePinInst sourcePin){
		// A pin already listed as an alternate source cannot also be the primary source.
		if (sourcePin != null && getAlternateSources().contains(sourcePin)) {
			throw new RuntimeException("ERROR: Net '" + this.getName() + "' to have a primary source the same as the alternate source: " + sourcePin.getSitePinName());
		}
		source = sourcePin;
	}
	
	public SitePinInst replaceSource(SitePinInst sourcePin) {
		// Returns null without changes when the pin is not an output. Removing the old source
		// through removePin() unroutes the whole net if it has PIPs.
		if(!sourcePin.isOutPin()){
			return null;
		}
		SitePinInst prevSource = source;
		if(source != null){
			removePin(source);
			// removePin() promotes the first alternate source, which stays an alternate source
			if(source != null && !source.equals(sourcePin)) alternateSources.add(0, source);
		}
		setSource(sourcePin);
		sourcePin.setNet(this);
		// ArrayList.add always returns true, so the previous source, possibly null, is returned.
		if (pins.add(sourcePin)) {
			return prevSource;
		} else {
			return null;
		}
	}
	
	/**
	 * Gets the source pin of this net.
	 * @return The source site pin of this net.
	 */
	public SitePinInst getSource(){
		return source;
	}
	
	/**
	 * Gets the tile where the net's source pin is located.
	 * @return The tile where the source pin of this net resides or null
	 * if there is no source pin.
	 */
	public Tile getSourceTile(){
		if(source != null) return source.getTile();
		return null;
	}

	/**
	 * Removes any physical routing resources associated with this net and marks
	 * all of this net's {@link #getPins()} as unrouted.
	 */
	public void unroute(){
		// A modification is recorded only when there were PIPs to remove. The list is cleared in
		// place, so earlier getPIPs() references see the change.
		if(this.getPIPs().size() > 0) recordModification();
		this.getPIPs().clear();
		for(SitePinInst spi : this.getPins()){
			spi.setRouted(false);
		}
	}
	
	/**
	 * Gets the template of this net if it is contained within a module.
	 * @return The module template to which this net belongs (if contained in module).
	 */
	public Module getModuleTemplate() {
		return moduleTemplate;
	}

	/**
	 * Sets the module of which this net is a member (if part of a module).
	 * @param moduleTemplate The module template to assign.
	 */
	public void setModuleTemplate(Module moduleTemplate) {
		this.moduleTemplate = moduleTemplate;
	}
	
	public void setModuleTemplateNet(Net net) {
		moduleTemplateNet = net;
	}
	
	public Net getModuleTemplateNet() {
		return moduleTemplateNet;
	}
	
	/**
	 * Associates this net with a parent ModuleInst.
	 * @param moduleInst The parent ModuleInst of this net.
	 */
	public void setModuleInst(ModuleInst moduleInst) {
		this.moduleInst = moduleInst;
	}

	/**
	 * Gets the ModuleInst this net belongs to (null if not a net of a ModuleInst).
	 * @return The parent ModuleInst of this net.
	 */
	public ModuleInst getModuleInst(){
		return moduleInst;
	}
	
	/**
	 * Clears this net's references to its module instance, module template
	 * and module template net.
	 */
	public void detachFromModule(){
		this.moduleInst = null;
		this.moduleTemplate = null;
		moduleTemplateNet = null;
	}
	
	/**
	 * Locks the current routing of this net by marking all of its PIPs as fixed.
	 */
	public void lockRouting(){
		// pips may be null after setPIPs(List) was called with null.
		if (pips == null) return;
		recordModification();
		for(PIP p : getPIPs()) p.setIsPIPFixed(true);
	}
	
	/**
	 * Releases the lock on the routing resources of this net by marking all of
	 * its PIPs as not fixed.
	 */
	public void unlockRouting(){
		if (pips == null) return;
		recordModification();
		for(PIP p : getPIPs()) p.setIsPIPFixed(false);
	}
	
	/**
	 * Gets the logical net that this physical net is an implementation.
	 * @return The logical net associated to this physical net.
	 */
	public EDIFNet getLogicalNet(){
		EDIFHierNet hierNet = getLogicalHierNet();
		if(hierNet != null) return hierNet.getNet();
		return null;
	}
	
	public void setLogicalHierNet(EDIFHierNet net){
		logicalHierNet = net;
	}
	
	public EDIFHierNet getLogicalHierNet(){
		// The logical net is looked up lazily by this net's name in the design netlist and cached.
		// If it is not found, the field stays null and the lookup repeats on the next call.
		if(logicalHierNet == null){
			Design design = getDesign();
			EDIFNetlist netlist = design != null ? design.getNetlist() : null;
			if(netlist != null){
				setLogicalHierNet(netlist.getHierNetFromName(getName()));
			}
		}
		return logicalHierNet;
	}
		
	/**
	 * Orders nets by descending fan-out. Both values fit in 29 bits, so the subtraction cannot
	 * overflow. For example, fan-outs 10 and 3 give 3 - 10 = -7, placing the net with 10 first.
	 */
	@Override
	public int compareTo(Net o) {
		return o.getFanOut() - this.getFanOut();
	}

	@Override
	public String toString(){
		return this.getName();
	}
	
	public String toStringFull(){
		String lineSeparator = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append("net \"");
		sb.append(this.name);
		sb.append("\" ");
		// WIRE nets print no type keyword; other types print their lowercase name.
		if(getType() != NetType.WIRE) sb.append(getType().toString().toLowerCase());
		sb.append(", ");
		sb.append(lineSeparator);
		for(SitePinInst pin : this.pins){
			sb.append("  " + pin.getPinType().toString().toLowerCase() + " \"");
			sb.append(pin.getSiteInstName());
			sb.append("\" ");
			sb.append(pin.getName());
			sb.append(", ");
			sb.append(lineSeparator);
		}
		for(PIP pip : this.pips){
			sb.append("  pip ");
			sb.append(pip.getTile());
			sb.append(" ");
			sb.append(pip.getStartWireName());
			sb.append(" -> ");
			sb.append(pip.getEndWireName());
			sb.append(" ,");
			sb.append(lineSeparator);			
		}
		sb.append("  ;");
		sb.append(lineSeparator);
		return sb.toString();
	}

	/**
	 * Hash and equality depend only on the name. A net whose name changes must be taken out of any
	 * hashed map or set keyed by it and put back in. rename() does this for the site wire maps,
	 * the design net map and the modified-net collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		Net other = (Net) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	
	/**
	 * Gets the unique set of {@link SiteInst}s this net touches during routing.
	 * @return The set of SiteInsts of this net.
	 */
	public Set<SiteInst> getSiteInsts(){
		return siteInsts;
	}
	
	protected final boolean addSiteInst(SiteInst s){
		return siteInsts.add(s);
	}
	
	/**
	 * This method call assumes 1st site pin is already added (end point).
	 * Will attempt to find the other case of a dual logical pin by matching up site inst and related site pins
	 * being sources for this matching wire. If found, it will add the dual output pin to this net.
	 * @return The {@link SitePinInst} of the identified dual out pin.
	 */
	protected final SitePinInst addDualOutputPin(){
		// Keys have the form "siteInstName.pinName", so a site wire that already has a pin in the
		// same site inst is skipped.
		HashSet<String> fullySuppliedPins = new HashSet<>();
		for(SitePinInst pin : this.getPins()){
			fullySuppliedPins.add(pin.getSiteInstName() + "." + pin.getName());
		}
		
		// Look for another, unsupplied site out pin within same site inst to add
		SitePinInst latestPin = null;
		for(SiteInst inst : this.getSiteInsts()){
			for(String sw : inst.getSiteWiresFromNet(this)){
				if(fullySuppliedPins.contains(inst.getName() + "." + sw)) continue;
				// Only the first unsupplied site wire named A_O to H_O across the net's site insts
				// is used. If none is found, an exception is raised.
				if(dualOutputPinNames.contains(sw)){
					latestPin = new SitePinInst(true, sw, inst);
					break;
				}
			}
			if(latestPin != null) break;
		}
		
		if(latestPin != null){
			this.addPin(latestPin);
			return latestPin;
		}else{
			throw new RuntimeException("ERROR: Couldn't identify dual output pin for net: " + this.toString());
		}
	}
	
	/**
	 * Disconnects all pins connected to this net leaving no sources or sinks.
	 */
	protected final void clearPins(){
		// Every pin must belong to a site inst.
		for(SitePinInst pin : pins){
			SiteInst si = pin.getSiteInst();
			si.removePin(pin);
			pin.setNet(null);
		}
		this.pins.clear();
		source = null;
	}
	
	protected final boolean removeSiteInst(SiteInst instToRemove){
		return siteInsts.remove(instToRemove);
	}
	
	/**
	 * Determines if this net should be routed using clock buffer (i.e. a global routing resource).
	 * @return True if net is to be routed as a clock, false otherwise.
	 */
	public boolean isClockNet(){
		
		SitePinInst src = this.getSource();
		if (src == null) {
			return false;
		}
		
		// A net counts as a clock net only when its source pin name contains CLK_OUT, CLKOUT or
		// CLKFBOUT.
		if(src.getName().contains("CLK_OUT") || 
		   src.getName().contains("CLKOUT")  ||
		   src.getName().contains("CLKFBOUT")){
			return true;
		}

		return false;
	}
	
	/**
	 * Gets a list of the sink {@link SitePinInst}s of this net.
	 * @return List of all sink pins of this net or an empty list if none.
	 */
	public List<SitePinInst> getSinkPins(){
		ArrayList<SitePinInst> list = new ArrayList<>();
		for(SitePinInst pin : this.getPins()){
			if (!pin.isOutPin()) {
				list.add(pin);
			}
		}
		return list;
	}
		
	/**
	 * Sets the delay value of BUFCE_LEAF or BUFG* components in a
	 * clock net.
	 * @param buffer The buffer BUFCE_LEAF or BUFG* to set the delay.
	 * @param delay The new delay value of the buffer
	 * @return true when the delay can be set on the PIP inbound to the buffer,
	 *         false when such buffer is not found in this net.
	 */
	public boolean setBufferDelay(Site buffer, int delay) {
		if(getPIPs().size() == 0) {
			return false;
		}
		if(buffer.getSiteTypeEnum() == SiteTypeEnum.BUFCE_LEAF) {
			// BUFCE_LEAF accepts only the delays 0, 1, 2, 4 and 8; other buffers accept 0 to 7.
			// Any other value returns false without changes.
			if(delay != 0 && delay != 1 && delay != 2 && delay != 4 && delay != 8) {
				return false;
			}
		}
		else {
			if(delay < 0 || delay > 7) {
				return false;
			}
		}
		for(PIP p : getPIPs()){
			Tile tile = p.getTile();
			if(!tile.equals(buffer.getTile())) continue;

			if(!isClockBufferPip(p)) {
				continue;
			}
			// The buffer is matched by the site of the site pin reached by the PIP's end node.
			if(p.getEndNode().getSitePin().getSite().equals(buffer)){
				recordModification();
				// Buffer delay is enabled before the index is set.
				p.enableBufferDelay();
				p.setDelayIndex(delay);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the delay of the given buffer on this net.
	 * @param buffer The BUFCE or BUFG that is part of this net.
	 * @return The current buffer delay.
	 * Returns -1 if the buffer is not part of this net or otherwise not found.
	 */
	public int getBufferDelay(Site buffer){
		if(getPIPs().size() == 0) return -1;
		for(PIP p : getPIPs()){
			Tile tile = p.getTile();
			if(!tile.equals(buffer.getTile())) continue;

			if (!isClockBufferPip(p)) {
				continue;
			}
			// Returns the delay index of the first matching clock buffer PIP in the buffer's tile.
			if(Node.getNode(p.getTile(), p.getEndWireIndex()).getSitePin().getSite().equals(buffer)){
				return p.getDelayIndex();
			}
		}
		return -1;
	}
	
	/**
	 * Determines if the given PIP is a clock input to leaf clock buffer routing resource.
	 * @param p The PIP to investigate.
	 * @return True if the PIP is from a _CLK_IN wire to a CLK_LEAF or CLK_BUFCE_ROW wire, false otherwise.
	 */
	private static boolean isClockBufferPip(PIP p){
		String endWire = p.getEndWireName();
		String startWire = p.getStartWireName();
		if (endWire == null || startWire == null) {
			return false;
		}
		if(startWire.endsWith("_CLK_IN") &&
			(endWire.endsWith("_CLK_LEAF") ||
			 endWire.startsWith("CLK_BUFCE_ROW_"))){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Improves SLR clocking delay by setting the leaf buffer delays of the
	 * buffers driven through the given wires.
	 * @param wire Name of the wire whose leaf buffer gets a delay of 8 or 0.
	 * @param alternateWire Name of the wire whose leaf buffer gets a delay of 1 or 4.
	 */
	public void improveSLRClockingDelay(String wire, String alternateWire) {
		// Iterates over a copy and restores the PIPs from this set at the end. Duplicates
		// therefore collapse, PIP order then follows the HashSet, and every PIP ends up fixed.
		HashSet<PIP> putBackPIPs = new HashSet<>(this.getPIPs());
		for (PIP p : new HashSet<>(this.getPIPs())) {
			p.setIsPIPFixed(true);
			if (p.getStartWireName().endsWith("_CLK_IN") && p.getEndWireName().endsWith("_CLK_LEAF") ) {
				Tile t = p.getTile();
				// Check to see if this is a hop up
				ClockRegion slrClockRegion = t.getClockRegion().getNeighborClockRegion(1, 0);
				int aboveBufgCS = (slrClockRegion != null && slrClockRegion.hasTileType(TileTypeEnum.LAG_LAG)) ? 1 : 0;
				for (Wire w : p.getEndNode().getAllWiresInNode()) {
					if (w.getWireName().equals(wire)) {
						this.setBufferDelay(p.getEndNode().getSitePin().getSite(), aboveBufgCS == 1 ? 8 : 0);
						break;
					}else if(w.getWireName().equals(alternateWire)) {
						this.setBufferDelay(p.getEndNode().getSitePin().getSite(), aboveBufgCS == 1 ? 1 : 4);
						break;						
					}
				}
			}
		}		
		// setPIPs() records the net as modified even if no delay changed.
		this.setPIPs(putBackPIPs);//Force to be tracked as modified
	}

	/**
	 * Renames this net to the given new name while maintaining any site pin
	 * information and the design's net map.
	 * 
	 * @param newName The name to rename the net to.
	 * @return True if the net was renamed, false if it belongs to a module.
	 */
	public boolean rename(String newName) {
		// A net tied to a module, module instance or template net is never renamed.
		if(this.moduleInst != null || this.moduleTemplate != null || this.moduleTemplateNet != null) {
			return false;
		}
		// Each site wire list is removed while the old name still gives the original hash, then
		// re-inserted after the name changes.
		Map<SiteInst, List<String>> siteToWireMap = new HashMap<>();
		for(SiteInst si : this.getSiteInsts()) {
			// Requires a design, either set on this net or reachable through one of its site
			// insts.
			if(design == null) {
				design = si.getDesign();
			}
			siteToWireMap.put(si, si.getNetToSiteWiresMap().remove(this));
		}
		design.getNetMap().remove(this.getName());
		// The modified-net entry is removed under the old name and re-added afterwards, so the net
		// stays listed only if it was listed before. Otherwise it is recorded as newly modified.
		boolean wasModified = design.getModifiedNets().remove(this);
		this.name = newName;
		// Cleared so getLogicalHierNet() looks the logical net up again by the new name.
		setLogicalHierNet(null);
		for(Map.Entry<SiteInst, List<String>> e : siteToWireMap.entrySet()) {
			e.getKey().getNetToSiteWiresMap().put(this, e.getValue());
		}
		design.getNetMap().put(newName, this);
		if(wasModified) {
			design.getModifiedNets().add(this);
		} else {
			recordModification();
		}
		return true;
	}
	
	public boolean hasGapRouting() {
		// Bit 31 is the gap-routing flag, independent of the type and fan-out bits.
		if((packedState & 0x80000000) != 0) {
			return true;
		}
		return false;
	}
	
	public void setHasGapRouting(boolean hasGapRouting) {
		packedState = hasGapRouting ? packedState | 0x80000000 : packedState & 0x7fffffff;
	}
	
	public void dumpTestRoute(PrintStream ps) {
		ps.println("Net net = new Net(\"" + getName() + "\");");
		// Requires a design. Prints Java statements that rebuild this net's PIPs.
		ps.println("Device d = Device.getDevice(\"" + getDesign().getDevice().getName() + "\");");
		for(PIP p : getPIPs()) {
			ps.println("net.addPIP(new PIP(" + p.getStartWireId() + ", " + p.getEndWireId() + ", d.getTile(\"" + p.getTile().getName() + "\")));");
		}
	}
}
