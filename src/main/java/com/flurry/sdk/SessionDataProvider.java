package com.flurry.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The Wi-Fi access point the device is joined to, for the report: its BSSID with its SSID and
 * signal level; none without the Wi-Fi state permission or a connection.
 */
public final class SessionDataProvider {
    private static SessionDataProvider instance;

    public static synchronized SessionDataProvider getInstance() {
        if (instance == null) {
            instance = new SessionDataProvider();
        }
        return instance;
    }

    public Map<String, Map<String, String>> getData() {
        Map<String, Map<String, String>> data = new HashMap<>();
        Context context = AppContextHolder.getInstance().getContext();
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return data;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            Map<String, String> point = new HashMap<>();
            point.put("ssid", info.getSSID());
            point.put("rssi", Integer.toString(info.getRssi()));
            data.put(info.getBSSID(), point);
        }
        return data;
    }
}
