// Stand-in for play-services-base's GoogleApiAvailability: play-services-base is left out with Google Sign-In (replaced by stand-ins); the check itself is the real one of play-services-basement's GoogleApiAvailabilityLight.
package com.google.android.gms.common;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }
}
