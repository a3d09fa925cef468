package com.alipay.android.mini.window.sdk;

/**
 * Single-method callback that is handed an array of strings.
 */
public interface StringArrayCallback {

	public abstract void onStringsChosen(String strings[]);
}
