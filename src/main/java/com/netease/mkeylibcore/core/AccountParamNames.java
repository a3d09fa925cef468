/*
 * Eleven static, argument-free getters, each returning what StringDecoder.decode gives for its own
 * literal. The class keeps no state: the decode runs again on every call and nothing is cached, so
 * a caller that needs a name repeatedly may hold on to the result.
 */
package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

/** Form parameter names of the account binding protocol: they were blanked with the rest of the library's literals. */
public final class AccountParamNames {
    public static String getAccountParam() {
        return StringDecoder.decode("");
    }

    public static String getClientKeyParam() {
        return StringDecoder.decode("");
    }

    public static String getDataParam() {
        return StringDecoder.decode("");
    }

    public static String getEmailParam() {
        return StringDecoder.decode("");
    }

    public static String getEmptyParam() {
        return StringDecoder.decode("");
    }

    public static String getExtraParam() {
        return StringDecoder.decode("");
    }

    public static String getFlagParam() {
        return StringDecoder.decode("");
    }

    public static String getPasswordParam() {
        return StringDecoder.decode("");
    }

    public static String getSecretParam() {
        return StringDecoder.decode("");
    }

    public static String getTypeParam() {
        return StringDecoder.decode("");
    }

    public static String getUserParam() {
        return StringDecoder.decode("");
    }
}
