/*
 * Keeps one process-wide string that the Weixin handler passes to the SDK as the application id
 * and that StateValidator mixes into every state hash. It also offers helpers that carry a login
 * result in a broadcast Intent. StateValidator builds a time-limited token from the package name,
 * a time period and that string, and isValidState later checks the token that comes back.
 * AuthBroadcast builds the result Intent and the matching filter, and parseResult turns a nonzero
 * code into AuthException.
 */
package com.netease.mpay.auth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import text.codec.StringDecoder;
import com.netease.mpay.sharer.WeixinSharer;
import com.netease.mpay.widget.CommonUtils;

import java.util.Date;

public class AuthState {
	private static String state;
	
	public static String getState() {
		return state;
	}
	
	public static void setState(String s) {
		state = s;
	}

	/**
	 * True only when a state is set and Weixin is reported installed; without a state,
	 * StateValidator hashes would contain the text "null" instead.
	 */
	public static boolean isReady(Context context) {
		return state != null && WeixinSharer.isWeixinInstalled(context);
	}

	/**
	 * The message is kept in its own field and not passed to super, so getMessage() returns null
	 * and callers must read getErrorMessage().
	 */
	public static class AuthException extends Exception {
		private String message;

		public AuthException(String message) {
			this.message = message;
		}

		public String getErrorMessage() {
			return message;
		}
	}

	public static class AuthBroadcast {
		/**
		 * Code 0 means success, and the message carries the result; any other code is a failure
		 * with user-facing text. The action and extra keys must match createResultFilter and
		 * parseResult.
		 */
		public static Intent buildResultIntent(int code, String message) {
			Intent intent = new Intent();
			intent.setAction(StringDecoder.decode(""));
			intent.putExtra(StringDecoder.decode(""), code);
			intent.putExtra(StringDecoder.decode(""), message);
			return intent;
		}

		public static IntentFilter createResultFilter() {
			IntentFilter filter = new IntentFilter();
			filter.addAction(StringDecoder.decode(""));
			return filter;
		}

		public static String parseResult(Intent intent) throws AuthException {
			// A missing code extra defaults to 1, so an Intent without it is treated as a failure.
			int code = intent.getIntExtra(StringDecoder.decode(""),
					1);
			String message = intent.getStringExtra(StringDecoder.decode(""));
			if (code != 0) {
				throw new AuthException(message);
			} else {
				return message;
			}
		}
	}

	public static class StateValidator {
		/**
		 * One period is 10,000,000 ms, about 2 h 47 min.
		 */
		private final static Long MILLIS_PER_PERIOD = 10000000L;
		private Context context;

		public StateValidator(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Joins package name, separator, period number, separator and the current shared state,
		 * then digests the result, so a change to the state or package invalidates every earlier
		 * token.
		 */
		private String computeHash(String timestamp) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(context.getPackageName());
			stringBuilder.append(StringDecoder.decode(""));
			stringBuilder.append(timestamp);
			stringBuilder.append(StringDecoder.decode(""));
			stringBuilder.append(getState());
			// getBytes() uses the platform default charset, so generating and checking must run in
			// the same environment.
			byte[] bytes = CommonUtils.digestBytes(stringBuilder.toString()
					.getBytes());
			return CommonUtils.bytesToHex(bytes);
		}

		/**
		 * For example, millis 25,000,000 gives period 2, and the token is the hash of "2".
		 */
		public String generateState() {
			Long millis = new Date().getTime();
			Long currentPeriod = millis / MILLIS_PER_PERIOD;
			return computeHash(String.valueOf(currentPeriod));
		}

		/**
		 * Accepts the current or the previous period. A token made at 20,000,000 ms (period 2)
		 * passes until 39,999,999 ms; one made at 29,999,999 ms fails at 40,000,000 ms, where
		 * periods 3 and 4 are checked. A token therefore lasts between 10M and 20M ms.
		 */
		public boolean isValidState(String wxState) {
			if (wxState == null) {
				return false;
			}
			Long millis = new Date().getTime();
			Long currentPeriod = millis / MILLIS_PER_PERIOD;
			String prevHash = computeHash(String.valueOf(currentPeriod - 1));
			String currentHash = computeHash(String.valueOf(currentPeriod));
			if (wxState.equals(prevHash) || wxState.equals(currentHash)) {
				return true;
			}
			return false;
		}
	}

}
