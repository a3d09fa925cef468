/*
 * Plain holder for a reply: a numeric code, the raw body bytes and a header map.
 */
package com.netease.mcount;

import java.util.HashMap;

public final class Response {
    public int code;
    public byte[] data;
    public HashMap headers;
}
