/*
 * Static helpers that write an AuthManager and an AuthInteractor straight into the matching fields
 * of a SignInFragment.
 */
package com.zalridor.android.view.auth;

import com.zalridor.android.auth.AuthManager;

public final class SignupFragmentInjector {

    public static void injectRepository(SignInFragment fragment, AuthManager authManager) {
        fragment.authManager = authManager;
    }

    public static void injectPresenter(SignInFragment fragment, AuthInteractor authPresenter) {
        fragment.interactor = authPresenter;
    }
}
