/*
 * Each flag is fixed once, when the class loads, so changing the environment afterwards has no
 * effect.
 */
package com.ellarel.rapidwright.util;

/**
 * Settings read once from environment variables of the same name. A setting is on when its
 * variable is "1" or "true" (any case).
 */
public class Params {

    /** Write checkpoints in the 2024.1 format */
    public static final boolean RW_WRITE_DCP_2024_1 = isParamTrue("RW_WRITE_DCP_2024_1");

    /** Write checkpoints of advanced-flow designs as classic ones */
    public static final boolean RW_DISABLE_WRITING_ADV_FLOW_DCPS = isParamTrue("RW_DISABLE_WRITING_ADV_FLOW_DCPS");

    private static boolean isParamTrue(String name) {
        String value = System.getenv(name);
        // An unset variable gives null and reads false; "1" must match exactly, so " 1" or "yes"
        // is false too.
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }
}
