/*
 * Collects account fields and turns them into an AuthUser backed by AccountEntity. The constructor
 * fixes the provider code and email, and each setter returns the builder so calls can be chained.
 * build passes the fields in the entity constructor's order, and any field never set stays null.
 */
package com.zalridor.android.model;

import android.net.Uri;

import com.zalridor.android.auth.provider.ProviderType;
import com.zalridor.android.data.source.local.room.entity.AccountEntity;

public class AuthUserBuilder {
    private int     mProviderId;
    private String  mEmail;
    private String  mName;
    private String  mPhotoUri;
    private String  mPhoneNumber;
    private String  mPassword;

    public AuthUserBuilder(ProviderType type, String email) {
        // Stores the provider's numeric code rather than the enum, matching what build hands to
        // AccountEntity.
        this.mProviderId = type.getCode();
        this.mEmail = email;
    }

    public AuthUser build() {
        return new AccountEntity(mProviderId, mEmail, mPhoneNumber, mName, mPhotoUri, mPassword);
    }

    public AuthUserBuilder setName(String mName) {
        this.mName = mName;
        return this;
    }

    public AuthUserBuilder setPassword(String mPassword) {
        this.mPassword = mPassword;
        return this;
    }

    public AuthUserBuilder setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
        return this;
    }

    /**
     * A null Uri leaves any earlier photo value in place, unlike the String overload below, which
     * stores null.
     */
    public AuthUserBuilder setPhotoUri(Uri photo) {
        if (photo != null) {
            this.mPhotoUri = photo.toString();
        }

        return this;
    }

    public AuthUserBuilder setPhotoUri(String mPhotoUri) {
        this.mPhotoUri = mPhotoUri;
        return this;
    }
}
