/*
 * Static logging switch for the SDK. With debug on, every call writes under the caller's tag. With
 * debug off, only calls that pass forceDisplay=true write, under the shared tag Npns_Sdk, and only
 * while globalLogEnabled holds. A forced message therefore appears once in either mode.
 */
package com.netease.npnssdk.connection;

import android.util.Log;

public class Logger {
	private static boolean globalLogEnabled = true;
	/**
	 * ConnectionManager also sends this value to bound services as the debug_mode extra.
	 */
	private static boolean debugEnabled = false;

	/**
	 * The two-argument forms never force output, so they stay silent unless debug is on.
	 */
	public static void info(String tag, String message) {
		Logger.info(tag, message, false);
	}

	public static void info(String tag, String message, boolean forceDisplay) {
		if (debugEnabled) {
			Log.i(tag, message);
		}
		if (forceDisplay && globalLogEnabled && !debugEnabled) {
			Log.i("Npns_Sdk", message);
		}
	}

	public static void warn(String tag, String message) {
		Logger.warn(tag, message, false);
	}

	public static void warn(String tag, String message, boolean forceDisplay) {
		if (debugEnabled) {
			Log.w(tag, message);
		}
		if (forceDisplay && globalLogEnabled && !debugEnabled) {
			Log.w("Npns_Sdk", message);
		}
	}

	public static void error(String tag, String message) {
		Logger.error(tag, message, false);
	}

	public static void error(String tag, String message, boolean forceDisplay) {
		if (debugEnabled) {
			Log.e(tag, message);
		}
		if (forceDisplay && globalLogEnabled && !debugEnabled) {
			Log.e("Npns_Sdk", message);
		}
	}

	public static String tagFor(Class clz) {
		// For example, ConnectionManager gets the tag Npns_Sdk_ConnectionManager.
		return "Npns_Sdk_" + clz.getSimpleName();
	}

	public static void verbose(String tag, String message) {
		Logger.verbose(tag, message, false);
	}

	public static void verbose(String tag, String message, boolean forceDisplay) {
		if (debugEnabled) {
			Log.v(tag, message);
		}
		if (forceDisplay && globalLogEnabled && !debugEnabled) {
			Log.v("Npns_Sdk", message);
		}
	}

	public static void setDebug(boolean value) {
		debugEnabled = value; 
	}
	
	public static boolean isDebug() {
		return debugEnabled;
	}

	public static void debug(String tag, String message, boolean forceDisplay) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
		if (forceDisplay && globalLogEnabled && !debugEnabled) {
			Log.d("Npns_Sdk", message);
		}
	}
}
