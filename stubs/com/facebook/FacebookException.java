// Stand-in for the Facebook SDK's FacebookException: the Facebook SDK is replaced by stand-ins (no sign-in service can answer here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
