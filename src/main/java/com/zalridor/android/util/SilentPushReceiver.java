/*
 * BroadcastReceiver that, on each broadcast, reads the string extra stored under EXTRA_PAYLOAD
 * from the incoming intent.
 */
package com.zalridor.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SilentPushReceiver extends BroadcastReceiver {

        /**
         * The extra key is the literal ".extra.payload", with no package prefix added.
         */
        public static final String EXTRA_PAYLOAD = ".extra.payload";

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra(EXTRA_PAYLOAD);
        }
    }
