/*
 * Reads one stored string from a private preferences file and passes it to Logger.debug. An empty
 * string is returned if nothing was saved.
 */
package com.unionpay.mobile.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import text.codec.StringDecoder;

public final class PreferenceReader
{

	public static String readStoredString(Context context)
	{
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				StringDecoder.decode(""), Context.MODE_PRIVATE);
		String s = sharedpreferences.getString(StringDecoder.decode(""), "");
		Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + s);
		return s;
	}
}
