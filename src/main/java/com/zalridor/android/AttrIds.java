/*
 * Holds four constant arrays of integer attribute identifiers, grouped for list items, buttons,
 * views and cards; the values in each array are in ascending order.
 */
package com.zalridor.android;

public final class AttrIds {

    public static final int[] listItemAttrs = { 2130968687, 2130968696, 2130968697, 2130968699,
            2130968700, 2130968701, 2130968702, 2130968706, 2130968707 };

    public static final int[] buttonAttrs = { 2130968641, 2130968834, 2130968865, 2130969009, 2130969449 };

    /**
     * The first five values are far below the rest, yet ascending order still holds across the
     * whole array.
     */
    public static final int[] viewAttrs = { 16842904, 16842906, 16842973, 16843088, 16843296,
            2130969001, 2130969150, 2130969300, 2130969301, 2130969302, 2130969303, 2130969306,
            2130969307, 2130969309, 2130969375, 2130969513, 2130969515 };

    public static final int[] cardAttrs = { 2130968576, 2130969324, 2130969347, 2130969418,
            2130969507 };
}
