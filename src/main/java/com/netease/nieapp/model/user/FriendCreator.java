/*
 * Rebuilds Friend objects from a Parcel via the protected constructor and allocates Friend arrays
 * for Android's Parcelable machinery.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendCreator implements Parcelable.Creator<Friend> {
    @Override
    public Friend createFromParcel(Parcel source) {
        return new Friend(source);
    }

    @Override
    public Friend[] newArray(int size) {
        return new Friend[size];
    }
}
