/*
 * Lets Android rebuild Privacy instances from a Parcel and allocate typed Privacy arrays.
 */
package com.netease.nieapp.model.userhomepage;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivacyCreator implements Parcelable.Creator<Privacy> {
    @Override
    public Privacy[] newArray(int size) {
        return new Privacy[size];
    }

    @Override
    public Privacy createFromParcel(Parcel in) {
        // All field reading is left to the Privacy constructor.
        return new Privacy(in);
    }
}
