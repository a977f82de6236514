/*
 * Adds a Google token to the shared auth fields. getFb_access_token and setFb_access_token read
 * and write that googleToken field.
 */
package com.zalridor.android.data.source.remote.model.auth;

public class GoogleAuthAuthBody extends BaseAuthBody {
    public String getFb_access_token() {
        return googleToken;
    }

    public void setFb_access_token(String googleToken) {
        this.googleToken = googleToken;
    }

    private String googleToken;

    public GoogleAuthAuthBody(String googleToken, String muuid, String wmid, String deviceId) {
        super(muuid, wmid, deviceId);
        this.googleToken = googleToken;
    }
}
