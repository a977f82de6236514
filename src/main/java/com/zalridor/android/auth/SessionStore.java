/*
 * Keeps the signed-in user in memory and the access token in AppPreferences under ACCESS_TOKEN, so
 * the token outlives this object but the user does not. clear only blanks the token, and callers
 * reset the user separately.
 */
package com.zalridor.android.auth;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.preferences.PreferenceKey;
import com.zalridor.android.model.AuthUser;

/**
 * Stores user session attributes. Cleared on logout.
 */
public class SessionStore {

    private AppPreferences preferences;
    private AuthUser user;

    public SessionStore(AppPreferences preferences) {
        this.preferences = preferences;
    }

    private void clearAccessToken() {
        preferences.setString(PreferenceKey.ACCESS_TOKEN, null);
    }

    private String readToken(PreferenceKey key) {
        return preferences.getString(key, null);
    }

    private void writeToken(PreferenceKey key, String value) {
        preferences.setString(key, value);
    }

    public void clear() {
        clearAccessToken();
    }

    public String getAccessToken() {
        return readToken(PreferenceKey.ACCESS_TOKEN);
    }

    public AuthUser getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        // Logged-in state depends only on the in-memory user, not on whether a token is stored.
        return getUser() != null;
    }

    public void setAccessToken(String accessToken) {
        writeToken(PreferenceKey.ACCESS_TOKEN, accessToken);
    }

    public void setUser(AuthUser user) {
        this.user = user;
    }
}
