/*
 * Answers update questions from the version file read through StaticResourceManager, parsed into
 * VersionConfig and checked by verify. Every public method reads and parses the file again on each
 * call. When the file is missing or invalid, they return false or "" or do nothing. Version checks
 * compare against the constant 49.
 */
package com.netease.nieapp.util;

import com.netease.nieapp.model.VersionConfig;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.widget.StaticResourceManager;

import static com.netease.nieapp.util.AppLogger.logError;

/**
 * 版本更新器
 */
public class VersionUpdater {

    public static boolean isSilentUpdate() {
        VersionConfig.AndroidConfig androidConfig = loadVersionInfo();
        // True only when the config's minVersion is above 49.
        return androidConfig != null && androidConfig.minVersion > 49;
    }

    /**
     * 将最新版本号记录为用户已跳过的版本
     */
    public static void reportCurrentVersion() {
        VersionConfig.AndroidConfig config = loadVersionInfo();
        if (config != null) {
            // Stored as a string; isNewerVersionAvailable reads it back with Integer.parseInt.
            UserStore.getInstance().setSkippedAppVersionToCheck(String.valueOf(config.currentVersion));
        }
    }
    
    /**
     * 用户之前跳过的版本是否已不低于最新版本
     */
    public static boolean isNewerVersionAvailable() {
        int lastSkippedVersion = -1;
        try {
            // A missing or non-numeric stored value makes parseInt throw, which leaves -1 and
            // makes the method return false.
            lastSkippedVersion = Integer.parseInt(UserStore.getInstance().getSkippedAppVersionToCheck());
        } catch (Exception e) {
            /** Not report, may never have one. */
        }
        if (lastSkippedVersion < 0) return false;
        VersionConfig.AndroidConfig config = loadVersionInfo();
        // With skipped version 52, currentVersion 51 gives true and 53 gives false.
        return config != null && lastSkippedVersion >= config.currentVersion;
    }

    /**
     * @return the download address: callers key the download task by it and download from it
     */
    public static String getVersionName() {
        VersionConfig.AndroidConfig config = loadVersionInfo();
        return config == null ? "" : config.downloadUrl;
    }

    /**
     * @return the update description, shown as the update dialog's text
     */
    public static String getDownloadUrl() {
        VersionConfig.AndroidConfig config = loadVersionInfo();
        return config == null ? "" : config.description;
    }

    /**
     * @return 如果配置文件中没有值，则返回 false
     */
    public static boolean isForceUpdate() {
        VersionConfig.AndroidConfig config = loadVersionInfo();
        // Compares currentVersion, not minVersion, with 49.
        return config != null && 49 < config.currentVersion;
    }

    public static VersionConfig.AndroidConfig loadVersionInfo() {
        // An unreadable resource returns null without logging; only parse and verify failures
        // reach logError.
        byte[] bytes = StaticResourceManager.getInstance().readBytes("config/versions/newest.json");
        if (bytes == null) return null;

        VersionConfig config = new JsonHelper().fromJson(new String(bytes), VersionConfig.class);
        if (config != null) {
            // verify may return null, which is treated like a failed parse.
            config = config.verify();
            if (config != null) {
                return config.android;
            }
        }
        logError("version update info invalid");
        return null;
    }
}
