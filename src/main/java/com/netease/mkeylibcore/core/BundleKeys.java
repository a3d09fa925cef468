/*
 * Twenty-one static getters, each returning what StringDecoder.decode gives for its own literal,
 * decoded anew on every call with nothing cached. The same names serve as keys when reading the
 * server's JSON answers and when filling a screen's extras, so a writer and a reader of one value
 * must ask for it through the same getter.
 */
package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

/** Keys of the server's JSON answers and of the screens' extras: they were blanked with the rest of the library's literals. */
public final class BundleKeys {
    public static String accountIdKey() {
        return StringDecoder.decode("");
    }

    public static String accountNameKey() {
        return StringDecoder.decode("");
    }

    public static String addressKey() {
        return StringDecoder.decode("");
    }

    public static String boundAliasKey() {
        return StringDecoder.decode("");
    }

    public static String boundNameKey() {
        return StringDecoder.decode("");
    }

    public static String boundTypeKey() {
        return StringDecoder.decode("");
    }

    public static String boundUrsKey() {
        return StringDecoder.decode("");
    }

    public static String codeKey() {
        return StringDecoder.decode("");
    }

    public static String deviceNameKey() {
        return StringDecoder.decode("");
    }

    public static String expiresAtKey() {
        return StringDecoder.decode("");
    }

    public static String flagsKey() {
        return StringDecoder.decode("");
    }

    public static String getAccountKey() {
        return StringDecoder.decode("");
    }

    public static String messageKey() {
        return StringDecoder.decode("");
    }

    public static String nameKey() {
        return StringDecoder.decode("");
    }

    /**
     * These four qr getters share their names with the fields of EkeyApi.QrCodeLoginInfo; the
     * names alone do not tie them together.
     */
    public static String qrCodeKey() {
        return StringDecoder.decode("");
    }

    public static String qrExpireKey() {
        return StringDecoder.decode("");
    }

    public static String qrTokenKey() {
        return StringDecoder.decode("");
    }

    public static String qrUrlKey() {
        return StringDecoder.decode("");
    }

    public static String sessionIdKey() {
        return StringDecoder.decode("");
    }

    public static String tokenKey() {
        return StringDecoder.decode("");
    }

    public static String ursNameKey() {
        return StringDecoder.decode("");
    }
}
