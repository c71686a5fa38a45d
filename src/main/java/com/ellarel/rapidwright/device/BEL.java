/*
 * Describes one BEL of a site type: its name, type, class, owning site type and pins, plus a bit
 * set of kinds that the is methods read. The package-private constructor builds every BELPin and
 * marks the first inputCount of them as inputs. It indexes the pins both by position and by name,
 * so getPin(int) and getPin(String) return the same objects. All fields are final, so a BEL does
 * not change after it is built.
 */
package com.ellarel.rapidwright.device;

import java.util.HashMap;
import java.util.Map;

/**
 * A basic element of logic (or routing) inside a site type (i.e. A6LUT in SLICEL). Its pins list
 * the inputs first (indices 0 to {@link #getHighestInputIndex()}), then the outputs.
 */
public class BEL {
    /** Flag bit: a LUT */
    static final int LUT = 0x1;
    /** Flag bit: a flip-flop */
    static final int FF = 0x2;
    /** Flag bit: a carry element */
    static final int CARRY = 0x4;
    /** Flag bit: an input mux register on a LUT input */
    static final int IMR = 0x8;
    /** Flag bit: the input mux register of a flip-flop clock enable */
    static final int CE_IMR = 0x10;
    /** Flag bit: the input mux register of a flip-flop set/reset */
    static final int SR_IMR = 0x20;
    /** Flag bit: the clock modifier of the flip-flops of a slice */
    static final int SLICE_FF_CLK_MOD = 0x40;

    private final String name;
    private final String type;
    private final BELClass belClass;
    /**
     * Holds a bit set of the flag constants. Their values are distinct powers of two, so one BEL
     * can carry several kinds; for example, 0x3 makes both isLUT and isFF true.
     */
    private final int flags;
    private final SiteTypeEnum siteType;
    private final BELPin[] pins;
    private final int highestInputIndex;
    /**
     * Maps pin names to pins. If a pin name repeats, only the later pin stays in this map, though
     * both remain in pins.
     */
    private final Map<String, BELPin> pinMap = new HashMap<>();

    BEL(String name, String type, BELClass belClass, int flags, SiteTypeEnum siteType, String[] pinNames,
            int[] siteWires, int inputCount) {
        this.name = name;
        this.type = type;
        this.belClass = belClass;
        this.flags = flags;
        this.siteType = siteType;
        // With six inputs A1 to A6 followed by outputs, highestInputIndex is 5; with no inputs it
        // is -1.
        this.highestInputIndex = inputCount - 1;
        pins = new BELPin[pinNames.length];
        for (int i = 0; i < pins.length; i++) {
            // siteWires is read at the same index as pinNames, so it must be at least as long;
            // pins below inputCount are the inputs.
            pins[i] = new BELPin(this, pinNames[i], i, i < inputCount, siteWires[i]);
            pinMap.put(pinNames[i], pins[i]);
        }
    }

    /**
     * @return The name of the BEL (i.e. AFF).
     */
    public String getName() {
        return name;
    }

    /**
     * @return The type of the BEL (i.e. FF, OUTMUX).
     */
    public String getBELType() {
        return type;
    }

    /**
     * @return The class of the BEL (logic, routing or site port).
     */
    public BELClass getBELClass() {
        return belClass;
    }

    /**
     * @return The site type this BEL belongs to.
     */
    public SiteTypeEnum getSiteTypeEnum() {
        return siteType;
    }

    /**
     * @return All pins of the BEL, inputs first.
     */
    public BELPin[] getPins() {
        return pins;
    }

    /**
     * Gets a pin by name.
     * @param pinName Name of the pin (i.e. A6).
     * @return The pin, or null if the BEL has no pin of that name.
     */
    public BELPin getPin(String pinName) {
        return pinMap.get(pinName);
    }

    /**
     * Gets a pin by index.
     * @param index Index of the pin.
     * @return The pin, or null if the index is out of range.
     */
    public BELPin getPin(int index) {
        // A negative or too-large index returns null instead of throwing.
        return index < 0 || index >= pins.length ? null : pins[index];
    }

    /**
     * @return The index of the last input pin (-1 if the BEL has no inputs).
     */
    public int getHighestInputIndex() {
        return highestInputIndex;
    }

    /** @return True if this BEL is a LUT. */
    public boolean isLUT() {
        return (flags & LUT) != 0;
    }

    /** @return True if this BEL is a flip-flop. */
    public boolean isFF() {
        return (flags & FF) != 0;
    }

    /** @return True if this BEL is a carry element. */
    public boolean isCarry() {
        return (flags & CARRY) != 0;
    }

    /** @return True if this BEL is an input mux register of a LUT input. */
    public boolean isIMR() {
        return (flags & IMR) != 0;
    }

    /** @return True if this BEL is a clock enable input mux register. */
    public boolean isCEIMR() {
        return (flags & CE_IMR) != 0;
    }

    /** @return True if this BEL is a set/reset input mux register. */
    public boolean isSRIMR() {
        return (flags & SR_IMR) != 0;
    }

    /** @return True if this BEL is any kind of input mux register. */
    public boolean isAnyIMR() {
        // The combined mask is 0x8 | 0x10 | 0x20 = 0x38, so any one of the three register bits
        // makes this true.
        return (flags & (IMR | CE_IMR | SR_IMR)) != 0;
    }

    /** @return True if this BEL is the clock modifier of the flip-flops of a slice. */
    public boolean isSliceFFClkMod() {
        return (flags & SLICE_FF_CLK_MOD) != 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
