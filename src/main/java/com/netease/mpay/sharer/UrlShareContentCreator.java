/*
 * A Parcel creator that rebuilds a UrlShareContent from a parcel and makes ShareContent arrays;
 * the two Parcelable.Creator methods forward to the named helpers.
 */
package com.netease.mpay.sharer;

import android.os.Parcel;
import android.os.Parcelable;

final class UrlShareContentCreator implements
        Parcelable.Creator<ShareContent> {
    public ShareContent createContent(Parcel source) {
        return new UrlShareContent(source);
    }

    public ShareContent[] newContentArray(int size) {
        return new ShareContent[size];
    }

    @Override
    public ShareContent createFromParcel(Parcel source) {
        return createContent(source);
    }

    @Override
    public ShareContent[] newArray(int size) {
        return newContentArray(size);
    }
}
