/*
 * Fourteen static getters, one per key-server endpoint, each returning what StringDecoder.decode
 * gives for its own literal. Nothing is cached, so every call decodes again, and the class holds
 * no state. getLoginUrl here is a separate method from AccountUrls.getLoginUrl, so a caller must
 * pick the class whose address it means.
 */
package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

/** Addresses of the key server's API: they were blanked with the rest of the library's literals. */
public final class ApiUrls {
    public static String getAccountInfoUrl() {
        return StringDecoder.decode("");
    }

    public static String getAccountStateUrl() {
        return StringDecoder.decode("");
    }

    public static String getBoundUrsUrl() {
        return StringDecoder.decode("");
    }

    public static String getBuilderUrl() {
        return StringDecoder.decode("");
    }

    public static String getLoginUrl() {
        return StringDecoder.decode("");
    }

    public static String getPublicKeyUrl() {
        return StringDecoder.decode("");
    }

    public static String getQrCodeLoginUrl() {
        return StringDecoder.decode("");
    }

    public static String getRegisterDeviceUrl() {
        return StringDecoder.decode("");
    }

    public static String getSecureDataUrl() {
        return StringDecoder.decode("");
    }

    public static String getServerTimeUrl() {
        return StringDecoder.decode("");
    }

    public static String getSimpleRequestUrl() {
        return StringDecoder.decode("");
    }

    public static String getStatusUrl() {
        return StringDecoder.decode("");
    }

    public static String getVerifyCredentialsUrl() {
        return StringDecoder.decode("");
    }

    public static String getVerifyUserUrl() {
        return StringDecoder.decode("");
    }
}
