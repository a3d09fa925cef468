/*
 * Rebuilds ServerApi.PayChannel objects and arrays from a Parcel for Android's Parcelable
 * machinery, with each framework callback delegating to a named helper that does the construction.
 */
package com.netease.mpay;

import android.os.Parcel;
import android.os.Parcelable;

final class PayChannelCreator implements Parcelable.Creator<ServerApi.PayChannel> {
    /**
     * Reads fields in whatever order the PayChannel Parcel constructor expects, so that
     * constructor and its writer must stay in step.
     */
    public ServerApi.PayChannel createPayChannel(Parcel src) {
        return new ServerApi.PayChannel(src);
    }  //using parcelable constructor
    public ServerApi.PayChannel[] newPayChannelArray(int size) {
        return new ServerApi.PayChannel[size];
    }
    @Override
    public ServerApi.PayChannel createFromParcel(Parcel parcel) {
        return createPayChannel(parcel);
    }
    @Override
    public ServerApi.PayChannel[] newArray(int i) {
        return newPayChannelArray(i);
    }
}
