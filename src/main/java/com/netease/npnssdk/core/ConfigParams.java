/*
 * Mutable holder of tuning values, each field starting at a built-in default.
 */
package com.netease.npnssdk.core;

public class ConfigParams {

    public int heartbeatInterval = 300000;
    public int heartbeatExpiryCount = 3;

    public double launchProbability = 1.0;

    public int maxReconnectPerDay = 100;
    public int maxRegisterPerDay = 80;
}
