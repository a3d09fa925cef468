/*
 * Routes push SDK broadcasts by action to four overridable hooks, reading each action's own
 * extras. Only the push-notification hook does anything by default, showing a notification.
 * Subclasses override the others to react to those events.
 */
package com.netease.npnssdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.npnssdk.connection.NotificationHelper;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Empty by default, so overriding it is the only way to receive user messages.
     */
    protected void onUserMessage(Context context, int messageID, String content) {

    }

    protected void onPushNotification(Context context, int messageID, String content) {
        NotificationHelper.showNotification(context, messageID, content);
    }

    protected void onRegistrationStatus(Context context, int errorCode, String error) {

    }

    protected void onConnectionStatus(Context context, boolean connected) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is dropped, as is one whose action matches none of the four.
        if (bundle != null) {
            if (intent.getAction()
                      .equals("com.netease.npnssdk.intent.PUSH_NOTIFICATION_RECEIVED")) {
                // A missing msg_id reads as 0 and a missing payload as null.
                onPushNotification(context, bundle.getInt("msg_id"), bundle.getString("payload"));
            } else if (intent.getAction()
                             .equals("com.netease.npnssdk.intent.USER_MESSAGE_RECEIVED")) {
                onUserMessage(context, bundle.getInt("msg_id"), bundle.getString("payload"));
            } else if (intent.getAction()
                             .equals("com.netease.npnssdk.intent.REGISTRATION_STATUS_RECEIVED")) {
                // The status code and the token arrive in the errorCode and error parameters.
                onRegistrationStatus(context, bundle.getInt("status_code"), bundle.getString
                        ("token"));
            } else if (intent.getAction()
                             .equals("com.netease.npnssdk.intent.CONNECTION_STATUS_RECEIVED")) {
                onConnectionStatus(context, bundle.getBoolean("connection_state"));
            }

        }
    }

}
