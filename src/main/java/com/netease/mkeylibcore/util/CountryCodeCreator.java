/*
 * Supplies the Parcelable.Creator for InternationalPhoneData.CountryCode; createFromParcel and
 * newArray only delegate to readCode and newCodeArray.
 */
package com.netease.mkeylibcore.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serialization support class for a country code.
 */
final class CountryCodeCreator implements Parcelable.Creator<InternationalPhoneData.CountryCode> {
    @Override
    public InternationalPhoneData.CountryCode createFromParcel(Parcel in) {
        return readCode(in);
    }

    @Override
    public InternationalPhoneData.CountryCode[] newArray(int size) {
        return newCodeArray(size);
    }

    public InternationalPhoneData.CountryCode readCode(Parcel in) {
        // The CountryCode(Parcel) constructor does the reading, so it must consume the values in
        // the order they were written.
        return new InternationalPhoneData.CountryCode(in);
    }

    public InternationalPhoneData.CountryCode[] newCodeArray(int size) {
        // The array's elements are all null; the caller fills them.
        return new InternationalPhoneData.CountryCode[size];
    }
}
