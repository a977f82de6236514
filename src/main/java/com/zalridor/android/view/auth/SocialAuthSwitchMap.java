/*
 * Holds two static lookup arrays, indexed by ProviderType ordinal, that turn a provider type into
 * a small case number. Both arrays are sized to the full set of ProviderType constants. Both are
 * filled once in the static block with identical values, so code reading either one gets the same
 * mapping.
 */
package com.zalridor.android.view.auth;

import com.zalridor.android.auth.provider.ProviderType;

// Ordinal lookup tables used when switching over ProviderType.
public final class SocialAuthSwitchMap {
    /**
     * Case numbers by ProviderType ordinal: VK 1, FACEBOOK 2, GOOGLE 3, EMAIL 4; unlisted types map
     * to 0.
     */
    public static final int[] $SwitchMap$com$zalridor$android$i$d$g_2 = new int[ProviderType.values().length];
    /**
     * Twin of the array above, created and filled with the same case numbers inside the static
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
        // Sized from values() so every ProviderType ordinal has a slot, and an unlisted type reads
        // 0 instead of going out of bounds.
        $SwitchMap$com$zalridor$android$i$d$g_2$ = new int[ProviderType.values().length];
        $SwitchMap$com$zalridor$android$i$d$g_2$[vk.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$i$d$g_2$[facebook.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$i$d$g_2$[google.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$i$d$g_2$[email.ordinal()] = 4;
    }
}
