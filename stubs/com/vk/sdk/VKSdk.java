// Stand-in for the VK SDK's VKSdk: the VK SDK is replaced by stand-ins (no sign-in service can answer here); logging in lets the user pick the device's VK account, and the access token is made from that account.
package com.vk.sdk;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.vk.sdk.api.VKError;

import java.util.Arrays;

public class VKSdk {
    private static final int LOGIN_REQUEST_CODE = 61992;
    private static final String ACCOUNT_TYPE = "com.vkontakte.account";

    private static String[] pendingScope = new String[0];
    private static VKAccessToken currentToken;

    public static void login(Activity activity, String... scope) {
        pendingScope = scope;
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE}, true,
                null, null, null, null);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** Results of other request codes are left alone and give false. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String accountName = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
        if (resultCode != Activity.RESULT_OK || accountName == null) {
            callback.onError(new VKError(resultCode == Activity.RESULT_CANCELED ? "Login cancelled" : "Login failed"));
            return true;
        }
        String token = Base64.encodeToString((accountName + ":" + Arrays.toString(pendingScope) + ":" + System.currentTimeMillis())
                .getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String email = Arrays.asList(pendingScope).contains("email") && accountName.contains("@") ? accountName : null;
        currentToken = new VKAccessToken(token, email, accountName);
        callback.onResult(currentToken);
        return true;
    }

    /** The token of the last login, or null. */
    public static VKAccessToken currentToken() {
        return currentToken;
    }
}
