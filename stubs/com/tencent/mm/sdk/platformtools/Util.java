// Stand-in for the WeChat SDK's string helpers (the SDK is not served).
package com.tencent.mm.sdk.platformtools;

public final class Util {

    private Util() {
    }

    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0;
    }

    public static String nullAsNil(String s) {
        return s == null ? "" : s;
    }
}
