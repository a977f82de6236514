// Stand-in for the Facebook SDK's AccessToken: the Facebook SDK is replaced by stand-ins (no sign-in service can answer here); the token is made from the device's Facebook account that the user picked.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
