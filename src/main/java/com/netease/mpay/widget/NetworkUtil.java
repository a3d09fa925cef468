/*
 * Inspects the active network through ConnectivityManager and treats an unavailable network the
 * same as no network.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import text.codec.StringDecoder;

public class NetworkUtil {
	
	public static NetworkInfo getActiveNetwork(Context context) {
		// The service is looked up through a decoded name.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
		NetworkInfo network = cm.getActiveNetworkInfo();
		
		if (network == null || !network.isAvailable()) {
			return null;
		}
		
		return network;
	}
	
	/**
	 * True only when both the type name and the extra info equal decoded constants; a null extra
	 * info gives false.
	 */
	public static boolean isMatchingNetwork(Context context) {
		NetworkInfo network = getActiveNetwork(context);
		 
		if (network == null) {
			return false;
		}
		
		String typeName = network.getTypeName();
		String extraInfo = network.getExtraInfo();

		return typeName.equals(StringDecoder.decode("")) && extraInfo != null
				&& extraInfo.equals(StringDecoder.decode(""));
	}
	
	/**
	 * False both when no network is available and when the active one is not TYPE_WIFI.
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo network = getActiveNetwork(context);
        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        
        return false;
	}
}
