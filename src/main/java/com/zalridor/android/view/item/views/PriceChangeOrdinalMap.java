/*
 * Lookup table filled once when the class loads, indexed by PriceChange ordinal and holding case
 * numbers. Up maps to 1, Down to 2 and Neutral to 3, and any unlisted constant stays 0.
 */
package com.zalridor.android.view.item.views;

import com.zalridor.android.model.PriceChange;

// Maps PriceChange ordinals to switch case indices
public final class PriceChangeOrdinalMap {
    public static final int[] $SwitchMap$com$zalridor$android$model$item$PriceChange = new int[PriceChange.values().length];

    static {
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Up.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Down.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Neutral.ordinal()] = 3;
    }

}
