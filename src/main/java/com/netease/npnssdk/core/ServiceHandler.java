/*
 * Runs inside ConnectionService and dispatches the requests SdkClient sends, by what code:
 * register, ack, unregister, stop, heartbeat and version query. It reaches the service through a
 * WeakReference and drops every message once the service is gone. Each case except the version
 * query ignores messages that ConnectionService.hasFlag rejects, and unknown codes go to Handler's
 * default handling.
 */
package com.netease.npnssdk.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.netease.npnssdk.connection.DeviceInfo;
import com.netease.npnssdk.connection.Logger;

/**
 * 消息信息处理器
 * */
class ServiceHandler extends Handler {

    /**
     * Weak, so queued messages do not keep the service from being collected.
     */
    WeakReference serviceRef;

    public ServiceHandler(ConnectionService owner) {
        serviceRef = new WeakReference(owner);
    }

    // 对不同类型的消息做相应的处理
    @Override
    public void handleMessage(Message msg) {
        if (serviceRef.get() == null) {
            return;
        }

        switch (msg.what) {
            case 0: {
                if (ConnectionService.hasFlag(msg)) {
                    String appId = msg.getData().getString("app_id");
                    String packageName = msg.getData().getString("package_name");
                    String ticket = msg.getData().getString("ticket");

                    // Missing fields make the request vanish without a reply; on success the
                    // client receives 13, the same value case 6 reports for an accepted query.
                    if (appId != null && packageName != null && ticket != null && msg.replyTo != null) {
                        ((ConnectionService) serviceRef.get()).registerClient(appId, ticket, packageName, msg.replyTo);
                        ((ConnectionService) serviceRef.get()).sendTaggedInt(msg.replyTo, 13);
                        Logger.verbose(ConnectionService.TAG, "Register client, appId=" + DeviceInfo.maskString(appId));
                    }
                }
                break;
            }
            case 4: {
                if (ConnectionService.hasFlag(msg)) {
                    String appId = msg.getData().getString("app_id");
                    // -1 stands for a missing msg_id, so a real id of -1 is ignored too.
                    int msgId = msg.getData().getInt("msg_id", -1);

                    if (appId != null && msgId != -1) {
                        Logger.verbose(ConnectionService.TAG, "ACK received from client, appId=" + DeviceInfo.maskString(appId) + " msgId=" + msgId);
                        ((ConnectionService) serviceRef.get()).sendPacket(appId, msgId, (byte) 0);
                    }
                }
                break;
            }
            case 1: {
                if (ConnectionService.hasFlag(msg)) {
                    String appId = msg.getData().getString("app_id");
                    if (appId != null) {
                        ((ConnectionService) serviceRef.get()).removeMessenger(appId);
                        Logger.verbose(ConnectionService.TAG, "Unregister client, appId=" + DeviceInfo.maskString(appId));
                    }
                }
                break;
            }
            case 8: {
                // The stop is broadcast before stopSelf, while the service is still running.
                if (ConnectionService.hasFlag(msg)) {
                    ((ConnectionService) serviceRef.get()).broadcastStop();
                    ((ConnectionService) serviceRef.get()).stopSelf();
                }

                break;
            }
            case 9: {
                if (ConnectionService.hasFlag(msg) && msg.replyTo != null) {
                    // With the service not connected, a heartbeat gets no reply at all.
                    if (((ConnectionService) serviceRef.get()).connected) {
                        ((ConnectionService) serviceRef.get()).sendPing(msg.replyTo);
                    }
                }

                break;
            }
            case 6:{
                if (msg.replyTo != null) {
                    // A query that fails the check still gets an answer, 0, rather than silence.
                    if (ConnectionService.hasFlag(msg)) {
                        ((ConnectionService) serviceRef.get()).sendTaggedInt(msg.replyTo, 13);
                    } else { // sign failed, report version 0
                        ((ConnectionService) serviceRef.get()).sendTaggedInt(msg.replyTo, 0);
                    }
                }
                break;
            }
            default:
                super.handleMessage(msg);
        }
    }
}
