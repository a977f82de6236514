/*
 * Keeps two static arrays, indexed by ProviderType ordinal, that translate a provider type into a
 * case number. The static block sizes both to the number of ProviderType constants and writes the
 * same four entries into each. Lookups through either array therefore agree for every provider
 * type.
 */
package com.zalridor.android.view.auth;

import com.zalridor.android.auth.provider.ProviderType;

// Ordinal lookup tables used when switching over ProviderType.
public final class SocialLoginSwitchMap {
    /**
     * Maps ProviderType ordinal to case number: VK 1, FACEBOOK 2, GOOGLE 3, EMAIL 4; other types stay
     * 0.
     */
    public static final int[] $SwitchMap$com$zalridor$android$i$d$g_2 = new int[ProviderType.values().length];
    /**
     * Second array with the same contents as the one above, allocated and populated in the static
     * block.
     */
    public static final int[] $SwitchMap$com$zalridor$android$i$d$g_2$;

    static {
        ProviderType vk = ProviderType.VK;
        $SwitchMap$com$zalridor$android$i$d$g_2[vk.ordinal()] = 1;
        ProviderType facebook = ProviderType.FACEBOOK;
        $SwitchMap$com$zalridor$android$i$d$g_2[facebook.ordinal()] = 2;
        ProviderType google = ProviderType.GOOGLE;
        $SwitchMap$com$zalridor$android$i$d$g_2[google.ordinal()] = 3;
        ProviderType email = ProviderType.EMAIL;
        $SwitchMap$com$zalridor$android$i$d$g_2[email.ordinal()] = 4;
        // One slot per ProviderType constant, so any type not assigned here reads 0 and never
        // overflows the array.
        $SwitchMap$com$zalridor$android$i$d$g_2$ = new int[ProviderType.values().length];
        $SwitchMap$com$zalridor$android$i$d$g_2$[vk.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$i$d$g_2$[facebook.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$i$d$g_2$[google.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$i$d$g_2$[email.ordinal()] = 4;
    }
}
