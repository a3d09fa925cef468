/*
 * Holds a status code and message. The one-argument constructor and a null message both fall back
 * to a decoded default message.
 */
package com.netease.npnssdk.core;

import text.codec.StringDecoder;

public class StatusResult {

    public int code;
    public String message;

    public StatusResult(int sourceValue) {
        code = sourceValue;
        message = StringDecoder.decode("");
    }

    public StatusResult(int sourceValue, String sourceValue1) {
        code = sourceValue;
        message = sourceValue1;
        if (message == null) {
            message = StringDecoder.decode("");
        }
    }
}
