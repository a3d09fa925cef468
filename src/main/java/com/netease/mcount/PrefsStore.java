/*
 * Reads and writes the app key in a private shared-preferences file; getAppKey returns an empty
 * string when no key is stored.
 */
package com.netease.mcount;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private Context context;
	private static final String APP_KEY = "app_key";
	private static final String VERSION = "version";

	public PrefsStore(Context context) {
		this.context = context;
	}

	public final String getAppKey() {
		return prefs().getString(APP_KEY, "");
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("com.netease.mcount.netease_mcount", Context.MODE_PRIVATE);
	}

	public final void setAppKey(String key) {
		final SharedPreferences.Editor edit = prefs().edit();
		// The version marker and the key are written by one editor and saved together by a
		// synchronous commit.
		edit.putInt(VERSION, 1);
		edit.putString(APP_KEY, key);
		edit.commit();
	}
}
