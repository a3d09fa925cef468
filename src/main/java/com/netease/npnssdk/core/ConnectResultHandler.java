/*
 * Reacts to a state change for a ConnectionService. A failed change is only logged, and processing
 * continues either way. If shouldSample declines, the service is marked backed off. Otherwise,
 * when allowRequestAttempt permits, the retry and heartbeat settings are reloaded from
 * RemoteConfig, requesting is set, and a JSON query starts on the service's limitStore with the
 * stored key, the value and a device id.
 */
package com.netease.npnssdk.core;

import app.packet.DeviceInfoUtils;
import app.packet.Logger;

import text.codec.StringDecoder;

class ConnectResultHandler
        implements StateListener {

    final ConnectionService service;
    final String key;
    final String value;

    ConnectResultHandler(ConnectionService service, String content, String value) {
        this.service = service;
        this.key = content;
        this.value = value;
    }

    @Override
    public void onStateChanged(boolean success) {
        if (!success) {
            Logger.warn(ConnectionService.TAG, StringDecoder.decode(""));
        }
        if (!ConnectionService.shouldSample()) {
            Logger.verbose(ConnectionService.TAG, StringDecoder.decode(""));
            service.backedOff = true;
        } else {
            if (service.allowRequestAttempt()) {
                service.maxRetries = RemoteConfig.params.heartbeatExpiryCount;
                service.heartbeatInterval = RemoteConfig.params.heartbeatInterval;
                // Set after maxRetries so that the countdown starts from the freshly loaded count.
                service.retriesLeft = service.maxRetries;
                Logger.verbose(ConnectionService.TAG, StringDecoder.decode(""));
                service.requesting = true;
                service.limitStore.runJsonQuery(key, DeviceInfoUtils.buildDeviceId(service), value, service);
            }
        }
    }
}
