/*
 * User with an added display name; the first seven constructor arguments go to User unchanged and
 * in the same order.
 */
package com.netease.mpay.app;

public class UserExt extends User {
    public String displayName;

    public UserExt(String devId, String ursDevId, String uid, String token,
                   String accessToken, int type, String originGuestUid, String displayName) {
        super(devId, ursDevId, uid, token, accessToken, type, originGuestUid);
        this.displayName = displayName;
    }
}
