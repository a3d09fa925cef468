/*
 * Supplies a device identifier and its MD5 hex form, both computed once and cached in static
 * fields. The Android ID is used when it has at least 15 characters. Otherwise a random UUID kept
 * in UserStore is used instead, so the same fallback returns on later runs while that store keeps
 * it.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.storage.UserStore;

import java.util.UUID;

public class DeviceIdUtils {

    private static Context getAppContext() {
        return NieApplication.getInstance();
    }

    private static String hashedDeviceId = null;
    private static String rawDeviceId = null;

    /**
     * Passing true returns the unhashed identifier.
     */
    public static String getDeviceId() {
        return resolveDeviceId(true);
    }

    public static String getHashedDeviceId() {
        return resolveDeviceId(false);
    }

    private synchronized static String resolveDeviceId(boolean returnRaw) {
        // hashedDeviceId is assigned after rawDeviceId, so a non-null hash means both are ready;
        // the recursive call at the end returns through this branch.
        if (hashedDeviceId != null) {
            return returnRaw ? rawDeviceId : hashedDeviceId;
        }

        String deviceId = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null, empty and any value shorter than 15 characters are all rejected.
        if (deviceId == null || deviceId.equals("")
                || deviceId.equals("") || deviceId.length() < 15) {
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateRandomId();
        }
        rawDeviceId = deviceId;
        byte[] md5 = CryptoUtils.md5((rawDeviceId + "").getBytes());
        hashedDeviceId = CryptoUtils.toHex(md5);
        return resolveDeviceId(returnRaw);
    }

    private static String generateRandomId() {
        // The UUID is created and stored only when UserStore has none.
        String uuid = UserStore.getInstance().getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            UserStore.getInstance().setUuid(uuid);
        }
        return uuid;
    }
}
