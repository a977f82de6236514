/*
 * Static helpers that write an AuthManager and an AuthInteractor straight into the matching fields
 * of an AuthEmailFragment.
 */
package com.zalridor.android.view.auth;

import com.zalridor.android.auth.AuthManager;

public final class LoginFragmentInjector {

    public static void injectRepository(AuthEmailFragment fragment, AuthManager authManager) {
        fragment.authManager = authManager;
    }

    public static void injectPresenter(AuthEmailFragment fragment, AuthInteractor authPresenter) {
        fragment.interactor = authPresenter;
    }
}
