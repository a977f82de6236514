package com.zalridor.android.data.source.remote.model.auth;

/**
 * The confirmed account: its email, name and JWT.
 */
public class EmailConfirmResponse {
    private String email;
    private String username;
    private String token;

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
