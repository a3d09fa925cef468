/*
 * Dispatches messages from the connection service to an SdkClient by their what code: push
 * notifications, user messages, heartbeat ACKs, the service version, connection state, a device
 * token and rebind requests. The client is held through a WeakReference, and messages are dropped
 * once it has been collected. Notifications (2) and user messages (3) share one pipeline. Each is
 * acknowledged, then dropped if push is disabled or the payload is a dummy, then delivered only if
 * LocalStore has not seen the pair.
 */
package com.netease.npnssdk.core;

import android.os.Handler;
import android.os.Message;

import app.packet.Codec;
import com.netease.npnssdk.connection.Logger;

import java.lang.ref.WeakReference;

class ServiceMessageHandler extends Handler {
    /**
     * Raw WeakReference; each use casts the referent back to SdkClient.
     */
    WeakReference serviceRef;

    public ServiceMessageHandler(SdkClient service) {
        this.serviceRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        if (serviceRef.get() == null)
            return;

        switch (msg.what) {
            // push notification
            case 2:
                if (msg.getData() != null) {
                    String payload = msg.getData().getString("payload");
                    // -1 marks a missing msg_id, so a message whose real id is -1 is skipped as
                    // well.
                    int msgId = msg.getData().getInt("msg_id", -1);

                    if ((msgId != -1) && (payload != null)) {
                        Logger.verbose(SdkClient.TAG, "push notification received!", true);

                        ((SdkClient) serviceRef.get()).sendMessageAck(msgId);

                        // The ack is sent before these checks, so messages dropped here are still
                        // acknowledged.
                        if (((SdkClient) serviceRef.get()).isPushDisabled())
                            return;

                        boolean isDummy = ((SdkClient) serviceRef.get()).isDummyMessage(payload);

                        if (isDummy) {
                            Logger.verbose(SdkClient.TAG, "dummy message, drop it!", true);
                            return;
                        }

                        LocalStore.init(((SdkClient) serviceRef.get()).context);
                        // The encoded payload fills the payload_md5 column. Checking and saving
                        // before showing means a repeat of the same id and payload is shown only
                        // once, as long as its row survives the 500-row trim.
                        if (!LocalStore.hasMessage(msgId, Codec.encodeKey(payload))) {
                            LocalStore.saveMessage(msgId, Codec.encodeKey(payload));
                            ((SdkClient) serviceRef.get()).showPushNotification(msgId, payload);
                        }
                    }
                }
                break;
            // user message
            case 3:
                if (msg.getData() != null) {
                    String payload = msg.getData().getString("payload");
                    int msgId = msg.getData().getInt("msg_id", -1);

                    if ((msgId != -1) && (payload != null)) {
                        Logger.verbose(SdkClient.TAG, "User message received!", true);

                        ((SdkClient) serviceRef.get()).sendMessageAck(msgId);

                        if (((SdkClient) serviceRef.get()).isPushDisabled())
                            return;

                        boolean isDummy = ((SdkClient) serviceRef.get()).isDummyMessage(payload);

                        if (isDummy) {
                            Logger.verbose(SdkClient.TAG, "dummy message, drop it!", true);
                            return;
                        }

                        LocalStore.init(((SdkClient) serviceRef.get()).context);
                        // Uses the same msg table as notifications, so a notification and a user
                        // message with equal id and payload suppress each other.
                        if (!LocalStore.hasMessage(msgId, Codec.encodeKey(payload))) {
                            LocalStore.saveMessage(msgId, Codec.encodeKey(payload));
                            ((SdkClient) serviceRef.get()).broadcastUserMessage(msgId, payload);
                        }
                    }
                }
                break;
            // heartbeat ACK
            case 9:
                Logger.verbose(SdkClient.TAG,
                        "Heartbeat ACK from ConnectionService received", true);
                ((SdkClient) serviceRef.get()).resetMissedHeartbeats();
                break;
            // running version of the connection service
            case 7:
                if (msg.getData() != null) {
                    int version = msg.getData().getInt("version", -1);
                    if (version != -1) {
                        Logger.verbose(SdkClient.TAG,
                                "Running verion of ConnectionService:" + version);
                        // Any version below 13, other than the -1 default, triggers the fallback;
                        // a missing version is ignored.
                        if (version < 13)
                            ((SdkClient) serviceRef.get()).fallbackForOldService();
                    }
                }
                break;
            // connection state
            case 12:
                if (msg.getData() != null) {
                    // Bundle.getBoolean returns false when the key is absent, so a message without
                    // it passes false.
                    boolean state = msg.getData().getBoolean("connection_state");
                    ((SdkClient) serviceRef.get()).setConnectionStatus(state);
                }
                break;
            // device token
            case 11:
                if (msg.getData() != null) {
                    String deviceToken = msg.getData().getString("token");
                    if (deviceToken != null) {
                        Logger.verbose(SdkClient.TAG,
                                "Device token from ConnectionService received");
                        ((SdkClient) serviceRef.get()).bindDevice(deviceToken);
                    }
                }
                break;
            // rebind
            case 5:
                // Receiving is stopped before it is started again.
                Logger.verbose(SdkClient.TAG, "Rebind to new ConnectionService", true);
                ((SdkClient) serviceRef.get()).stopReceivePushMessage();
                ((SdkClient) serviceRef.get()).startReceivePushMessage();
                break;
            default:
                // Unknown codes go to Handler's default handling.
                super.handleMessage(msg);
                break;
        }
    }

}
