/*
 * Plain mutable holder of one name, value and integer type.
 */
package com.netease.npnssdk.core;

public class PushMessage {
    public String name;
    public String value;
    public int type;
}
