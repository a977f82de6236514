package com.zalridor.android.view.auth;

import com.zalridor.android.auth.login.LoginType;

// Ordinal lookup tables used when switching over LoginType.
public final class SocialAuthSwitchMap {
    /**
     * Case numbers by LoginType ordinal: VK 1, FACEBOOK 2, GOOGLE 3, EMAIL 4; unlisted types map
     * to 0.
     */
    public static final int[] $SwitchMap$com$zalridor$android$i$d$g_2 = new int[LoginType.values().length];
    public static final int[] $SwitchMap$com$zalridor$android$i$d$g_2$;

    static {
        LoginType vk = LoginType.VK;
        $SwitchMap$com$zalridor$android$i$d$g_2[vk.ordinal()] = 1;
        LoginType facebook = LoginType.FACEBOOK;
        $SwitchMap$com$zalridor$android$i$d$g_2[facebook.ordinal()] = 2;
        LoginType google = LoginType.GOOGLE;
        $SwitchMap$com$zalridor$android$i$d$g_2[google.ordinal()] = 3;
        LoginType email = LoginType.EMAIL;
        $SwitchMap$com$zalridor$android$i$d$g_2[email.ordinal()] = 4;
        // Identical contents to the first table, assigned in the static block so the field stays
        // final.
        $SwitchMap$com$zalridor$android$i$d$g_2$ = new int[LoginType.values().length];
        $SwitchMap$com$zalridor$android$i$d$g_2$[vk.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$i$d$g_2$[facebook.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$i$d$g_2$[google.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$i$d$g_2$[email.ordinal()] = 4;
    }
}
