// Stand-in for the WeChat SDK's log helper (the SDK is not served); hands on to android.util.Log.
package com.tencent.mm.sdk.platformtools;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
