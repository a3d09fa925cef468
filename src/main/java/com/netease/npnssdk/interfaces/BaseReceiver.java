/*
 * Turns incoming broadcasts into four overridable hooks. onReceive reads the intent's extras,
 * matches the action against four decoded action strings in turn, and passes the matching extras
 * to one hook. Only onMessageReceived does work by default, showing a notification; subclasses
 * override the hooks they need.
 */
package com.netease.npnssdk.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.packet.NotificationHelper;

public class BaseReceiver extends BroadcastReceiver {

    protected void onRegistered(Context context, int status, String errorMessage) {
    }

    protected void onNetworkChanged(Context context, boolean connected) {
    }

    /**
     * Overriding this without calling super stops the default notification from being shown.
     */
    protected void onMessageReceived(Context context, int messageId, String message) {
        NotificationHelper.showNotification(context, messageId, message);
    }

    protected void onNotificationClicked(Context context, int id, String extra) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Intents with no extras are dropped before any action check, so no hook runs for them.
        if (bundle != null) {
            // The first matching action wins; an action that matches none of the four is ignored.
            if (intent.getAction().equals(text.codec.StringDecoder.decode(""))) {
                onMessageReceived(context, bundle.getInt(text.codec.StringDecoder.decode("")), bundle.getString(text.codec.StringDecoder.decode("")));
            } else if (intent.getAction().equals(text.codec.StringDecoder.decode(""))) {
                onNotificationClicked(context, bundle.getInt(text.codec.StringDecoder.decode("")), bundle.getString(text.codec.StringDecoder.decode("")));
            } else if (intent.getAction().equals(text.codec.StringDecoder.decode(""))) {
                onRegistered(context, bundle.getInt(text.codec.StringDecoder.decode("")), bundle.getString(text.codec.StringDecoder.decode("")));
            } else if (intent.getAction().equals(text.codec.StringDecoder.decode(""))) {
                onNetworkChanged(context, bundle.getBoolean(text.codec.StringDecoder.decode("")));
            }
        }
    }
}
