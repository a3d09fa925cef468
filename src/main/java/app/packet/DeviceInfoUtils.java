/*
 * Static helpers that collect device and network details and format them as URL-encoded text, a
 * padded device id, hex strings or masked strings. Each lookup substitutes a fallback string when
 * the platform value is null, empty, rejected by isClean or cannot be encoded, and long values are
 * cut to a fixed length.
 */
package app.packet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

public class DeviceInfoUtils {
    public static final String logTag = Logger.tagFor(DeviceInfoUtils.class);

    /**
     * Maps random into [magicValue, maxValue) only when random is non-negative; with a span of 10,
     * 27 gives magicValue + 7, while a negative random keeps its sign under % and lands below
     * magicValue.
     */
    public static int pickInRange(int random) {
        return Constants.magicValue + random % (Constants.maxValue - Constants.magicValue);
    }

    public static Bundle parseBundle(String resp) {
        Bundle result = new Bundle();
        try {
            // The integer field is read first, so missing or malformed JSON or a non-integer value
            // leaves the bundle empty; the two string fields are copied only when present.
            JSONObject json = new JSONObject(resp);
            int suid = json.getInt(StringDecoder.decode(""));
            result.putInt(StringDecoder.decode(""), suid);
            if (json.has(StringDecoder.decode(""))) {
                result.putString(StringDecoder.decode(""), json.getString(StringDecoder.decode("")));
            }
            if (json.has(StringDecoder.decode(""))) {
                result.putString(StringDecoder.decode(""), json.getString(StringDecoder.decode("")));
            }
        } catch (JSONException e) {
            Logger.error(logTag, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    public static String buildUserAgent() {
        String userAgent = "";
        try {
            // Three URL-encoded build values are joined, each after its own prefix; if the
            // encoding is rejected, the whole string is replaced by one fallback.
            userAgent = StringDecoder.decode("") + URLEncoder.encode(Build.VERSION.RELEASE, StringDecoder.decode(""));
            userAgent += StringDecoder.decode("") + URLEncoder.encode(Build.MODEL, StringDecoder.decode(""));
            userAgent += StringDecoder.decode("") + URLEncoder.encode(Build.BRAND, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            userAgent = StringDecoder.decode("");
        }

        return userAgent;
    }

    public static String getNetworkDescription(Context context) {
        String netDesc = StringDecoder.decode("");
        // A null context, a missing ConnectivityManager or no active network each return the
        // default description unchanged.
        if (context == null) {
            return netDesc;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (manager == null) {
            return netDesc;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return netDesc;
        }
        String apn = info.getExtraInfo();
        try {
            netDesc = StringDecoder.decode("") + URLEncoder.encode(info.getTypeName(), StringDecoder.decode(""));
            if (apn != null) {
                // The APN extra is cut to its first 20 characters before encoding, so a
                // 25-character APN contributes 20.
                if (apn.length() > 20) {
                    apn = apn.substring(0, 20);
                }
                netDesc += StringDecoder.decode("") + URLEncoder.encode(apn, StringDecoder.decode(""));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            netDesc = StringDecoder.decode("");
        }
        return netDesc;
    }

    /**
     * Each byte becomes two characters, high nibble first, both looked up in a 16-entry table;
     * 0xA3 (v = 163) uses indices 10 and 3.
     */
    public static String toHex(byte[] bytes) {
        char[] HEX_CHARS = StringDecoder.decode("").toCharArray();
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            int v = bytes[i] & 0xFF;
            chars[2 * i] = HEX_CHARS[(v >>> 4)];
            chars[2 * i + 1] = HEX_CHARS[(v & 0xF)];
        }
        return new String(chars);
    }

    private static String getSerial() {
        String s = StringDecoder.decode("");
        // Build.SERIAL is read only on Gingerbread or later; older devices keep the fallback.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            s = Build.SERIAL;
            if (s == null || s.equals("") || !isClean(s)) {
                s = StringDecoder.decode("");
            } else if (s.length() > 20) {
                s = s.substring(0, 20);
            }
        }
        return s;
    }

    public static String buildDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));

        // Short Android ids are left-padded with zeros to 16 characters, so a 13-character id
        // gains three leading zeros; longer ids stay as they are. The id is used without a null
        // check.
        if (androidId.length() < 16) {
            int diffCount = 16 - androidId.length();
            StringBuilder fillZero = new StringBuilder();
            for (int i = 0; i < diffCount; i++) {
                fillZero.append('0');
            }
            androidId = fillZero.append(androidId).toString();
        }
        String imei = getImei(context);
        String serial = getSerial();
        // The padded id, IMEI, serial and the constant 2 fill the format string, after a fixed
        // prefix.
        String deviceId = StringDecoder.decode("") + String.format(StringDecoder.decode(""), androidId, imei, serial, 2);
        return deviceId;
    }

    /**
     * Null returns null and strings of at most five characters come back unchanged; longer ones
     * keep only the first two and last three characters around a fixed middle, so "abcdefg" keeps
     * "ab" and "efg".
     */
    public static String maskString(String str) {
        String result = str;
        if (str == null) {
            return null;
        } else if (str.length() > 5) {
            result = str.substring(0, 2) + StringDecoder.decode("");
            result += str.substring(str.length() - 3, str.length());
        }

        return result;
    }

    private static String getImei(Context context) {
        String imei;
        // A SecurityException when the phone-state permission is missing is treated like a null
        // IMEI.
        try {
            imei = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getDeviceId();
        } catch (SecurityException e) {
            imei = null;
        }
        if (imei == null || imei.equals("") || !isClean(imei)) {
            imei = StringDecoder.decode("");
        } else if (imei.length() > 15) {
            imei = imei.substring(0, 15);
        }

        return imei;
    }

    /**
     * find() rejects the string if the pattern occurs anywhere in it, not only when the whole
     * string matches; the pattern is compiled again on every call.
     */
    public static boolean isClean(String str) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher matcher = pattern.matcher(str);
        return !matcher.find();
    }

}
