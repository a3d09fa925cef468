/*
 * Queries connectivity, Wi-Fi and address details through Android system services. getNetworkTypes
 * sorts the current connection into a two-slot string array, and isWifiConnected compares against
 * that array. The other methods read the active network or the Wi-Fi connection info directly.
 * Service names and labels come from StringDecoder.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import text.codec.StringDecoder;

public class NetworkUtil {
	public static final String emptyValue = "";
	public static final String defaultValue = "";

	public NetworkUtil() {
	}

	/**
	 * context must be non-null, since the service lookup sits outside the try. Otherwise a missing
	 * manager, a missing active network or an exception yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean out = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(StringDecoder
						.decode(""));

		try {
			if (cm != null) {
				NetworkInfo ni;
				if ((ni = cm.getActiveNetworkInfo()) != null) {
					out = ni.isAvailable();
				}
			}
		} catch (Exception e) {
		}

		return out;
	}

	public static String[] getNetworkTypes(Context ctx) {
		// Slot 0 names the connection kind and slot 1 holds the mobile subtype name. Checks run in
		// the order permission, manager, Wi-Fi, mobile, so Wi-Fi wins when both are connected. An
		// exception returns whatever slots were already set.
		String[] types = { StringDecoder.decode(""), StringDecoder.decode("") };
		try {
			PackageManager pm = ctx.getPackageManager();
			if (pm.checkPermission(StringDecoder
					.decode(""), ctx
					.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				types[0] = StringDecoder.decode("");
				return types;
			}
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(StringDecoder
							.decode(""));
			if (cm == null) {
				types[0] = StringDecoder
						.decode("");
				return types;
			}
			NetworkInfo wifiInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null
					&& wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
				types[0] = StringDecoder.decode("");
				return types;
			}
			NetworkInfo gprsInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (gprsInfo != null
					&& gprsInfo.getState() == NetworkInfo.State.CONNECTED) {
				types[0] = StringDecoder.decode("");
				types[1] = gprsInfo.getSubtypeName();
				return types;
			}
		} catch (Exception ex) {
		}
		return types;
	}

	/**
	 * Returns a decoded placeholder for a null context, missing connection info or an empty
	 * address. A null WifiManager is not caught and throws.
	 */
	public static String getMacAddress(Context context) {
		String ret = emptyValue;
		if (context == null)
			return StringDecoder
					.decode("");
		WifiManager wifi = (WifiManager) context
				.getSystemService(StringDecoder
						.decode(""));
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {
			ret = info.getMacAddress();
			if (TextUtil.isNullOrEmpty(ret)) {
				ret = StringDecoder.decode("");
			}
		} else {
			ret = StringDecoder.decode("");
		}
		return ret;
	}

	private static String ipToString(int ip) {
		StringBuffer sb = new StringBuffer();
		// Takes the lowest byte first, so 0x04030201 prints as 1, 2, 3, 4 joined by the decoded
		// separator.
		sb.append(ip & 0xFF).append(StringDecoder.decode("")).append(
				(ip >> 8) & 0xFF).append(StringDecoder.decode("")).append(
				(ip >> 16) & 0xFF).append(StringDecoder.decode("")).append(
				(ip >> 24) & 0xFF);
		return sb.toString();
	}

	public static String getIpAddress(Context context) {
		if (context == null) {
			return null;
		}
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(StringDecoder
							.decode(""));
			WifiInfo info = wifi.getConnectionInfo();
			// An exception, a null context or missing connection info all return null.
			return info != null ? ipToString(info.getIpAddress()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isWifiConnected(Context context) {
		boolean bRet = false;
		try {
			if (context == null) {
				return false;
			}
			String[] cons = getNetworkTypes(context);
			
			if (cons[0].equals(StringDecoder.decode(""))) return true;
			
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}
}
