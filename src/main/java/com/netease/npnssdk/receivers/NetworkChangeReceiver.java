/*
 * Turns connectivity broadcasts into calls on the NetworkListener given to the constructor,
 * passing true when the active network is connected and false when there is no active network.
 */
package com.netease.npnssdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.npnssdk.connection.Logger;

/**
 * The Class NetworkChangeReceiver 接收网络状态变化的广播
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	/** The log tag. */
	private static final String TAG = Logger.tagFor(NetworkChangeReceiver.class);

	/** The listener. */
	private NetworkListener listener;

	/**
	 * 构造方法
	 * 
	 * @param listener
	 *            the listener
	 */
	public NetworkChangeReceiver(NetworkListener listener) {
		this.listener = listener;
	}

	/**
	 * 负责接收手机网络状态变化的广播
	 */

	@Override
	public void onReceive (Context context, Intent intent) {
		// The action is only logged; every broadcast leads to the same query of the active
		// network.
		String action = intent.getAction();
		Logger.verbose(TAG, "action:" + action);
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A non-null network that is not yet connected produces no callback at all.
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				listener.onNetworkStateChanged(true);
			}
		} else {
			listener.onNetworkStateChanged(false);
		}
	}
}
