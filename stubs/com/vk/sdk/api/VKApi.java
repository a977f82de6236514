// Stand-in for the VK SDK's VKApi: the VK SDK is replaced by stand-ins (no VK API can answer here).
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiUsers;

public class VKApi {
    public static VKApiUsers users() {
        return new VKApiUsers();
    }
}
