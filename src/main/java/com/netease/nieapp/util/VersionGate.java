package com.netease.nieapp.util;

import com.netease.nieapp.model.VersionInfo;
import com.netease.nieapp.widget.OfflineResourceManager;

import app.storage.AppCache;

/**
 * Gatekeeper for version-update flow.
 */
public class VersionGate {

    /**
     * Reads the cached version info; returns null when it is missing or invalid.
     */
    public static VersionInfo.AppVersion loadCachedInfo() {
        OfflineResourceManager mgr = OfflineResourceManager.getInstance();
        byte[] raw = mgr.readResource(text.codec.StringDecoder.decode(""));
        if (raw == null) return null;

        String jsonStr = new String(raw);
        GsonHelper gson = new GsonHelper();
        VersionInfo info = gson.fromJson(jsonStr, VersionInfo.class);
        if (info == null) {
            AppLogger.logError(text.codec.StringDecoder.decode(""));
            return null;
        }
        VersionInfo verified = info.check();
        if (verified == null) {
            AppLogger.logError(text.codec.StringDecoder.decode(""));
            return null;
        }
        return verified.platform;
    }

    /**
     * Returns true when the announced version is newer than this build.
     */
    public static boolean isForceUpdate() {
        VersionInfo.AppVersion ver = loadCachedInfo();
        if (ver == null) return false;
        if (37 < ver.curVersion) return true;
        return false;
    }

    /**
     * Decide whether the interstitial dialog should show.
     */
    public static boolean shouldPrompt() {
        if (!isForceUpdate()) {
            return false;
        }
        return !isAlreadyHandled();
    }

    /**
     * Returns true when the local marker indicates this version was already dealt with.
     */
    public static boolean isAlreadyHandled() {
        AppCache cache = AppCache.getInstance();
        int lastHandled = -1;
        try {
            lastHandled = Integer.parseInt(cache.getServerId());
        } catch (Exception ignored) {}

        if (lastHandled < 0) {
            return false;
        }
        VersionInfo.AppVersion ver = loadCachedInfo();
        return ver != null && lastHandled >= ver.curVersion;
    }

    /**
     * Persist the current version as handled so the prompt stays dismissed.
     */
    public static void saveVersionMarker() {
        VersionInfo.AppVersion ver = loadCachedInfo();
        if (ver != null) {
            AppCache.getInstance().setServerId(String.valueOf(ver.curVersion));
        }
    }

    /**
     * True when the server insists the *current* install must upgrade.
     */
    public static boolean isFlagged() {
        VersionInfo.AppVersion ver = loadCachedInfo();
        return ver != null && ver.minVersion > 37;
    }

    public static String getDownloadUrl() {
        VersionInfo.AppVersion ver = loadCachedInfo();
        return ver != null ? ver.downloadUrl : "";
    }

    public static String getVersionName() {
        VersionInfo.AppVersion ver = loadCachedInfo();
        return ver != null ? ver.desc : "";
    }
}
