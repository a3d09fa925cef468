/*
 * Checked exception carrying a numeric error code and raw message, both formatted into the
 * superclass message through a decoded pattern.
 */
package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

public class CodedException extends Exception {
    public int errorCode;
    public String message;

    public CodedException(int errorCode, String message) {
        super(String.format(StringDecoder.decode(""), errorCode, message));
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getCode() {
        return errorCode;
    }
}
