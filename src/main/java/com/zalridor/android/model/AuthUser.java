/*
 * Parcelable account record that exposes the provider type and numeric provider id, email,
 * password, phone, name and photo URI; only the name can be changed after creation.
 */
package com.zalridor.android.model;

import android.os.Parcelable;

import com.zalridor.android.auth.provider.ProviderType;

public interface AuthUser extends Parcelable {

    ProviderType getProviderType();

    int getProviderId();

    String getEmail();

    String getPassword();

    String getPhoneNumber();

    String getName();

    String getPhotoUri();

    void setName(String name);
}
