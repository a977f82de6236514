/*
 * Holds two ordinal-to-case tables for SimilarViewType with different numberings. The first gives
 * GRID 1, GRID_SMALL 2, LIST 3; the second gives GRID_SMALL 1, LIST 2, GRID 3. A switch must read
 * the table its cases were written against: read through the second table, GRID_SMALL lands on
 * case 1, the first table's GRID case.
 */
package com.zalridor.android.view.item.similar;

public final class ViewModeSwitchMap {
    public static final int[] $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode = new int[SimilarViewType.values().length];
    public static final int[] $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode$;

    static {
        SimilarViewType grid = SimilarViewType.GRID;
        $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode[grid.ordinal()] = 1;
        SimilarViewType gridSmall = SimilarViewType.GRID_SMALL;
        $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode[gridSmall.ordinal()] = 2;
        SimilarViewType list = SimilarViewType.LIST;
        $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode[list.ordinal()] = 3;
        // Filled from the same local constants in a different order, which changes only the case
        // numbers, not the table size.
        $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode$ = new int[SimilarViewType.values().length];
        $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode$[gridSmall.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode$[list.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$item$similar$SimilarItemsAdapter$ViewMode$[grid.ordinal()] = 3;
    }
}
