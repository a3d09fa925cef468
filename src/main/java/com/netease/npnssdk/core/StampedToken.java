/*
 * Holds a token string with a long timestamp, as public fields with no logic.
 */
package com.netease.npnssdk.core;

public class StampedToken {
    public String token;
    public long   timestamp;
}
