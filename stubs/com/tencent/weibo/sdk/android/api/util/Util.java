// Stand-in for the Tencent Weibo SDK's stored settings (the SDK is not served).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public final class Util {

    private static final String PREFS = "tencent_weibo_sdk";

    private Util() {
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
