package com.zalridor.android.auth;

import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.model.AuthUser;

/**
 * Main entry point responsible for managing logged out / logged in auth states.
 */
public class AuthManager {

    private AppPreferences preferences;
    private ZalridorRepository userRepository;
    private SessionStore sessionStore;

    /**
     * The persisted user is restored into the session here, so isLoggedIn() reflects a login from
     * an earlier run.
     */
    public AuthManager(ZalridorRepository userRepository, SessionStore sessionStore,
                       AppPreferences preferences) {
        this.userRepository = userRepository;
        this.sessionStore = sessionStore;
        this.preferences = preferences;

        // Session management
        sessionStore.setUser(this.userRepository.getUser());

    }

    public String getAccessToken() {
        return sessionStore.getAccessToken();
    }

    public AuthUser getUser() {
        return sessionStore.getUser();
    }

    public boolean isLoggedIn() {
        return sessionStore.isLoggedIn();
    }

    public void logout() {
        // Clear local data
        userRepository.clearLocalData();

        // Clear the current user's session
        sessionStore.clear();
        // SessionStore.clear() removes only the token, so the user is reset here to end the
        // logged-in state.
        sessionStore.setUser(null);
    }

    public void login(AuthUser authUser, String token) {
        preferences.setNotifications(true);

        sessionStore.setAccessToken(token);

        // Save the user data to the session
        sessionStore.setUser(authUser);

        // Runs after the session is filled but before saveUser, so wiping local data never erases
        // the user saved next.
        userRepository.clearLocalData();

        // Save the user into local storage
        userRepository.saveUser(sessionStore.getUser());
    }
}
