/*
 * Holds one packet's type, version byte and payload bytes.
 */
package com.netease.npnssdk.core;

public class Packet {
     public short type;
     public byte[] payload;
     public byte version;
}
