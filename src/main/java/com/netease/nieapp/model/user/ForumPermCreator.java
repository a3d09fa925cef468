/*
 * Rebuilds ForumPerm objects from a Parcel via the protected constructor and allocates ForumPerm
 * arrays for Android's Parcelable machinery.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class ForumPermCreator implements Parcelable.Creator<ForumPerm> {
    @Override
    public ForumPerm createFromParcel(Parcel source) {
        return new ForumPerm(source);
    }

    @Override
    public ForumPerm[] newArray(int size) {
        return new ForumPerm[size];
    }
}
