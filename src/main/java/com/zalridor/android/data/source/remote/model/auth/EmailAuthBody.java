/*
 * Email and password request body, set once in the constructor and read by no getter.
 */
package com.zalridor.android.data.source.remote.model.auth;

public class EmailAuthBody {
    private String email;
    private String password;

    public EmailAuthBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
