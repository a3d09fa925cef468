/*
 * Parcelable creator that rebuilds EkeyApi.QrCodeLoginInfo objects. createFromParcel hands the
 * parcel to the QrCodeLoginInfo constructor, and newArray allocates a typed array.
 */
package com.netease.mkeylibcore.core;

import android.os.Parcel;
import android.os.Parcelable;

final class QrCodeLoginInfoCreator implements Parcelable.Creator {
    QrCodeLoginInfoCreator() {
    }

    public EkeyApi.QrCodeLoginInfo readFromParcel(Parcel parcel) {
        return new EkeyApi.QrCodeLoginInfo(parcel);
    }

    public EkeyApi.QrCodeLoginInfo[] newInfoArray(int size) {
        // Every element of the new array is null until the caller fills it.
        return new EkeyApi.QrCodeLoginInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newInfoArray(i);
    }
}
