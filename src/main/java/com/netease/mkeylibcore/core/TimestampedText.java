/*
 * Plain holder pairing a token string with an expireTime value.
 */
package com.netease.mkeylibcore.core;

public class TimestampedText {
    public long expireTime;
    public String token;

    public TimestampedText() {
    }
}
