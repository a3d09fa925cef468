/*
 * Parcelable creator for message content: createFromParcel rebuilds an instance through its Parcel
 * constructor, and newArray allocates a typed array, with the raw Creator methods forwarding to
 * typed helpers.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class MyMessageResponse$Content$1 implements Parcelable.Creator {
    public MyMessageResponse$Content fromParcel(Parcel parcel) {
        return new MyMessageResponse$Content(parcel);
    }

    public MyMessageResponse$Content[] createArray(int size) {
        return new MyMessageResponse$Content[size];
    }

    public final Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    public final Object[] newArray(int size) {
        return createArray(size);
    }
}
