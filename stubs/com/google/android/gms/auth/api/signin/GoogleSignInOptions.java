// Stand-in for play-services-auth's GoogleSignInOptions: Google Sign-In is replaced by stand-ins (no sign-in service can answer here); the options say which account to offer and whom the id token is for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, null);

    final boolean requestEmail;
    final String serverClientId;
    final String accountName;

    private GoogleSignInOptions(boolean requestEmail, String serverClientId, String accountName) {
        this.requestEmail = requestEmail;
        this.serverClientId = serverClientId;
        this.accountName = accountName;
    }

    public static final class Builder {
        private boolean requestEmail;
        private String serverClientId;
        private String accountName;

        public Builder(GoogleSignInOptions options) {
            requestEmail = options.requestEmail;
            serverClientId = options.serverClientId;
            accountName = options.accountName;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail, serverClientId, accountName);
        }
    }
}
