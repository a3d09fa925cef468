/*
 * Parcelable creator for Region: createFromParcel builds one through its Parcel constructor,
 * newArray allocates a Region array, and the raw Creator methods forward to these typed helpers.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class Region$1 implements Parcelable.Creator {
    public Region fromParcel(Parcel parcel) {
        return new Region(parcel);
    }

    public Region[] createArray(int size) {
        return new Region[size];
    }

    public final Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    public final Object[] newArray(int size) {
        return createArray(size);
    }
}
