package com.netease.mpay.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * What a device registration sends about this phone.
 */
public class DeviceInfo {

    /**
     * An id kept for this installation: Android's id, or a random one stored on first use.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("netease_mpay_device", Context.MODE_PRIVATE);
        id = prefs.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    /**
     * The bytes sent (encoded) as the device's "mac".
     */
    public static byte[] getDeviceKey(Context context) {
        return getUniqueId(context).getBytes();
    }

    /**
     * Short side first, e.g. "1080x1920".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return shortSide + "x" + longSide;
    }
}
