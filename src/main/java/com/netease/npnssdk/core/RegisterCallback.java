/*
 * Runs once a config load finishes, whether it succeeded or not, and decides whether the service
 * registers. If the SDK is randomly disabled, it only sets the service's flag. Otherwise, when
 * registration is allowed, it copies heartbeat settings from RemoteConfig into the service and
 * starts registration through keepAliveHelper, passing the service as callback.
 */
package com.netease.npnssdk.core;

import com.netease.npnssdk.connection.DeviceInfo;
import com.netease.npnssdk.connection.Logger;

class RegisterCallback implements StateListener {

    final    ConnectionService     service;
    final    String                appId;
    final    String                token;

    RegisterCallback(ConnectionService service, String appId, String token) {
        this.service = service;
        this.appId   = appId;
        this.token   = token;
    }

    @Override
    public void onStateChanged(boolean result) {

        // A failed load only logs; the code goes on with whatever values RemoteConfig already
        // holds.
        if (!result)
            Logger.warn(ConnectionService.TAG, "Load config failed! Use default config");

        if (ConnectionService.shouldDisableSdk()) {
            Logger.verbose(ConnectionService.TAG, "SDK is randomly disabled!");
            service.randomlyDisabled = true;

        } else if (service.allowRegister()) {
            service.maxHeartBeatMisses = RemoteConfig.config.heartBeatExpiryCount;
            service.heartBeatIntervalMs = RemoteConfig.config.heartBeatInterval;
            // The miss counter starts full, at the configured maximum.
            service.heartBeatMissCount = service.maxHeartBeatMisses;

            Logger.verbose(ConnectionService.TAG, "Start register device to CPNs");
            // The flag is raised before registerClient is called, so it is already set while the
            // request is in flight.
            service.registering = true;
            service.keepAliveHelper.registerClient(appId, token, DeviceInfo.buildDeviceId(service), service);
        }
    }
}
