// Stand-in for the Facebook SDK's GraphRequest: the Facebook SDK is replaced by stand-ins (no Graph API can answer here); the "me" request is answered from the signed-in account the access token names.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread with the asked-for fields that the account gives: its id, and its email
     * when the account name is one. Other fields are left out.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError("No access token")));
                return;
            }
            String fields = parameters.getString("fields", "id");
            List<String> asked = Arrays.asList(fields.replace(" ", "").split(","));
            String userId = accessToken.getUserId();
            JSONObject me = new JSONObject();
            try {
                if (asked.contains("id")) me.put("id", userId);
                if (asked.contains("email") && userId.contains("@")) me.put("email", userId);
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError(e.getMessage())));
                return;
            }
            callback.onCompleted(me, new GraphResponse(null));
        });
    }
}
