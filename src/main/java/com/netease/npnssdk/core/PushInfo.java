/*
 * Plain holder pairing a name and value with an integer code.
 */
package com.netease.npnssdk.core;

public class PushInfo {

    public String name;
    public String value;
    public int code;
}
