// Stand-in for the Facebook SDK's CallbackManager: the Facebook SDK is replaced by stand-ins (no sign-in service can answer here); it hands activity results to the login registered on it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
