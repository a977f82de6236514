/*
 * Static table filled at class load that maps each NavigationTab ordinal to a case number: HOME 1,
 * SEARCH 2, SALES 3. SETTINGS is never assigned, so its entry stays 0.
 */
package com.zalridor.android.view.navigation;

// Maps NavigationTab ordinals to switch case indices
public final class NavigationTabIndexMap {
    public static final int[] $SwitchMap$com$zalridor$android$view$navigation$NavigationTab = new int[NavigationTab.values().length];

    static {
        $SwitchMap$com$zalridor$android$view$navigation$NavigationTab[NavigationTab.HOME.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$navigation$NavigationTab[NavigationTab.SEARCH.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$navigation$NavigationTab[NavigationTab.SALES.ordinal()] = 3;
    }
}
