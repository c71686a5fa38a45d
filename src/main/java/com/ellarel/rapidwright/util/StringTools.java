/*
 * Strips at most one quote character from each end and never touches inner ones.
 */
package com.ellarel.rapidwright.util;

/**
 * Helpers for strings.
 */
public class StringTools {

    /**
     * Removes a double quote at the start and one at the end of a string, where present.
     * @param str The string, e.g. {@code "\"top\""}.
     * @return The string without its outer quotes, e.g. {@code "top"}.
     */
    public static String removeOuterQuotes(String str) {
        int start = str.startsWith("\"") ? 1 : 0;
        // The length check stops a lone quote being removed twice: for "\"" start and end are both
        // 1, giving the empty string.
        int end = str.length() > start && str.endsWith("\"") ? str.length() - 1 : str.length();
        return str.substring(start, end);
    }
}
