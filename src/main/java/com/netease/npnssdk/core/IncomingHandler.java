/*
 * Dispatches messages sent to the connection service by the integer in msg.what, reading string
 * arguments from the message's data bundle. Every handled code consults
 * ConnectionService.isAuthorized, and code 6 answers unauthorized senders with state 0 instead of
 * ignoring them. Work is delegated to the service, which is reached through a weak reference, and
 * codes not handled here go to the base Handler.
 */
package com.netease.npnssdk.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import app.packet.DeviceInfoUtils;
import app.packet.Logger;

class IncomingHandler extends Handler {

    /**
     * Weak so the handler does not keep the service reachable; handleMessage drops every message
     * once the reference has been cleared.
     */
    WeakReference serviceRef;

    public IncomingHandler(ConnectionService service) {
        this.serviceRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        if (serviceRef.get() == null) {
            return;
        }

        String appId;
        String pkgName;
        String ticket;

        switch (msg.what) {
            case 0:
                if (ConnectionService.isAuthorized(msg)) {
                    appId = msg.getData().getString("app_id");
                    pkgName = msg.getData().getString("package_name");
                    ticket = msg.getData().getString("ticket");
                    // All three strings and a reply Messenger are required. The client is added
                    // before the state-11 reply is sent, and a message missing any field is
                    // dropped without a reply.
                    if (appId != null && pkgName != null && ticket != null && msg.replyTo != null) {
                        ((ConnectionService) this.serviceRef.get()).addClient(appId, ticket, pkgName, msg.replyTo);
                        ((ConnectionService) this.serviceRef.get()).replyState(msg.replyTo, 11);
                        Logger.debug(ConnectionService.TAG, "Register client, appId=" + DeviceInfoUtils.maskString(appId));
                    }
                }
                return;
            case 1:
                if (ConnectionService.isAuthorized(msg)) {
                    appId = msg.getData().getString("app_id");
                    if(appId != null) {
                        ((ConnectionService) this.serviceRef.get()).removeClient(appId);
                        Logger.debug(ConnectionService.TAG, "Unregister client, appId=" + DeviceInfoUtils.maskString(appId));
                    }
                }
                return;
            case 4:
                if (ConnectionService.isAuthorized(msg)) {
                    appId = msg.getData().getString("app_id");
                    // -1 is the default when msg_id is absent, so a message without an id is
                    // ignored; a real id of -1 would be ignored too.
                    int msgId = msg.getData().getInt("msg_id", -1);
                    if(appId != null && msgId != -1) {
                        Logger.debug(ConnectionService.TAG,"ACK received from client, " + "appId=" + DeviceInfoUtils.maskString(appId) + " msgId=" + msgId);
                        ((ConnectionService) this.serviceRef.get()).sendAck(appId, msgId, (byte) 0);
                    }
                }
                return;
            case 6:
                // Without replyTo there is nobody to answer, so the query is dropped. Otherwise
                // the sender gets 0 when unauthorized and 11 when authorized.
                if (msg.replyTo != null) {
                    if (!ConnectionService.isAuthorized(msg)) {
                        ((ConnectionService) this.serviceRef.get()).replyState(msg.replyTo, 0);
                    } else {
                        ((ConnectionService) this.serviceRef.get()).replyState(msg.replyTo, 11);
                    }
                }
                return;
            case 8:
                // The connection is torn down first, then the service asks to stop itself.
                if (ConnectionService.isAuthorized(msg)) {
                    ((ConnectionService)this.serviceRef.get()).disconnect();
                    ((ConnectionService)this.serviceRef.get()).stopSelf();
                }
                return;
            case 9:
                // Register info is sent only once the service reports registered; earlier requests
                // get no reply.
                if(ConnectionService.isAuthorized(msg) && msg.replyTo != null && ((ConnectionService)this.serviceRef.get()).registered) {
                    ((ConnectionService)this.serviceRef.get()).sendRegisterInfo(msg.replyTo);
                }
                return;
            default:
                break;
        }
        // Reached only for unrecognised codes, because every handled case returns early.
        super.handleMessage(msg);
    }
}
