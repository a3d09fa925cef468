/*
 * Abstract Wi-Fi monitor with inert defaults: getters return null or false, getRssi returns -1,
 * and the synchronized start and stop hooks do nothing. The one method with real logic,
 * isWepOrWpa, tests a capabilities string for WEP or WPA.
 */
package com.baidu.location.netinfo;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class WifiMonitorBase {

    public WifiMonitorBase() {
        super();
    }

    public String getBssid() {
        return null;
    }

    public NetworkStateInfo getCurrentNetwork() {
        return null;
    }

    public boolean isWifiConnected() {
        return false;
    }

    public NetworkStateInfo getNetworkState() {
        return null;
    }

    public String getScanResult() {
        return null;
    }

    public synchronized void startMonitor() {
    }

    public boolean isScanning() {
        return false;
    }

    public NetworkStateInfo getLastNetwork() {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    public synchronized void stopMonitor() {
    }

    public boolean isWepOrWpa(String capabilities) {
        if(TextUtils.isEmpty(capabilities)) {
            return false;
        }

        // Flag 2 is Pattern.CASE_INSENSITIVE, and find matches anywhere in the string, so
        // "[WPA2-PSK-CCMP]" returns true. Null or empty input has already returned false above.
        return Pattern.compile("wpa|wep", 2).matcher(capabilities).find();
    }

    public int getRssi() {
        return -1;
    }

    public boolean isAvailable() {
        return false;
    }
}
