/*
 * Lets Android rebuild User instances from a Parcel and allocate typed User arrays.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator<User> {
    @Override
    public User[] newArray(int size) {
        return new User[size];
    }

    @Override
    public User createFromParcel(Parcel in) {
        // All field reading is left to the User constructor.
        return new User(in);
    }
}
