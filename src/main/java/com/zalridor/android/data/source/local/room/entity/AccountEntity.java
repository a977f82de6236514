/*
 * Holds a user's provider code, email, phone number, name, photo URI and password, and serves them
 * through AuthUser. The provider is kept as an int and turned into a ProviderType only when asked
 * for. It is Parcelable: providerId is written first, then the five strings, and a protected
 * constructor reads them back.
 */
package com.zalridor.android.data.source.local.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalridor.android.auth.provider.ProviderType;
import com.zalridor.android.model.AuthUser;

/**
 * Row of the AccountEntity table: the signed-in user.
 */
public class AccountEntity implements AuthUser {
    private int providerId;
    private String email;
    private String phoneNumber;
    private String name;
    private String photoUri;
    private String password;

    public AccountEntity() {
    }

    public AccountEntity(int providerId, String email, String phoneNumber, String name, String photoUri, String password) {
        this.providerId = providerId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.photoUri = photoUri;
        this.password = password;
    }

    /**
     * Reads in exactly the order writeToParcel writes and feeds the full constructor; adding or
     * moving a field means changing both places, or values land in the wrong fields.
     */
    protected AccountEntity(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Parcel uses this to rebuild instances; newArray only allocates, so every slot starts null.
     */
    public static final Parcelable.Creator<AccountEntity> CREATOR = new Parcelable.Creator<AccountEntity>() {
        @Override
        public AccountEntity createFromParcel(Parcel in) {
            return new AccountEntity(in);
        }

        @Override
        public AccountEntity[] newArray(int size) {
            return new AccountEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(providerId);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(name);
        dest.writeString(photoUri);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The type whose code equals providerId, or null for an unknown code.
     */
    @Override
    public ProviderType getProviderType() {
        // Scans every constant on each call; if two types shared a code, the first in declaration
        // order would win.
        for (ProviderType type : ProviderType.values()) {
            if (type.getCode() == providerId) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int getProviderId() { return providerId; }
    public void setProviderId(int providerId) { this.providerId = providerId; }

    @Override
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    @Override
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    @Override
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    @Override
    public String getName() { return name; }

    /**
     * setName is the only setter that comes from AuthUser, so code holding just the interface can
     * change the name but none of the other fields.
     */
    @Override
    public void setName(String name) { this.name = name; }

    @Override
    public String getPhotoUri() { return photoUri; }
    public void setPhotoUri(String photoUri) { this.photoUri = photoUri; }
}
