/*
 * Maps each RecyclerItemViewModelType to a small case number, indexed by the constant's ordinal,
 * in two tables that are filled identically.
 */
package com.zalridor.android.view.search.adapter;

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType;

public final class RecyclerTypeSwitchMap {
    /**
     * Sized to the enum's constant count so every ordinal is a valid index; constants not assigned
     * below keep 0, which a switch should treat as its default case.
     */
    public static final int[] ITEM_TYPE_POSITIONS = new int[RecyclerItemViewModelType.values().length];
    public static final int[] VIEW_TYPE_POSITIONS;

    static {
        RecyclerItemViewModelType header = RecyclerItemViewModelType.SearchHeader;
        ITEM_TYPE_POSITIONS[header.ordinal()] = 1;
        RecyclerItemViewModelType item = RecyclerItemViewModelType.SearchItem;
        ITEM_TYPE_POSITIONS[item.ordinal()] = 2;
        RecyclerItemViewModelType categories = RecyclerItemViewModelType.CategoriesItem;
        ITEM_TYPE_POSITIONS[categories.ordinal()] = 3;
        RecyclerItemViewModelType noResults = RecyclerItemViewModelType.SearchNoResults;
        ITEM_TYPE_POSITIONS[noResults.ordinal()] = 4;
        RecyclerItemViewModelType progressBar = RecyclerItemViewModelType.SearchProgressBar;
        ITEM_TYPE_POSITIONS[progressBar.ordinal()] = 5;
        // Gets the same 1 to 5 numbering as ITEM_TYPE_POSITIONS, for example SearchItem maps to 2
        // in both tables.
        VIEW_TYPE_POSITIONS = new int[RecyclerItemViewModelType.values().length];
        VIEW_TYPE_POSITIONS[header.ordinal()] = 1;
        VIEW_TYPE_POSITIONS[item.ordinal()] = 2;
        VIEW_TYPE_POSITIONS[categories.ordinal()] = 3;
        VIEW_TYPE_POSITIONS[noResults.ordinal()] = 4;
        VIEW_TYPE_POSITIONS[progressBar.ordinal()] = 5;
    }
}
