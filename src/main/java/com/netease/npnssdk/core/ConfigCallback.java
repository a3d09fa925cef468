package com.netease.npnssdk.core;

interface ConfigCallback {
    void onResult(boolean success);
}
