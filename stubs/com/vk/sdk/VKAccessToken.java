// Stand-in for the VK SDK's VKAccessToken: the VK SDK is replaced by stand-ins (no sign-in service can answer here); the token is made from the device's VK account that the user picked.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String email;
    /** The picked account's name, which users.get answers from. */
    public String accountName;

    VKAccessToken(String accessToken, String email, String accountName) {
        this.accessToken = accessToken;
        this.email = email;
        this.accountName = accountName;
    }
}
