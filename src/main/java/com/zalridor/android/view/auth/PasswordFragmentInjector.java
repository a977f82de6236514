/*
 * Static helpers that write an AuthManager and an AuthInteractor straight into the matching fields
 * of a RegisterFragment.
 */
package com.zalridor.android.view.auth;

import com.zalridor.android.auth.AuthManager;

public final class PasswordFragmentInjector {

    public static void injectRepository(RegisterFragment fragment, AuthManager authManager) {
        fragment.authManager = authManager;
    }

    public static void injectPresenter(RegisterFragment fragment, AuthInteractor authPresenter) {
        fragment.interactor = authPresenter;
    }
}
