// Stand-in for the VK SDK's VKCallback: the VK SDK is replaced by stand-ins (no sign-in service can answer here).
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(VKError error);
}
