// Stand-in for the Facebook SDK's FacebookRequestError: the Facebook SDK is replaced by stand-ins (no sign-in service can answer here).
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
