package com.netease.npnssdk.receivers;

/**
 * Callback taking a success flag and a string result.
 */
public interface OnResultListener {
    void onResult(boolean result, String obj);
}
