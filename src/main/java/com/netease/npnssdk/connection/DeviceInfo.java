/*
 * Static helpers that build device and network descriptors for the push connection: a composite
 * device id from the Android ID, IMEI and hardware serial, and URL-encoded query strings for OS
 * and network. It also holds masking, hex and range utilities. Each builder falls back to unknown
 * markers instead of failing when a value is missing or unreadable.
 */
package com.netease.npnssdk.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	public static final String logTag = Logger.tagFor(DeviceInfo.class);
	/**
	 * 设备号：手机IMEI号。取不到则为unknown;长度大于15则截断至15位。
	 * @param context
	 * @return String value of deviceId
	 */
	private static String getDeviceId(Context context) {
		String deviceId = "unknown";
		
		// From API 23 on, the IMEI is not read at all. Below that, a SecurityException, for
		// example when the phone permission is missing, also ends in unknown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			deviceId = "unknown";
		} else {
		    TelephonyManager telephonyMgr =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    
		    try {
		    	deviceId = telephonyMgr.getDeviceId();
		    } catch (SecurityException e) {
		    	deviceId = null;
		    }
		    
		    if (deviceId == null || deviceId.equals("") || !isAlphanumeric(deviceId)) {
		    	deviceId = "unknown";
		    } else {
		    	if (deviceId.length() > 15) {
		    		deviceId = deviceId.substring(0, 15);
		    	}
		    }
		}
	    
		
		return deviceId;
	}
	
	/**
	 * 判断是否为字母和数字的组合
	 * @param string string
	 * @return boolean
	 */
	public static boolean isAlphanumeric(String string)
	{
		  Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
		  Matcher m = pattern.matcher(string);
		  // Returns true when no character outside ASCII letters and digits is found, so an empty
		  // string also passes; callers reject empty values first.
		  return !m.find();
	}
	
	/**
	 * 硬件序列号：取不到则为unknown;长度大于20则截断至20位。
	 * @return String value of serial
	 */
	private static String getSerial() {
		String serial = "unknown";
		
		// Build.SERIAL is read only from API 9 on, and a value with any non-alphanumeric character
		// becomes unknown.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
			serial = "unknown";
		} else {
			serial = Build.SERIAL;
			if (serial==null || serial.equals("") || !DeviceInfo.isAlphanumeric(serial)) {
				serial = "unknown";
			} else {
				if (serial.length() > 20) {
					serial = serial.substring(0, 20);
				}
			}
		}
		
		return serial;
	}
	
	/**
	 * 构建设备唯一号
	 * @param context context
	 * @return devId
	 */
	public static String buildDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// A null id becomes a string of 16 zeros. Shorter ids are left-padded with zeros to 16
		// characters, so "abc" becomes 13 zeros followed by "abc". Longer ids are kept whole.
		if (androidId == null) {
			androidId = "0000000000000000";
		}
		
		if (androidId.length() < 16) {
			int attachLen = 16 - androidId.length();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < attachLen; i++) {
				builder.append('0');
			}
			androidId = builder.append(androidId).toString();
		}
		
		// The result has the form android:<androidId>:<deviceId>:<serial>:2, ending in a fixed 2.
		return "android:" + String.format("%s:%s:%s:%s", androidId, getDeviceId(context), getSerial(), 2);
	}
	
	/**
	 * 将字符转化为隐私字符
	 * @param string string
	 * @return String masked
	 */
	public static String maskString(String string) {
		if (string == null) {
			return null;
		} else {
			// Keeps the first 2 and last 3 characters, so "abcdefgh" becomes "ab****fgh". Strings
			// of 5 or fewer characters come back unmasked.
			if (string.length() <= 5) {
				return string;
			} else {
				String masked = string.substring(0, 2) + "****";
				masked += string.substring(string.length() - 3, string.length());
				return masked;
			}
		}
	}
	
	/**
	 * @param id id
	 * @return int value (id % (max - min)) + min
	 */
	public static int modInRange(int id) {
		// The spread is 251658240, so a non-negative id maps into [minVersion, maxVersion); for
		// example, 5 gives 1895825412. Java's remainder keeps the sign, so -5 gives 1895825402,
		// which is below minVersion.
		return id % (VersionRange.maxVersion - VersionRange.minVersion) + VersionRange.minVersion;
	}
	
	/**
	 * 解析回复reply
	 * @param reply reply
	 * @return Bundle
	 */
	public static Bundle parseResponse(String reply) {
		Bundle vals = new Bundle();
		
		try {
			// Invalid JSON, or a missing or non-integer code, throws. The exception is logged and
			// an empty Bundle is returned. description and info are copied only when present.
			JSONObject jsonReply = new JSONObject(reply);
			vals.putInt("code", jsonReply.getInt("code"));
			if (jsonReply.has("description")) {
				vals.putString("description", jsonReply.getString("description"));
			}
			if (jsonReply.has("info")) {
				vals.putString("info", jsonReply.getString("info"));
			}
		} catch (JSONException e) {
			Logger.error(logTag, "JSONException:"+e.getMessage());
			e.printStackTrace();
		}
		
		return vals;
	}
	
	/**
	 * 构建设备信息query
	 * @return String
	 */
	public static String buildDeviceInfoQuery() {
		String query = "";
		try {
			query += "os=" + URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
			query += "&model=" + URLEncoder.encode(Build.MODEL, "utf-8") ;
			query += "&brand=" + URLEncoder.encode(Build.BRAND, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// All three fields are replaced if UTF-8 is reported as unsupported.
			query = "os=unknown&model=unknown&brand=unknown";
		}
		
		return query;
	}
	
	/**
	 * 构建网络信息query
	 * @param context context
	 * @return String
	 */
	public static String getNetworkInfo(Context context) {
		if (context == null) {
			return "net_type=unknown";
		}
		
		ConnectivityManager csm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (csm == null) {
			return "net_type=unknown";
		}
		
		// No active network gives net_type=unknown, as a null context or a missing service does.
		NetworkInfo info = csm.getActiveNetworkInfo();
		if (info == null) {
			return "net_type=unknown";
		}
		
		String extraInfo = info.getExtraInfo();
		String query = null;
		
		try {
			query = "net_type=" + URLEncoder.encode(info.getTypeName(), "utf-8");
			if (extraInfo != null) {
				// The extra info is cut to 20 characters before encoding, so the encoded value can
				// still be longer than 20.
				if (extraInfo.length() > 20) {
					extraInfo = extraInfo.substring(0, 20);
				}
				query += "&net_extra=" + URLEncoder.encode(extraInfo, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			query = "net_type=unknown";
		}
		return query;
	}
	
	// 将byte转化为16进制
	public static String bytesToHex(byte[] bytes) {  
	    char[] hexArray = "0123456789ABCDEF".toCharArray();  
	    char[] hexChars = null;
	    hexChars = new char[bytes.length * 2];  
	    int v;  
	    for( int j = 0; j < bytes.length; j++ ) {  
	        // Masking with 0xFF turns the signed byte into 0..255. The high nibble is written
	        // first, then the low one, in uppercase, so {0x0A, 0xFF} gives "0AFF".
	        v = bytes[j] & 0xFF;  
	        hexChars[j * 2] = hexArray[v >>> 4];  
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];  
	    }  
	    return new String(hexChars);  
	}
}
