package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.design.tools.LUTTools;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.BELClass;
import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.SiteTypeData;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.edif.EDIFHierCellInst;
import com.ellarel.rapidwright.edif.EDIFHierPortInst;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFPortInst;
import com.ellarel.rapidwright.util.Pair;
import com.ellarel.rapidwright.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A SiteInst represent an instance of a site in a design and builds on a site object
 * from the device view.  This class encompasses cells, pins (see {@link SitePinInst}),
 * intra-site routing (see {@link SitePIP}) and current {@link BEL} configuration in addition
 * to any physical nets placed within the site.
 */
public class SiteInst implements Serializable, Comparable {

	/**  The local name of the instance */
	private String name;
	
	/** The design this instance belongs to, null of no design */
	private transient Design design;
	
	/** The type of site */
	private SiteTypeEnum siteType;

	/** The physical site for this instance, null if not placed */
	private Site site;
	
	/** Site Pin Instances currently being used in the design */
	private HashMap<String,SitePinInst> sitePinInsts;
	
	/** The module instance this site belongs to if part of a module */
	private ModuleInst moduleInst;
	
	/** 
	 * If this site is a placement driven by a module template, the template's
	 * module is tracked here.
	*/
	private Module moduleTemplate;
	
	/** 
	 * If this site is a placement driven by a module template, the template 
	 * module's site instance is tracked here.
	*/
	private SiteInst moduleTemplateInst;
	
	/** Cell instances in the design targeting this site */
	private HashMap<String, Cell> cells;
		
	/**
	 * Copied by getReferenceCopy and otherwise changed only through setSiteLocked.
	 */
	private boolean siteLocked;
		
	/** Site PIP usage status */
	private byte[] sitePIPStatuses = null;
		
	/** Site Wires to Net mapping */
	private Net[] siteWireNets = EMPTY_NETS;
	/**
	 * Shared zero-length sentinel. Several methods test for it by identity to mean "no site wire
	 * array allocated yet", so it must not be replaced by some other empty array. A static field
	 * is initialised before any instance exists, so the field above can use it.
	 */
	private static final Net[] EMPTY_NETS = new Net[]{};
	
	public static final String STATIC_SOURCE = "STATIC_SOURCE";
	
	/**
	 * IO site types whose "IO" wire also needs the OUTBUF_O and PULL_PAD wires when routed.
	 */
	protected static final Set<SiteTypeEnum> ioSiteTypes;
	static {
		ioSiteTypes = EnumSet.of(SiteTypeEnum.HRIO, SiteTypeEnum.HPIOB, SiteTypeEnum.HDIOB_M,
				SiteTypeEnum.HDIOB_S, SiteTypeEnum.HPIOB_M, SiteTypeEnum.HPIOB_S, SiteTypeEnum.HPIOB_SNGL);
	}
	
	/**
	 * BEL types that invert a constant, used to put the opposite constant on the input of a site
	 * PIP.
	 */
	private static HashSet<String> inverterBELTypes;
	static {
		inverterBELTypes = new HashSet<>();		
		inverterBELTypes.add("CLB_RSTINV");
		inverterBELTypes.add("BRAM_OPTINV");
		inverterBELTypes.add("URAM_OPTINV");
		inverterBELTypes.add("DSP_OPTINV_P");
		inverterBELTypes.add("LAGUNA_OPTINV_SR");
		inverterBELTypes.add("BUFCE_CEINV");
	}
	
	private static final BELPin[] EMPTY_PINS = new BELPin[]{};
	
	/**
	 * Creates an empty SiteInst.
	 */
	public SiteInst(){
		name = null;
		design = null;
		siteType = null;
		site = null;
		sitePinInsts = new HashMap<>();
		cells = new HashMap<>();
		moduleInst = null;
		moduleTemplate = null;
		moduleTemplateInst = null;
	}
	
	/**
	 * Creates a SiteInst and sets the name and site type of the site.
	 * @param name The local name of the SiteInst within the design.
	 * @param siteType The site type of the SiteInst.
	 */
	public SiteInst(String name, SiteTypeEnum siteType){
		this();
		this.name = name;
		this.siteType = siteType;
	}
	
	/**
	 * Creates a SiteInst with a given name and site from the Device view.  The instance of this 
	 * SiteInst will be place at a design level.
	 * @param name The name of the SiteInst to reference in the design.
	 * @param design The design the instance exists in.
	 * @param siteType The site type of this instance.
	 * @param site The site in the device to reference.
	 */
	public SiteInst(String name, Design design, SiteTypeEnum siteType, Site site){
		// place() registers the site only when a design is already set, so the design is joined
		// first.
		this(name, siteType);
		design.addSiteInst(this);
		place(site);
	}
	
	/**
	 * Creates a SiteInst that exists within a Module object with a given 
	 * name and site from the Device view.
	 * @param name The name of the SiteInst to reference in the design.
	 * @param module The module the SiteInst is being instantiated in.
	 * @param siteType The site type of this instance.
	 * @param site The site in the device to reference.
	 */
	public SiteInst(String name, Module module, SiteTypeEnum siteType, Site site){
		this(name, siteType);
		module.addInst(this);
		place(site);
	}
	
	/**
	 * Shares name, type, site and Net objects, and copies the arrays and cells. The unallocated
	 * sentinel is kept as is so identity checks still work. Design and module links are not
	 * carried over, and pins are rebuilt by type and name only.
	 */
	public SiteInst getReferenceCopy() {
		SiteInst newInst = new SiteInst();
		newInst.name = name;
		newInst.siteType = siteType;
		newInst.site = site;
		newInst.siteLocked = siteLocked;
		if(sitePIPStatuses!=null) {
			newInst.sitePIPStatuses = Arrays.copyOf(sitePIPStatuses, sitePIPStatuses.length);
		}
		for(Map.Entry<String,Cell> e : getCellMap().entrySet()) {
			newInst.cells.put(e.getKey(), e.getValue().getReferenceCopy());
		}
		newInst.siteWireNets = (siteWireNets==EMPTY_NETS) ? EMPTY_NETS : Arrays.copyOf(siteWireNets, siteWireNets.length);
		for(Map.Entry<String, SitePinInst> e : sitePinInsts.entrySet()) {
			SitePinInst spi = e.getValue();
			newInst.sitePinInsts.put(e.getKey(), new SitePinInst(spi.getPinType(), spi.getName(), newInst));
		}
		return newInst;
	}

	/**
	 * Looks from the nearest ancestor the name of the {@link ModuleInst} that this {@link SiteInst} instantiates if any.
	 * @return The module instance name that is an ancestor of this site instance or null if none exist or available.
	 */
	public String getModuleInstName(){
		if(moduleInst != null) return moduleInst.getName();
		return null;
	}
	
	/**
	 * Returns the ModuleInst that this instance was created from.
	 * @return The associated ModuleInst object reference if it exists, null otherwise.
	 */
	public ModuleInst getModuleInst(){
		return moduleInst;
	}
	
