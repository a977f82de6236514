/*
 * Holds one table, indexed by PriceChange ordinal and filled once at class load, that gives Up
 * case 1 and Down case 2; any other constant reads 0.
 */
package com.zalridor.android.view.history.item.holder;

import com.zalridor.android.model.PriceChange;

// Maps PriceChange ordinals to switch case indices
public final class PriceChangeSwitchMap {
    public static final int[] $SwitchMap$com$zalridor$android$model$item$PriceChange = new int[PriceChange.values().length];

    static {
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Up.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Down.ordinal()] = 2;
    }
}
