/*
 * Rebuilds ShareContent from a Parcel for the Parcelable machinery, the raw interface methods
 * forwarding to typed helpers.
 */
package com.netease.mpay.sharer;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareContentCreator implements Parcelable.Creator {
    public ShareContent createContent(Parcel in) {
        return new ShareContent(in);
    }

    public ShareContent[] newContentArray(int size) {
        return new ShareContent[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Reads only the base fields, so subclass data is not restored here.
        return createContent(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newContentArray(size);
    }
}
