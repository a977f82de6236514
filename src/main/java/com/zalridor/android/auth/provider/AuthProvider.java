package com.zalridor.android.auth.provider;

import com.zalridor.android.auth.AuthCredentials;

/**
 * The abstract behavior of a third party authentication provider responsible for connecting to the
 * Auth service provider and returning the appropriate authentication credentials. Callbacks
 * define the behavior to be run on the signed in user.
 */
public interface AuthProvider extends ActivityResultListener {

    /**
     * Call this before a login starts. The shown providers call the listener without a null check.
     */
    void setListener(Listener listener);

    interface Listener {

        void onAuthSuccess(AuthCredentials credentials);

        void onProviderError(ProviderType providerType);
    }
}
