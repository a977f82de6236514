/*
 * Holds the result of a sign-in, meaning the user, the provider token and an int flag, and carries
 * it between Android components as a Parcelable. Instances come from the nested Builder, which
 * checks the token against the user's provider id, or from CREATOR when a parcel is read back.
 * writeToParcel and createFromParcel must keep the same field order: user, token, flags.
 */
package com.zalridor.android.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalridor.android.auth.provider.ProviderType;
import com.zalridor.android.model.AuthUser;

/**
 * AuthCredentials for a valid sign in, including the user's data and the token
 * associated with the login, if any.
 */
public class AuthCredentials implements Parcelable {

    public static final Creator<AuthCredentials> CREATOR = new Creator<AuthCredentials>() {
        @Override
        public AuthCredentials createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes, so reordering either side would swap the
            // token and flag values.
            return new AuthCredentials((AuthUser) in.readParcelable(AuthUser.class.getClassLoader()),
                    in.readString(), in.readInt());
        }

        @Override
        public AuthCredentials[] newArray(int size) {
            return new AuthCredentials[size];
        }
    };

    private final int flags;
    private final AuthUser user;
    private final String token;

    public AuthUser getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public ProviderType getProviderType() {
        // Indexes the enum by declaration position, so this works only while each ProviderType
        // code equals its position: id 2 gives VK. An id outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return ProviderType.values()[user.getProviderId()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(token);
        // Writes the stored field, not the flags parameter that was passed to writeParcelable
        // above.
        dest.writeInt(this.flags);
    }

    private AuthCredentials(AuthUser user, String token, int flags) {
        this.user = user;
        this.token = token;
        this.flags = flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder {

        private AuthUser user;
        private String token;

        public Builder(AuthUser user) {
            this.user = user;
        }

        public AuthCredentials build() {
            int providerId = user.getProviderId();
            // Email, Facebook and VK users need a non-empty token. A Google user builds even with
            // a null token.
            boolean tokenRequiringProvider = providerId == ProviderType.EMAIL.getCode()
                    || providerId == ProviderType.FACEBOOK.getCode()
                    || providerId == ProviderType.VK.getCode();

            if (tokenRequiringProvider && TextUtils.isEmpty(token)) {
                throw new IllegalStateException(
                        "Token cannot be null when using a non-email provider.");
            }
            // Every instance built here gets flags -1.
            return new AuthCredentials(user, token, -1);
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
    }

}
