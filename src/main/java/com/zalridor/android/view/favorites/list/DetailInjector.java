/*
 * Puts the given AuthManager into a FavoritesFragment's authManager field and does nothing else.
 */
package com.zalridor.android.view.favorites.list;

import com.zalridor.android.auth.AuthManager;

public final class DetailInjector {
    public static void injectAuthManager(FavoritesFragment instance, AuthManager authManager) {
        instance.authManager = authManager;
    }
}
