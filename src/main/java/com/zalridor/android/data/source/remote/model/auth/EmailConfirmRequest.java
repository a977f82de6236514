package com.zalridor.android.data.source.remote.model.auth;

/**
 * Carries the secret from the confirmation link.
 */
public class EmailConfirmRequest {
    private String secret;

    public EmailConfirmRequest(String secret) {
        this.secret = secret;
    }
}
