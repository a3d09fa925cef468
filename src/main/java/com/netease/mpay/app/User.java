/*
 * Plain mutable holder for a logged-in user's identifiers, tokens and type.
 */
package com.netease.mpay.app;

public class User {
    public String uid;
    public String devId;
    public String ursDevId;
    public String token;
    public String accessToken;
    public int type;
    public String originGuestUid;

    /**
     * Parameters come in the order devId, ursDevId, uid, token, accessToken, type, originGuestUid,
     * which is not the field order, so callers must match positions.
     */
    public User(String devId, String ursDevId, String uid, String token,
                String accessToken, int type, String originGuestUid) {
        this.uid = uid;
        this.devId = devId;
        this.ursDevId = ursDevId;
        this.token = token;
        this.accessToken = accessToken;
        this.type = type;
        this.originGuestUid = originGuestUid;
    }
}
