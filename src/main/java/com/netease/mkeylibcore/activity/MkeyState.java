package com.netease.mkeylibcore.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import com.netease.mkeylibcore.util.CryptoUtils;

/**
 * The state of this phone's security key: the serial number, seed and secret that activation
 * stores, and the clock correction (seconds that the phone's clock runs ahead of the server's).
 * It lives in the app's preferences; init binds it to them.
 */
public final class MkeyState {
    static final String STORE_NAME = "mkeylib__state";
    static final String KEY_EKEY_SN = "ekey_sn";
    static final String KEY_SEED = "seed";
    static final String KEY_SECRET = "secret";
    static final String KEY_MOBILE_NUM = "mobile_num";
    static final String KEY_TIME_OFFSET = "time_offset";
    static final String KEY_CURRENT_URS = "current_urs";

    // The codes change every 30 seconds.
    private static final long OTP_PERIOD_MILLIS = 30000L;

    private static SharedPreferences store;

    private MkeyState() {
    }

    public static void init(Context context) {
        store = context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isActivated() {
        return getEkeySn() != null && getSeed() != null && getSecret() != null;
    }

    public static String getEkeySn() {
        return store.getString(KEY_EKEY_SN, null);
    }

    /** The bound account that the user picked last, or null. */
    public static String getCurrentUrs() {
        return store.getString(KEY_CURRENT_URS, null);
    }

    public static void setCurrentUrs(String urs) {
        store.edit().putString(KEY_CURRENT_URS, urs).apply();
    }

    public static String getMobileNum() {
        return store.getString(KEY_MOBILE_NUM, null);
    }

    public static Long getSeed() {
        return store.contains(KEY_SEED) ? store.getLong(KEY_SEED, 0L) : null;
    }

    public static byte[] getSecret() {
        String hex = store.getString(KEY_SECRET, null);
        return hex == null ? null : CryptoUtils.fromHex(hex);
    }

    /** The clock correction in seconds, 0 until the clock is corrected. */
    public static Long getServerTime() {
        return store.getLong(KEY_TIME_OFFSET, 0L);
    }

    public static void setTimeOffset(long seconds) {
        store.edit().putLong(KEY_TIME_OFFSET, seconds).apply();
    }

    /** A six-digit code as the key shows it: two groups of three, zero-padded. */
    public static String formatOtp(int otp) {
        return String.format(Locale.US, "%03d %03d", otp / 1000, otp % 1000);
    }

    public static long getOtpPeriod() {
        return OTP_PERIOD_MILLIS;
    }

    /** Milliseconds until the corrected clock reaches the next code. */
    public static long getRemainMillis() {
        long now = System.currentTimeMillis() - 1000L * getServerTime();
        return OTP_PERIOD_MILLIS - now % OTP_PERIOD_MILLIS;
    }
}
