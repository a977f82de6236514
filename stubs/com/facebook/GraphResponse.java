// Stand-in for the Facebook SDK's GraphResponse: the Facebook SDK is replaced by stand-ins (no sign-in service can answer here).
package com.facebook;

public class GraphResponse {
    private final FacebookRequestError error;

    public GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
