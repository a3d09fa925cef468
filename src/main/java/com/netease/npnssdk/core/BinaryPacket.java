/*
 * Plain holder for a packet's type byte, size and payload bytes.
 */
package com.netease.npnssdk.core;

public class BinaryPacket {

    public byte type;
    public int size;
    public byte payload[];
}
