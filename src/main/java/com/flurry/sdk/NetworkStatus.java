/*
 * Reports whether the active network is connected, looking up ConnectivityManager through the app
 * context on each call.
 */
package com.flurry.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection now (the active network of ConnectivityManager).
 */
public final class NetworkStatus {
    private static NetworkStatus instance;

    public static synchronized NetworkStatus getInstance() {
        if (instance == null) {
            instance = new NetworkStatus();
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false, and a network that is only
        // connecting also counts as down.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
