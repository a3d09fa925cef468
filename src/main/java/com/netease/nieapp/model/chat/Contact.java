/*
 * Adds an update time to BasicUser and keeps it across Parcel round trips.
 */
package com.netease.nieapp.model.chat;

import android.os.Parcel;

import com.netease.nieapp.model.user.BasicUser;

public class Contact extends BasicUser {

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public long updateTime;

    /**
     * Sets the inherited user fields one by one rather than passing them to a parent constructor.
     */
    public Contact(String userId, String nickname, String avatar, String tag, long updateTime) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.tag = tag;
        this.updateTime = updateTime;
    }

    /**
     * Reads the BasicUser fields first and then updateTime, mirroring writeToParcel; changing the
     * order in either place would misread the parcel.
     */
    protected Contact(Parcel in) {
        super(in);
        updateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(updateTime);
    }
}
