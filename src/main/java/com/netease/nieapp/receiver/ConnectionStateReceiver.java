/*
 * Listens for system broadcasts, checks the active network, and notifies the app-wide broadcast
 * manager when a connection exists.
 */
package com.netease.nieapp.receiver;

import text.codec.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.nieapp.widget.GlobalBroadcastManager;

public class ConnectionStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
        // A null active network means there is no network. Disconnections are never forwarded;
        // only a connected state triggers the notification.
        if (networkInfo != null && networkInfo.isConnected()) {
            GlobalBroadcastManager.getInstance().sendNetworkStateChanged();
        }
    }
}
