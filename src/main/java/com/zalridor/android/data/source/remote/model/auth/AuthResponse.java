package com.zalridor.android.data.source.remote.model.auth;

/**
 * Answer to a sign-in or sign-up: either error is set, or data holds the account's JWT.
 */
public class AuthResponse {
    private Throwable error;
    private AuthData data;

    public Throwable getError() {
        return error;
    }

    public AuthData getData() {
        return data;
    }

    public static class AuthData {
        private String token;
        private String username;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }
    }
}
