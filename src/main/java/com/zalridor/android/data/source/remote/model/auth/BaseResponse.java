package com.zalridor.android.data.source.remote.model.auth;

/**
 * A backend answer that failed: Error carries the HTTP-style code and the message the server sent.
 */
public class BaseResponse {

    public static class Error extends Throwable {
        private final int code;

        public Error(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
