/*
 * Wraps a single email string in a public field for a password-restore request.
 */
package com.zalridor.android.data.source.remote.model.auth;

public class RestorePasswordRequest {
    public RestorePasswordRequest(String email) {
        this.email = email;
    }

    public String email;
}
