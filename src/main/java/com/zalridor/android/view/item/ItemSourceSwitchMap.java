/*
 * Maps each ItemSource ordinal to a case number: URL 1, LOCAL 2, SIMILAR 3. Any other ItemSource
 * constant reads 0.
 */
package com.zalridor.android.view.item;

public final class ItemSourceSwitchMap {

    public static final int[] $SwitchMap$com$zalridor$android$view$item$ItemSource = new int[ItemSource.values().length];

    static {
        $SwitchMap$com$zalridor$android$view$item$ItemSource[ItemSource.URL.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$item$ItemSource[ItemSource.LOCAL.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$item$ItemSource[ItemSource.SIMILAR.ordinal()] = 3;
    }
}
