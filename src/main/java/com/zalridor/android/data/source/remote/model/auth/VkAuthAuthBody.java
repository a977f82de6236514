/*
 * Adds a VK token to the shared auth fields from BaseAuthBody; the constructor passes the other
 * three values up to it.
 */
package com.zalridor.android.data.source.remote.model.auth;

public class VkAuthAuthBody extends BaseAuthBody {
    public String getVkToken() {
        return vkToken;
    }

    public void setVkToken(String vkToken) {
        this.vkToken = vkToken;
    }

    private String vkToken;

    public VkAuthAuthBody(String vkToken, String muuid, String wmid, String deviceId) {
        super(muuid, wmid, deviceId);
        this.vkToken = vkToken;
    }
}
