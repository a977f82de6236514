package com.zalridor.android.view.search;

import com.zalridor.android.view.search.sort.SortOption;

// Maps SortOption ordinals to switch case indices
public final class SortOptionIndexMap {
    /**
     * Case numbers follow the order of the lines below, not the ordinals themselves. An option
     * without a line keeps 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$zalridor$android$view$search$sort$SortOption = new int[SortOption.values().length];

    static {
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortOption.Default.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortOption.HighestPrice.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortOption.Popular.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortOption.LowestPrice.ordinal()] = 4;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortOption.LargestDiscount.ordinal()] = 5;
        $SwitchMap$com$zalridor$android$view$search$sort$SortOption[SortOption.Rating.ordinal()] = 6;
    }

}
