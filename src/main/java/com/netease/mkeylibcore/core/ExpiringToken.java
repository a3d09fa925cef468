/*
 * Plain holder for a session id, device name and expiry value.
 */
package com.netease.mkeylibcore.core;

public class ExpiringToken {
    public long expiresAt;
    public String deviceName;
    public String sessionId;

    public ExpiringToken() {
    }
}
