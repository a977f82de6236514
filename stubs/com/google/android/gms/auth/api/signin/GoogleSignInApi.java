// Stand-in for play-services-auth's GoogleSignInApi: Google Sign-In is replaced by stand-ins (no sign-in service can answer here); signing in lets the user pick one of the device's Google accounts, and the id token is made from that account and the requested client id.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInApi {
    private static final String ACCOUNT_TYPE = "com.google";

    /** The options of the sign-in in progress; the account chooser's result does not carry them. */
    private GoogleSignInOptions pendingOptions;

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        pendingOptions = options != null ? options : GoogleSignInOptions.DEFAULT_SIGN_IN;
        Account hint = pendingOptions.accountName != null ? new Account(pendingOptions.accountName, ACCOUNT_TYPE) : null;
        return AccountManager.newChooseAccountIntent(hint, null, new String[]{ACCOUNT_TYPE}, false,
                null, null, null, null);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED, "No account was picked"));
        }
        GoogleSignInOptions options = pendingOptions != null ? pendingOptions : GoogleSignInOptions.DEFAULT_SIGN_IN;
        pendingOptions = null;
        String idToken = options.serverClientId != null ? idToken(options, email) : null;
        return new GoogleSignInResult(new GoogleSignInAccount(options.requestEmail ? email : null, idToken),
                new Status(CommonStatusCodes.SUCCESS));
    }

    /** An unsigned JWT naming the account (its email only if asked for) and the client it is for. */
    private static String idToken(GoogleSignInOptions options, String accountName) {
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject claims = new JSONObject().put("aud", options.serverClientId).put("sub", accountName)
                    .put("iat", System.currentTimeMillis() / 1000);
            if (options.requestEmail) {
                claims.put("email", accountName);
            }
            return encode(header) + "." + encode(claims) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
