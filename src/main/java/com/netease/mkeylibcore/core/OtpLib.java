/*
 * Static time helpers for one-time codes. generateOtp feeds elapsed seconds, a parsed offset and
 * hex-decoded key bytes to OtpNative.getOtp.
 */
package com.netease.mkeylibcore.core;

import com.netease.mkeylibcore.util.CryptoUtils;

import text.codec.StringDecoder;

import java.util.Locale;

public class OtpLib {
    /**
     * Integer division drops the milliseconds first: at 5,500 ms with timestamp 2 the result is 5
     * - 2 = 3.
     */
    public static long elapsedSecondsSince(long timestamp) {
        return (System.currentTimeMillis() / 1000L) - timestamp;
    }

    // The native library is replaced by a Java stand-in (stubs/).
    public static int getOtp(long value, long value2, byte[] data) {
        return OtpNative.getOtp(value, value2, data);
    }

    public static long adjustTimestamp(long origin, long delta) {
        // Scales delta by 1000 before subtracting, so origin 10000 and delta 3 give 7000.
        return origin - (1000L * delta);
    }

    public static String generateOtp(long timestamp, String offset, String key) {
        return String.format(Locale.ENGLISH, StringDecoder.decode(""), Integer.valueOf(OtpLib.getOtp(OtpLib.elapsedSecondsSince(timestamp), Long.parseLong(offset), CryptoUtils.fromHex(key))));
    }

    public static long secondsSinceTimestamp(long timestamp) {
        return (System.currentTimeMillis() / 1000L) - timestamp;
    }
}
