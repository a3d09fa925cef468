/*
 * Parcelable creator for comment info: createFromParcel rebuilds an instance through its Parcel
 * constructor, and newArray allocates a typed array, with the raw Creator methods forwarding to
 * typed helpers.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class MyMessageResponse$CommentInfo$1 implements Parcelable.Creator {
    public MyMessageResponse$CommentInfo fromParcel(Parcel parcel) {
        return new MyMessageResponse$CommentInfo(parcel);
    }

    public MyMessageResponse$CommentInfo[] createArray(int size) {
        return new MyMessageResponse$CommentInfo[size];
    }

    public final Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    public final Object[] newArray(int size) {
        return createArray(size);
    }
}
