// Stand-in for the VK SDK's VKError: the VK SDK is replaced by stand-ins (no sign-in service can answer here).
package com.vk.sdk.api;

public class VKError {
    public String errorMessage;

    public VKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
