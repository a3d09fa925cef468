/*
 * Parcelable creator for message items: createFromParcel rebuilds an instance through its Parcel
 * constructor, and newArray allocates a typed array, with the raw Creator methods forwarding to
 * typed helpers.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class MyMessageResponse$Item$1 implements Parcelable.Creator {
    public MyMessageResponse$Item fromParcel(Parcel parcel) {
        return new MyMessageResponse$Item(parcel);
    }

    public MyMessageResponse$Item[] createArray(int size) {
        return new MyMessageResponse$Item[size];
    }

    public final Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    public final Object[] newArray(int size) {
        return createArray(size);
    }
}
