/*
 * Plain holder pairing a string key with a long timestamp.
 */
package com.netease.npnssdk.core;

public class TimedValue {

    public String key;
    public long timestamp;
}
