/*
 * Plain holder for a flag byte, a short port and data.
 */
package com.netease.npnssdk.core;

public class ShortPacket {

    public byte flag;
    public short port;
    public byte data[];
}
