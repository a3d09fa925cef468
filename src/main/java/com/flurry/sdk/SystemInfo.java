/*
 * Gives the app's version name and the OS release, each as an empty string instead of null when
 * unknown.
 */
package com.flurry.sdk;

import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The app's version name and the system's release, as a report names them.
 */
public final class SystemInfo {
    private static SystemInfo instance;

    public static synchronized SystemInfo getInstance() {
        if (instance == null) {
            instance = new SystemInfo();
        }
        return instance;
    }

    public String getAppVersion() {
        PackageInfo info = PackageUtils.getPackageInfo(AppContextHolder.getInstance().getContext());
        // Empty when package info can't be found or has no version name.
        return (info == null || info.versionName == null) ? "" : info.versionName;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }
}
