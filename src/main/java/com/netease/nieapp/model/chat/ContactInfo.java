/*
 * Adds a timestamp to NieUser; the constructor fills the inherited user id, avatar and nickname
 * directly from its arguments.
 */
package com.netease.nieapp.model.chat;

import com.netease.nieapp.model.user.NieUser;

public class ContactInfo extends NieUser {

    public long timestamp;

    public ContactInfo(String uid, String avatar, String nickName, long timestamp) {
        this.userId = uid;
        this.avatar = avatar;
        this.nickname = nickName;
        this.timestamp = timestamp;
    }
}
