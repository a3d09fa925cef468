/*
 * Supplies the parameter names that requests to the key server are built with, one static accessor
 * per name. Each accessor hands its own literal to StringDecoder.decode and returns what comes
 * back, so no name is kept in a constant and the decode runs again on every call. The class holds
 * no fields, so the accessors share no state and need no order of calls.
 */
package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

/** Request parameter names of the key server's API: they were blanked with the rest of the library's literals. */
public final class ParamNames {
    /**
     * Like every accessor below, it works out the name at call time; a caller that builds a
     * request map should call it once and reuse the result rather than repeat the decode for each
     * use.
     */
    public static String account() {
        return StringDecoder.decode("");
    }

    public static String accountType() {
        return StringDecoder.decode("");
    }

    public static String androidId() {
        return StringDecoder.decode("");
    }

    public static String appKey() {
        return StringDecoder.decode("");
    }

    public static String appName() {
        return StringDecoder.decode("");
    }

    public static String appVersion() {
        return StringDecoder.decode("");
    }

    public static String buildIncremental() {
        return StringDecoder.decode("");
    }

    public static String certificationKey() {
        return StringDecoder.decode("");
    }

    public static String clientId() {
        return StringDecoder.decode("");
    }

    public static String countryCode() {
        return StringDecoder.decode("");
    }

    public static String credential() {
        return StringDecoder.decode("");
    }

    public static String density() {
        return StringDecoder.decode("");
    }

    public static String deviceId() {
        return StringDecoder.decode("");
    }

    public static String extra() {
        return StringDecoder.decode("");
    }

    public static String fingerprint() {
        return StringDecoder.decode("");
    }

    public static String firstFlagName() {
        return StringDecoder.decode("");
    }

    public static String keyAlias() {
        return StringDecoder.decode("");
    }

    public static String manufacturer() {
        return StringDecoder.decode("");
    }

    public static String mobileCode() {
        return StringDecoder.decode("");
    }

    public static String model() {
        return StringDecoder.decode("");
    }

    public static String networkSubtype() {
        return StringDecoder.decode("");
    }

    public static String networkType() {
        return StringDecoder.decode("");
    }

    public static String nonce() {
        return StringDecoder.decode("");
    }

    public static String osVersion() {
        return StringDecoder.decode("");
    }

    public static String phoneType() {
        return StringDecoder.decode("");
    }

    public static String platform() {
        return StringDecoder.decode("");
    }

    public static String product() {
        return StringDecoder.decode("");
    }

    public static String registerFlag() {
        return StringDecoder.decode("");
    }

    public static String screenDpi() {
        return StringDecoder.decode("");
    }

    public static String screenSize() {
        return StringDecoder.decode("");
    }

    public static String sdkInt() {
        return StringDecoder.decode("");
    }

    public static String sdkVersion() {
        return StringDecoder.decode("");
    }

    public static String secondFlagName() {
        return StringDecoder.decode("");
    }

    public static String sign() {
        return StringDecoder.decode("");
    }

    public static String signature() {
        return StringDecoder.decode("");
    }

    public static String simOperator() {
        return StringDecoder.decode("");
    }

    public static String thirdFlagName() {
        return StringDecoder.decode("");
    }

    public static String ticket() {
        return StringDecoder.decode("");
    }

    public static String timestamp() {
        return StringDecoder.decode("");
    }

    public static String token() {
        return StringDecoder.decode("");
    }

    public static String verificationKey() {
        return StringDecoder.decode("");
    }
}
