/*
 * Reacts to any broadcast it receives, ignoring the intent's contents, by starting NpnsPushService
 * through the application context with a fixed decoded action.
 */
package com.netease.npnssdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.npnssdk.core.NpnsPushService;

import app.packet.Logger;

/**
 * Receives alarms and starts the push service.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String logTag = Logger.tagFor(AlarmReceiver.class);

    /**
     * Starts the push service with the alarm action.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intent service_intent = new Intent(context.getApplicationContext(),
                NpnsPushService.class);
        // Only the action is set; no extras are passed on from the received intent.
        service_intent.setAction(text.codec.StringDecoder.decode(""));
        context.getApplicationContext().startService(service_intent);
    }

}
