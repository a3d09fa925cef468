/*
 * Gathers device identity and app details and caches them in static fields shared by all callers.
 * getDeviceId hashes the IMEI, the IMSI or the Android secure setting, and keeps its first result
 * for the rest of the process. initAppInfo loads the app version fields and the Android ID, but it
 * returns early once deviceId is set. So it must run before collectDeviceProfile, getMacAddress or
 * getDeviceId first compute the ID, or the version fields stay at their defaults. The remaining
 * helpers build a DeviceProfile, a MAC address with a hash-based fallback, and an
 * orientation-independent screen size string.
 */
package com.netease.mkeylibcore.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.Logger;

import text.codec.StringDecoder;

public class DeviceInfo {

    public static BoundUrsList sessionInfo = null;
    private static String deviceId = null;
    private static String appVersionName = null;
    /**
     * Stays -1 until initAppInfo reads the package version code.
     */
    private static int appVersionCode = -1;
    private static String androidId = null;

    public final static String getAppVersionName() {
        return appVersionName;
    }

    /**
     * Hashes value plus a decoded salt and hex-encodes the digest. It then joins the first twelve
     * hex digits as six two-digit groups with a decoded separator between them, giving the
     * MAC-like shape getMacAddress falls back to. The hex digest must be at least 12 characters
     * long.
     */
    public static String formatHash(String value) {
        String digest = CryptoUtils.toHex(CryptoUtils.hashBytes((value + StringDecoder.decode("")).getBytes()));
        String formatted = digest.substring(0, 2);
        formatted += StringDecoder.decode("");
        formatted += digest.substring(2, 4);
        formatted += StringDecoder.decode("");
        formatted += digest.substring(4, 6);
        formatted += StringDecoder.decode("");
        formatted += digest.substring(6, 8);
        formatted += StringDecoder.decode("");
        formatted += digest.substring(8, 10);
        formatted += StringDecoder.decode("");
        formatted += digest.substring(10, 12);
        return formatted;
    }

    public static void initAppInfo(Context context) {
        if (deviceId != null) {
            return;
        }

        getDeviceId(context);
        loadAndroidId(context);

        try {
            // A package the PackageManager cannot find is logged, and both version fields keep
            // their defaults.
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
    }

    public final static int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * Caches the secure setting the first time it is read. A null result is not cached, so the
     * next call queries it again.
     */
    public static String loadAndroidId(Context context) {
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
        }

        return androidId;
    }

    public static String getAndroidId() {
        return androidId;
    }

    /**
     * The first call decides the ID, and later calls return the cached value without using
     * context. A usable IMEI is hashed on its own. If neither IMEI nor IMSI is usable, a decoded
     * prefix plus the secure setting is hashed. Otherwise only the IMSI is usable, and that is
     * combined with decoded text.
     */
    public static String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }

        StringDecoder.decode("");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        String deviceImei = null;
        String imsi = null;

        try {
            deviceImei = tm.getDeviceId();
        } catch (SecurityException e) {
            deviceImei = null;
        }

        try {
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            imsi = null;
        }

        // An empty IMEI, or one made only of repeats of the decoded substring, counts as absent.
        // The same rule applies to the IMSI below.
        if (deviceImei != null && deviceImei.replace(StringDecoder.decode(""), "").equals(""))
            deviceImei = null;

        if (deviceImei != null) {
            deviceId = CryptoUtils.toHex(CryptoUtils.hashString(deviceImei + StringDecoder.decode("")));
            return deviceId;
        }

        if (imsi != null && imsi.replace(StringDecoder.decode(""), "").equals(""))
            imsi = null;

        if (deviceImei == null && imsi == null) {
            deviceId = CryptoUtils.toHex(CryptoUtils.hashString(
                    StringDecoder.decode("") +
                            Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""))));
            return deviceId;
        }

        // deviceImei is always null at this point, so string concatenation inserts the text "null"
        // before the IMSI.
        deviceId = CryptoUtils.toHex(CryptoUtils.hashString(
                StringDecoder.decode("") + deviceImei + StringDecoder.decode("") + imsi));
        return deviceId;
    }

    public static String getDeviceIdHash() {
        return getDeviceId(null);
    }

    
    /**
     * Network fields stay null when there is no active network or the permission is denied.
     * simOperator is set only when the SIM state is READY.
     */
    public static DeviceProfile collectDeviceProfile(Context context) {
        DeviceProfile result = new DeviceProfile();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (cm != null) {
            try {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    result.networkType = activeNetwork.getType();
                    result.networkSubtype = activeNetwork.getSubtype();
                }
            } catch (SecurityException e) {
            }
        }

        result.metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(result.metrics);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        if (tm != null) {
            try {
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    result.simOperator = tm.getSimOperator();
                }
                result.phoneType = tm.getPhoneType();
            } catch (SecurityException e) {
            }
        }

        result.deviceId = getDeviceId(context);
        return result;
    }

    public static String getMacAddress(Context context) {
        String macAddress2 = null;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(StringDecoder.decode(""));
            WifiInfo wi = wm.getConnectionInfo();
            macAddress2 = wi.getMacAddress();
        } catch (SecurityException e) {
            macAddress2 = null;
        }

        // Wi-Fi reporting null or an empty address, or refusing access, falls back to formatHash
        // of the device ID.
        if (macAddress2 == null || macAddress2.equals(""))
            macAddress2 = formatHash(getDeviceId(context));

        return macAddress2;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        int width, height;
        // Reports the shorter side first, so orientation does not matter: landscape metrics of
        // 1920 by 1080 give 1080, a decoded separator, then 1920.
        if (metrics.widthPixels < metrics.heightPixels) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }

        return width + StringDecoder.decode("") + height;
    }
}
