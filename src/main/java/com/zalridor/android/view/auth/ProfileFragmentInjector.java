/*
 * Single static helper that writes a ZalridorRepository into a RestorePasswordFragment's
 * authRepository field.
 */
package com.zalridor.android.view.auth;

import com.zalridor.android.data.aliexpress.ZalridorRepository;

public final class ProfileFragmentInjector {

    public static void injectRepository(RestorePasswordFragment fragment, ZalridorRepository repository) {
        fragment.authRepository = repository;
    }
}
