/*
 * Extends User with login session data such as tokens, a device id and login flags, and passes it
 * between components as one Parcel. writeToParcel writes the User part through super before the
 * thirteen fields declared here. toString prints only userId, urs, mpayUid and nickname.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginUser extends User implements Parcelable {
    public String urs;
    public String mpayUid;
    public String secondaryId;
    public String session;
    public int loginFlag;
    public String nieUid;
    public String token;
    public String secret;
    public String deviceId;
    public int type;
    public String refreshToken;
    public String credential;
    public String extra;

    public static final Parcelable.Creator<LoginUser> CREATOR = new LoginUserCreator();

    /**
     * User's fields come first, matching super.writeToParcel, then these in writeToParcel
     * order.
     */
    protected LoginUser(Parcel in) {
        super(in);
        urs = in.readString();
        mpayUid = in.readString();
        secondaryId = in.readString();
        session = in.readString();
        // loginFlag and type are ints, so each must be read with readInt at the same position
        // where writeInt wrote it.
        loginFlag = in.readInt();
        nieUid = in.readString();
        token = in.readString();
        secret = in.readString();
        deviceId = in.readString();
        type = in.readInt();
        refreshToken = in.readString();
        credential = in.readString();
        extra = in.readString();
    }

    public LoginUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Token, secret, session, refreshToken and credential are left out of the string.
        return String.format("LoginUser{UID: %s, URS: %s, MPAY_UID: %s, NICKNAME: %s}", userId, urs, mpayUid, nickname);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(urs);
        dest.writeString(mpayUid);
        dest.writeString(secondaryId);
        dest.writeString(session);
        dest.writeInt(loginFlag);
        dest.writeString(nieUid);
        dest.writeString(token);
        dest.writeString(secret);
        dest.writeString(deviceId);
        dest.writeInt(type);
        dest.writeString(refreshToken);
        dest.writeString(credential);
        dest.writeString(extra);
    }
}
