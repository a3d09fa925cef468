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

import codec.text.StringDecoder;

public class DeviceInfoUtils {
    public static final String logTag = Logger.tagFor(DeviceInfoUtils.class);

    public static int pickInRange(int random) {
        return Constants.magicValue + random % (Constants.maxValue - Constants.magicValue);
    }

    public static Bundle parseBundle(String resp) {
        Bundle result = new Bundle();
        try {
            JSONObject json = new JSONObject(resp);
            int suid = json.getInt(StringDecoder.c(""));
            result.putInt(StringDecoder.c(""), suid);
            if (json.has(StringDecoder.c(""))) {
                result.putString(StringDecoder.c(""), json.getString(StringDecoder.c("")));
            }
            if (json.has(StringDecoder.c(""))) {
                result.putString(StringDecoder.c(""), json.getString(StringDecoder.c("")));
            }
        } catch (JSONException e) {
            Logger.error(logTag, StringDecoder.c("") + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    public static String buildUserAgent() {
        String userAgent = "";
        try {
            userAgent = StringDecoder.c("") + URLEncoder.encode(Build.VERSION.RELEASE, StringDecoder.c(""));
            userAgent += StringDecoder.c("") + URLEncoder.encode(Build.MODEL, StringDecoder.c(""));
            userAgent += StringDecoder.c("") + URLEncoder.encode(Build.BRAND, StringDecoder.c(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            userAgent = StringDecoder.c("");
        }

        return userAgent;
    }

    public static String getNetworkDescription(Context context) {
        String netDesc = StringDecoder.c("");
        if (context == null) {
            return netDesc;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.c(""));
        if (manager == null) {
            return netDesc;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return netDesc;
        }
        String apn = info.getExtraInfo();
        try {
            netDesc = StringDecoder.c("") + URLEncoder.encode(info.getTypeName(), StringDecoder.c(""));
            if (apn != null) {
                if (apn.length() > 20) {
                    apn = apn.substring(0, 20);
                }
                netDesc += StringDecoder.c("") + URLEncoder.encode(apn, StringDecoder.c(""));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            netDesc = StringDecoder.c("");
        }
        return netDesc;
    }

    public static String toHex(byte[] bytes) {
        char[] HEX_CHARS = StringDecoder.c("").toCharArray();
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            int v = bytes[i] & 0xFF;
            chars[2 * i] = HEX_CHARS[(v >>> 4)];
            chars[2 * i + 1] = HEX_CHARS[(v & 0xF)];
        }
        return new String(chars);
    }

    private static String getSerial() {
        String s = StringDecoder.c("");
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            s = Build.SERIAL;
            if (s == null || s.equals("") || !isClean(s)) {
                s = StringDecoder.c("");
            } else if (s.length() > 20) {
                s = s.substring(0, 20);
            }
        }
        return s;
    }

    public static String buildDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.c(""));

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
        String deviceId = StringDecoder.c("") + String.format(StringDecoder.c(""), androidId, imei, serial, 2);
        return deviceId;
    }

    public static String maskString(String str) {
        String result = str;
        if (str == null) {
            return null;
        } else if (str.length() > 5) {
            result = str.substring(0, 2) + StringDecoder.c("");
            result += str.substring(str.length() - 3, str.length());
        }

        return result;
    }

    private static String getImei(Context context) {
        String imei = ((TelephonyManager) context.getSystemService(StringDecoder.c(""))).getDeviceId();
        if (imei == null || imei.equals("") || !isClean(imei)) {
            imei = StringDecoder.c("");
        } else if (imei.length() > 15) {
            imei = imei.substring(0, 15);
        }

        return imei;
    }

    public static boolean isClean(String str) {
        Pattern pattern = Pattern.compile(StringDecoder.c(""));
        Matcher matcher = pattern.matcher(str);
        return !matcher.find();
    }

}
