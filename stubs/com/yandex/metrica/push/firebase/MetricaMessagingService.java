// Stand-in for AppMetrica Push SDK's MetricaMessagingService: the push library (mobmetricapushlib) is not served by the registry, so an AppMetrica push is only logged, not shown.
package com.yandex.metrica.push.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class MetricaMessagingService {

    public void processPush(Context context, RemoteMessage message) {
        Log.i("MetricaMessagingService", "AppMetrica push not shown (no push library): " + message.getData());
    }
}
