/*
 * Prints user messages; briefError writes its text and a line break to standard error.
 */
package com.ellarel.rapidwright.util;

/**
 * Prints messages for the user.
 */
public class MessageGenerator {

    /**
     * Prints a one-line error or warning message on standard error.
     * @param msg The message.
     */
    public static void briefError(String msg) {
        System.err.println(msg);
    }
}
