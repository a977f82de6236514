// Stand-in for play-services-auth's GoogleSignInAccount: Google Sign-In is replaced by stand-ins (no sign-in service can answer here); the account is the device's Google account the user picked.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    /** The device's account list has no display name. */
    public String getDisplayName() {
        return null;
    }

    /** The device's account list has no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public String getIdToken() {
        return idToken;
    }
}
