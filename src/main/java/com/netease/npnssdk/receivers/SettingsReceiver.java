/*
 * On one decoded action, checks connectivity and starts NpnsPushService only when an active
 * network exists and is connected; otherwise, or for any other action, it does nothing.
 */
package com.netease.npnssdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.npnssdk.core.NpnsPushService;

/**
 * Starts the push service when the matching action arrives and the network is connected
 */
public class SettingsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(text.codec.StringDecoder.decode(""))) {
            // The system service name is a decoded string, and the result is cast to
            // ConnectivityManager.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(text.codec.StringDecoder.decode(""));
            NetworkInfo active_network_info = connectivityManager.getActiveNetworkInfo();
            if (active_network_info != null && active_network_info.isConnected()) {

                Intent service_intent = new Intent(
                        context.getApplicationContext(), NpnsPushService.class);
                // The started intent carries a single boolean extra set to true, with no action.
                service_intent.putExtra(text.codec.StringDecoder.decode(""), true);
                context.getApplicationContext().startService(service_intent);
            }
        }
    }
}
