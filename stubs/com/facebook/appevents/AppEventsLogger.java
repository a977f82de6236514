// Stand-in for the Facebook SDK's AppEventsLogger: the Facebook SDK is replaced by stand-ins (no Facebook service can answer here), so app events are written to the device log instead of being sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i("AppEventsLogger", packageName + ": " + eventName + " valueToSum=" + valueToSum);
    }
}
