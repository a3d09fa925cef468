/*
 * Loads the emoji font from the application's assets once, under a class lock, and applies it to a
 * TextView only while DeviceUtils.isSupported() returns true, which is checked on each call.
 */
package com.netease.nieapp.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.netease.nieapp.core.NieApplication;

public class EmojiTypefaces {
	private static Typeface typeface;
	
	public static synchronized Typeface getTypeface() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(NieApplication.getInstance().getAssets(), "fonts/nieapp-emoji.ttf");
		}
		
		return typeface;
	}
	
	public static void applyTypeface(TextView textView) {
		if (isEnabled()) {
			textView.setTypeface(getTypeface());
		}
	}
	
	public static boolean isEnabled() {
	    return DeviceUtils.isSupported();
	}
}
