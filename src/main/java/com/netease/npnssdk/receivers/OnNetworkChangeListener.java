/*
 * Receives true when a connected network is active and false when none is, as NetworkReceiver
 * calls it.
 */
package com.netease.npnssdk.receivers;

public interface OnNetworkChangeListener {
    void onNetworkChanged(boolean connected);
}
