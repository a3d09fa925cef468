package com.netease.npnssdk.push;

/**
 * An HTTP answer of HttpUtil: the status, and the body when the status is 200.
 */
public class Reply {
    public int statusCode;
    public String body;
}
