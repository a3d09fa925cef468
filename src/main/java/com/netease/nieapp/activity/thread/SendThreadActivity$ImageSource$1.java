/*
 * Parcelable creator that rebuilds ImageSource objects through their Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.netease.nieapp.activity.thread;

import android.os.Parcel;
import android.os.Parcelable;

final class SendThreadActivity$ImageSource$1 implements Parcelable.Creator<SendThreadActivity$ImageSource> {
      @Override
      public SendThreadActivity$ImageSource createFromParcel(Parcel in) {
        return new SendThreadActivity$ImageSource(in);
      }

      @Override
      public SendThreadActivity$ImageSource[] newArray(int size) {
        return new SendThreadActivity$ImageSource[size];
      }
    }
