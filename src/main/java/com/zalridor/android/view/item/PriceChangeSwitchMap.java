/*
 * Maps each PriceChange ordinal to a small case number so a switch can branch on it: Up 1, Down 2,
 * Neutral 3. Unlisted constants keep 0.
 */
package com.zalridor.android.view.item;

import com.zalridor.android.model.PriceChange;

public final class PriceChangeSwitchMap {

    public static final int[] $SwitchMap$com$zalridor$android$model$item$PriceChange = new int[PriceChange.values().length];

    static {
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Up.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Down.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[PriceChange.Neutral.ordinal()] = 3;
    }
}
