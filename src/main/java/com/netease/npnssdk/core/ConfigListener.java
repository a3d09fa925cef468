/*
 * Callback interface that receives whether a config load succeeded.
 */
package com.netease.npnssdk.core;

public interface ConfigListener {

    void onConfigLoaded(boolean succeeded);
}
