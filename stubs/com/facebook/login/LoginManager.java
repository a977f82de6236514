// Stand-in for the Facebook SDK's LoginManager: the Facebook SDK is replaced by stand-ins (no sign-in service can answer here); logging in lets the user pick the device's Facebook account, and the access token is made from that account.
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    private static final LoginManager INSTANCE = new LoginManager();

    private Set<String> pendingPermissions = Collections.emptySet();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any manager not made by CallbackManager.Factory fails this cast with a ClassCastException,
     * where the Facebook SDK throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pendingPermissions = new HashSet<>(permissions);
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE}, true,
                null, null, null, null);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String accountName = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode != Activity.RESULT_OK || accountName == null) {
            callback.onError(new FacebookException("Facebook login failed, result code " + resultCode));
        } else {
            // The token is encoded here from the account, the permissions and the time; no server
            // issues it, and no permission is granted.
            String token = Base64.encodeToString((accountName + ":" + pendingPermissions + ":" + System.currentTimeMillis())
                    .getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            callback.onSuccess(new LoginResult(new AccessToken(token, accountName)));
        }
        return true;
    }
}
