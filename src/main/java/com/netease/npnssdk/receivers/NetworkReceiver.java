/*
 * Forwards connectivity broadcasts to a listener by querying the active network rather than
 * reading the intent. It reports true when an active network is connected and false when there is
 * none. An active network that is not yet connected reports nothing.
 */
package com.netease.npnssdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.npnssdk.connection.Logger;

public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = Logger.tagFor(NetworkReceiver.class);

    /**
     * Set once in the constructor and called without a null check, so it must be non-null.
     */
    private OnNetworkChangeListener listener;

    public NetworkReceiver(OnNetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is only logged; any broadcast this receiver gets triggers the same check.
        String action = intent.getAction();
        Logger.verbose(TAG, "action:" + action);

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info !=null){
            if (info.isConnected()) {
                listener.onNetworkChanged(true);
            }
        } else {
            listener.onNetworkChanged(false);
        }
    }
}
