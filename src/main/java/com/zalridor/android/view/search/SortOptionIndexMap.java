/*
 * Lookup table filled at class load from each SortType ordinal to a case number: Default 1,
 * HighestPrice 2, Popular 3, LowestPrice 4, LargestDiscount 5, Rating 6. The array has one slot
 * per SortType constant.
 */
package com.zalridor.android.view.search;

import com.zalridor.android.view.search.adapter.SortType;

// Maps SortOption ordinals to switch case indices
public final class SortOptionIndexMap {
    /**
     * Sized by values().length, so any SortType constant without an assignment below reads as 0.
     */
    public static final int[] $SwitchMap$com$zalridor$android$view$search$sort$SortOption = new int[SortType.values().length];

    static {
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortType.Default.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortType.HighestPrice.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortType.Popular.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortType.LowestPrice.ordinal()] = 4;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortType.LargestDiscount.ordinal()] = 5;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortType.Rating.ordinal()] = 6;
    }

}
