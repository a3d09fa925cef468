package com.netease.mpay.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.netease.mpay.app.widget.BitmapUtils;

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

    /**
     * The device as stored for the game, registered with the login server first if it is not yet.
     */
    static AccountStore.AccountInfo registeredDevice(Context context, AccountStore store, LoginApiClient api)
            throws LoginApiClient.ApiException {
        if (store.getAccountInfo() == null) {
            int version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                version = -1;
            }
            String uniqueId = getUniqueId(context);
            LoginApiClient.DeviceRegistration reg = api.registerDevice(version, BitmapUtils.encode(getDeviceKey(context)),
                    Build.MODEL, Build.VERSION.SDK_INT, getScreenSize(context), uniqueId);
            store.saveDevice(reg.deviceId, reg.deviceKey, reg.ursDeviceId, uniqueId);
        }
        return store.getAccountInfo();
    }
}
