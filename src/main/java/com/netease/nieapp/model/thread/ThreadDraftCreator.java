/*
 * Rebuilds ThreadDraft objects from a Parcel by calling its protected constructor, and allocates
 * typed arrays for Android's Parcelable machinery.
 */
package com.netease.nieapp.model.thread;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadDraftCreator implements Parcelable.Creator<ThreadDraft> {
    @Override
    public ThreadDraft createFromParcel(Parcel source) {
        return new ThreadDraft(source);
    }

    @Override
    public ThreadDraft[] newArray(int size) {
        return new ThreadDraft[size];
    }
}
