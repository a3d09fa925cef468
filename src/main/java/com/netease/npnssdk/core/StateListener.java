/*
 * Callback contract: onStateChanged receives a single boolean state.
 */
package com.netease.npnssdk.core;

public interface StateListener {

    public void onStateChanged(boolean state);

}
