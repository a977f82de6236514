// Stand-in for the VK SDK's VKRequest: the VK SDK is replaced by stand-ins (no VK API can answer here); users.get is answered from the signed-in account that VKSdk keeps.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }

    private final String methodName;
    private final VKParameters parameters;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread. users.get gives the signed-in account: its name split into first and
     * last name, and an empty photo_max when that field is asked for (the account has no photo).
     */
    public void executeWithListener(VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VKAccessToken token = VKSdk.currentToken();
            if (!"users.get".equals(methodName)) {
                listener.onError(new VKError("Method not available: " + methodName));
            } else if (token == null) {
                listener.onError(new VKError("User authorization failed: no access token"));
            } else {
                try {
                    listener.onComplete(new VKResponse(usersGet(token)));
                } catch (JSONException e) {
                    listener.onError(new VKError(e.getMessage()));
                }
            }
        });
    }

    private JSONObject usersGet(VKAccessToken token) throws JSONException {
        String name = token.accountName.trim();
        int space = name.indexOf(' ');
        JSONObject user = new JSONObject()
                .put("first_name", space < 0 ? name : name.substring(0, space))
                .put("last_name", space < 0 ? "" : name.substring(space + 1).trim());
        Object fields = parameters.get("fields");
        if (fields != null) {
            for (String field : String.valueOf(fields).split(",")) {
                if (field.trim().equals("photo_max")) user.put("photo_max", "");
            }
        }
        return new JSONObject().put("response", new JSONArray().put(user));
    }
}
