package com.netease.mkeylibcore.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Types of the key server's API. */
public final class EkeyApi {

    /** A QR-code login that waits for this key's approval. */
    public static class QrCodeLoginInfo implements Parcelable {
        public static final Parcelable.Creator CREATOR = new QrCodeLoginInfoCreator();

        public String qrCode;
        public String qrUrl;
        public String qrToken;
        public long qrExpire;

        public QrCodeLoginInfo() {
        }

        QrCodeLoginInfo(Parcel in) {
            qrCode = in.readString();
            qrUrl = in.readString();
            qrToken = in.readString();
            qrExpire = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(qrCode);
            out.writeString(qrUrl);
            out.writeString(qrToken);
            out.writeLong(qrExpire);
        }
    }
}
