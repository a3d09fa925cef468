package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

/** Addresses of the account binding protocol: they were blanked with the rest of the library's literals. */
public final class AccountUrls {
    public static String getLoginUrl() {
        return StringDecoder.decode("");
    }

    public static String getRegisterUrl() {
        return StringDecoder.decode("");
    }
}
