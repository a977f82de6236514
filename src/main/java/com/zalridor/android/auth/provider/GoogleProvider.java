/*
 * Drives Google sign-in through a GoogleApiClient that is auto-managed by the given activity,
 * requesting the email and an ID token for the app's web client id. startSignIn launches the
 * sign-in intent with request code 20, and onActivityResult handles only that code. A success
 * becomes credentials for the listener, and a failure goes to handleSignInFailure. Status 5
 * rebuilds the client without the account hint and restarts sign-in. Every other failure is
 * logged, sent to the crash reporter and passed to the listener.
 */
package com.zalridor.android.auth.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zalridor.android.R;
import com.zalridor.android.auth.AuthCredentials;
import com.zalridor.android.request.ids.RequestCodeGenerator;
import com.zalridor.android.model.AuthUserBuilder;
import com.zalridor.android.util.crash.CrashReporter;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import timber.log.Timber;

/**
 * Handles Google logins. Returns a single Google account for sign in.
 */
public class GoogleProvider implements AuthProvider, GoogleApiClient.OnConnectionFailedListener {

    private Listener listener;
    private FragmentActivity fragmentActivity;
    /**
     * handleSignInFailure replaces this client, so later calls must read it through the field.
     */
    private GoogleApiClient apiClient;

    public GoogleProvider(FragmentActivity activity) {
        this(activity, null);
    }

    public GoogleProvider(FragmentActivity activity, String emailHint) {
        fragmentActivity = activity;

        TextUtils.isEmpty(emailHint);

        GoogleApiClient.Builder builder = new GoogleApiClient
                .Builder(activity);
        // Each client gets a fresh id from RequestCodeGenerator for its auto-manage registration.
        builder.enableAutoManage(activity, RequestCodeGenerator.nextRequestCode(), this);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, buildSignInOptions(emailHint));
        apiClient = builder.build();
    }

    /**
     * Transforms a Google account to generic auth credentials.
     */
    private AuthCredentials toCredentials(GoogleSignInAccount account) {
        AuthCredentials.Builder builder = new AuthCredentials.Builder(
                new AuthUserBuilder(ProviderType.GOOGLE, account.getEmail())
                        .setName(account.getDisplayName())
                        .setPhotoUri(account.getPhotoUrl())
                        .build());
        // The ID token may be null, and Google is not a token-requiring provider in the builder,
        // so this still builds.
        builder.setToken(account.getIdToken());
        return builder.build();
    }

    private GoogleSignInOptions buildSignInOptions(String emailHint) {
        String clientId = fragmentActivity.getString(R.string.default_web_client_id);

        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        optionsBuilder.requestEmail();
        // Requesting the ID token here is what lets toCredentials read one from the account.
        optionsBuilder.requestIdToken(clientId);

        // A null or empty hint leaves account choice to the user, so passing null from
        // handleSignInFailure drops the earlier hint.
        if (!TextUtils.isEmpty(emailHint)) {
            optionsBuilder.setAccountName(emailHint);
        }
        return optionsBuilder.build();
    }

    private void handleSignInFailure(GoogleSignInResult result) {
        Status status = result.getStatus();

        // The old client is detached from the activity and disconnected before a replacement with
        // a new id is registered.
        if (status.getStatusCode() == 5) {
            // Rebuild the client without an account hint and start the sign in again
            apiClient.stopAutoManage(fragmentActivity);
            apiClient.disconnect();

            GoogleApiClient.Builder builder = new GoogleApiClient
                    .Builder(fragmentActivity);
            builder.enableAutoManage(fragmentActivity, RequestCodeGenerator.nextRequestCode(), this);
            builder.addApi(Auth.GOOGLE_SIGN_IN_API, buildSignInOptions(null));
            apiClient = builder.build();

            // startSignIn reads apiClient, so the restart uses the rebuilt client.
            startSignIn(fragmentActivity);

        } else {
            if (status.getStatusCode() == 10) {
                // This code is a developer error
                String failureMessage =
                        "Developer error: this application is misconfigured. Check your SHA1 and package name in the Firebase console.";
                Timber.d(failureMessage);
            }
            // Joins code and message: code 7 with a null message gives "7 null".
            reportError(status.getStatusCode() + " " + status.getStatusMessage());
        }
    }

    private void reportError(String result) {
        Timber.w("Error logging in with Google. %s", result);

        CrashReporter.log("Auth Google Error:" + result);

        CrashReporter.reportThrowable(new Throwable("Auth Google Error:" + result));
        listener.onProviderError(ProviderType.GOOGLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.e("onActivityResult GoogleProvider");
        // Matches the code used in startSignIn, and results with any other request code are
        // ignored.
        if (requestCode == 20) {
            Timber.e("requestCode == RC_SIGN_IN");
            GoogleSignInResult signInResult = Auth.GoogleSignInApi
                    .getSignInResultFromIntent(data);
            if (signInResult != null) {
                Timber.e("result != null");
                if (signInResult.isSuccess()) {
                    Timber.e("result.isSuccess");
                    listener.onAuthSuccess(toCredentials(signInResult.getSignInAccount()));
                } else {
                    Timber.e("result not Success");
                    handleSignInFailure(signInResult);
                }
                // Runs after either branch, including after a restart has been started.
                Timber.e(signInResult.toString());
                Timber.e(signInResult.getStatus().getStatusMessage());
            } else {
                reportError("No result found in intent");
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged, and the listener is not called.
        Timber.d("onConnectionFailed:%s", connectionResult);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Entry point for logging in with a Google provider.
     *
     * @param activity Required for sending the intent to the new activity
     */
    public void startSignIn(Activity activity) {
        Intent intent = Auth.GoogleSignInApi
                .getSignInIntent(apiClient);
        activity.startActivityForResult(intent, 20);
    }
}
