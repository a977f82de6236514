/*
 * Sign-in body whose own field is fb_access_token; muuid, wmid and deviceId are passed up to
 * BaseAuthBody.
 */
package com.zalridor.android.data.source.remote.model.auth;

public class FacebookAuthAuthBody extends BaseAuthBody {
    private String fb_access_token;

    public FacebookAuthAuthBody(String fb_access_token, String muuid, String wmid, String deviceId) {
        super(muuid, wmid, deviceId);
        this.fb_access_token = fb_access_token;
    }
}
