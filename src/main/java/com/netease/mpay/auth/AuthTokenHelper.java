/*
 * Turns a token response into a TokenInfo with an absolute expiry time. It also holds one
 * process-wide access token, which isTokenUsable accepts only when QQ is also installed.
 */
package com.netease.mpay.auth;

import android.content.Context;

import text.codec.StringDecoder;
import com.netease.mpay.Logger;
import com.netease.mpay.sharer.QqSharer;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokenHelper {
	public static final String NONE = null;

	public static class TokenInfo {
		public String accessToken;
		public String openId;
		public long expireTime;
	}


	/**
	 * The response must be a JSONObject holding all three keys; a failed cast or a missing key is
	 * logged and null is returned.
	 */
	public static TokenInfo parseToken(Object response) {
		try {
			TokenInfo tokenInfo = new TokenInfo();
			JSONObject jsonObject = (JSONObject)response;
			tokenInfo.accessToken = jsonObject.getString(StringDecoder.decode(""));
			tokenInfo.openId = jsonObject.getString(StringDecoder.decode(""));
			// The expiry arrives as a string of seconds and becomes absolute milliseconds; for
			// example, "7200" read at time T gives T + 7,200,000.
			tokenInfo.expireTime = System.currentTimeMillis() + Long.valueOf(jsonObject.getString(StringDecoder.decode(""))) * 1000; // in ms
			return tokenInfo;
		} catch (JSONException e) {
			Logger.log(e);
		} catch (ClassCastException e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Static, so it is shared by all callers until setToken replaces it.
	 */
	private static String accessToken;


	public static String getToken() {
		return accessToken;
	}

	public static void setToken(String token) {
		accessToken = token;
	}

	public static boolean isTokenUsable(Context context) {
		return accessToken != null && QqSharer.checkQqInstalled(context);
	}

}
