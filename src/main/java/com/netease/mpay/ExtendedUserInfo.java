/*
 * A login result that also carries an extra JSON string, stored unchanged in extraInfo.
 */
package com.netease.mpay;

/**
 * 用户信息
 *
 */
public class ExtendedUserInfo extends LoginResult {
    public String extraInfo;

    public ExtendedUserInfo(String userName, String uid, String sessionId, int expire, String token, String extraJson) {
        super(userName, uid, sessionId, expire, token);
        extraInfo = extraJson;
    }
}
