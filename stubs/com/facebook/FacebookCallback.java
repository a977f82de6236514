// Stand-in for the Facebook SDK's FacebookCallback: the Facebook SDK is replaced by stand-ins (no sign-in service can answer here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