	/**
	 * Determines if this instance is the anchor of the module instance it was generated 
	 * from.  If this SiteInst instantiates a template, whether it has been placed or not, this
	 * method will still return true if it is the anchor.
	 * @return If this instance is the anchor of the ModuleInst it was created from or is placed 
	 * from a ModuleTemplate.
	 */
	public boolean isAnchor(){
		// With a template instance, the anchor test uses that instance's site rather than this
		// one's, so it holds whether or not this instance is placed.
		if(moduleTemplateInst!=null){
			if(moduleTemplateInst.getSite().equals(moduleTemplate.getAnchor())){
				return true;
			}
		} else if(moduleTemplate != null){
			if(moduleTemplate.getAnchor().equals(site)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets the parent ModuleInst for this instance.  This is needed if the module
	 * is instantiated after the SiteInst is placed.
	 * @param inst The module this SiteInst belongs to.
	 */
	public void setModuleInst(ModuleInst inst){
		this.moduleInst = inst;
	}
	
	/**
	 * Checks the parent hierarchy of this {@link SiteInst} to see if the passed in {@link SiteInst} has the same
	 * nearest ancestor.
	 * @param siteInst The site instance to compare with for common ancestor.
	 * @return True if and only if the nearest ancestor of both site instances is the same.  False otherwise.
	 */
	public boolean isMemberOfSameModuleInst(SiteInst siteInst){
		if(moduleInst!=null && siteInst.moduleInst!=null){
			return moduleInst.equals(siteInst.moduleInst);
		} else {
			return false;
		}
	}
	
	/**
	 * If this instance was created from a site module template, it can use for a hint
	 * to regenerated the module instance with the same internals when relocating a site instance.
	 * @return The module template associated with this site instance if it exists, null otherwise.
	 */
	public Module getModuleTemplate() {
		return moduleTemplate;
	}
	
	/**
	 * If this instance was created from a site module template, it can use for a hint
	 * to regenerated the module instance with the same internals when relocating a site instance.
	 * @param moduleTemplate The module template associated with this SiteInst.
	 */
	public void setModuleTemplate(Module moduleTemplate) {
		this.moduleTemplate = moduleTemplate;
	}

	/**
	 * If this instance was created from a site module template, it can use for a hint
	 * to regenerated the module instance with the same internals when relocating a site instance.
	 * @param moduleTemplateInst The module template site instance associated with this SiteInst.
	 */
	public void setModuleTemplateInst(SiteInst moduleTemplateInst) {
		this.moduleTemplateInst = moduleTemplateInst;
	}
	
	/**
	 * If this instance was created from a site module template, it can use for a hint
	 * to regenerated the module instance with the same internals when relocating a site instance.
	 * @return The module template site instance associated with this SiteInst if it exists, null otherwise.
	 */
	public SiteInst getModuleTemplateInst() {
		return moduleTemplateInst;
	}
	
	/** 
	 * Removes a SiteInst from a parent ModuleInst.  This will remove a site instance from a parent ModuleInst if one
	 * exists and remove the link to a ModuleTemplate if created from one.
	 */
	public void detachFromModule(){
		if(moduleInst!=null){
			moduleInst.removeInst(this);
		}
		moduleInst = null;
		
		// The template's copy is removed only when both template links are set. Both links are
		// cleared either way.
		if(moduleTemplate!=null && moduleTemplateInst !=null){
			moduleTemplate.removeSiteInst(moduleTemplateInst);
		}		
		moduleTemplate = null;
		moduleTemplateInst = null;
	}
	
	/**
	 * Gets the name of this instance as it appears in the parent design/module.
	 * @return The name of the SiteInst in the design/module.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the site type of this site instance.  If no site type is set, the type of the
	 * placed site is returned.
	 * @return The site type of this site instance if it exist, null otherwise.
	 */
	public SiteTypeEnum getSiteTypeEnum() {
		// An explicitly set type takes precedence over the placed site's type.
		if(siteType == null) {
			return site == null ? null : site.getSiteTypeEnum();
		}
		return siteType;
	}

	/**
	 * Gets the primary site type of this site, i.e. the kind of site it is before any pips/alternate site types are used.
	 * @return The primary site type.
	 */
	public SiteTypeEnum getPrimarySiteTypeEnum(){
		return getSiteTypeData().getPrimarySiteTypeEnum();
	}
	
	/**
	 * Gets a list of the alternate site types for this instance.
	 * @return An array of possible SiteTypeEnums this instance could be.
	 */
	public SiteTypeEnum[] getAlternateSiteTypeEnums(){
		return getSiteTypeData().getAlternateSiteTypeEnums();
	}
	
	/**
	 * Method to determine if this SiteInst instance is currently in the placed state, meaning it 
	 * has a site instance to reference.
	 * @return True if this SiteInst is referencing a physical site in the device, false otherwise.
	 */
	public Boolean isPlaced(){
		// Boxed Boolean, never null.
		return getSite()!=null;
	}

	/**
	 * Gets the containing tile of this SiteInst in the device view.
	 * @return The tile object for this SiteInst.
	 */
	public Tile getTile(){
		if(site == null){
			return null;
		}
		return site.getTile();
	}
	
	/**
	 * Gets the placement (site) name in the device of this SiteInst instance.
	 * @return The site name of the instance.
	 */
	public String getSiteName() {
		return site == null ? null : site.getName();
	}
	
	/**
	 * Gets the physical site object from the device that this instance references.  If the 
	 * instance is not placed, a null reference is returned.
	 * @return The physical site from the device this instance is (will be) placed, or null
	 * if no site has been assigned.
	 */
	public Site getSite() {
		return site;
	}
	
	/**
	 * Gets the Bel (from the device view) that has the identical name in this site in the
	 * device architecture.
	 * @param belName The name of the Bel in this site instance.
	 * @return The Bel object in the site instance's site matching the given name.
	 */
	public BEL getBEL(String belName){
		return getSiteTypeData().getBEL(belName);
	}
	
	/**
	 * Gets the mapping of all Bels in this site instances site type.
	 * @return All the Bels that (can) exist for this site instance.
	 */
	public BEL[] getBELs(){
		return getSiteTypeData().getBELs();
	}
	
	/**
	 * Gets a BEL Pin representation of the instances name within the site.
	 * @param belName The name of the Bel on the instance.
	 * @param pinName The name of the Bel pin on the instance.
	 * @return The Bel Pin object belonging to the Bel in this site/site instance.
	 */
	public BELPin getBELPin(String belName, String pinName){
		BEL bel = getBEL(belName);
		if(bel == null) return null;
		return bel.getPin(pinName);
	}
	
	/**
	 * Retrieves the primary site pin name (inside the SITE) from the site pin (outside 
	 * the SITE) name argument.  A name will only be returned if the name argument can map 
	 * to an existing Bel pin that exists in the site instance.
	 * @param sitePin The site pin name (outside the SITE).
	 * @return The inner site pin name instance pin that is belonging to the Bel.
	 */
	public String getPrimarySitePinName(String sitePin){
		return getSiteTypeData().getPrimarySitePinName(sitePin);
	}
	
	/**
	 * Retrieves the Alternate site pin name (inside the SITE) from the site pin (outside 
	 * the SITE) name argument.  A name will only be returned if the name argument can map 
	 * to an existing Bel pin that exists in the site instance.
	 * @param sitePin The site pin name (outside the SITE).
	 * @return The inner site pin name instance pin that is belonging to the Bel.
	 */
	public String getAlternateSitePinName(String sitePin){
		return getSiteTypeData().getAlternateSitePinName(sitePin);
	}
	
	/**
	 * Sets the reference to parent design of this SiteInst.
	 * @param design The parent design of this instance.
	 */
	public void setDesign(Design design) {
		this.design = design;
	}
	
	/**
	 * Gets the reference to parent design of this instance.
	 * @return The parent design of this instance.
	 */
	public Design getDesign() {
		return design;
	}
	
	/**
	 * Sets the name of the site instance.
	 * @param name The new name of the SiteInst.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the site type reference of the instance.
	 * @param siteType The new site type reference.
	 */
	public final void setSiteType(SiteTypeEnum siteType) {
		this.siteType = siteType;
	}

	/**
	 * Sets the placement site of this instance. No checks are done because the managing
	 * of the site types is handled by the {@link Design}.
	 * @param site The site to be associated to this instance.
	 */
	protected final void setSite(Site site) {
		this.site = site;
	}
	
	/**
	 * Sets the site this instance is targeted to be placed.  This method can be used to set the site to null.
	 * No checks are made if the site is available to be placed in this site type.  Additionally, this
	 * method does not alter any routing.
	 * @param site The site to set this instance target placement site.
	 */
	public void place(Site site){
		// The old site is released before the new one is taken, so re-placing at the same site
		// still ends registered.
		if(this.site != null && design != null){
			design.releaseSite(this.site);
		}
		updateSite(site);
	}
	
	/**
	 * Removes this instance from its current placement site. This method sets the placed site 
	 * for this instance to null and calls {@link Design#releaseSite(Site)} if this instance is associated 
	 * to a {@link Design} object.
	 */
	public void unPlace(){

		if(design != null){
			design.releaseSite(site);
		}
		updateSite(null);
	}
	
	private void updateSite(Site newSite) {
		this.site = newSite;
		if(newSite != null && design != null){
			// Handle updating site after the SiteInst has been added to the Design
			design.putSiteInst(newSite, this);
		}
	}
	
	/**
	 * Retrieves a set of all physical nets associated to this site instance.  Available site 
	 * stubs not currently used are not considered.
	 * @return A set of all nets that touch this site and are not null.
	 */
	public Set<Net> getConnectedNets(){
		Set<Net> connectedNets = new HashSet<>();
		// A net on several wires appears once in the set.
		for(int i=0; i < siteWireNets.length; i++){
			if(siteWireNets[i]!=null) connectedNets.add(siteWireNets[i]);
		}
		return connectedNets;
	}
	
	/**
	 * Gets the instance x coordinate in the device placement grid. 
	 * @return The x coordinate of the site instance placement in the device.
	 */
	public int getInstanceX(){
		// Returns -1 when not placed.
		if(site == null) return -1;
		return site.getInstanceX();
	}
	
	/**
	 * Gets the instance y coordinate in the device placement grid. 
	 * @return The y coordinate of the site instance placement in the device.
	 */
	public int getInstanceY(){
		if(site == null) return -1;
		return site.getInstanceY();
	}
	
	/**
	 * Adds a SitePinInst (a physical instance of a SITE PIN) to this site instance and updates
	 * any connections that are preserved by the instance.
	 * @param sitePinInst The site pin instance to be added to the design.
	 */
	public void addPin(SitePinInst sitePinInst) {
		// Pins without a name are ignored. A pin with a net has its site wire connected before it
		// is stored.
		if(sitePinInst.getName() == null) return;
		if(sitePinInst.getNet() != null){
			notifyOutPinChange(sitePinInst);
			connectNetToSiteWire(sitePinInst.getNet(),sitePinInst.getSiteWireName());
		}
		sitePinInsts.put(sitePinInst.getName(),sitePinInst);
	}
	
	/**
	 * Utility to notify (with <code>notifyModified()</code>) that the given site pin is 
	 * an output pin and its change influences the configuration of the site instance
	 * that it belongs to.
	 * 
	 * @param pinInst The site pin to notify if is relevant.
	 */
	private void notifyOutPinChange(SitePinInst pinInst) {
		Design design = getDesign();
		// Only matters while the design keeps copies of original site instances. Only SLICE output
		// pins ending in "MUX" or "_O" count.
		if (design == null || !design.isCopyingOriginalSiteInsts()) {
			return;
		}
		
		if (pinInst.isOutPin()) {
			if (Utils.isSLICE(this)) {
				if (pinInst.getName().endsWith("MUX") || pinInst.getName().endsWith("_O")) {
					notifyModified();
				}
			}
		}
	}

	/**
	 * Removes a SitePinInst (a physical instance of a SITE PIN) from this site instance and updates
	 * any connections that are preserved by the instance.
	 * @param sitePinInst The site pin instance to be removed from the design.
	 * @return True if the site pin instance was removed, false otherwise.
	 */
	public boolean removePin(SitePinInst sitePinInst) {
		notifyOutPinChange(sitePinInst);
		String siteWireName = sitePinInst.getName();
		// A pin name missing from the primary type's pin map is taken as an alternate-type pin,
		// and its site wire name is looked up there.
		if(getSiteTypeData().getSitePinMap().get(sitePinInst.getName()) == null){
			siteWireName = getAlternateSitePinName(sitePinInst.getName());
		}
		clearSiteWireNet(siteWireName);
		if(sitePinInsts.remove(sitePinInst.getName()) != null){
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the SitePinInst (if it exists in the design) based on the name argument.
	 * @param name The name of the site pin instance.
	 * @return The site pin instance that matches the name argument or null if doesn't exist in this instance.
	 */
	public SitePinInst getSitePinInst(String name) {
		return sitePinInsts.get(name);
	}
	
	/**
	 * Gets the HashMap of all current site pins in this site instance and their associated names. 
	 * @return HashMap of instantiated site pins in this site instance.
	 */
	public Map<String, SitePinInst> getSitePinInstMap() {
		// Returns the live map, so changes made through it bypass addPin and removePin.
		return sitePinInsts;
	}

	/**
	 * Gets the names of the site pin instances that are instantiated in this SiteInst.
	 * @return The names of all site pins that are instantiated in this site instance.
	 */
	public Set<String> getSitePinInstNames(){
		return sitePinInsts.keySet();
	}

	/**
	 * Gets all the SitePinInsts that exist in this site instance.
	 * @return The SitePinInsts currently instantiated for this site.
	 */
	public Collection<SitePinInst> getSitePinInsts(){
		return sitePinInsts.values();
	}
		
	/**
	 * Hash, equality and ordering use only the name. Two instances with the same name are equal
	 * whatever their site or design, and two unnamed ones are equal too.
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
		SiteInst other = (SiteInst) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	/**
	 * Gets an identifiable String representation of this site instance.
	 * @return The string representation of the site instance.
	 */
	@Override
	public String toString(){
		// An unplaced instance prints as site="null".
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName());
		sb.append("(");
		sb.append("name=\"");
		sb.append(getName());
		sb.append("\", ");

		sb.append("type=\"");
		sb.append(getSiteTypeEnum());
		sb.append("\", ");
		
		sb.append("site=\"");
		sb.append(getSiteName());
		sb.append("\")");
		
		return sb.toString();
	}
	
	/**
	 * Adds a Cell to this site instance.  The cell must already be fully instantiated, 
	 * including an appropriate {@link BEL} reference for the site it is being added to.
	 * If this site instance belongs to a Design object, the cell will be added to the Design as well,
	 * otherwise it is added to the module template.
	 * @param cell The cell to add.
	 * @return The cell previously placed on the same BEL, or null if none.
	 */
	public Cell addCell(Cell cell){
		// A cell moving from another site instance is first removed there by its BEL.
		if(cell.getSiteInst() != null && !this.equals(cell.getSiteInst())){
			cell.getSiteInst().removeCell(cell.getBEL());
		}
		cell.setSiteInst(this);
		
		if(design!=null) {
			design.addCell(cell);
			notifyModified();
		}else{
			// If no design, cell is in Module, add it to moduleTemplate
			moduleTemplate.addCell(cell);
		}
		
		// Null-BEL cells share the null key, so only one is kept. A cell with no BEL otherwise is
		// registered but not stored here.
		if(cell.isNullBEL()) return cells.put(null, cell);
		
		if(cell.getBEL() == null) {
			return null;
		} else {
			return cells.put(cell.getBEL().getName(), cell);
		}
	}

	/**
	 * Creates a physical cell at this site on bel.
	 * @param logicalInstance The hierarchical logical cell instance that this cell will represent.
	 * @param bel The bel the cell will consume.
	 * @return The cell or null if it could not be placed at this site on bel.
	 */
	public Cell createCell(EDIFHierCellInst logicalInstance, BEL bel) {
		String logicalInstName = logicalInstance.getFullHierarchicalInstName();

		Design d = getDesign();
		// Requires a design. The cell is removed again when placement on the BEL fails, and null
		// is returned.
		Cell c = d.createCell(logicalInstName, logicalInstance.getInst());
		c.setEDIFHierCellInst(logicalInstance);

		if (d.placeCell(c, getSite(), bel) == false) {
			d.removeCell(c);
			c = null;
		}
		return c;
	}

	/**
	 * Gets all the Cell instances contained in this site instance as a map indexed
	 * on the names of the leaf cells.
	 * @return The Cell instances currently contained in this site instance.
	 */
	public Map<String, Cell> getCellMap(){
		if(cells==null) {
			return Collections.emptyMap();
		}
		return cells;
	}
	
	/**
	 * Retrieves the cell instance (if it exists) based on the belName input.
	 * @param belName The name of the bel the cell is expected to instantiate.
	 * @return The cell that matches the belName is instantiated on this site instance,
	 * or null if none is found.
	 */
	public Cell getCell(String belName){
		return cells.get(belName);
	}
	
	/**
	 * Retrieves the cell instance (if it exists) based on the bel input.
	 * @param bel The bel the cell is expected to instantiate.
	 * @return The cell that matches the bel is instantiated on this site instance,
	 * or null if none is found.
	 */
	public Cell getCell(BEL bel){
		if(bel==null) return null;
		return cells.get(bel.getName());
	}
	
	/**
	 * Retrieves the status of whether this site is locked or not.  Site
	 * locked means that tools do no optimization including any placement or routing
	 * of nets that touch this site.
	 * @return True if site is locked, false otherwise.
	 */
	public boolean isSiteLocked() {
		return siteLocked;
	}

	/** Sets the lock state of the site.  Locked means no modification of
	 * the site occurs.
	 * @param locked true if site is locked, false otherwise.
	 */
	public void setSiteLocked(boolean locked) {
		this.siteLocked = locked;
	}
	
	/**
	 * Gets the current state of the site PIP status associated to this instance.
	 * @return An array of all site PIP statuses for this site instance.
	 */
	public final byte[] getSitePIPStatuses() {
		if(sitePIPStatuses == null)
			allocateSitePIPStatuses();
		return sitePIPStatuses;
	}
	
	/**
	 * Allocated lazily, with one byte per site PIP index of the site type.
	 */
	private void allocateSitePIPStatuses() {
		sitePIPStatuses = new byte[getSiteTypeData().getSitePIPs().length];
	}
	
	/**
	 * Retrieves a map between a list of site wires in net. Not all site wires will be found in this map.
	 * @return Mapping between net and site wires.
	 */
	public Map<Net, List<String>> getNetToSiteWiresMap() {
		Map<Net,List<String>> rev = new HashMap<>();
		for (int i = 0; i < siteWireNets.length; i++) {
			if (siteWireNets[i] != null) {
				final String wire = getSiteWireName2(i);
				List<String> siteWires = rev.computeIfAbsent(siteWireNets[i], (n) -> new ArrayList<>(2));
				siteWires.add(wire);
			}
		}
		return rev;
	}

	/**
	 * Gets the site wire indicated by the specified index. The index is
	 * retrieved from {@link #getSiteWireIndex(String)}.
	 * @param siteWireIndex The index of the site wire.
	 * @return The name of the site wire.
	 */
	public final String getSiteWireName2(int siteWireIndex) {
		return getSiteTypeData().getSiteWireName(siteWireIndex);
	}
	
	/** Retrieves the index of the Site Wire that must be consistent in both
	 * int array index as well as the list of site wire names in the device file.
	 * @param siteWire The name of the site wire (stub) to find the index of.
	 * @return The index of the site wire name or null if not found. This index
	 * maps to the index of the site wire nets from {@link #getSiteWireNets()} 
	 * when it is non-null and then also to the site wire name using {@link #getSiteWireName2(int)}.
	 */
	private Integer getSiteWireIndex(String siteWire) {
		return getSiteTypeData().getSiteWireIndexMap().get(siteWire);
	}
	
	/**
	 * Gets all of the site PIPs that are possible for this site type.
	 * @return All the site PIPs available for this site type.
	 */
	public SitePIP[] getSitePIPs() {
		return getSiteTypeData().getSitePIPs();
	}

	/**
	 * Looks to see if there are any connected used site PIPs to a BEL pin.
	 * Theoretically, there should really only be one (or zero) used at a time.
	 * @param belPin The BEL pin to look for a used site PIP to connect to it.
	 * @return The connected site PIP or null if none.
	 */
	public SitePIP getUsedSitePIP(BELPin belPin) {
		for(SitePIP p : belPin.getSitePIPs()) {
			if(getSitePIPStatus(p).isUsed()) {
				return p;
			}
		}
		
		return null;
	}

	/**
	 * Looks to see if there are any connected used site PIPs to a BEL pin
	 * of the given bel name.
	 * Theoretically, there should really only be one (or zero) used at a time.
	 * @param belName The name of the bel to the connected pins to look
	 * for a used site PIP to connect to it.
	 * @return The connected site PIP or null if none.
	 */
	public SitePIP getUsedSitePIP(String belName) {
		// The BEL name must exist in the site type, or the lookup fails.
		for(BELPin pin : getSiteTypeData().getBEL(belName).getPins()) {
			for(SitePIP p : pin.getSitePIPs()) {
				if(getSitePIPStatus(p).isUsed()) {
					return p;
				}
			}
		}
		
		return null;
	}

	/**
	 * Looks to see if there are any connected used site PIPs to a BEL.
	 * Theoretically, there should really only be one (or zero) used at a time.
	 * @param bel The BEL to the connected pins to look for a used site PIP.
	 * @return The connected site PIP or null if none.
	 */	
	public SitePIP getUsedSitePIP(BEL bel) {		
		for(BELPin pin : bel.getPins()) {
			for(SitePIP p : pin.getSitePIPs()) {
				if(getSitePIPStatus(p).isUsed()) {
					return p;
				}
			}
		}
		
		return null;
	}	
	/**List of used SitePIPs*/
	public List<SitePIP> getUsedSitePIPs(){
		List<SitePIP> usedSitePips = new ArrayList<SitePIP>();
		// getSitePIPStatuses allocates the status array if needed, so this can leave behind an
		// all-OFF array.
		for(int i=0; i< getSitePIPStatuses().length; i++){
			if(getSitePIPStatus(i).isUsed()){
				usedSitePips.add(getSitePIPAt(i));
			}
		}
		return usedSitePips;
	}
	
	/**Checks if this site instance has used SitePIPs*/
	public boolean hasUsedSitePIPs(){
		// Checks for null first so that a query does not allocate the status array the way
		// getSitePIPStatuses does.
		if(sitePIPStatuses==null) return false;
		for(int i=0; i< getSitePIPStatuses().length; i++){
			if(getSitePIPStatus(i).isUsed()){
				return true;
			}
		}
		return false;
	}
	
	/**Turns on a SitePIP in this site instance and resolves the nets on its site wires.*/
	public void addSitePIP(SitePIP p) {
		setSitePIPStatus(SitePIPStatus.ON,p);

		// Get nets from source and destination site wires and resolve missing net
		resolveSitePIPNets(p);
	}
	
	/**Turns on the SitePIP of the given BEL and input pin name in this site instance.*/
	public void addSitePIP(String belName, String inputPinName){
		SitePIP sitePIP = getSitePIP(belName, inputPinName);
		if(sitePIP==null){
			throw new RuntimeException("ERROR: Couldn't find site PIP "+belName+" "+inputPinName + " on " +
					"site type " + getSiteTypeEnum());
		}
		addSitePIP(sitePIP);
		resolveSitePIPNets(sitePIP);
	}
	
	/**
	 * Propagates a net across a site PIP. When only one side has a net, the other side gets it. A
	 * GLOBAL_LOGIC1 source through an INV BEL puts GND on the output.
	 */
	private void resolveSitePIPNets(SitePIP p) {
		Net src = getNetFromSiteWire(p.getInputPin().getSiteWireName());
		Net dst = getNetFromSiteWire(p.getOutputPin().getSiteWireName());
		if(src == null && dst == null) return;
		if(src == null || dst == null) {
			if(dst!=null) {
				connectNetToSiteWire(dst,p.getInputPin().getSiteWireName());
				return;
			}else if(src!=null) {
				if(p.getBEL().getBELType().contains("INV") && 
						src.getName().equals("GLOBAL_LOGIC1")) {
					connectNetToSiteWire(getDesign().getGndNet(), p.getOutputPin().getSiteWireName());
					return;
				}
				connectNetToSiteWire(src,p.getOutputPin().getSiteWireName());
				return;
			}
		} 
		
		// When both sides already differ, only inverter BEL types are adjusted. Their input gets
		// VCC for a GLOBAL_LOGIC0 output and GND for a GLOBAL_LOGIC1 output.
		if(src.equals(dst)) return;
		
		// An inverter BEL drives the opposite constant onto its input
		String belType = getBEL(p.getBELName()).getBELType();
		if(dst.getName().equals("GLOBAL_LOGIC0") && inverterBELTypes.contains(belType)) {
			connectNetToSiteWire(getDesign().getVccNet(), p.getInputPin().getSiteWireName());
			return;
		} 
		if(dst.getName().equals("GLOBAL_LOGIC1") && inverterBELTypes.contains(belType)) {
			connectNetToSiteWire(getDesign().getGndNet(), p.getInputPin().getSiteWireName());
			return;
		} 
		return;
	}

	/**Gets the SitePIP of the given BEL and input pin name.*/
	public SitePIP getSitePIP(String belName, String inputPinName) {
		BELPin bp = getSiteTypeData().getBELPin(belName, inputPinName);
		if(bp==null){
			throw new RuntimeException("ERROR: Couldn't find pin "+belName+"/"+inputPinName+" on site type "+ getSiteTypeData());
		}
		return SiteTypeData.getSitePIP(bp);
	}
	
	/**Gets a SitePIP that is attached to a BELPin.*/
	public SitePIP getSitePIP(BELPin belPin) {
		// Returns null when the site type cannot be resolved.
		if(getSiteTypeData() == null) return null;
		return SiteTypeData.getSitePIP(belPin);
	}

	/**
	 * Connects the given net to each of the given site wires.
	 * @param net The net to connect.
	 * @param siteWires The site wires to connect the net to.
	 */
	public final void connectNetToSiteWires(Net net, String... siteWires){
		for(String siteWire : siteWires) {
			connectNetToSiteWire(net, siteWire);
		}
	}
	
	/**
	 * Connects the given net to the given site wire, releasing any net previously on it.
	 * @param net The net to connect.
	 * @param siteWire The site wire to connect the net to.
	 */
	public final void connectNetToSiteWire(Net net, String siteWire) {
		// The site wire array is allocated on first use, with one slot per site wire entry of the
		// site type. The index comes from the site type's wire map, so the wire name must exist
		// there; a null index fails when it is unboxed.
		assert(net!=null);
		if(siteWireNets == EMPTY_NETS)
			siteWireNets = new Net[getSiteTypeData().getSiteWireEntries().length];
		Integer index = this.getSiteWireIndex(siteWire);
		Net existingNet = siteWireNets[index];
		// Nets are compared by identity here and in releaseNetIfUnused, so a different Net object
		// with the same name still counts as a change.
		if(net==existingNet) return;
		// Called only when the wire actually changes, so reconnecting the same net does not mark
		// the site as modified.
		notifyModified();
		siteWireNets[index] = net;
		// This SiteInst should get removed from existing net below.
		// Add the new net to this SiteInst so that it is not removed 
		// from the net by mistake since we compare here on net 
		// object equality not just the net names.
		if(existingNet!=null) 
			releaseNetIfUnused(existingNet);
		net.addSiteInst(this);
	}
	
	/**Gets a reference to the array containing all connected net stubs/pins of this instance.*/
	public final Net[] getSiteWireNets(){
		return siteWireNets;
	}
	
	/**
	 * Get all site wires associated with the given net
	 * @param net The net to get the site wires for.
	 * @return All site wires associated with the net.
	 */
	public List<String> getSiteWiresFromNet(Net net){
		List<String> wires = new ArrayList<>(2);
		for(int i=0; i < siteWireNets.length; i++) {
			if(siteWireNets[i] == null) continue;
			if(siteWireNets[i].equals(net)){
				wires.add(getSiteWireName2(i));
			}
		}
		return wires;
	}
	
	/**
	 * Gets the net associated to a site wire name.
	 * @param siteWireName The site wire to get the net for
	 * @return The net associated with this site wire, null if no net or site wire doesn't exist.
	 */
	public Net getNetFromSiteWire(String siteWireName) {
		Integer index = getSiteWireIndex(siteWireName); 
		// The length check also covers the unallocated sentinel, so lookups before any connection
		// return null.
		if(index==null || index >= siteWireNets.length) return null;
		return siteWireNets[index];
	}
	
	/**
	 * Produces a mapping of each site wire to their respective net.  If a site wire
	 * is not in the map, it can be assumed to not have a net.
	 * @return A mapping of site wires to nets
	 */
	public Map<String, Net> getSiteWireToNetMap() {
		Map<String, Net> wire2Net = new HashMap<>();
		for(int i=0; i < siteWireNets.length; i++) {
			Net net = siteWireNets[i];
			if(net != null){
				wire2Net.put(getSiteWireName2(i), net);
			}
		}
		// The returned map is a read-only snapshot of the current connections.
		return Collections.unmodifiableMap(wire2Net);
	}
	
	/**Gets the Cells values contained in this instance. */
	public Collection<Cell> getCells() {
		return cells.values();
	}

	/**
	 * Dis-associates the site wires of this site instance from this site instance
	 * @param net The net to be removed.
	 */
	public final void disconnectNet(Net net) {
		// Put removal here and not on inner loop in case net appears multiple times
		// on net stubs.
		net.removeSiteInst(this);
		boolean notified = false;
		for(int i=0; i < siteWireNets.length; i++){
			if(siteWireNets[i] == null) continue;
			if(siteWireNets[i].equals(net)){
				String name = getSiteWireName2(i);
				if(notified == false){
					notified = true;
					notifyModified();
				}
				siteWireNets[i] = null;
				// Turn off all relevant site pips when a site wire is disconnected 
				if(name.lastIndexOf('_')==-1) continue;
				Integer index = getSiteWireIndex(name);				
				if(index!=null){
					BELPin[] pins = getSiteTypeData().getSiteWirePins(index);
					if(pins!=null){
						for(BELPin pin : pins){
							for(SitePIP p : pin.getSitePIPs()){
								setSitePIPStatus(SitePIPStatus.OFF, p);
							}
						}
					}
				}
			}
		}
	}
	
	public final boolean replaceNetOnSiteWire(String siteWire, Net oldNet, Net newNet) {
		// The wire must exist in the site type, and oldNet must be the net it currently holds, or
		// an exception is thrown.
		int netIdx = getSiteWireIndex(siteWire);
		Net net = siteWireNets[netIdx];
		notifyModified();
		siteWireNets[netIdx] = newNet;
		if(oldNet.equals(net)) {
			releaseNetIfUnused(oldNet);
			newNet.addSiteInst(this);
			return true;
		}
		else {
			throw new RuntimeException("ERROR: Inconsistent state with CTAGS and nets in site instance: " + getName());
		}
	}

	/**
	 * Removes this site instance from the net only when no site wire still holds that exact Net
	 * object. The scan covers the whole array, so callers must write the wire first and release
	 * afterwards.
	 */
	private void releaseNetIfUnused(Net net) {
		boolean hasNet = false;
		for(int i=0; i < siteWireNets.length; i++) {
			if(siteWireNets[i] == net) {
				hasNet = true;
				break;
			}			
		}
		
		if(!hasNet) {
			net.removeSiteInst(this);
		}
	}

	/**
	 * Replace oldNet with newNet on all inner site wires that contain oldNet
	 * @param oldNet The net to replace.
	 * @param newNet The net to put in its place.
	 * @return Whether oldNet is actually replaced on any site wire
	 */
	public final boolean replaceNetOnSiteWires(Net oldNet, Net newNet) {
		boolean hasRef = false;
		for(int i=0; i < siteWireNets.length; i++){
			// Matching is by identity. When nothing matches, net memberships are left untouched
			// and false is returned.
			if(siteWireNets[i] == oldNet) {
				notifyModified();
				siteWireNets[i] = newNet;
				hasRef = true;
			}
		}
		
		if(!hasRef) {
			return false;
		}
		oldNet.removeSiteInst(this);
		newNet.addSiteInst(this);
		return true;
	}

	/**
	 * Clears the net on the given site wire.  The net is released from this site
	 * instance if no other site wire uses it.
	 * @param siteWire The site wire to clear.
	 * @return The net that was on the site wire, or null if none.
	 */
	public final Net clearSiteWireNet(String siteWire) {
		// With no array allocated there is nothing to clear. Otherwise the wire name must exist,
		// as the index is unboxed.
		if(siteWireNets == EMPTY_NETS) return null;
		int netIdx = getSiteWireIndex(siteWire);
		Net net = siteWireNets[netIdx];
		if(net!=null){
			notifyModified();
			siteWireNets[netIdx] = null;
			releaseNetIfUnused(net);
		}
		return net;
	}
	
	/**
	 * Removes a Cell from the site instance if it exists.
	 * @param bel The Bel associated to the Cell to be removed.
	 * @return The Cell associated with the given Bel that was removed,
	 * or null if none.
	 */
	public Cell removeCell(BEL bel){
		// Marks the site modified only when a cell was actually present on that BEL.
		if(cells.containsKey(bel.getName())) {
			notifyModified();
		}
		return cells.remove(bel.getName());
	}

	protected final SitePIP getSitePIPAt(int sitePIPIndex){
		return getSiteTypeData().getSitePIPAt(sitePIPIndex);
	}

	public SitePIPStatus getSitePIPStatus(SitePIP p){
		return getSitePIPStatus(getSiteTypeData().getSitePIPIndex(p));
	}

	/**
	 * Gets the site PIP status at this index.
	 */
	public SitePIPStatus getSitePIPStatus(int sitePIPIndex){
		// With no status array allocated, every site PIP reads as OFF without allocating one.
		if(sitePIPStatuses == null) return SitePIPStatus.OFF;
		// Each status is stored as its ordinal in a byte and read back as an index into the status
		// values.
		return SitePIPStatus.values[sitePIPStatuses[sitePIPIndex]];
	}
	
	/**
	 * Sets the status of the given site PIP.
	 * @param status The status to assign.
	 * @param p The site PIP.
	 */
	public final void setSitePIPStatus(SitePIPStatus status, SitePIP p) {
		if(sitePIPStatuses == null)
			allocateSitePIPStatuses();
		int i = getSiteTypeData().getSitePIPIndex(p);
		// Marks the site modified only when the stored status changes.
		if(sitePIPStatuses[i] != (byte)status.ordinal()) {
			notifyModified();
		}
		sitePIPStatuses[i] = (byte)status.ordinal();
	}

	/**
	 * Sets one of the output pins of a site pip to on and sets all other
	 * site pips from that site pin to off.
	 * 
	 * @param status the status to assign
	 * @param p site pip that has an output connection
	 */
	private void setOutputPinStatus(SitePIPStatus status, SitePIP p) {
		// Site PIPs sharing an output pin act as one mux, so all but the chosen one are turned
		// off.
		for (SitePIP otherPip : p.getOutputPin().getSitePIPs()) {
			SitePIPStatus otherStatus = (otherPip == p) ? status : SitePIPStatus.OFF;
			setSitePIPStatus(otherStatus, otherPip);
		}
	}
	
	/**
	 * Directly sets the array of site pip statuses.  The expectation
	 * is that the position lines up with {@link #getSitePIPs()}.
	 * @param sitePIPStatuses The new set of site pip statuses to be 
	 * associated with this instance.
	 */
	public final void setSitePIPStatuses(byte[] sitePIPStatuses) {
		// The array is stored as given, so later writes by the caller show through. Its length
		// must match getSitePIPs().
		notifyModified();
		// getUsedSitePIPs may allocate the status array as a side effect.
		this.sitePIPStatuses = sitePIPStatuses;
	}
	
	/// Get the device from the site, or from the design if not placed
	private Device getDevice() {
		return site == null ? (design == null ? null : design.getDevice()) : site.getDevice(); 
	}
	
	/**
	 * @return may return null if this site instance does not know the site physical type in the target device and does not have a design
	 */
	public final SiteTypeData getSiteTypeData(){
		// Walks the module template chain until it finds an instance that knows its site type. The
		// device is then taken from that instance, so it must be placed or belong to a design.
		SiteInst curr = this;
		SiteTypeEnum ste;
		while (true) {
			ste = curr.getSiteTypeEnum();
			if (ste != null)
				break;
			// Returns null only when no instance in the chain has a site type.
			if (curr.moduleTemplateInst == null)
				return null;
			curr = curr.moduleTemplateInst;
		}
		return curr.getDevice().getSiteTypeData(ste);
	}
	
	public void unrouteSite(){
		// Each net loses this instance once per wire it held. All site PIPs are reset to OFF with
		// a single modification notice.
		notifyModified();
		for(int i=0; i < siteWireNets.length; i++){
			Net n = siteWireNets[i];
			if(n!=null){
				n.removeSiteInst(this);
				siteWireNets[i] = null;
			}
		}
		
		if(sitePIPStatuses != null){
			// Turn off all site PIPs
			for(int i=0; i < sitePIPStatuses.length; i++){
				sitePIPStatuses[i] = (byte)SitePIPStatus.OFF.ordinal();
			}
		}
	}
	
	public boolean unrouteIntraSiteNet(BELPin sourcePin, BELPin sinkPin){
		if(sourcePin==null || sinkPin==null) throw new RuntimeException("ERROR: unrouteIntraSiteNet() "
				+ "received parameter that is null: src==" + sourcePin + " snk==" + sinkPin);
		String src = sourcePin.getSiteWireName();
		String snk = sinkPin.getSiteWireName();
		
		// First, clear src and snk site wires in case the sink cannot be traced back to the source
		clearSiteWireNet(src);
		clearSiteWireNet(snk);
		
		if(src.equals(snk)) return true;
		
		BELPin sinkSourcePin = sinkPin.getSourcePin();
		if(sinkSourcePin==null) return false;
		BEL bel = sinkSourcePin.getBEL();
		
		if(sourcePin.isSitePort() && sourcePin.isOutput()) {
			BELPin lutInputPin = null;
			final char lutName = sourcePin.getName().charAt(0);
			// Only output site-port pins with a digit in the second character can match a LUT
			// input. For example, "D3" matches pin "A3" on a LUT BEL whose name starts with 'D'.
			final char lutIdx = sourcePin.getName().charAt(1);
			if (Character.isDigit(lutIdx)) {
				// We could be matching to BEL D2 in Routethru LUT D
				//  They look identical to the site port matrix
				for (BELPin possibleLUTSink : sourcePin.getSiteConns()) {
					BEL b = possibleLUTSink.getBEL();
					if (b.isLUT() && b.getName().charAt(0) == lutName && possibleLUTSink.getName().equals("A"+lutIdx)) {
						lutInputPin = possibleLUTSink;
						break;
					}
				}
			}

			// Handle LUT routethrus in case they are present
			if (lutInputPin != null) {
				for(String lutKey : LUTTools.getLUTBELNames(lutName)) {
					// Found routethru
					Cell cell = getCell(lutKey);
					// A routethru LUT carrying that input is removed unless the companion LUT
					// still maps the same physical pin.
					if(cell!=null && cell.isRoutethru()){
						if(cell.getLogicalPinMapping(lutInputPin.getName())!=null){
							// Check if companion cell exists, if it does, ignore this
							boolean deleteLUT = true;
							{
								BEL bel2 = getBEL(LUTTools.getCompanionLUTName(lutInputPin.getBEL()));
								if(bel2!=null) {
									Cell cell2 = getCell(bel2);
									if(cell2!=null && cell2.getPhysicalPinMapping(lutInputPin.getName())!=null) {
										deleteLUT = false;
									}
								}
							}
							if(deleteLUT) {
								BEL lutBEL = cell.getBEL();
								removeCell(lutBEL);
								// The trace continues from the removed LUT's output, for example
								// "O6" for BEL "D6LUT".
								sourcePin = lutBEL.getPin("O"+lutBEL.getName().charAt(1));
								// Check if we are destination already
								if(bel.equals(lutBEL)) return true;
							}
						}
					}
				}				
				
				if(bel.getBELClass() == BELClass.RBEL) {
					// Now find used site pip that is an output
					SitePIP p = getUsedSitePIP(sinkSourcePin);
					if(p!=null) {
						setSitePIPStatus(SitePIPStatus.OFF, p);					
						clearSiteWireNet(p.getInputPin().getSiteWireName());
						return true;
					}
				}
			}
		}
		
		// When the source drives an input of the sink's BEL directly, turning off that site PIP is
		// enough. An IMR on the path also loses its routethru cell.
		BELPin srcBP = sourcePin.getConnectedInputPinOnBEL(bel);
		if(srcBP!=null){
			SitePIP p = getSitePIP(bel.getName(), srcBP.getName()); 
			if(p != null) {
				setSitePIPStatus(SitePIPStatus.OFF,p);
				if(bel.isAnyIMR()) {
					removeCell(p.getBEL());					
				}
			}else{
				// Handle static source on F7MUX S0 of a routethru
				String belType = srcBP.getBEL().getBELType();
				Cell cell = getCell(srcBP.getBEL());
				// A F7MUX routethru with no site PIP was selected by a constant on S0. That
				// constant pin, the mux wire and the routethru cell are all removed.
				if(belType.equals("F7MUX") && cell!=null && cell.isRoutethru()) {
					BELPin sel = srcBP.getBEL().getPin("S0");
					Net net = getNetFromSiteWire(sel.getSiteWireName());
					SitePinInst gndSitePinSource = getSitePinInst(sel.getConnectedSitePinName());
					if(net==null) net = gndSitePinSource.getNet();
					assert(net.isStaticNet());
					net.removePin(gndSitePinSource, true);
					gndSitePinSource.setNet(null);
					removePin(gndSitePinSource);
					clearSiteWireNet(srcBP.getSiteWireName());
					removeCell(srcBP.getBEL());
				}
				
			}
			return true;
		}

		if(bel.isFF() && Utils.isSLICE(getSiteTypeEnum())){
			// This is either FF or SLICE_FF_CLK_MOD
			Cell cell = getCell(bel);
			// A flip-flop routethru is removed and the net is unrouted up to its D pin instead.
			if(cell!=null && cell.isFFRoutethruCell()) {
				removeCell(bel);
				return unrouteIntraSiteNet(sourcePin, bel.getPin("D"));				
			}else if(cell==null && bel.isAnyIMR()) {
				// Clear anything coming from Q to sr/ce
				clearSiteWireNet(bel.getPin("Q").getSiteWireName());
				return true;
			}
		}else if(bel.getBELClass()==BELClass.RBEL) {
			// sources can be connected to multiple site pips
			SitePIP p = getUsedSitePIP(bel);
			if(p==null) return true;
			setSitePIPStatus(SitePIPStatus.OFF,p);
			
			BELPin pip_src = p.getInputPin().getSourcePin();
			
			// Check if this a FF routethru we added
			Cell cell = getCell(pip_src.getBEL());
			if(cell!=null && cell.isFFRoutethruCell()) {
				removeCell(cell.getBEL());
				clearSiteWireNet(pip_src.getSiteWireName());
				return true;
			}			
		}else if (bel.isSliceFFClkMod()){
			return unrouteIntraSiteNet(sourcePin, bel.getPin("CLK"));
		}
		
		return false;
	}
	
	/**
	 * A method to attempt to route net from sourcePin to the sinkPin even if it
	 * requires using a routethru to get passed some internal site site to BEL conflict.
	 * @param net The net to route within in the site.
	 * @param srcPin The source BEL pin of the net.
	 * @param sinkPin The sink BEL pin of the net.
	 * @return True if routing was successful, false otherwise.
	 */
	public boolean routeIntraSiteNet(Net net, BELPin srcPin, BELPin sinkPin){
		if(net == null || srcPin==null || sinkPin==null) 
			throw new RuntimeException("ERROR: routeIntraSiteNet() received parameter that is null: net==" + 
					net + " src==" + srcPin + " snk==" + sinkPin);
		String src = srcPin.getSiteWireName();
		// Distinct BEL pins can share a site wire, so equal wire indices mean no site PIP is
		// needed.
		if(srcPin == sinkPin || srcPin.getSiteWireIndex() == sinkPin.getSiteWireIndex()) {
			// Source and sink share the same site wire
			connectNetToSiteWire(net, src);
			// The IO wire of an IO site also carries the net onto OUTBUF_O and PULL_PAD.
			if(ioSiteTypes.contains(getSiteTypeEnum()) && src.equals("IO")) {
				connectNetToSiteWires(net, "OUTBUF_O","PULL_PAD");
			}
			return true;
		}
		if(srcPin.isSitePort() && srcPin.isOutput()){
			// The first site connection decides whether this is a LUT input. A zero char is not a
			// digit, so non-LUT ports skip the block below.
			char lutIdx = srcPin.getSiteConns().get(0).getBEL().isLUT() ? srcPin.getName().charAt(1) : 0;
			if (Character.isDigit(lutIdx)) {
				char lutName = srcPin.getName().charAt(0);				
				boolean internalRoute = false;
				for(String lutKey : LUTTools.getLUTBELNames(lutName)) {
					BEL lut = getBEL(lutKey);
					BELPin aXPin = lut.getPin("A"+lutIdx);
					BELPin oXPin = lut.getPin("O"+lutKey.charAt(1));
					Net oXNet = getNetFromSiteWire(oXPin.getSiteWireName());
					// A LUT whose output wire already carries another net cannot serve as a
					// routethru.
					if(oXNet!=null && !oXNet.equals(net)) continue;
					if (sinkPin.getBELName().startsWith("CARRY")) {
						// If there is a single carry site pin, then routing should
						// not be performed. For instance, we dont want `CIN` to
						// be hopping through `COUT`
						if (sinkPin.getBELName().endsWith("8")) {
							if (!sinkPin.equals(oXPin.getConnectedInputPinOnBEL(sinkPin.getBEL()))) {
								continue;  // not the same pin
							}
						} else if (sinkPin.getBELName().endsWith("4")) {
							// Can't use sinkPin.getSiteWireName because it doesnt
							// seem to match the site wire names to chain lookahead8 --> lookahead 4
							boolean bSinkPinMatch = false;
							for (BELPin belPin : oXPin.getSiteConns()) {
								if (belPin.equals(sinkPin)) {
									bSinkPinMatch = true;
								}
								// handle lookahead4 feedback
								// Hop from lookahead8 --> carry4
								if (belPin.getBEL().getBELClass() == BELClass.RBEL) {
									BELPin pseudoBELPin = belPin.getBEL().getPin(belPin.getBEL().getHighestInputIndex() + 1);
									for (BELPin belPinTest : pseudoBELPin.getSiteConns()) {
										if (belPinTest.equals(sinkPin)) {
											bSinkPinMatch = true;
										}
									}
								}
							}
							if (!bSinkPinMatch) {
								continue;
							}
						}
					}
					// On success, routing continues from the LUT output instead of the site port.
					if(routeThruPip(net, sinkPin, oXPin, aXPin)!=null) {
						internalRoute = true;
						src = oXPin.getSiteWireName();
						srcPin = oXPin;
						break;
					}
				}
				if(!internalRoute) {
					return false;
				}
			}
		}
		
		BELPin sourcePin = sinkPin.getSourcePin();
		if(sourcePin == null) return false;
		String snk = sinkPin.getSiteWireName();
		// Handle no cell/no BEL sources (i.e. GND/VCC) and LUT routethru
		if(srcPin.equals(sourcePin)) {
			connectNetToSiteWire(net, snk);
			return true;
		}

		BELPin belP = srcPin.getConnectedInputPinOnBEL(sourcePin.getBEL());
		if(belP!=null) {
			// Simple pip route
			connectNetToSiteWire(net, src);
			connectNetToSiteWire(net, snk);
			SitePIP p = getSitePIP(sourcePin.getBEL().getName(), belP.getName());
			if(p == null) {
				// Create a F7MUX routethru with its select tied to GND or VCC
				String belType = belP.getBEL().getBELType();
				// A F7MUX with no site PIP and no cell gets a routethru cell whose select S0 is
				// tied to a constant. The routethru is refused if S0 already carries a different
				// net.
				boolean newCell = belType.equals("F7MUX") && (getCell(belP.getBEL()) == null);
				if(newCell) {
					Cell c = getCell(sinkPin.getBEL());
					BEL mux = belP.getBEL();
					Cell routethru = new Cell(c.getName(), mux);
					routethru.setType(c.getType());
					routethru.setRoutethru(true);
					routethru.addPinMapping(belP.getName(),c.getLogicalPinMapping(sinkPin.getName()));
					routethru.setSiteInst(this);
					cells.put(mux.getName(),routethru);
					BELPin sel = mux.getPin("S0");
					// Input pin "0" is taken as selected by GND on S0, and any other input by VCC.
					Net gndOrVCCNet = belP.getName().equals("0") ? getDesign().getGndNet() : getDesign().getVccNet();
					Net netOnSel = getNetFromSiteWire(sel.getSiteWireName());
					if(netOnSel != null && !netOnSel.equals(gndOrVCCNet)) {
						return false;
					}
					
					gndOrVCCNet.createPin(sel.getSourcePin().getName(), this);
				}
			}else{
				BEL bel = p.getBEL();
				if(bel.isAnyIMR()) {
					routeThruImr(net, sinkPin, bel);
				}else {
					setOutputPinStatus(SitePIPStatus.ON,p);
				}
			}
			return true;
		}
		
		// Now attempt to find 1 site pip routethru based on predetermined entry point.
		if(srcPin.getSiteConns().size()==1) {
			BELPin siteConn = srcPin.getSiteConns().get(0);
			// Check for site wire hop exceptions for:
			// * O5 -> O6 -> BYP (or BEL), 2nd hop must be by pip
			if(srcPin.getName().equals("O5")) {
				// Add O5/O6 connection first
				connectNetToSiteWire(net, src);
				SitePIP p = getSitePIP(siteConn);
				if(p!=null) {
					setOutputPinStatus(SitePIPStatus.ON, p);
				}
				
				return routeIntraSiteNet(net, p.getOutputPin(), sinkPin);
			}else if (siteConn.getBEL().isAnyIMR()) {
				return routeIntraSiteNet(net, routeThruImr(net, sinkPin, siteConn.getBEL()), sinkPin);
			}else if (sourcePin.getBEL().isSliceFFClkMod()) {
				// Route CLK_MOD -> CLK
				connectNetToSiteWire(net, sourcePin.getSiteWireName());
				BELPin clkPin = sourcePin.getBEL().getPin("CLK");
				connectNetToSiteWire(net, clkPin.getSiteWireName());
				return routeIntraSiteNet(net, srcPin, clkPin);
			}else if (sourcePin.getBEL().isSRIMR()) {
				// Route D -> SR IMR
				routeThruImr(net, sinkPin, sourcePin.getBEL());
				return routeIntraSiteNet(net, srcPin, sourcePin.getBEL().getPin("D"));
			}
		}else if (srcPin.getBEL().isCarry()){
			// Find a site pip to represent this routethru
			assert(srcPin.getBEL().getName().equals("LOOKAHEAD8"));
			for(BELPin outPin : srcPin.getSiteConns()) {
				if(outPin.getBEL().getBELClass() == BELClass.RBEL) {
					connectNetToSiteWire(net, src);
					SitePIP p = getSitePIP(outPin);
					if(p != null) {
						setOutputPinStatus(SitePIPStatus.ON, p);
					}
					return routeIntraSiteNet(net, p.getOutputPin(), sinkPin);
				}
			}
		}else if(srcPin.getBEL().isLUT() && belP==null && sourcePin.getBEL().getBELType().equals("OUTMUX")) {				
			// Find site pip to represent this routethru
			BELPin outPin = sourcePin.getBEL().getPin("BYP");
			assert(outPin!=null);
			// Check if existing site pip
			if(getUsedSitePIP(outPin) != null) {
				return true;
			}
			SitePIP p = getSitePIP(outPin);
			setOutputPinStatus(SitePIPStatus.ON, p);
			
			connectNetToSiteWire(net, src);
			// Now configure OUTMUX
			connectNetToSiteWire(net, snk);
			connectNetToSiteWire(net, outPin.getSiteWireName());
			// Now grab output connection back to add a pip as required
			BELPin aXPin = srcPin.getConnectedInputPinOnBEL(outPin.getSourcePin().getBEL());
			p = getSitePIP(aXPin);
			setOutputPinStatus(SitePIPStatus.ON, p);
			return true;
		}		
		
		return false;
	}
	
	/**
	 * Routes the site-internal connections of all cells in this site instance based on
	 * their pin mappings and the physical nets of their logical ports.
	 */
	public void routeSite() {
		boolean versal = getDesign().getSeries() == Series.Versal;
				
		Map<Net,List<Pair<BELPin,BELPin>>> deferredRoutingOfOutputs = new HashMap<>();
		
		EDIFNetlist netlist = getDesign().getNetlist();
		
		// Iterates over a copy because routethru creation below puts new cells directly into the
		// cell map while this loop runs.
		for(Cell cell : new ArrayList<>(getCells())){
			if(cell.getEDIFCellInst()==null) continue;
			BEL bel = cell.getBEL();
			
			if (LUTTools.isCellALUT(cell) && (cell.getBEL().isLUT()) ) { 
				Cell companionLUT = LUTTools.getCompanionLUTCell(cell);
				if(companionLUT!=null) {
					// When neither companion LUT uses six inputs, tie the A6 site wire to VCC
					BEL lut = bel;
					// When neither companion LUT uses six inputs, the shared A6 wire is tied to
					// VCC. For example, a cell on "C5LUT" ties site wire "C6".
					if(LUTTools.getLUTSize(cell)!=6 && LUTTools.getLUTSize(companionLUT)!=6){
						String a6SiteWire = lut.getName().charAt(0) + "6";
						Net vcc = getDesign().getVccNet();
						connectNetToSiteWire(vcc, a6SiteWire);
						
						if(versal) {
							BELPin a6Pin = lut.getPin("A6");
							// On Versal the A6 pin may sit behind an IMR on a different wire, so
							// the constant is routed through that IMR as well.
							if(!a6Pin.getSiteWireName().equals(a6SiteWire)) {
								routeThruImr(vcc, a6Pin, a6Pin.getSourcePin().getBEL());
							}
						}
					}
				}
			}
				
			Set<String> physicalPinsToRemove = new HashSet<>();
			String[] physicalPinMappings = cell.getPhysicalPinMappings();
			for(int i=0; i < physicalPinMappings.length; i++){
				String logicalPinName = physicalPinMappings[i];
				if(logicalPinName == null) continue;
				// Physical pin mappings are indexed by BEL pin index, and a null entry means that
				// BEL pin is unused.
				BELPin bp = bel.getPin(i);
				String belPinName = bp.getName();
				EDIFPortInst srcLogicalPort = cell.getEDIFCellInst().getPortInst(logicalPinName);
				if(cell.getEDIFCellInst().getPortInst(logicalPinName) == null){
					// Mappings with no logical port are only recorded here. They are removed after
					// all pins of the cell are handled.
					if(cell.getType().equals("CARRY8") && belPinName.charAt(1) =='X') {
						physicalPinsToRemove.add(belPinName);
					}else if(logicalPinName.equals("VCC")) {
						physicalPinsToRemove.add(belPinName);
					}
					continue;
				}

				Net net = null;
				// Static nets on non-LUT BELs take the branch below, while LUT inputs and signal
				// nets take the else branch.
				if((net = netlist.getPhysicalNetFromPin(cell.getParentHierarchicalInstName(), srcLogicalPort,getDesign())).isStaticNet() && !cell.getBEL().isLUT()){
					// Special case for CARRY8 to route constant pins that don't
					// connect to a LUT6
					if(cell.getType().equals("CARRY8") && belPinName.charAt(1) =='X') {
						// The CARRY8 "X" pin is moved to the DI input of the same letter when that
						// letter's 6LUT holds a cell. For example, "CX" looks up "C6LUT" and maps
						// to "DI[2]" ('C' - 'A' = 2).
						char belIdx = belPinName.charAt(0);
						Cell lut = cell.getSiteInst().getCell(Character.toString(belIdx) + "6LUT");
						if(lut==null) {
							physicalPinsToRemove.add(belPinName);
						}else {
							// Move pin to the DI pin of the same index
							String pinName = "DI[" + (belIdx-'A')+"]";
							String prevLogicalPin = cell.getPhysicalPinMapping(pinName);
							if(prevLogicalPin!=null && !prevLogicalPin.equals(belPinName)) {
								physicalPinsToRemove.add(prevLogicalPin);
							}
							cell.addPinMapping(belPinName,pinName);
						}
					}else if(cell.getBEL().isFF() && (belPinName.equals("SR") || belPinName.equals("CE"))) {
						BELPin srBP = cell.getBEL().getPin(belPinName);
						BELPin source = srBP.getSourcePin();
						BEL srcBEL = source.getBEL();
						// A static SR or CE reaches the flip-flop through its IMR. The SR IMR also
						// needs the site PIP feeding its D input turned on.
						if(srcBEL.isSRIMR() || srcBEL.isCEIMR()) {
							routeThruImr(net, srBP, srcBEL);
							// If we are an SRIMR
							if(srcBEL.isSRIMR()) {
								SitePIP p = srcBEL.getPin("D").getSourcePin().getSitePIPs().get(0);
								setOutputPinStatus(SitePIPStatus.ON, p);
								connectNetToSiteWire(net,p.getInputPin().getSiteWireName());
							}
						}else {
							physicalPinsToRemove.add(belPinName);
						}
					}
					
					// Falls back to selecting a constant through the driving mux only when no site
					// pin could be attached directly.
					if(!routeSitePinToNet(bp, net) && bp.isInput()){
						BELPin source = bp.getSourcePin();
						BEL sourceBel = source.getBEL();
						BELPin sel = sourceBel.getPin("F7F8");
						if(bel.getName().startsWith("AFF") && net.isGNDNet() && (sel!=null)){
							for(int j=0; j <= sourceBel.getHighestInputIndex(); j++){
								SitePIP p = getSitePIP(sourceBel.getPin(j));
								setSitePIPStatus(SitePIPStatus.OFF,p);
							}
							SitePIP p = getSitePIP(sel);
							setSitePIPStatus(SitePIPStatus.ON, p);
							
							connectNetToSiteWires(net, sel.getSiteWireName(), bp.getSiteWireName());
						}else if(sourceBel.getBELClass() == BELClass.RBEL && sourceBel.getHighestInputIndex() < 2) {
							BELPin A_bar = sourceBel.getPin(0);
							connectNetToSiteWires(net, bp.getSiteWireName());
							if(net.isGNDNet()) {
								if(sourceBel.getPin(1).getName().endsWith("_B")) {
									A_bar = sourceBel.getPin(1);
								}
								routeSitePinToNet(A_bar.getSourcePin(), design.getVccNet());
							}else {
								routeSitePinToNet(A_bar.getSourcePin(),net);
							}
							SitePIP p = getSitePIP(A_bar);
							if(p!=null) {
								setSitePIPStatus(SitePIPStatus.ON, p);
							}
						}
					}
				}else{
					connectNetToSiteWire(net, bp.getSiteWireName());
					routeSitePinToNet(bp, net);
					if(net.isStaticNet()){
						BELPin source = bp.getSourcePin();
						if(bp.getBEL().isLUT() && bp.isInput() && source.getBEL().isIMR()) {
							routeThruImr(net, bp, source.getBEL());
						}
					}else if(bp.isInput() && (belPinName.startsWith("CLK") || belPinName.equals("SR"))) {
						BELPin source = bp.getSourcePin();
						// Prevent case where CLK -> SR_IMR -> (FF) Q 
						if(source != null && source.getBEL().getName().equals("SR_IMR")) {
							source = source.getBEL().getPin("D").getSourcePin();
							connectNetToSiteWire(net, source.getSiteWireName());
						}
						if(source!=null && cell.getSiteInst().getUsedSitePIP(source) == null) {
							BELPin out = source.getBEL().getPin(0);
							SitePIP p = site.getSitePIP(out);
							// The site PIP is left off for SLICE_FF_CLK_MOD sources, but the wire
							// and site pin are still connected.
							if(p!=null && !source.getBEL().getBELType().equals("SLICE_FF_CLK_MOD")) {
								this.addSitePIP(p);
							}
							connectNetToSiteWire(net, out.getSiteWireName());
							routeSitePinToNet(out, net);
						}
					}else{
						List<EDIFHierPortInst> physicalPins = design.getNetlist().getPhysicalPins(net);
						if(physicalPins == null){
							throw new NullPointerException("did not find physical pins for " + net);
						}
						nextPort: for(EDIFHierPortInst hierPort : physicalPins) {
							if(hierPort.getPortInst().equals(srcLogicalPort)) {
								// A port that is the net's only physical pin is routed to its own
								// site port or IO buffer. CO ports are excluded when their pin
								// minus the "C" is mapped, for example "COUT" checks "OUT".
								if(physicalPins.size() == 1 && (!logicalPinName.startsWith("CO")
										|| cell.getLogicalPinMapping(belPinName.replace("C", "")) == null)) {
									// Check if pseudo site port exists
									String sitePinName = cell.getSitePinName(srcLogicalPort.getName(), null);
									BELPin src;
									BELPin snk;
									if (sitePinName != null) {
										BELPin sitePortPin = getBELPin(sitePinName, sitePinName);
										src = bp.isOutput() ? bp : sitePortPin;
										snk = bp.isOutput() ? sitePortPin : bp;
									}else{
										// Here we are expecting this pin to be actually an INBUF or OUTBUF
										if(bp.isOutput()){
											assert(bp.toString().equals("OUTBUF.O"));
										}else{
											assert(bp.toString().matches("INBUF(_(DCI)?EN)?.PAD"));
										}
										src = bp;
										snk = bp;
									}
									if(!routeIntraSiteNet(net, src, snk)){
										throw new RuntimeException("ERROR: Unable to route "+ net.getName() + " in site " + this.getSiteName());
									}
									// On the LOOKAHEAD8 COUTH to COUT path, a route from COUTH to
									// the HQ2 output is also queued for after the main loop.
									if(src.getName().equals("COUTH") && snk.getName().equals("COUT")) {
										assert(src.getBEL().getBELType().equals("LOOKAHEAD8"));
										deferredRoutingOfOutputs.computeIfAbsent(net, (n)-> new ArrayList<>()).add(new Pair<>(src,getBELPin("HQ2","HQ2")));
									}
								}
								continue;
							}
							Cell cellSource = null;
							
							// The other end is skipped when both ports are inputs, or when it has
							// no physical cell. The exception is a FDCE, FDPE or FDRE output
							// feeding the D pin of this flip-flop.
							if((hierPort.getPortInst().isInput() && srcLogicalPort.isInput()) ||
								(
								 ((cellSource = design.getCell(hierPort.getFullHierarchicalInstName()))==null) &&
							   !(belPinName.equals("D") && bel.getName().endsWith("FF") && hierPort.isOutput() && 
								 (hierPort.getPortInst().getCellInst().getCellType().getName().equals("FDCE") || 
								  hierPort.getPortInst().getCellInst().getCellType().getName().equals("FDPE") ||
								  hierPort.getPortInst().getCellInst().getCellType().getName().equals("FDRE"))))) continue;
							
							BELPin src = null;
							BELPin snk = null;
							if (cellSource != null && cell.getSite().equals(cellSource.getSite())) {
								// Check if already intra-site routed
								String sourcePinName = cellSource.getPhysicalPinMapping(hierPort.getPortInst().getName());
								
								if(sourcePinName == null){
									// When the same-site source port is not mapped yet, the pin is
									// taken from a cell on a BEL that shares this pin's wire and
									// can hold the source's primitive type.
									if((cellSource = findCompatibleCell(hierPort, bp.getSiteWireIndex())) == null){
										Unisim type = Unisim.valueOf(hierPort.getPortInst().getCellInst().getCellType().getName());
										// Now check if there is a compatible cell for placing site port
										if(!UnisimPrimitives.getInstance().isPlaceable(getSite(), bel, type)) continue;
									}
									sourcePinName = cellSource.getPhysicalPinMapping(hierPort.getPortInst().getName());
								}
								snk = cellSource.getBEL().getPin(sourcePinName);
								if(snk == null) {
									throw new RuntimeException("ERROR: TODO - This shouldn't happen");
								}	
							}
							
							// This pin fills the source or sink role by its direction, and the
							// same-site pin found above fills the other. When the other end is
							// outside this site, that role stays null.
							src = bp.isOutput() ? bp : snk;
							snk = bp.isInput()  ? bp : snk;
							
							if(src != null && snk != null && routeIntraSiteNet(net, src, snk)){
								if(versal) {
									for(BELPin p : src.getSiteConns()) {
										// On Versal, an unused DFFMUX2 beside the source has its
										// BYP route queued, and the rest of this port is skipped.
										if(!p.getBEL().getBELType().equals("DFFMUX2")) continue;
										if(this.getUsedSitePIP(p) != null) continue;
										SitePIP sp = this.getSitePIP(p);
										List<BELPin> byp = sp.getOutputPin().getSiteConns();
										if(byp.size()!=2) {
											System.out.println();
										}
										assert(byp.size()==2);
										for(BELPin byp2 : byp) {
											if(byp2.getName().equals("BYP")){
												sp = this.getSitePIP(byp2);
												if (versal) {
													if(!deferredRoutingOfOutputs.containsKey(net)) {
														deferredRoutingOfOutputs.put(net, new ArrayList<>());
													}
													
													deferredRoutingOfOutputs.get(net).add(new Pair<>(src,sp.getOutputPin()));
												}
												continue nextPort;
											}
										}
									}
								}
								continue;
							}
						
							if(src != null) {
								// Create list of connected sinks to this pin on THIS site
								List<BELPin> possibleSnks = new ArrayList<>(1);
								
								// A net with no site pin source is routed to the pseudo site pin
								// of whichever side is the output. Otherwise it is routed to the
								// net's source and every alternate source.
								if(net.getSource() == null){
									// Get pseudo site pins
									String sitePinName = null;
									if (bp.isOutput()) {
										sitePinName = cell.getSitePinName(srcLogicalPort.getName(), null);
									} else {
										sitePinName = cellSource.getSitePinName(hierPort.getPortInst().getName(), null);
									}
									
									possibleSnks.add(getBELPin(sitePinName,sitePinName));
								}else{
									possibleSnks.add(net.getSource().getBELPin());
									for(SitePinInst p : net.getAlternateSources()){
										possibleSnks.add(p.getBELPin());
									}
								}
								
								if(versal && net.getAlternateSources().size()==0) {
									// On Versal, a LUT O6 output is also queued for the Q2 output
									// of the same letter when no flip-flop drives that pin. For
									// example, "E6LUT" pairs with "EQ2".
									if(src.getBEL().isLUT() && src.getName().equals("O6")) {
										String possibleHQ2OutName = src.getBELName().charAt(0) + "Q2";
										BELPin possibleHQ2OutPin = getBELPin(possibleHQ2OutName, possibleHQ2OutName);
										if(!possibleHQ2OutPin.getSourcePin().getBEL().isFF()) {
											deferredRoutingOfOutputs.computeIfAbsent(net, (n)-> new ArrayList<>()).
												add(new Pair<>(src,possibleHQ2OutPin));
										}
									}else if(src.getName().equals("COUTH")) {
										assert(src.getBEL().getBELType().equals("LOOKAHEAD8"));
										deferredRoutingOfOutputs.computeIfAbsent(net, (n)-> new ArrayList<>()).
											add(new Pair<>(src,getBELPin("HQ2", "HQ2")));
									}
								}
								
								for(BELPin possibleSnk : possibleSnks){
									if(!routeIntraSiteNet(net,src,possibleSnk)){
										throw new RuntimeException("ERROR: Unable to route "+ net.getName() + " in site " + this.getSiteName());
									}
								}
							}
							
							if(snk != null) {
								List<String> sitePinNames;
								if(bp.isInput()) {
									sitePinNames = cell.getAllCorrespondingSitePinNames(srcLogicalPort.getName());
								}else {
									sitePinNames = cellSource.getAllCorrespondingSitePinNames(hierPort.getPortInst().getName());
								}
								// Two candidate site pins are reduced to one. A flip-flop drops
								// the Laguna pin when both cells share an SLR. A LUT drops a
								// duplicate, keeps the same letter for "A" pins, and keeps the
								// other letter for "W" pins.
								if(sitePinNames.size() > 1) {
									assert(sitePinNames.size() == 2);
									if(bel.isFF()) {
										assert(sitePinNames.size() == 2);
										int lagunaIdx = sitePinNames.get(0).contains("LAG") ? 0 : 1;
										if(cell.getTile().getSLR() == cellSource.getTile().getSLR()) {
											sitePinNames.remove(lagunaIdx);
										}
									}else if(bel.isLUT()) {
										if(sitePinNames.get(0).equals(sitePinNames.get(1))) {
											sitePinNames.remove(1);
										}else if(belPinName.charAt(0) == 'A') {
											sitePinNames.removeIf(sitePin -> sitePin.charAt(0) != bel.getName().charAt(0));
										}else {
											assert(belPinName.charAt(0) == 'W');
											sitePinNames.removeIf(sitePin -> sitePin.charAt(0) == bel.getName().charAt(0));
										}
									}
								}
								assert(sitePinNames.size() == 1);
								for(String sitePinName : sitePinNames) {
									// The site pin is created on the net only if this site does
									// not already have it.
									if(getSitePinInst(sitePinName) == null) {
										net.createPin(sitePinName, this);
									}
									if(!routeIntraSiteNet(net, getBELPin(sitePinName, sitePinName), snk)) {
										throw new RuntimeException("ERROR: Unable to route "+ net.getName() + " in site " + this.getSiteName());
									}
								}
							}
						}
					}
				}
			}
			
			// Already disconnected
			for(String s : physicalPinsToRemove) cell.removePinMapping(s);
		}
		
		// Carry outputs are routed first, then the rest
		routeDeferredOutputs(deferredRoutingOfOutputs, true);
		routeDeferredOutputs(deferredRoutingOfOutputs, false);
	}
	
	/**
	 * Carry and non-carry pairs are handled in separate passes. A pair is routed only if both
	 * wires are free or already hold this same Net object, so earlier routes are never
	 * overwritten.
	 */
	private void routeDeferredOutputs(Map<Net, List<Pair<BELPin, BELPin>>> deferredRoutingOfOutputs, boolean carry) {
		for(Map.Entry<Net, List<Pair<BELPin, BELPin>>> e : deferredRoutingOfOutputs.entrySet()){
			Net net = e.getKey();
			for(Pair<BELPin,BELPin> p : e.getValue()) {
				BELPin src = p.getFirst();
				if(src.getBEL().isCarry() != carry) continue;
				BELPin snk = p.getSecond();
				Net netOnSrcPin = getNetFromSiteWire(src.getSiteWireName());
				Net netOnSnkPin = getNetFromSiteWire(snk.getSiteWireName());
				
				if(((netOnSrcPin == null) || netOnSrcPin==net) &&
						((netOnSnkPin == null) || netOnSnkPin==net)) {
					routeIntraSiteNet(net, src, snk);
				}
			}
		}
	}
	
	private Cell findCompatibleCell(EDIFHierPortInst hierPort, int sinkWireIndex) {
		Unisim type = Unisim.valueOf(hierPort.getPortInst().getCellInst().getCellType().getName());
		for(BELPin bp : getSiteTypeData().getSiteWirePins(sinkWireIndex)){
			// Now check if there is a compatible cell for placing site port
			if(UnisimPrimitives.getInstance().isPlaceable(getSite(), bp.getBEL(), type)) {
				return getCell(bp.getBEL().getName());						
			}
		}
		return null;
	}
	
	private BELPin routeThruImr(Net net, BELPin from, BEL bel){
		// Check if in use
		Cell cell = getCell(bel);
		BELPin d = bel.getPin("D");
		BELPin q = bel.getPin("Q");
		// An IMR holding a real cell cannot be used. A routethru already carrying this net on both
		// D and Q is reused as is, and any other routethru is replaced.
		if(cell!=null) {
			if(!cell.isRoutethru()) {
				throw new RuntimeException("ERROR: Cannot route thru IMR " + getSiteName() + "/"+ bel.getName() + ", has existing non-routethru cell: " + cell.getName());
			}else if(net.equals(getNetFromSiteWire(d.getSiteWireName())) && net.equals(getNetFromSiteWire(q.getSiteWireName()))){
				return q;
			}
			removeCell(bel);
		}
		
		boolean fromLUT = from.getBEL().isLUT();
		// First, see if requires LUT routethru
		String cellName = fromLUT ? getCell(from.getBEL()).getName() : getSiteName()+"/"+bel.getName();
		cell = new Cell(cellName,bel);
		cell.setSiteInst(this);		
		cells.put(bel.getName(), cell);
		cell.setRoutethru(true);				
		
		if(fromLUT){
			BELPin lutPin = from; 
			Cell lutCell = getCell(lutPin.getBEL());
			cell.addPinMapping("D",lutCell.getLogicalPinMapping(lutPin.getName()));
			cell.setType(lutCell.getType());
		}else{
			cell.addPinMapping("D","D");
			cell.addPinMapping("Q","Q");
			cell.setType("<FF_ROUTETHRU>");
		}
		
		connectNetToSiteWire(net, d.getSiteWireName());
		connectNetToSiteWire(net, q.getSiteWireName());
		return q;
	}
	
	/**
	 * Will allow reuse of same F/G name from LUT to a given pip if no net exists 
	 * for the routednet.
	 * @param routedNet
	 * @param sinkPin
	 * @param sourcePin
	 * @param beginPin
	 */
	private BELPin routeThruPip(Net routedNet, BELPin sinkPin, BELPin sourcePin, BELPin beginPin){
		String desiredPhysicalPinName = null;
		
		Cell srcCell = getCell(sourcePin.getBEL());
		if (srcCell != null) {			
			// A LUT that already holds a cell is reused only when it is a routethru already
			// carrying this net on its output. Its single mapped pin must also match beginPin when
			// one is given.
			if(srcCell.isRoutethru() && routedNet.equals(getNetFromSiteWire(sourcePin.getSiteWireName()))) {							
				assert(srcCell.getUsedPhysicalPinsCount()==1);
				String cnPinName = srcCell.getFirstPhysicalPinMapping().getFirst().getName();
				if(beginPin != null && !beginPin.getName().equals(cnPinName))
					return null;			
				return beginPin;
			}
			return null;
		}
		
		Cell sinkCell = getCell(sinkPin.getBEL());
		// The routethru cell takes the name and type of the sink's cell and goes straight into the
		// cell map.
		Cell routethru = new Cell(sinkCell.getName(), sourcePin.getBEL());
		routethru.setSiteInst(this);		
		cells.put(sourcePin.getBEL().getName(), routethru);
		routethru.setRoutethru(true);		
		routethru.setType(sinkCell.getType());		
		// Maps the output pin to the input of the same number, for example "O6" to "A6".
		desiredPhysicalPinName = sourcePin.getName().replace("O", "A");
		String sinkLogicalName = sinkCell.getLogicalPinMapping(sinkPin.getName());
		BELPin possibleA6OrA6LPin = null;
		if(beginPin!=null) {
			possibleA6OrA6LPin = beginPin;
		}else{
			possibleA6OrA6LPin = sourcePin.getBEL().getPin(desiredPhysicalPinName);
			
		}
		
		if(beginPin != null){
			if(tryRouteSiteWire(possibleA6OrA6LPin, routedNet)) {
				desiredPhysicalPinName = beginPin.getName(); 
			}else {
				return null;
			}
		}else {
			// Without a fixed begin pin, lower-numbered inputs are tried in turn, for example "A6"
			// then "A5". The search stops with null once getPin finds no such pin.
			while(!tryRouteSiteWire(possibleA6OrA6LPin, routedNet)) {
				desiredPhysicalPinName = Character.toString(desiredPhysicalPinName.charAt(0)) + Character.toString((char) (desiredPhysicalPinName.charAt(1) -1));
				possibleA6OrA6LPin = sourcePin.getBEL().getPin(desiredPhysicalPinName);
				if(possibleA6OrA6LPin==null){
					return null;
				}
			}
		}
		// Map logical pin from cell that is routed through the LUT operating as a routethru to the desired pin (A1-A6)
		routethru.addPinMapping(desiredPhysicalPinName, sinkLogicalName);
		return possibleA6OrA6LPin;
	}
	
	private boolean routeSitePinToNet(BELPin belPin, Net net){
		String pseudoSitePin = belPin.getConnectedSitePinName();
		
		// Site ports and BEL pins with a pseudo site pin attach a SitePinInst. Other input pins
		// are traced back through a routing mux.
		if(belPin.isSitePort() || pseudoSitePin != null) {
			// Exit now if we are at site pin to be safe
			if(getSitePinInst(pseudoSitePin)!=null) {
				// There is already a site pin here
				return true;
			}
			boolean isOutPin = belPin.isOutput();
			// The direction flag is the BEL pin's output flag, inverted for site ports.
			if(belPin.isSitePort()){
				isOutPin = !isOutPin;
			}
			SitePinInst pinInst = null;
			if((pinInst = getSitePinInst(pseudoSitePin)) != null) {
				if(!pinInst.getNet().equals(net)){
					throw new RuntimeException("ERROR: Trying to add site pin to existing pin with a different net.");
				}
				return false;
			}
			pinInst = new SitePinInst(isOutPin, pseudoSitePin, this);
			if(!net.addPin(pinInst, true)){
				// Check if ALTERNATE
				if(pinInst.isOutPin() && net.getSource() != null){
					String existingSource = net.getSource().getName();
					String newSource = pinInst.getName();
					if(Utils.isSLICE(pinInst.getSiteInst())) {
						if((existingSource.endsWith("Q") || existingSource.endsWith("Q2") ||
							existingSource.endsWith("_O") || existingSource.endsWith("MUX")) && 
								(newSource.endsWith("Q") || newSource.endsWith("Q2") ||
								 newSource.endsWith("_O") || newSource.endsWith("MUX") ||
									newSource.equals("COUT"))
						) {
							if(net.getAlternateSource() == null){
								net.setAlternateSource(pinInst);
							}
							return false;
						}
					}
				}
				throw new RuntimeException("ERROR: Couldn't add pin " + pinInst.toString() + " to net " + net);
			}
			return true;
		}else {
			BELPin source = belPin.getSourcePin();
			
			if(!belPin.isInput() || source.getBEL().getBELClass()!=BELClass.RBEL) {
				return false;
			}
			SitePIP p = getUsedSitePIP(source);
			if(p==null){
				// An unused mux is turned on only if it has a single input (highest input index
				// 0). Otherwise the choice is ambiguous and nothing is routed.
				if(source.getBEL().getHighestInputIndex()!=0) { 
					return false;
				}
				p = getSitePIP(source.getBEL().getPin(0));
				setSitePIPStatus(SitePIPStatus.ON, p);
			}
			source = p.getInputPin().getSourcePin();
			
			// Search backwards through site to find site port that connects to Bel available MUXes F/G
			if(source.isSitePort()) {
				connectNetToSiteWire(net, source.getSiteWireName());
				pseudoSitePin = source.getConnectedSitePinName();
				SitePinInst pinInst;
				if((pinInst = getSitePinInst(pseudoSitePin)) == null) {
					net.createPin(pseudoSitePin, this);
				}else{
					Net n = pinInst.getNet();
					if(n==null){
						net.addPin(pinInst);
						return true;
					}
					
					if(!n.equals(net)){
						// Two different static nets meeting on one pin return false instead of
						// throwing.
						if(n.isStaticNet() && net.isStaticNet()) {
							return false;
						}
						throw new RuntimeException("ERROR: Trying to add site pin to existing pin with a different net.");
					}
				}
				return true;
			}
		}
		return false;
	}
	
	private boolean isSiteWireAvailable(BELPin belPin, Net connectingNet){	
		Net existingNet = getNetFromSiteWire(belPin.getSiteWireName());
		// First, ensure the pin is available
		if(existingNet != null && !existingNet.equals(connectingNet)){
			String existingNetName = DesignTools.resolveNetNameFromSiteWire(this, belPin.getSiteWireIndex());
			if(existingNetName == null || !connectingNet.getName().equals(existingNetName)) {
				return false;
			}
		}
		return true;
	}
	
	private boolean tryRouteSiteWire(BELPin belPin, Net net){
		if(!isSiteWireAvailable(belPin, net)) return false;
		connectNetToSiteWire(net, belPin.getSiteWireName());
		return true;
	}
	
	/**Gets the sinks associated to the given stub.*/
	public BELPin[] getSiteWirePins(String siteWire) {
		Integer index=getSiteTypeData().getSiteWireIndex(siteWire);
		if(index==null) {
			// Unknown wires return the shared empty array, which callers must not modify.
			return EMPTY_PINS;
		}
		return getSiteTypeData().getSiteWirePins(index);

	}

	/**Gets the sinks associated to the given stub.*/
	public BELPin[] getSiteWirePins(int siteWireIndex) {
		return getSiteTypeData().getSiteWirePins(siteWireIndex);
	}
	
	/**Gets the names of all site wires of this site type.*/
	public String[] getSiteWires() {
		return getSiteTypeData().getSiteWires();
	}

	/** Gets a list of all site pins (not instances) defined by the site type.
	 * @return A list of all available site pins for this site instance.
	 */
	public String[] getSitePinNames(){
		return getSiteTypeData().getSitePinNames();
	}

	/**Highest input pin index of the site type. */
	public int getHighestSitePinInputIndex(){
		return getSiteTypeData().getHighestSitePinInputIndex();
	}

	/**Determines if the sitePinName is an input site pin.*/
	public boolean isSitePinInput(String sitePin){
		return getSiteTypeData().isSitePinInput(sitePin);
	}

	/**Determines if the sitePinName is an output site pin.*/
	public boolean isSitePinOutput(String sitePin){
		return getSiteTypeData().isSitePinOutput(sitePin);
	}
	
	/**
	 * Notifies the design that this site inst has been modified.  This 
	 * will then indicate the assoicated site has been modified.
	 * 
	 * This is a no-op when no design is associated with this site inst or when the
	 * design is not tracking site instance changes.
	 */
	public final void notifyModified() {
		Design design = getDesign();
		// Does nothing without a design or while the design is not tracking changes.
		if (design != null && design.isTrackingSiteInstChanges()) {
			design.addModifiedSiteInst(this);
			if (design.isCopyingOriginalSiteInsts()) {
				design.recordOriginalSiteInst(this);
			}
		}
	}
	
	/**
	 * A general check to see if there is no apparent configuration to this instance.  
	 * Any site pips being used, nets connected or cells instantiated result in this 
	 * method returning false, otherwise true.  However, note this may still not be fully
	 * an accurate way to determine if the site is "empty" as there is no check if a pull down
	 * resistor, keeper, etc. exists on the site.
	 * @return True if this site appears to be empty, false otherwise.
	 */
	public boolean isEmpty(){
		if(getCells().size() == 0 && getUsedSitePIPs().size() == 0){
			// No used site PIPs, now check nets
			if(siteWireNets == EMPTY_NETS || Arrays.stream(siteWireNets).allMatch(Objects::isNull)) {
				// No nets
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws ClassCastException for non-SiteInst arguments and NullPointerException when either
	 * name is null.
	 */
	@Override
	public int compareTo(Object o) {
		SiteInst other = (SiteInst) o;
		return this.getName().compareTo(other.getName());
	}


}
