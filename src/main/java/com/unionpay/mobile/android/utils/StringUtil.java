/*
 * Drops a string's first and last characters without checking what they are.
 */
package com.unionpay.mobile.android.utils;

public final class StringUtil {

	public static final String stripQuotes(String src) {
		// Null or up to two characters gives an empty string; "[ab]" gives "ab".
		if (src == null || src.length() <= 2)
			return "";

		return src.substring(1, src.length() - 1);
	}
}
