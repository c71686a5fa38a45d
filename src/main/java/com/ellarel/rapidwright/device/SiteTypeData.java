/*
 * Builds and holds the model of one site type. The constructor runs in a fixed order: index the
 * site wires by name, then append one PORT BEL per site pin after the logic BELs. Next it
 * registers every BEL, sorts its pins onto their site wires and makes one site PIP per routing BEL
 * input. Last, it passes each BEL pin the pins of its wire. Site pins are kept inputs first, so an
 * index below sitePinInputCount marks an input. Getters return the internal arrays and maps
 * themselves.
 */
package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model of a site type: its BELs with their pins, site wires, site pins and site PIPs, and
 * the alternate site types a site of this type can take. Every site pin has a site port BEL and a
 * site wire, both named like the pin.
 */
public class SiteTypeData {
    private final SiteTypeEnum type;
    private final String namePrefix;
    private final String[] siteWires;
    private final Map<String, Integer> siteWireIndexMap = new HashMap<>();
    private final BELPin[][] siteWireEntries;
    private final String[] sitePinNames;
    /**
     * Site pins with an index below this count are inputs; the rest are outputs.
     */
    private final int sitePinInputCount;
    private final Map<String, Integer> sitePinMap = new HashMap<>();
    private final BEL[] bels;
    private final Map<String, BEL> belMap = new HashMap<>();
    private final SitePIP[] sitePIPs;
    private final SiteTypeEnum primaryType;
    private final SiteTypeEnum[] alternateTypes;
    /** This type's site pin name to the primary type's, for pins named differently */
    private final Map<String, String> primaryPinNames = new HashMap<>();
    /** The primary type's site pin name to this type's, for pins named differently */
    private final Map<String, String> alternatePinNames = new HashMap<>();

    /**
     * Builds a site type. The site ports are added here, one per site pin, after the given BELs.
     * @param pinRenames Pairs of (this type's pin name, primary type's pin name).
     */
    SiteTypeData(SiteTypeEnum type, String namePrefix, String[] siteWires, String[] sitePinNames,
            int sitePinInputCount, List<BEL> logicBELs, SiteTypeEnum primaryType,
            SiteTypeEnum[] alternateTypes, String[] pinRenames) {
        this.type = type;
        this.namePrefix = namePrefix;
        this.siteWires = siteWires;
        this.sitePinNames = sitePinNames;
        this.sitePinInputCount = sitePinInputCount;
        this.primaryType = primaryType;
        this.alternateTypes = alternateTypes;
        // Must run before the ports are built, because each port looks up the site wire with its
        // own pin name. The looked-up index is unboxed, so every site pin needs a site wire of the
        // same name.
        for (int i = 0; i < siteWires.length; i++) {
            siteWireIndexMap.put(siteWires[i], i);
        }
        // Logic BELs keep their given order and the ports follow, so port i sits at index
        // logicBELs.size() + i in bels.
        List<BEL> all = new ArrayList<>(logicBELs);
        for (int i = 0; i < sitePinNames.length; i++) {
            String pin = sitePinNames[i];
            // A pin's index is its position in sitePinNames. The inputs-first order of that array
            // therefore decides isSitePinInput and isSitePinOutput.
            sitePinMap.put(pin, i);
            // The port of an input site pin drives its site wire, so its BEL pin is an output
            all.add(new BEL(pin, "PORT", BELClass.PORT, 0, type, new String[] {pin},
                    new int[] {siteWireIndexMap.get(pin)}, i < sitePinInputCount ? 0 : 1));
        }
        bels = all.toArray(new BEL[0]);
        List<List<BELPin>> wirePins = new ArrayList<>();
        for (int i = 0; i < siteWires.length; i++) wirePins.add(new ArrayList<>());
        List<SitePIP> pips = new ArrayList<>();
        for (BEL bel : bels) {
            belMap.put(bel.getName(), bel);
            for (BELPin p : bel.getPins()) {
                // Every BEL pin's site wire index must be below siteWires.length, or the get
                // throws IndexOutOfBoundsException.
                wirePins.get(p.getSiteWireIndex()).add(p);
            }
            if (bel.getBELClass() == BELClass.RBEL) {
                // The pin right after a routing BEL's highest input is taken as its output, e.g.
                // inputs 0 to 2 give output pin 3.
                BELPin out = bel.getPin(bel.getHighestInputIndex() + 1);
                for (int i = 0; i <= bel.getHighestInputIndex(); i++) {
                    // Site PIP indices run across all routing BELs in BEL order. If the first
                    // routing BEL has 3 inputs, they get 0 to 2, and the next BEL's first input
                    // gets 3. Each PIP is added to its input pin and to the shared output pin.
                    SitePIP sp = new SitePIP(bel.getPin(i), out, pips.size());
                    pips.add(sp);
                    bel.getPin(i).addSitePIP(sp);
                    out.addSitePIP(sp);
                }
            }
        }
        sitePIPs = pips.toArray(new SitePIP[0]);
        // Built only after every BEL's pins are sorted, so each pin receives the final array for
        // its wire.
        siteWireEntries = new BELPin[siteWires.length][];
        for (int i = 0; i < siteWires.length; i++) {
            siteWireEntries[i] = wirePins.get(i).toArray(new BELPin[0]);
            for (BELPin p : siteWireEntries[i]) {
                // All pins of a wire get the same array, which also holds the pin itself.
                p.connect(siteWires[i], siteWireEntries[i]);
            }
        }
        // Reads pairs two names at a time; the i + 1 bound ignores an odd trailing name. The pair
        // (A1, X1) maps A1 to X1 in primaryPinNames and X1 to A1 in alternatePinNames.
        for (int i = 0; i + 1 < pinRenames.length; i += 2) {
            primaryPinNames.put(pinRenames[i], pinRenames[i + 1]);
            alternatePinNames.put(pinRenames[i + 1], pinRenames[i]);
        }
    }

