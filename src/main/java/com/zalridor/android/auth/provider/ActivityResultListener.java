package com.zalridor.android.auth.provider;

import android.content.Intent;

/**
 * The abstract behavior responsible for listening to onActivityResult.
 */
public interface ActivityResultListener {

    /**
     * Receives every forwarded result, so implementations filter by request code themselves.
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
