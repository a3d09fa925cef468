package com.flurry.sdk;

/**
 * The kinds of device id that ConfigManager reads for the report; d is the kind's code there.
 */
public enum fl_2 {
    ANDROID_ID(2);

    public final int d;

    fl_2(int code) {
        this.d = code;
    }
}
