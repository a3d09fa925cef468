/*
 * Answers capability questions about the running app: whether it holds each of two specific
 * permissions, and whether a named service class exists and is resolved by the package manager.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import text.codec.StringDecoder;

import java.util.List;

public class ComponentUtil {
	
	public static boolean hasTelephonyPermission(Context context) {
		// Delegates to checkPermission with a decoded permission name.
		return checkPermission(context, StringDecoder.decode(""));
	}
	
	/**
	 * Returns false both when the class can't be loaded in this process and when no service
	 * matches the explicit intent built for it.
	 */
	public static boolean hasServiceComponent(Context context, String componentFullName) {
		Class<?> clazz;
		try {
			clazz = Class.forName(componentFullName);
		} catch (ClassNotFoundException e) {
			return false;
		}
		Intent intent = new Intent(context, clazz);
		List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		if (infos.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean hasAccessPermission(Context context) {
		return checkPermission(context, 
				StringDecoder.decode(""));
	}
	
	/**
	 * Any exception, including one from a null context, is swallowed and reported as not granted.
	 */
	private static boolean checkPermission(Context context, String permission) {
		boolean ret = false;
		try {
			ret = PackageManager.PERMISSION_GRANTED ==
					context.checkCallingOrSelfPermission(permission);
		} catch (NullPointerException npe) {
		} catch (Exception e) {
		}
		return ret;
	}
}
