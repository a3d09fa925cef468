package com.flurry.sdk;

/**
 * The kinds of device id that ConfigManager reads for the report; code is the kind's number in the report.
 */
public enum DeviceIdType {
    ANDROID_ID(2);

    public final int code;

    DeviceIdType(int code) {
        this.code = code;
    }
}
