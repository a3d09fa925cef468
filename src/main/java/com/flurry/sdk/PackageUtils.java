/*
 * Reads the app's own package and application info from the PackageManager, turning a null context
 * or a failed lookup into null after a debug log. getPackageName and getMetaData build on these
 * and return an empty string or Bundle.EMPTY instead of null.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class PackageUtils {
    private static final String tag = PackageUtils.class.getSimpleName();

    public static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 20815);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(tag, StringDecoder.decode("") + context.getPackageName());
            return null;
        }
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(tag, StringDecoder.decode("") + context.getPackageName());
            return null;
        }
    }

    /**
     * Never returns null: a missing PackageInfo and a null packageName both give "".
     */
    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return (info == null || info.packageName == null) ? "" : info.packageName;
    }

    /**
     * Callers can read keys from the result without a null check, since a missing ApplicationInfo
     * or absent meta-data yields the shared empty Bundle.
     */
    public static Bundle getMetaData(Context context) {
        ApplicationInfo info = getApplicationInfo(context);
        return (info == null || info.metaData == null) ? Bundle.EMPTY : info.metaData;
    }
}
