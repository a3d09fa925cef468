package com.netease.mkeylibcore.util;

import android.os.Parcel;
import android.os.Parcelable;

/** Data of international phone numbers. */
public final class InternationalPhoneData {

    /** A country: its name, its name in its own language, the index section it is listed under and its calling code. */
    public static class CountryCode implements Parcelable {
        public static final Parcelable.Creator<CountryCode> CREATOR = new CountryCodeCreator();

        public String name;
        public String localName;
        public String section;
        public String code;

        public CountryCode(String name, String localName, String section, String code) {
            this.name = name;
            this.localName = localName;
            this.section = section;
            this.code = code;
        }

        CountryCode(Parcel in) {
            this(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(name);
            out.writeString(localName);
            out.writeString(section);
            out.writeString(code);
        }
    }
}
