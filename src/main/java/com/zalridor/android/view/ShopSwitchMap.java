/*
 * Static table mapping each Shop ordinal to a case number: AliExpress to 1, GearBest to 2, and any
 * other shop left at 0.
 */
package com.zalridor.android.view;

import com.zalridor.android.util.Shop;

// Ordinal lookup table used when switching over Shop.
public final class ShopSwitchMap {
    public static final int[] $SwitchMap$com$zalridor$android$util$u = new int[Shop.values().length];

    static {
        $SwitchMap$com$zalridor$android$util$u[Shop.AliExpress.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$util$u[Shop.GearBest.ordinal()] = 2;
    }
}
