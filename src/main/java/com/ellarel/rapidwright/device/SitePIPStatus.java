/*
 * The four states a site PIP can take; isUsed groups the two on states.
 */
package com.ellarel.rapidwright.device;

/**
 * The state of a site PIP in a site instance. Site instances store a status as its ordinal, so
 * OFF, the state of a freshly allocated status array, comes first.
 */
public enum SitePIPStatus {
    OFF,
    ON,
    OFF_FIXED,
    ON_FIXED;

    /** All statuses by ordinal, shared to avoid copying {@link #values()} on each lookup */
    public static final SitePIPStatus[] values = values();

    /**
     * Checks if the site PIP is turned on (fixed or not).
     * @return True for ON and ON_FIXED.
     */
    public boolean isUsed() {
        // Whether the status is fixed does not matter here; only on versus off counts.
        return this == ON || this == ON_FIXED;
    }
}
