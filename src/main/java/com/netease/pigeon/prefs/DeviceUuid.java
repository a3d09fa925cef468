/*
 * Returns a random UUID kept per install. It takes the static cache first, then the "uuid.data"
 * preferences, and otherwise generates a new one and saves it with apply. After the first call,
 * the same string comes back for the life of the process.
 */
package com.netease.pigeon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUuid {
    private static String uuid;

    public static String getUuid(Context context) {
        if (uuid == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("uuid.data", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }
}
