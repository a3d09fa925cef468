/*
 * Parcelable.Creator that rebuilds Jumper objects through the Jumper(Parcel) constructor and
 * allocates Jumper arrays; the overridden methods delegate to typed helpers.
 */
package com.netease.nieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

final class Jumper$5 implements Parcelable.Creator {
    public Jumper newJumperFromParcel(Parcel source) {
        return new Jumper(source);
    }

    public Jumper[] newJumperArray(int size) {
        return new Jumper[size];
    }

    @Override
    public Jumper[] newArray(int size) {
        return newJumperArray(size);
    }

    @Override
    public Jumper createFromParcel(Parcel source) {
        return newJumperFromParcel(source);
    }
}
