package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

/** Keys of the account binding protocol's answers: they were blanked with the rest of the library's literals. */
public final class ResponseKeys {
    public static String getEmailKey() {
        return StringDecoder.decode("");
    }

    public static String getSecretKeyName() {
        return StringDecoder.decode("");
    }

    public static String getTokenName() {
        return StringDecoder.decode("");
    }

    public static String getUserNameKey() {
        return StringDecoder.decode("");
    }
}
