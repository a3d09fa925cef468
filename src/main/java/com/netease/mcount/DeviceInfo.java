/*
 * Gathers device and app facts for reporting: OS version, model, screen size, app version, carrier
 * name and a hashed device identifier. Most getters catch their own failures and return an empty
 * or decoded default string. getDeviceId picks an ID from a secure setting or falls back to the
 * hardware serial, hashes it, and caches the result in a static field.
 */
package com.netease.mcount;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import text.codec.StringDecoder;

public class DeviceInfo {

	/**
	 * 操作系统版本
	 */
	static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @return 屏幕长宽像素
	 */
	static String getScreenSize(Context context) {
		// Stays empty if the window service or its metrics cannot be read.
		String screenSize = "";
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			// Width and height are joined by a decoded separator.
			screenSize = displayMetrics.widthPixels + StringDecoder.decode("") + displayMetrics.heightPixels;
		} catch (Throwable th) {
			Utils.logDebug(StringDecoder.decode(""));
		}
		return screenSize;
	}

	/**
	 * 获取手机型号
	 */
	static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取应用版本号
	 */
	static String getAppVersion(Context context) {
		// The decoded default is returned when the package lookup fails.
		String appVersion = StringDecoder.decode("");
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Utils.logDebug(StringDecoder.decode(""));
		}
		return appVersion;
	}

	static String getDefaultValue() {
		return StringDecoder.decode("");
	}

	/**
	 * @param context
	 * @return 运营商名称
	 */
	static String getOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
		// A missing telephony service and an empty operator name both end as "".
		String carrierName = (tm != null) ? tm.getNetworkOperatorName() : "";
		if (carrierName == null || carrierName.length() == 0) {
			carrierName = "";
			Utils.logDebug(StringDecoder.decode(""));
		}
		return carrierName;
	}

	/** 获取当前设备的序列号 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String getSerialNumber() {
		String serial = Build.SERIAL;
		// A serial is rejected if null, shorter than 10 characters, or empty once a decoded
		// sequence is removed.
		if (serial == null//
				|| serial.length() < 10//
				|| serial.replace(StringDecoder.decode(""), "").equals("")) {
			return null;
		}
		return serial;
	}

	/**
	 * Set on the first getDeviceId call and reused for the rest of the process, so later calls
	 * ignore their context.
	 */
	private static String cachedDeviceId = null;

	/** 获取设备ID，计算一次后缓存 */
	public final static String getDeviceId(Context context) {
		String reportDeviceId;
		if (cachedDeviceId != null) {
			reportDeviceId = cachedDeviceId;
		} else {
			reportDeviceId = Settings.Secure.getString(//
					context.getContentResolver(),//
					StringDecoder.decode(""));
			// The secure setting is used only if non-empty, not equal to a decoded placeholder,
			// and at least 15 characters long; it then gets a decoded prefix marking its source.
			if (reportDeviceId != null//
					&& !reportDeviceId.equals("")//
					&& !reportDeviceId.equals(StringDecoder.decode(""))//
					&& reportDeviceId.length() >= 15) {
				reportDeviceId = StringDecoder.decode("") + reportDeviceId;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				reportDeviceId = getSerialNumber();
				if (reportDeviceId != null) {
					reportDeviceId = StringDecoder.decode("") + reportDeviceId;
				}
			}
			// A null ID becomes a decoded default before hashing, so a hex digest string is always
			// returned.
			reportDeviceId = Utils.bytesToHex(Utils.digest(//
					(reportDeviceId == null ? StringDecoder.decode("") : reportDeviceId).getBytes()));
			cachedDeviceId = reportDeviceId;
		}
		return reportDeviceId;
	}
}
