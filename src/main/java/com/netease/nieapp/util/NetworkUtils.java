/*
 * Classifies Volley errors by HTTP status, and reports the device's active connection as a small
 * integer code read from the application's ConnectivityManager. isOnline counts Wi-Fi, metered
 * Wi-Fi and mobile as online. Bluetooth, other types, no connection and lookup failures count as
 * offline.
 */
package com.netease.nieapp.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.volley.VolleyError;
import com.netease.nieapp.core.NieApplication;

import org.apache.http.HttpStatus;

public class NetworkUtils {
    /**
     * False when the error is null or has no network response, as when no response came back.
     */
    public static boolean isHttpNotFound(VolleyError error) {
        return error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpStatus.SC_NOT_FOUND;
    }

    /**
     * Applies the same 404 test as isHttpNotFound.
     */
    public static boolean isNotFound(VolleyError error) {
        return error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpStatus.SC_NOT_FOUND;
    }

    /**
     * Covers statuses 400 to 499; for example, 404 is true and 500 is false.
     */
    public static boolean isClientError(VolleyError error) {
        return error != null && error.networkResponse != null && error.networkResponse.statusCode >= HttpStatus.SC_BAD_REQUEST && error.networkResponse.statusCode < HttpStatus.SC_INTERNAL_SERVER_ERROR;
    }

    /**
     * Returns -2 if the connectivity service is missing or not permitted, 0 if not connected,
     * 1 for Wi-Fi, 4 for metered Wi-Fi, 3 for Bluetooth, 2 for mobile and -1 for any other type.
     */
    public static int getNetworkType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) NieApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return -2;
            } else {
                // A null active network means there is no connection, hence 0.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info == null) {
                    return 0;
                }
                // Wi-Fi is split by whether it is metered; below Jelly Bean isMetered is false, so
                // Wi-Fi is always 1 there.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (isMetered(connectivityManager)) {
                        return 4;
                    } else {
                        return 1;
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    return 3;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE
                        || info.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                        || info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                        || info.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                        || info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                    // All five mobile subtypes share code 2.
                    return 2;
                } else {
                    return -1;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException is logged and returns the same -2 as a missing service.
            AppLogger.logException(e);
            return -2;
        }
    }

    /**
     * The isJellyBean check short-circuits, so isActiveNetworkMetered (API 16) is never called on
     * older devices; TargetApi only silences the lint check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean isMetered(ConnectivityManager connectivityManager) {
        return DeviceUtils.isJellyBean() && connectivityManager.isActiveNetworkMetered();
    }

    /**
     * Bluetooth (3) is left out, so a Bluetooth-only connection counts as offline.
     */
    public static boolean isOnline() {
        int networkType = getNetworkType();
        return networkType == 4
                || networkType == 1
                || networkType == 2;
    }

}
