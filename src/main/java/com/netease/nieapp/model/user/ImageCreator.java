/*
 * Rebuilds Image objects from a Parcel via the protected constructor and allocates Image arrays
 * for Android.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator<Image> {
    @Override
    public Image createFromParcel(Parcel source) {
        return new Image(source);
    }

    @Override
    public Image[] newArray(int size) {
        return new Image[size];
    }
}
