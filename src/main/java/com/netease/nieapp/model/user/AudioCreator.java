/*
 * Rebuilds Audio objects from a Parcel through the protected constructor and allocates Audio
 * arrays for Android.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCreator implements Parcelable.Creator<Audio> {
    @Override
    public Audio createFromParcel(Parcel source) {
        return new Audio(source);
    }

    @Override
    public Audio[] newArray(int size) {
        return new Audio[size];
    }
}
