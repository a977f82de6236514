/*
 * Runs the Facebook login flow and turns its result into AuthCredentials for the listener. login
 * creates a callback manager and registers this object with LoginManager. The host must forward
 * onActivityResult here, which passes the result to the manager, which then calls onSuccess,
 * onCancel or onError. onSuccess fetches the profile with an asynchronous Graph request, and
 * handleGraphResponse then either builds credentials or reports an error. setListener must be
 * called before any of these callbacks run.
 */
package com.zalridor.android.auth.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalridor.android.auth.AuthCredentials;
import com.zalridor.android.model.AuthUserBuilder;
import com.zalridor.android.util.crash.CrashReporter;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Handles Facebook logins.
 */
public class FacebookProvider implements AuthProvider,
        FacebookCallback<LoginResult> {

    /**
     * Static, so it is shared by all instances. It is set by login and set back to null by the
     * next success or error.
     */
    private static CallbackManager callbackManager;
    private Listener listener;

    private void clearCallbackManager() {
        callbackManager = null;
    }

    private void handleGraphResponse(LoginResult loginResult, JSONObject object,
                                     GraphResponse response) {
        FacebookRequestError error = response.getError();
        // A request error is checked before the returned object, so an error response is always
        // reported as a failure.
        if (error != null) {
            Timber.w("Received Facebook error: %s", error.getErrorMessage());
            reportError(new Throwable(error.getErrorMessage()));
        } else if (object == null) {
            Timber.d("Received null response from Facebook GraphRequest");
            reportError(new Throwable("Received null response from Facebook GraphRequest"));
        } else {
            // Missing profile fields are left empty
            String email = null;
            try {
                email = object.getString("email");
            } catch (JSONException e) {
            }
            String displayName = null;
            try {
                displayName = object.getString("name");
            } catch (JSONException e) {
            }
            Uri photoUrl = null;
            try {
                // The picture URL is nested under picture.data.url, and a missing level at any
                // depth leaves photoUrl null.
                String rawUrl = object.getJSONObject("picture")
                        .getJSONObject("data").getString("url");
                photoUrl = Uri.parse(rawUrl);
            } catch (JSONException e) {
            }
            signInWithProfile(loginResult, email, displayName, photoUrl);
        }
    }

    private void reportError(Throwable error) {

        CrashReporter.log("Auth Facebook Error: " + error.getMessage());
        CrashReporter.reportThrowable(error);

        // Once the manager is null, onActivityResult ignores later results until login runs again.
        clearCallbackManager();
        listener.onProviderError(ProviderType.FACEBOOK);
    }

    private void signInWithProfile(LoginResult loginResult, String email,
                                   String name, Uri photoUri) {
        clearCallbackManager();

        AuthCredentials.Builder builder = new AuthCredentials.Builder(
                new AuthUserBuilder(ProviderType.FACEBOOK, email)
                        .setName(name)
                        .setPhotoUri(photoUri)
                        .build());

        // The credential token comes from the login's access token, not from the Graph response.
        // An empty token makes build throw IllegalStateException.
        AccessToken accessToken = loginResult.getAccessToken();
        builder.setToken(accessToken.getToken());

        listener.onAuthSuccess(builder.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before login or after the flow has finished are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel() {
        // A cancelled login is treated as a provider error and sent to the crash reporter like a
        // failure.
        reportError(new Throwable("onCancel"));
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(FacebookException error) {
        Timber.w("Error logging in with Facebook. %s", error.getMessage());
        reportError(error);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (object, response) -> handleGraphResponse(loginResult, object, response));

        Bundle parameters = new Bundle();
        // These are the fields that handleGraphResponse later reads: name, email and picture.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Entry point for triggering a login sequence with Facebook.
     *
     * @param activity Calling context for the Facebook login
     */
    public void login(Activity activity) {
        // Each call replaces any manager left from an earlier login.
        callbackManager = CallbackManager.Factory
                .create();

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, this);

        List<String> permissions = new ArrayList<>();
        permissions.add("email");
        permissions.add("public_profile");
        loginManager.logInWithReadPermissions(activity, permissions);
    }
}
