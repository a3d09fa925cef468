/*
 * Global static settings: debug and SDK switches default to false, and the strings start from
 * fixed decoded values. The two length constants add 6 and 18 to decoded string lengths.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

public class PayConfig {
    public static Boolean debugEnabled = false;
    public static Boolean sdkEnabled = false;
    public static String baseUrl = StringDecoder.decode("");
    public static String gameId = StringDecoder.decode("");
    public static String appKey = StringDecoder.decode("");
    public static final int baseUrlLength = StringDecoder.decode("").length() + 6;
    public static final int suffixLength = StringDecoder.decode("").length() + 18;

    public static String token = StringDecoder.decode("");
}