    /** @return The site type. */
    public SiteTypeEnum getSiteTypeEnum() {
        return type;
    }

    /** @return The prefix of the names of sites of this type (i.e. SLICE). */
    String getNamePrefix() {
        return namePrefix;
    }

    /** @return The primary site type of sites that can take this type. */
    public SiteTypeEnum getPrimarySiteTypeEnum() {
        return primaryType;
    }

    /** @return The other site types a site of this type can be configured as. */
    public SiteTypeEnum[] getAlternateSiteTypeEnums() {
        return alternateTypes;
    }

    /**
     * Gets a BEL by name (site ports are BELs named like their site pin).
     * @param name Name of the BEL.
     * @return The BEL or null if the type has none of that name.
     */
    public BEL getBEL(String name) {
        return belMap.get(name);
    }

    /** @return All BELs of this type, site ports last. */
    public BEL[] getBELs() {
        return bels;
    }

    /**
     * Gets a BEL pin by BEL and pin name.
     * @return The pin, or null if the BEL or the pin does not exist.
     */
    public BELPin getBELPin(String belName, String pinName) {
        BEL bel = belMap.get(belName);
        return bel == null ? null : bel.getPin(pinName);
    }

    /**
     * Gets the site PIP that starts at a routing BEL input pin.
     * @param belPin The input pin.
     * @return The site PIP, or null if the pin is not an input of a routing BEL.
     */
    public static SitePIP getSitePIP(BELPin belPin) {
        // The constructor adds one site PIP to each routing BEL input, and this returns the first
        // in the pin's list. Output pins and pins with no site PIPs give null.
        if (!belPin.isInput() || belPin.getSitePIPs().isEmpty()) return null;
        return belPin.getSitePIPs().get(0);
    }

    /** @return All site PIPs of this type, by index. */
    public SitePIP[] getSitePIPs() {
        return sitePIPs;
    }

    /** @return The site PIP at an index. */
    public SitePIP getSitePIPAt(int index) {
        return sitePIPs[index];
    }

    /** @return The index of a site PIP of this type. */
    public int getSitePIPIndex(SitePIP p) {
        // Reads the index stored on the SitePIP without checking that the PIP belongs to this
        // type.
        return p.getIndex();
    }

    /** @return The site wire names, by index. */
    public String[] getSiteWires() {
        return siteWires;
    }

    /** @return The BEL pins of each site wire, by site wire index. */
    public BELPin[][] getSiteWireEntries() {
        return siteWireEntries;
    }

    /** @return The map of site wire name to index. */
    public Map<String, Integer> getSiteWireIndexMap() {
        return siteWireIndexMap;
    }

    /** @return The index of a site wire, or null if the type has no such wire. */
    public Integer getSiteWireIndex(String siteWire) {
        return siteWireIndexMap.get(siteWire);
    }

    /** @return The name of the site wire at an index. */
    public String getSiteWireName(int index) {
        return siteWires[index];
    }

    /** @return The BEL pins on the site wire at an index. */
    public BELPin[] getSiteWirePins(int index) {
        return siteWireEntries[index];
    }

    /** @return The site pin names, inputs first. */
    public String[] getSitePinNames() {
        return sitePinNames;
    }

    /** @return The map of site pin name to pin index. */
    public Map<String, Integer> getSitePinMap() {
        return sitePinMap;
    }

    /** @return The index of the last input site pin. */
    public int getHighestSitePinInputIndex() {
        // Gives -1 when the type has no input pins.
        return sitePinInputCount - 1;
    }

    /** @return True if the type has an input site pin of that name. */
    public boolean isSitePinInput(String sitePin) {
        Integer i = sitePinMap.get(sitePin);
        // An unknown name gives false here and in isSitePinOutput.
        return i != null && i < sitePinInputCount;
    }

    /** @return True if the type has an output site pin of that name. */
    public boolean isSitePinOutput(String sitePin) {
        Integer i = sitePinMap.get(sitePin);
        return i != null && i >= sitePinInputCount;
    }

    /**
     * Gets the primary site type's name of one of this type's site pins.
     * @return The primary type's pin name, or null if the pin is not renamed.
     */
    public String getPrimarySitePinName(String sitePin) {
        return primaryPinNames.get(sitePin);
    }

    /**
     * Gets this type's name of one of the primary site type's pins.
     * @return This type's pin name, or null if the pin is not renamed.
     */
    public String getAlternateSitePinName(String sitePin) {
        return alternatePinNames.get(sitePin);
    }

    @Override
    public String toString() {
        return type.name();
    }
}
