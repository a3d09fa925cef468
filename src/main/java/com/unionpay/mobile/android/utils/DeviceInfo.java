/*
 * Reads the app's version name and the device's Wi-Fi MAC address. Each static helper returns a
 * default instead of throwing when the package or the Wi-Fi info is missing.
 */
package com.unionpay.mobile.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import text.codec.StringDecoder;

public final class DeviceInfo
{
	public DeviceInfo()
	{
	}

	public static String getAppVersion(Context context)
	{
		// The context must be an Activity; any other Context fails this cast with
		// ClassCastException.
		PackageManager packagemanager = ((Activity)context).getPackageManager();
		String s = StringDecoder.decode("");
		try
		{
			PackageInfo packageinfo = packagemanager.getPackageInfo(((Activity)context).getPackageName(), PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS);
			s = packageinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException namenotfoundexception)
		{
			// On NameNotFoundException the method returns the decoded default set above.
			namenotfoundexception.printStackTrace();
		}
		return s;
	}

	public static final String getMacAddress(Context context)
	{
		String s = "";
		WifiManager wifimanager = (WifiManager)context.getSystemService(StringDecoder.decode(""));
		WifiInfo wifiinfo = wifimanager.getConnectionInfo();
		// An empty string is returned when there is no connection info or no MAC; otherwise
		// replaceAll treats the decoded string as a regular expression and removes every match.
		if (wifiinfo != null && wifiinfo.getMacAddress() != null)
			s = wifiinfo.getMacAddress().replaceAll(StringDecoder.decode(""), "");
		return s;
	}
}
