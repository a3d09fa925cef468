/*
 * Holds one payment result and moves it between three forms: a JSON object, SharedPreferences and
 * a formatted string. Both readers fall back to the same defaults: empty strings, status 4000 and
 * 15 seconds. saveTo writes every field back and commits.
 */
package com.alipay.android.app;

import android.content.SharedPreferences;

import java.util.Locale;

import org.json.JSONObject;

import text.codec.StringDecoder;

public class PayResult {

	/**
	 * 操作成功
	 */
	public static final int SUCCESS = 9000;

	/**
	 * 状态
	 */
	int resultStatus = 4000;

	/**
	 * 超时时间
	 */
	int timeoutSeconds = 15;

	/**
	 * 返回码
	 */
	String resultCode;

	/**
	 * 提示信息
	 */
	String memo;

	/**
	 * 待验证的参数
	 */
	String result;

	/**
	 * 参数签名方式
	 */
	String signType;

	/**
	 * 参数签名
	 */
	String sign;

	/**
	 * 订单号
	 */
	String tradeToken;

	/**
	 * 扩展信息
	 */
	String extraInfo;

	/**
	 * 支付结果 url
	 */
	String url;

	/**
	 * Passes null to the JSON constructor, so every string field stays null while status and
	 * timeout keep their initial values of 4000 and 15.
	 */
	public PayResult() {
		this(null);
	}

	/**
	 * Reads each field with optString or optInt, so an absent key gives an empty string, 4000 or
	 * 15; a null object is skipped entirely.
	 */
	public PayResult(JSONObject json) {
		if (json != null) {
			this.resultCode = json.optString(
					StringDecoder.decode(""),
					"");
			this.memo = json.optString(StringDecoder.decode(""),
					"");
			this.result = json.optString(StringDecoder.decode(""),
					"");
			this.signType = json.optString(StringDecoder.decode(""),
					"");
			this.sign = json.optString(StringDecoder.decode(""),
					"");
			this.tradeToken = json.optString(
					StringDecoder.decode(""),
					"");
			this.extraInfo = json.optString(StringDecoder.decode(""),
					"");
			this.resultStatus = json.optInt(StringDecoder.decode(""),
					4000);
			this.timeoutSeconds = json.optInt(StringDecoder.decode(""),
					15);
			this.url = json.optString(StringDecoder.decode(""),
					"");
		}
	}

	/**
	 * Mirrors the JSON constructor using preference keys; a null pref leaves the current values
	 * untouched.
	 */
	public void loadFrom(SharedPreferences pref) {
		if (pref != null) {
			this.resultCode = pref.getString(StringDecoder.decode(""),
					"");
			this.memo = pref
					.getString(StringDecoder.decode(""),
							"");
			this.result = pref.getString(StringDecoder.decode(""),
					"");
			this.signType = pref.getString(StringDecoder.decode(""),
					"");
			this.sign = pref.getString(StringDecoder.decode(""),
					"");
			this.tradeToken = pref.getString(StringDecoder.decode(""),
					"");
			this.extraInfo = pref.getString(StringDecoder.decode(""),
					"");
			this.resultStatus = pref.getInt(
					StringDecoder.decode(""), 4000);
			this.timeoutSeconds = pref.getInt(
					StringDecoder.decode(""), 15);
			this.url = pref.getString(StringDecoder.decode(""),
					"");
		}
	}

	/**
	 * Puts all ten fields in one editor and commits synchronously; loadFrom reads them back with
	 * the same defaults.
	 */
	public void saveTo(SharedPreferences pref) {
		if (pref != null) {
			pref.edit()
					.putString(
							StringDecoder.decode(""),
							this.resultCode)
					.putString(StringDecoder.decode(""), this.memo)
					.putString(StringDecoder.decode(""), this.result)
					.putString(
							StringDecoder.decode(""), this.signType)
					.putString(StringDecoder.decode(""), this.sign)
					.putString(
							StringDecoder.decode(""),
							this.tradeToken)
					.putString(StringDecoder.decode(""),
							this.extraInfo)
					.putInt(StringDecoder.decode(""),
							this.resultStatus)
					.putInt(StringDecoder.decode(""),
							this.timeoutSeconds)
					.putString(StringDecoder.decode(""),
							this.url).commit();
		}
	}

	/**
	 * Formats all ten fields, the two ints included, into a decoded pattern using the default
	 * locale.
	 */
	@Override
	public String toString() {
		return String
				.format(Locale.getDefault(),
						StringDecoder
								.decode(""),
						this.resultCode, this.memo, this.result,
						this.signType, this.sign, this.tradeToken,
						this.extraInfo, this.resultStatus,
						this.timeoutSeconds, this.url);
	}
}
