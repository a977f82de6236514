/*
 * Builds a lookup table, filled once when the class loads, that turns a PriceChange constant's
 * ordinal into a fixed case number: Up gives 1, Down 2, Neutral 3. Any constant not listed keeps
 * Java's default of 0.
 */
package com.zalridor.android.view.item.tabView;

import com.zalridor.android.model.PriceChange;

// Maps PriceChange ordinals to switch case indices
public final class PriceChangeIndexMap {
    public static final int[] $SwitchMap$com$zalridor$android$model$item$PriceChange = new int[PriceChange.values().length];

    static {
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Up.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Down.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Neutral.ordinal()] = 3;
    }
}
