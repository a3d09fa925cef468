/*
 * Keeps one instance per preferences file name in a static map. Each instance reads "version" once
 * when built and caches it; getVersion returns "" if nothing was stored. setVersion updates the
 * cache at once and writes to disk asynchronously through apply.
 */
package com.netease.pigeon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class VersionStore {
    private static final Map<String, VersionStore> instances = new HashMap<String, VersionStore>();
    private final SharedPreferences prefs;
    private String version;

    private VersionStore(Context context, String versionName) {
        // Uses the application context, so the static map holds no reference to the caller's
        // Context.
        prefs = context.getApplicationContext().getSharedPreferences(versionName, Context.MODE_PRIVATE);
        version = prefs.getString("version", "");
    }

    public static VersionStore getInstance(Context context, String versionName) {
        // A later call with the same name returns the first instance, and its Context argument is
        // not used.
        VersionStore versionStore = instances.get(versionName);
        if (versionStore == null) {
            versionStore = new VersionStore(context, versionName);
            instances.put(versionName, versionStore);
        }
        return versionStore;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String newVersion) {
        version = newVersion;
        prefs.edit().putString("version", version).apply();
    }
}
