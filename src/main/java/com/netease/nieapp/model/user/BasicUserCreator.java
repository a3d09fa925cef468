/*
 * Rebuilds BasicUser objects from a Parcel via the protected constructor and allocates BasicUser
 * arrays for Android's Parcelable machinery.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class BasicUserCreator implements Parcelable.Creator<BasicUser> {
    @Override
    public BasicUser createFromParcel(Parcel source) {
        return new BasicUser(source);
    }

    @Override
    public BasicUser[] newArray(int size) {
        return new BasicUser[size];
    }
}
