// Stand-in for the VK SDK's VKResponse: the VK SDK is replaced by stand-ins (no VK API can answer here).
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public JSONObject json;

    VKResponse(JSONObject json) {
        this.json = json;
    }
}
