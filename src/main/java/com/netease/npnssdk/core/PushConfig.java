/*
 * Mutable push settings with defaults: heartbeat interval 300000, expiry count 3, daily limits 100
 * and 80.
 */
package com.netease.npnssdk.core;

public class PushConfig {
    public int heartbeatInterval = 5 * 60 * 1000;
    public int heartbeatExpiryCount = 3;
    public double launchProbability = 1.0;
    public int maxReconnectPerDay = 100;
    public int maxRegisterPerDay = 80;
}
