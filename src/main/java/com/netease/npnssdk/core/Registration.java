/*
 * Plain mutable holder of a count, an app id and a ticket.
 */
package com.netease.npnssdk.core;

public class Registration {
    public int count;

    public String appId;
    public String ticket;
}
