// Stand-in for the Facebook SDK's FacebookSdk (not rebuilt: no Facebook service can answer here). It keeps the
// automatic app-events switch that App turns on once the user allows tracking.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
    }
}
