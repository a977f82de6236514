/*
 * Signs in with the VK SDK and turns the result into AuthCredentials. login starts the SDK flow
 * with the email scope. onActivityResult hands the result to VKSdk, and when a token arrives it
 * requests the current user's profile and builds credentials from its name and photo plus the
 * token's email. Errors at either stage are logged to the crash reporter and reported to the
 * listener as VK provider errors.
 */
package com.zalridor.android.auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.zalridor.android.auth.AuthCredentials;
import com.zalridor.android.model.AuthUserBuilder;
import com.zalridor.android.util.crash.CrashReporter;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONException;

public class VkProvider implements AuthProvider {

    private Listener listener;
    private String[] scopes = new String[]{
            "email"
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is passed to VKSdk whatever its request code.
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onError(VKError error) {
                CrashReporter.log("VKError 2: " + error.errorMessage);
                CrashReporter.reportThrowable(new Throwable("VKError 2: " + error.errorMessage));

                listener.onProviderError(ProviderType.VK);
            }


            @Override
            public void onResult(final VKAccessToken res) {

                VKApi.users().get(VKParameters.from("fields", "photo_max, followers_count")).executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        try {
                            // Reads the first element of the response array. An empty array or a
                            // missing field throws JSONException, which is handled below.
                            final String photo = response.json.getJSONArray("response").getJSONObject(0).getString("photo_max");
                            // Joins the two parts with a space: first_name "Jane" and last_name
                            // "Doe" give "Jane Doe".
                            String name = response.json.getJSONArray("response").getJSONObject(0).getString("first_name")
                                    + " " +
                                    response.json.getJSONArray("response").getJSONObject(0).getString("last_name");

                            // The email comes from the access token, because the users.get request
                            // asks only for photo_max and followers_count beyond the default
                            // fields.
                            AuthCredentials.Builder builder = new AuthCredentials.Builder(
                                    new AuthUserBuilder(ProviderType.VK, res.email)
                                            .setName(name)
                                            .setPhotoUri(photo)
                                            .build());

                            // build throws IllegalStateException on an empty token, and only
                            // JSONException is caught here.
                            builder.setToken(res.accessToken);

                            listener.onAuthSuccess(builder.build());


                        } catch (JSONException e) {
                            e.printStackTrace();

                            CrashReporter.log("VK JSONException:" + e.getMessage());
                            CrashReporter.reportThrowable(e);

                            listener.onProviderError(ProviderType.VK);
                        }
                    }

                    @Override
                    public void onError(VKError error) {
                        super.onError(error);

                        CrashReporter.log("VKError 1:" + error.errorMessage);
                        CrashReporter.reportThrowable(new Throwable("VKError 1:" + error.errorMessage));

                        listener.onProviderError(ProviderType.VK);
                    }
                });
            }
        });

    }

    public void login(Activity activity) {
        VKSdk.login(activity, scopes);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;

    }
}
