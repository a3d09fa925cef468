/*
 * Reacts to the end of a config load by deciding whether the connection service starts device
 * registration. It continues whether or not loading succeeded, using RemoteConfig.params, and
 * writes its flags and heartbeat settings straight into the service's fields.
 */
package com.netease.npnssdk.core;

import app.packet.DeviceInfoUtils;
import app.packet.Logger;

class ConfigRegisterListener implements ConfigListener {

    final String appId;
    final String ticket;
    final ConnectionService service;

    ConfigRegisterListener(ConnectionService service, String appId, String ticket) {
        this.service = service;
        this.appId = appId;
        this.ticket = ticket;
    }

    @Override
    public void onConfigLoaded(boolean succeeded) {

        if(!succeeded) {
            Logger.warn(ConnectionService.TAG,
                    "Load config failed! Use default config");
        }
        if(!ConnectionService.isLaunchAllowed()) {
            Logger.debug(ConnectionService.TAG,
                    "SDK is randomly disabled!");
            service.launchDisabled = true;
        } else {
            boolean enabled = service.canRegister();
            if (enabled) {
                // Heartbeat settings are copied into the service, and the countdown is reset to
                // the full expiry count before registering, so it starts from the full count.
                service.heartbeatExpiryCount = RemoteConfig.params.heartbeatExpiryCount;
                service.heartbeatInterval = RemoteConfig.params.heartbeatInterval;
                service.heartbeatCountdown = service.heartbeatExpiryCount;

                Logger.debug(ConnectionService.TAG, "Start register device to CPNs");
                // The registering flag is set before the client call begins.
                service.registering = true;
                service.cpnsClient.register(appId, ticket, DeviceInfoUtils.buildDeviceId(service), service);
            }
        }
    }
}
