/*
 * Declaration order is the order values() and ordinal() give, EARLY first and BOARD last.
 */
package com.ellarel.rapidwright.design;

/**
 * The groups in which XDC constraints of a design are kept, in the order they are applied.
 */
public enum ConstraintGroup {
    EARLY,
    NORMAL,
    IN_CONTEXT,
    LATE,
    BOARD;
}
