package com.flurry.sdk;

import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The device ids a report carries (the Android id), read once on the SDK's thread when the core
 * module (CoreModule) starts; ready once read, when it publishes ForegroundEvent.
 */
public final class ConfigManager {
    private static ConfigManager instance;
    private final Map<DeviceIdType, byte[]> reportIds = new HashMap<>();
    private volatile boolean ready;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void load() {
        AppContextHolder.getInstance().runAsync(new SafeRunnable() {
            @Override
            public void safeRun() {
                ConfigManager.this.readIds();
            }
        });
    }

    private void readIds() {
        String androidId = Settings.Secure.getString(AppContextHolder.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        synchronized (this) {
            if (!TextUtils.isEmpty(androidId)) {
                this.reportIds.put(DeviceIdType.ANDROID_ID, androidId.getBytes(StandardCharsets.UTF_8));
            }
        }
        this.ready = true;
        new ForegroundEvent().publish();
    }

    public boolean isReady() {
        return this.ready;
    }

    /** Whether a device id was found for the report. */
    public synchronized boolean getReportId() {
        return !this.reportIds.isEmpty();
    }

    public synchronized Map<DeviceIdType, byte[]> getReportIds() {
        return new HashMap<>(this.reportIds);
    }
}
