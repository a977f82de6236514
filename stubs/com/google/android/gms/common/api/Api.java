// Stand-in for play-services-base's Api: Google Sign-In is replaced by stand-ins (no sign-in service can answer here); an Api names what a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
