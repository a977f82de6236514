package com.zalridor.android.auth.provider;

import android.app.Activity;
import android.content.Intent;

/**
 * Listens to activity results when returning back from email login.
 */
public class EmailProvider implements ActivityResultListener {

    private Activity activity;

    public EmailProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result for request code 2 is handled. It is passed unchanged to the caller
        // and this activity closes. Anything else is ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, intent);
                // Successful sign in
                activity.finish();
            }
        }
    }

}
