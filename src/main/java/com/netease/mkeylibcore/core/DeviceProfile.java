/*
 * Holder for network, display, SIM and device-ID details; a null field means it was unavailable.
 */
package com.netease.mkeylibcore.core;

import android.util.DisplayMetrics;

public final class DeviceProfile {
    public Integer networkType;
    public Integer networkSubtype;
    public DisplayMetrics metrics;
    public String deviceId;
    public String simOperator;
    public Integer phoneType;
}
