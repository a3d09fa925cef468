/*
 * Holds one packet: a byte type, an int length and a byte payload; nothing here checks that length
 * matches data.
 */
package com.netease.npnssdk.core;

public class Packet2 {
    public byte  type;
    public int   length;
    public byte[] data;
}
