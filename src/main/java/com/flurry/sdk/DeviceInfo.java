package com.flurry.sdk;

import android.os.Build;

/**
 * The device's processor types (ABIs) for the session's device facts: the primary and the
 * secondary one ("" if there is none).
 */
public final class DeviceInfo {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getPrimaryInfo() {
        return abi(0);
    }

    public String getSecondaryInfo() {
        return abi(1);
    }

    private String abi(int index) {
        String[] abis = Build.SUPPORTED_ABIS;
        return (abis != null && abis.length > index && abis[index] != null) ? abis[index] : "";
    }
}
