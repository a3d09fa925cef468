/*
 * Rebuilds LoginUser objects from a Parcel via the protected constructor and allocates LoginUser
 * arrays for Android's Parcelable machinery.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginUserCreator implements Parcelable.Creator<LoginUser> {
    @Override
    public LoginUser createFromParcel(Parcel source) {
        return new LoginUser(source);
    }

    @Override
    public LoginUser[] newArray(int size) {
        return new LoginUser[size];
    }
}
