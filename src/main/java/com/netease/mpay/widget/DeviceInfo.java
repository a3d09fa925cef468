/*
 * Collects device identifiers from Android system services and Build fields. getUniqueId takes the
 * Android ID if it passes value and length checks, otherwise the serial from getSerialNumber,
 * otherwise a decoded default. It prefixes the value, passes it through CommonUtils.digestBytes
 * and bytesToHex, and caches the result. getDeviceInfo formats the raw Android ID, IMEI and
 * serial, each defaulted when empty, and scrambles the result. getScreenSize reports the display
 * size with the shorter side first.
 */
package com.netease.mpay.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import text.codec.StringDecoder;

public class DeviceInfo {
    /**
     * Set on the first getUniqueId call and never cleared, so later calls return it whatever
     * context they pass.
     */
    private static String cachedId = null;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getSerialNumber() {
        // A serial shorter than 10 characters, or made only of one decoded character, counts as
        // absent and is returned as null.
        String serial = Build.SERIAL;
        if (serial != null && (serial.length() < 10 || serial.replace(StringDecoder.decode(""), "").equals("")))
            serial = null;
        return serial;
    }

    public static final String getUniqueId(Context context) {
        if (cachedId != null)
            return cachedId;

        // Accepted only when non-null, non-empty, not equal to one decoded value and at least 15
        // characters long; accepted IDs get a decoded prefix.
        String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
        if (androidId != null && !androidId.equals("") && !androidId.equals(StringDecoder.decode(""))
                && androidId.length() >= 15)
            androidId = StringDecoder.decode("") + androidId;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Serials get their own decoded prefix, so an Android ID and a serial with the same
            // text lead to different digest inputs.
            String serial = getSerialNumber();
            if (serial != null)
                androidId = StringDecoder.decode("") + serial;
            else
                androidId = null;
        }

        // Gives the digest step a non-null string when neither source was usable.
        if (androidId == null)
            androidId = StringDecoder.decode("");

        // getBytes uses the platform default charset.
        androidId = CommonUtils.bytesToHex(CommonUtils.digestBytes(androidId.getBytes()));
        cachedId = androidId;

        return cachedId;
    }

    // Encodes the input and shifts alternate characters down and up by one.
    private static String scramble(String in) {
        // Base64.DEFAULT ends the output with a newline, which is shifted too. Example: "ABC"
        // encodes to "QUJD" plus a newline, and the shifts -1, +1, -1, +1, -1 give "PVIE" followed
        // by a tab.
        char[] chars = android.util.Base64.encodeToString(in.getBytes(), android.util.Base64.DEFAULT).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] += i % 2 == 0 ? -1 : 1;
        }
        return new String(chars);
    }

    public static final String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        String imei = "";
        // A missing TelephonyManager or a null device ID leaves the result as the empty string
        // rather than null.
        if (manager != null && manager.getDeviceId() != null) {
            imei = manager.getDeviceId();
        }
        return imei;
    }

    /**
     * Null and empty input both map to the same decoded default.
     */
    private static String nonEmptyOrDefault(String s) {
        if (s == null || s.equals(""))
            return StringDecoder.decode("");
        else
            return s;
    }

    public static final String getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        String screenSize;
        // The shorter side always comes first, so orientation does not change the result: 1920 x
        // 1080 in landscape and 1080 x 1920 in portrait both start with 1080, then the separator,
        // then 1920.
        if (dm.widthPixels < dm.heightPixels) {
            screenSize = dm.widthPixels + StringDecoder.decode("") + dm.heightPixels;
        } else {
            screenSize = dm.heightPixels + StringDecoder.decode("") + dm.widthPixels;
        }
        return screenSize;
    }

    public static String getDeviceInfo(Context context) {
        String serial;
        // Below Gingerbread Build.SERIAL is not read, and the empty serial later becomes the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            serial = getSerialNumber();
        else
            serial = "";

        // The three defaulted values go to a decoded format string in the order Android ID, IMEI,
        // serial, and the formatted text is then scrambled.
        return scramble(
                String.format(StringDecoder.decode(""),
                        nonEmptyOrDefault(getAndroidId(context)),
                        nonEmptyOrDefault(getImei(context)),
                        nonEmptyOrDefault(serial)));
    }

    /**
     * Returns the raw setting without the checks or prefix that getUniqueId applies.
     */
    private static final String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
    }
}
