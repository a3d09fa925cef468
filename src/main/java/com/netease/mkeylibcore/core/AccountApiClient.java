/*
 * Client for an account service's HTTP API. Each public method fills a list of name/value
 * parameters, sends it through requestJson or requestJsonSimple, and reads a JSON object whose
 * code field chooses between success data and a failure or exception. Every request goes through
 * postEncrypted, which refreshes the network type and calls buildParams to add the shared device,
 * time and nonce parameters and, when asked, a digest signature. The request is then either posted
 * as a plain form, or form-encoded and encrypted under a fresh 16-byte key that is wrapped with
 * the server's public key. That public key is cached in the static sessionKey, fetched lazily by
 * getSession and dropped when the server answers status 520.
 */
package com.netease.mkeylibcore.core;

import static text.codec.StringDecoder.decode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;

import com.netease.mkeylibcore.core.CodedException;
import com.netease.mkeylibcore.util.CountryCodes;
import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.HttpHelper;
import com.netease.mkeylibcore.util.HttpResult;
import com.netease.mkeylibcore.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AccountApiClient {
	/**
	 * Sent as the client id parameter on every request by buildParams.
	 */
	private String clientId = decode("");
	private Context context;
	/**
	 * Both network fields stay null until refreshNetworkInfo sees an active network; after that
	 * they keep their last values. buildParams sends each one only when it is non-null.
	 */
	private Integer networkType;
	private Integer networkSubtype;
	/**
	 * Static, so one cached public key is shared by every instance. Null means the next encrypted
	 * request makes getSession fetch a new key first.
	 */
	private static KeyEntry sessionKey;
	/**
	 * Offset passed to OtpLib.elapsedSecondsSince for both the timestamp parameter and the hour
	 * mixed into the signature; it is 0 until setTimeCorrection is called.
	 */
	private long timeCorrection;

	public AccountApiClient(Context context) {
		this.context = context;
	}

	/**
	 * Sends a signed, encrypted request. A nonzero code becomes a failure result carrying that
	 * code and the message; code 0 returns the string stored under valueKey. A missing code,
	 * message or value field is logged and raised as ApiException.
	 */
	private AsyncResult<String> requestValueByKey(String url,
			ArrayList<NameValuePair> params, String valueKey)
			throws ApiException {
		JSONObject json = requestJson(url, params);
		try {
			long l = json.getLong(BundleKeys.codeKey());
			String str = json.getString(BundleKeys.messageKey());
			if (l != 0L)
				return new AsyncResult<String>().setFailure(l, str);
			String valStr = json.getString(valueKey);
			return new AsyncResult<String>().setSuccessData(valStr);
		} catch (JSONException e) {
			Logger.logException(e);
			throw new ApiException(decode(""));
		}
	}

	/**
	 * Base64-decodes and parses the key. If parsing gives null, the static cache is also reset to
	 * null, so the next getSession call fetches again.
	 */
	public static KeyEntry createSession(String encodedKey) {
		KeyEntry entry = new KeyEntry();
		entry.keyAlias = encodedKey;
		entry.key = CryptoUtils.parsePublicKey(CryptoUtils
				.base64Decode(encodedKey));
		return sessionKey = entry.key == null ? null : entry;
	}

	/**
	 * Posts an already-built byte body. A CodedException from HttpHelper becomes an ApiException
	 * whose text comes from CryptoUtils.toMessage.
	 */
	private static HttpResult sendRaw(int action, String url,
			HashMap<String, String> headers, byte[] postBody,
			int connTimeout, int soTimeout) throws ApiException {
		try {
			// requestWithBody throws CodedException without declaring it
			if (false) {
				throw (CodedException) null;
			}
			HttpResult result =  HttpHelper.requestWithBody(action, url,
					headers, postBody, connTimeout, soTimeout);
			return result;
		} catch (CodedException e) {
			throw new ApiException(CryptoUtils.toMessage(e));
		}
	}

	/**
	 * Returns the value only when it is a String. It gives null both when the key is absent
	 * (JSONException) and when the value has another type (ClassCastException).
	 */
	private String getStringField(JSONObject json,
			String key) {
		String str = null;
		try {
			str = (String) json.get(key);
		} catch (ClassCastException e) {
			return str;
		} catch (JSONException e) {
		}
		return str;

	}

	/**
	 * Builds a new list rather than changing the caller's. Caller pairs are copied first through
	 * addParam, so null values drop out here even when callers added them directly. The shared
	 * parameters follow, and the signature goes last because signParams digests only what is
	 * already in the list.
	 */
	private ArrayList<NameValuePair> buildParams(
			ArrayList<NameValuePair> params, boolean signed) {
		ArrayList allParams = new ArrayList();
		if (params != null) {
			Iterator iterator = params.iterator();
			while (iterator.hasNext()) {
				NameValuePair pair = (NameValuePair) iterator
						.next();
				addParam(allParams, pair.getName(),
						pair.getValue());
			}
		}
		addParam(allParams, ParamNames.appVersion(),
				DeviceInfo.getAppVersionName());
		addParam(allParams, ParamNames.sdkVersion(), decode(""));
		addParam(allParams, ParamNames.clientId(), this.clientId);
		addParam(allParams, ParamNames.deviceId(), DeviceInfo.getDeviceId(this.context));
		addParam(allParams, ParamNames.androidId(), DeviceInfo.getAndroidId());
		// Corrected seconds, shifted by timeCorrection.
		addParam(allParams, ParamNames.timestamp(), ""
				+ OtpLib.elapsedSecondsSince(this.timeCorrection));
		// A fresh nonce on every call: 16 random bytes give 32 hex characters.
		addParam(allParams, ParamNames.nonce(),
				CryptoUtils.toHex(CryptoUtils.randomBytes(16)));
		if (this.networkType != null)
			addParam(allParams, ParamNames.networkType(), "" + this.networkType);
		if (this.networkSubtype != null)
			addParam(allParams, ParamNames.networkSubtype(), ""
					+ this.networkSubtype);
		// If signParams returns null because the digest algorithm is missing, addParam drops the
		// sign parameter instead of sending null.
		if (signed)
			addParam(allParams, ParamNames.sign(),
					signParams(allParams));
		return allParams;
	}

	/**
	 * Signed and encrypted; nearly every API call uses this path.
	 */
	private JSONObject requestJson(String url, ArrayList<NameValuePair> params) {
		return requestJsonObject(url, params, true, true);
	}

	@SneakyThrows
	private JSONObject requestJsonObject(String url,
			ArrayList<NameValuePair> params, boolean signed,
			boolean encrypt) {
		String json = postEncrypted(url, params, signed,
				encrypt);
		Object parsed = null;
		try {
			parsed = new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			Logger.logException(e);
			throw new ApiException(decode(""));
		}
		if (!(parsed instanceof JSONObject)) {
			throw new ApiException(decode(""));
		}
		return (JSONObject) parsed;
	}

	/**
	 * Does nothing when context is null. On SecurityException it returns at once, skipping the
	 * check below, so the fields keep their earlier values.
	 */
	private void refreshNetworkInfo() throws ApiException {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) this.context
					.getSystemService(decode(""));
			if (connectivityManager != null) {
				try {
					NetworkInfo infoA = connectivityManager
							.getActiveNetworkInfo();
					if (null != infoA) {
						networkType = infoA.getType();
						networkSubtype = infoA.getSubtype();
					}
				} catch (SecurityException e) {
					return;
				}
			}
			// Throws only when no network type has ever been recorded. A type stored by an earlier
			// call still lets a request through.
			if (networkType == null) {
				throw new ApiException(decode(""));
			}
		}

	}

	/**
	 * Null values are skipped, so optional arguments are simply left out of the request.
	 */
	private void addParam(ArrayList<NameValuePair> params,
			String name, String value) {
		if (value != null)
			params.add(new BasicNameValuePair(name,
					value));
	}

	// Layout: marker byte 2, the key wrapped with the public key, then the
	// length-prefixed and padded body encrypted with that key
	private byte[] encryptPayload(byte[] aesKey,
			Key publicKey, String body) {
		int i = body.length();
		// The length is the smallest multiple of 16 that holds the 4-byte length field plus the
		// body. (i+4+15)/16 is integer division, so floor has no further effect. Example: a
		// 27-char body gives 46/16 = 2, so 32 bytes and 1 pad char; a 12-char body gives 31/16 =
		// 1, so 16 bytes and no pad.
		int karg = (int) (16.0D * (Math.floor((i + 4 + 15) / 16)));
		String str = "";
		// Padding is built only when room remains; when the body length plus 4 is already a
		// multiple of 16, no pad is added.
		if (karg - i - 4 > 0) {
			String formatK = decode("");
			str = java.lang.String.format(Locale.US,
					java.lang.String.format(formatK, Integer.valueOf(karg - i
							- 4)), "");
		}
		byte[] payload = (decode("")
				+ body + str).getBytes();
		// The first four bytes are overwritten with the body length in big-endian order. For
		// example, a length of 300 gives the bytes 0, 0, 1, 44, which decryptPayload reads back.
		payload[0] = ((byte) (i >>> 24));
		payload[1] = ((byte) (i >>> 16 & 0xFF));
		payload[2] = ((byte) (i >>> 8 & 0xFF));
		payload[3] = ((byte) (i & 0xFF));
		byte[] encryptedKey = CryptoUtils.encryptWithKey(publicKey,
				aesKey, decode(""));
		byte[] encryptedBody = CryptoUtils.encryptAes(aesKey,
				payload, decode(""));
		// A null from either encryption makes the whole result null, and postEncrypted turns that
		// into ApiException.
		if ((encryptedKey == null) || (encryptedBody == null)) {
			payload = null;
		} else {
			payload = new byte[1 + encryptedKey.length
					+ encryptedBody.length];
			payload[0] = 2;
			// The wrapped key starts at index 1 and the encrypted body follows right after it, so
			// the reader must know the wrapped key's length to split them.
			System.arraycopy(encryptedKey, 0, payload, 1,
					encryptedKey.length);
			System.arraycopy(encryptedBody, 0, payload,
					1 + encryptedKey.length, encryptedBody.length);
		}
		return payload;
	}

	/**
	 * Reverses the framing built by encryptPayload. The decrypted data must be a multiple of 16
	 * and at least 4 bytes long. The big-endian length must fit within it and leave no more than
	 * 16 bytes of padding. Example: 32 bytes with length 27 passes (31 ≤ 32 and 47 ≥ 32) and
	 * returns 27 bytes from offset 4; 32 bytes with length 5 fails because 25 < 32.
	 */
	private byte[] decryptPayload(byte[] aesKey,
			byte[] encrypted) {
		byte[] decrypted = CryptoUtils.decryptAes(aesKey,
				encrypted, decode(""));
		if ((decrypted == null) || (decrypted.length < 4)
				|| (decrypted.length % 16 != 0))
			return null;
		int i = ((decrypted[0] & 0xFF) << 24)
				+ ((decrypted[1] & 0xFF) << 16)
				+ ((decrypted[2] & 0xFF) << 8) + (decrypted[3] & 0xFF);
		if ((i + 4 > decrypted.length)
				|| (i + 4 + 16 < decrypted.length))
			return null;
		byte[] body = new byte[i];
		System.arraycopy(decrypted, 4, body, 0, i);
		return body;
	}

	/**
	 * Clears the static cache for every instance, not only this one.
	 */
	private void clearSession() {
		sessionKey = null;
	}

	/**
	 * Fetches the key with an unsigned, unencrypted post, so this call does not need a session
	 * itself. The reply text must split into exactly two parts; the first is the encoded key. Any
	 * other shape raises ApiException.
	 */
	private KeyEntry getSession() throws ApiException {
		if (sessionKey == null) {
			String[] parts = postEncrypted(
					ApiUrls.getPublicKeyUrl(), new ArrayList(), false, false)
					.split(decode(""));
			if (parts.length == 2) {
				sessionKey = createSession(parts[0]);
			} else {
				throw new ApiException(decode(""));
			}
		}
		return sessionKey;
	}

	@SneakyThrows
	private String postEncrypted(String url,
			ArrayList<NameValuePair> params, boolean signed, boolean encrypt) {
		HttpResult result;
		String str = null;
		// Network info is refreshed before buildParams so that the network-type parameters reflect
		// the current connection.
		refreshNetworkInfo();
		ArrayList<NameValuePair> ps = buildParams(params, signed);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(decode(""), decode("")
				+ DeviceInfo.getAppVersionName());
		// Plain path: the form parameters go through sendRequest, with 7000 and 12000 as the
		// connection and socket timeouts.
		if (!encrypt) {
			str = sendRequest(1, url, headers, ps,
					7000, 12000);
		} else {
			// Encrypted path: the parameters are first url-form-encoded into one string, and that
			// string is what gets encrypted.
			UrlEncodedFormEntity urlEnc = null;
			try {
				urlEnc = new UrlEncodedFormEntity(ps,
						decode(""));
				str = EntityUtils.toString(urlEnc);
				if (str == null) {
					throw new ApiException(decode(""));
				}
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e);
				throw new ApiException(decode(""));
			} catch (IOException e) {
				Logger.logException(e);
				throw new ApiException(decode(""));
			} catch (ParseException e) {
				Logger.logException(e);
				throw new ApiException(decode(""));
			}
			// A new 16-byte key for each request. It is kept locally because the same key decrypts
			// the reply.
			byte[] keyContent = CryptoUtils.randomBytes(16);
			KeyEntry getSession = getSession();
			if (getSession == null) {
				throw new ApiException(decode(""));
			}
			int karg = 200;
			byte[] encryptPayload = encryptPayload(keyContent,
					getSession.key, str);
			if (encryptPayload == null) {
				throw new ApiException(decode(""));
			}
			result = sendRaw(1, url, headers, encryptPayload,
					7000, 12000);
			// Any status other than 200 is a failure. Status 520 also drops the cached public key,
			// so the next request fetches a fresh one.
			if (result.statusCode != karg) {
				if (result.statusCode == 520) {
					clearSession();
				}
				throw new ApiException(decode(""));
			}
			String stringK1 = result.headers
					.get(decode(""));
			// The reply is decrypted only when a specific response header has the expected value;
			// otherwise the raw body is used as text.
			if ((stringK1 != null)
					&& (stringK1.equals(decode("")))) {
				encryptPayload = decryptPayload(keyContent,
						result.body);
				if (encryptPayload == null) {
					throw new ApiException(decode(""));
				}
				str = new String(encryptPayload);
			} else {
				str = new String(result.body);
			}

		}
		return str;

	}

	/**
	 * Each pair becomes one formatted string, with a null value treated as empty. Sorting makes
	 * the digest independent of parameter order. All strings are fed into the digest in sorted
	 * order, followed by the hour-floored time, and the result is hex-encoded.
	 */
	private String signParams(ArrayList<NameValuePair> params) {
		List entries = new ArrayList();
		Iterator pairIterator = params.iterator();
		while (pairIterator.hasNext()) {
			NameValuePair pair = (NameValuePair) pairIterator
					.next();
			String str = pair.getValue();
			if (str == null) {
				str = "";
			}
			entries.add(String.format(decode(""),
					new Object[] { pair.getName(), str }));
		}
		Collections.sort(entries);
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance(decode(""));
		} catch (NoSuchAlgorithmException e) {
			Logger.logException(e);
			return null;
		}
		Iterator entryIterator = entries.iterator();
		while (entryIterator.hasNext()) {
			String entry = (String) entryIterator.next();
			messageDigest.update(entry.getBytes());
		}
		// The corrected time, rounded down to the hour, is part of the digest
		long correctedTime = OtpLib.elapsedSecondsSince(this.timeCorrection);
		// Integer division floors to the hour. For example, 7199 gives 7199 / 3600 = 1, and 1 ×
		// 3600 = 3600, so any time within the same hour gives the same signature input.
		messageDigest.update(String.format(decode(""),
				Long.valueOf(correctedTime / 3600L * 3600L)).getBytes());
		String hexStr = CryptoUtils.toHex(messageDigest.digest());
		return hexStr;
	}

	/**
	 * The password is sent under the token parameter name. On success, the result holds the
	 * response's message text.
	 */
	public AsyncResult<String> verifyCredentials(String account,
			String password, String keyAlias) throws ApiException {
		ArrayList<NameValuePair> params = new ArrayList();
		addParam(params, ParamNames.account(), account);
		addParam(params, ParamNames.token(), password);
		addParam(params, ParamNames.keyAlias(), keyAlias);
		return requestString(ApiUrls.getVerifyCredentialsUrl(),
				params);
	}

	/**
	 * Encrypted but unsigned, so no sign parameter is added. Only getServerTime uses it.
	 */
	private JSONObject requestJsonSimple(String url,
			ArrayList<NameValuePair> params) {
		return requestJsonObject(url, params, false, true);
	}

	/**
	 * Passes messageKey as the value key, so on code 0 the success data is the message field
	 * itself.
	 */
	private AsyncResult<String> requestString(String url,
			ArrayList<NameValuePair> params) throws ApiException {
		return requestValueByKey(url, params,
				BundleKeys.messageKey());
	}

	/**
	 * Static and stateless. A CodedException is logged and rethrown as ApiException.
	 */
	public static String sendRequest(int action, String url,
			HashMap<String, String> headers,
			ArrayList<NameValuePair> params, int connTimeout, int soTimeout)
			throws ApiException {
		try {
			String requestText =  HttpHelper.requestText(action, url,
					headers, params, connTimeout, soTimeout);
			return requestText;
		} catch (CodedException e1) {
			Logger.logException(e1);
			throw new ApiException(CryptoUtils.toMessage(e1));
		}
	}

	/**
	 * Arguments are sent under these parameter names: token as ticket, keyAlias as appName,
	 * appName as appKey and appVersion as token. Transport failures return a failure result with
	 * code -1 instead of throwing. A missing QR field also gives code -1.
	 */
	public AsyncResult<EkeyApi.QrCodeLoginInfo> fetchQrCodeLoginInfo(String accountName, String token, 
			String keyAlias, byte[] signature, String appName, String clientType, String appVersion) {
		ArrayList<NameValuePair> params = new ArrayList();
		addParam(params, ParamNames.account(), accountName);
		addParam(params, ParamNames.ticket(), token);
		addParam(params, ParamNames.appName(), keyAlias);
		addParam(params, ParamNames.signature(), CryptoUtils.toHex(signature));
		addParam(params, ParamNames.appKey(), appName);
		addParam(params, ParamNames.token(), appVersion);
		if (clientType != null) {
			params.add(new BasicNameValuePair(ParamNames.extra(), clientType));
		}
		JSONObject retJson = null;
		try {
			// requestJson throws ApiException without declaring it
			if (false) {
				throw (ApiException) null;
			}
			retJson = requestJson(ApiUrls.getQrCodeLoginUrl(),
					params);
		} catch (ApiException e) {
			Logger.logException(e);
			return new AsyncResult().setFailure(-1L,
					e.getErrorMessage());
		}
		try {
			long l = retJson.getLong(BundleKeys.codeKey());
			if (l != 0L)
				return new AsyncResult().setFailure(l,
						retJson.getString(BundleKeys.messageKey()));
			EkeyApi.QrCodeLoginInfo info = new EkeyApi.QrCodeLoginInfo();
			info.qrCode = retJson.getString(BundleKeys.qrCodeKey());
			info.qrUrl = retJson.getString(BundleKeys.qrUrlKey());
			info.qrToken = retJson.getString(BundleKeys.qrTokenKey());
			info.qrExpire = retJson.getLong(BundleKeys.qrExpireKey());
			return new AsyncResult().setSuccessData(info);
		} catch (JSONException e) {
			Logger.logException(e);
			return new AsyncResult().setFailure(-1L, decode(""));
		}

	}

	/**
	 * Pairs are added directly here, but buildParams copies them through addParam, so null values
	 * are still dropped before sending. An ApiException from requestJson propagates, while JSON
	 * errors become a failure with code -1. Success data is the message text.
	 */
	public AsyncResult<String> sendSecureData(String serialNumber,
			String loginToken, String deviceName, byte[] signature,
			String clientIp, String token) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair(ParamNames.account(),
				serialNumber));
		params.add(new BasicNameValuePair(ParamNames.ticket(),
				loginToken));
		params.add(new BasicNameValuePair(ParamNames.appName(),
				deviceName));
		params.add(new BasicNameValuePair(ParamNames.signature(),
				CryptoUtils.toHex(signature)));
		params.add(new BasicNameValuePair(ParamNames.appKey(),
				clientIp));
		params.add(new BasicNameValuePair(ParamNames.token(),
				token));
		JSONObject json = requestJson(ApiUrls.getSecureDataUrl(),
				params);
		AsyncResult result;
		try {
			long l = json.getLong(BundleKeys.codeKey());
			String str = json.getString(BundleKeys.messageKey());
			if (l != 0L) {
				result = new AsyncResult<String>().setFailure(l, str);
			} else {
				String valStr = str;
				result = new AsyncResult<String>().setSuccessData(valStr);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			result = new AsyncResult<String>().setFailure(-1L,
					decode(""));
		}
		return result;
	}

	/**
	 * Codes 0, 1 and 2 are returned as they are; any other code throws ApiException carrying the
	 * server message. The mobile argument is sent under the accountType parameter.
	 */
	@SneakyThrows
	public long queryAccountState(String account, String mobile,
			String countryCode, String verifyCode) {
		ArrayList params = new ArrayList();

		addParam(params, ParamNames.account(), account);
		addParam(params, ParamNames.accountType(), mobile);
		addParam(params, ParamNames.credential(), verifyCode);
		if (!countryCode
				.equals(CountryCodes.emptyCountryCode.code)) {
			// replace removes every occurrence of the prefix, not just the leading one. The
			// country code is sent only when it differs from the empty country constant.
			if (countryCode.startsWith(decode(""))) {
				countryCode = countryCode.replace(decode(""), "");
			}
			addParam(params, ParamNames.countryCode(), countryCode);
		}
		JSONObject json = requestJson(ApiUrls.getAccountStateUrl(),
				params);
		long l = 0L;
		try {
			l = json.getLong(BundleKeys.codeKey());

			if ((l == 0L) || (l == 1L) || (l == 2L)) {
				return l;
			} else {
				throw new ApiException(json.getString(BundleKeys
						.messageKey()));
			}
		} catch (JSONException e) {
			Logger.logException(e);
			throw new ApiException(decode(""));
		}
	}

	/**
	 * Code 0 returns an empty SessionHolder. Code 404 is also a success: it carries a
	 * BundleFlagState and has keepSigned set. Any other code becomes a failure with that code and
	 * the message.
	 */
	public AsyncResult<SessionHolder> login(String accountName, String token, String appName,
			String appVersion, String keyAlias, boolean isRegister,
			String loginData, String mobileCode, String verificationKey,
			String certificationKey) throws ApiException {
		ArrayList<NameValuePair> params = new ArrayList();
		addParam(params, ParamNames.account(), accountName);
		addParam(params, ParamNames.token(), token);
		addParam(params, ParamNames.appName(), appName);
		addParam(params, ParamNames.appKey(), appVersion);
		addParam(params, ParamNames.keyAlias(), keyAlias);
		addParam(params, ParamNames.registerFlag(), isRegister ? decode("")
				: decode(""));
		addParam(params, ParamNames.extra(), loginData);
		addParam(params, ParamNames.mobileCode(), mobileCode);
		addParam(params, ParamNames.verificationKey(), verificationKey);
		addParam(params, ParamNames.certificationKey(), certificationKey);
		JSONObject retJson = requestJson(ApiUrls.getLoginUrl(),
				params);
		try {
			int i = retJson.getInt(BundleKeys.codeKey());
			if (i == 0) {
				return new AsyncResult().setSuccessData(new SessionHolder());
			} else if (i == 404) {
				JSONArray array = retJson.getJSONArray(BundleKeys.flagsKey());
				// A HashSet, so repeated flags collapse into one entry.
				HashSet<String> strSet = new HashSet();
				for(int index = 0; index < array.length(); ++index) {
					strSet.add(array.getString(index));
				}
				BundleFlagState state = new BundleFlagState();
				state.flags = strSet;
				// Null when the account id is absent or is not a string.
				state.accountId = getStringField(retJson, BundleKeys.accountIdKey());
				SessionHolder result = new SessionHolder();
				result.state = state;
				result.keepSigned = true;
				return new AsyncResult<SessionHolder>().setSuccessData(result);
			}
			return new AsyncResult<SessionHolder>().setFailure(i, retJson.getString(BundleKeys.messageKey()));
		} catch (JSONException e) {
			throw new ApiException(decode(""));
		}
	}

	/**
	 * The response code is stored in expireTime. Codes 0 to 3 get a fixed token text; other codes
	 * carry the server message. A JSON error sets expireTime to -1 instead of throwing.
	 */
	public TimestampedText queryStatus(String accountName) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ParamNames.account(),
				accountName));
		JSONObject json = requestJson(ApiUrls.getStatusUrl(),
				params);
		TimestampedText tText = new TimestampedText();
		try {
			tText.expireTime = json.getLong(BundleKeys.codeKey());
			if ((tText.expireTime == 0L) || (tText.expireTime == 2L)
					|| (tText.expireTime == 1L) || (tText.expireTime == 3L)) {
				tText.token = decode("");
			} else {
				tText.token = json
						.getString(BundleKeys.messageKey());
			}
		} catch (JSONException e) {
			Logger.logException(e);
			tText.expireTime = -1L;
			tText.token = decode("");
		}
		return tText;
	}

	/**
	 * Device parameters come first, then the optional account, then the mobile number under the
	 * credential name. The country code is handled the same way as in queryAccountState.
	 */
	@SneakyThrows
	public LabelPair verifyUser(String countryCode, String mobile,
			String account, DeviceProfile device) {
		ArrayList<NameValuePair> params = buildDeviceParams(device);
		JSONObject json;
		if (account != null)
			params.add(new BasicNameValuePair(ParamNames
					.account(), account));
		params.add(new BasicNameValuePair(ParamNames
				.credential(), mobile));
		if (!countryCode.equals(CountryCodes.emptyCountryCode.code)) {
			if (countryCode.startsWith(decode("")))
				countryCode = countryCode
				.replace(decode(""), "");
			params.add(new BasicNameValuePair(ParamNames
					.countryCode(), countryCode));
		}
		json = requestJson(ApiUrls.getVerifyUserUrl(),
				params);
		LabelPair labelPair;
		try {
			long l = json.getLong(BundleKeys.codeKey());
			if (l != 0L) {
				throw new ApiException(json.getString(BundleKeys.messageKey()));
			}
			labelPair = new LabelPair();
			labelPair.label = json
					.getString(BundleKeys.nameKey());
			// A missing message field does not fail the call; tag falls back to a fixed text.
			try {
				labelPair.tag = json.getString(BundleKeys
						.messageKey());
			} catch (JSONException ex1) {
				labelPair.tag = decode("");
			}
		} catch (JSONException ex) {
			Logger.logException(ex);
			throw new ApiException(decode(""));
		}
		return labelPair;

	}

	/**
	 * Returns the raw reply without checking its code, so callers must interpret it themselves.
	 */
	public JSONObject sendSimpleRequest(String account,
			String token) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ParamNames.account(),
				account));
		params.add(new BasicNameValuePair(ParamNames.token(),
				token));
		return requestJson(ApiUrls.getSimpleRequestUrl(), params);
	}

	/**
	 * A nonzero code throws ApiException with the server message. A missing name, address or token
	 * field is logged and also raised as ApiException.
	 */
	public ClientInfo registerDevice(DeviceProfile device) throws ApiException {
		JSONObject json = requestJson(
				ApiUrls.getRegisterDeviceUrl(),
				buildDeviceParams(device));
		ClientInfo cInfo;
		try {
			long l = json.getLong(BundleKeys.codeKey());
			if (l != 0L) {
				throw new ApiException(
						json.getString(BundleKeys.messageKey()));
			}
			cInfo = new ClientInfo();
			cInfo.name = json.getString(BundleKeys.nameKey());
			cInfo.address = json.getString(BundleKeys.addressKey());
			cInfo.token = json.getString(BundleKeys.tokenKey());
		} catch (JSONException e) {
			Logger.logException(e);
			throw new ApiException(decode(""));
		}
		return cInfo;
	}

	/**
	 * Collects device details from android.os.Build and from the given DeviceProfile.
	 * Locale.ENGLISH keeps the screen numbers in ASCII digits whatever the device locale is.
	 */
	private ArrayList<NameValuePair> buildDeviceParams(
			DeviceProfile device) {
		String osVersion = Build.VERSION.RELEASE;
		String buildIncremental = Build.VERSION.INCREMENTAL;
		int k = Build.VERSION.SDK_INT;
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		String fingerprint = Build.FINGERPRINT;
		String manufacturer = Build.MANUFACTURER;
		String screenSize = String.format(Locale.ENGLISH, decode(""), new Object[] {
				Integer.valueOf(device.metrics.widthPixels),
				Integer.valueOf(device.metrics.heightPixels) });
		float xdpi = device.metrics.xdpi;
		float ydpi = device.metrics.ydpi;
		String screenDpi = String.format(Locale.ENGLISH, decode(""), new Object[] {
				Float.valueOf(xdpi), Float.valueOf(ydpi) });
		// density is sent with exactly the same text as screenDpi.
		String density = "" + screenDpi;
		String sdkInt = String.format(decode(""), new Object[] { Integer
				.valueOf(k) });
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ParamNames
				.platform(), decode("")));
		params.add(new BasicNameValuePair(ParamNames
				.osVersion(), osVersion));
		params.add(new BasicNameValuePair(ParamNames
				.deviceId(), device.deviceId));
		params.add(new BasicNameValuePair(ParamNames
				.screenSize(), screenSize));
		params.add(new BasicNameValuePair(ParamNames
				.screenDpi(), screenDpi));
		params.add(new BasicNameValuePair(ParamNames
				.density(), density));
		params.add(new BasicNameValuePair(ParamNames
				.buildIncremental(), buildIncremental));
		params.add(new BasicNameValuePair(ParamNames
				.sdkInt(), sdkInt));
		params.add(new BasicNameValuePair(ParamNames
				.model(), model));
		params.add(new BasicNameValuePair(ParamNames
				.product(), product));
		params.add(new BasicNameValuePair(ParamNames
				.manufacturer(), manufacturer));
		params.add(new BasicNameValuePair(ParamNames
				.fingerprint(), fingerprint));
		// The optional profile fields are added only when set. Null Build values are filtered
		// later by buildParams.
		if (device.networkType != null)
			params.add(new BasicNameValuePair(ParamNames
					.networkType(), "" + device.networkType));
		if (device.networkSubtype != null)
			params.add(new BasicNameValuePair(ParamNames
					.networkSubtype(), ""
							+ device.networkSubtype));
		if (device.simOperator != null)
			params.add(new BasicNameValuePair(ParamNames
					.simOperator(), device.simOperator));
		if (device.phoneType != null)
			params.add(new BasicNameValuePair(ParamNames
					.phoneType(), ""
							+ device.phoneType));
		return params;
	}

	/**
	 * Same result shape as requestString: on code 0, the success data is the message text.
	 */
	public AsyncResult<String> sendWithBuilder(String account,
			String mobile, String keyAlias, String since)
			throws ApiException {
		ArrayList<NameValuePair> params = new ParamsBuilder()
				.addParam(ParamNames.account(), account)
				.addParam(ParamNames.token(), mobile)
				.addParam(ParamNames.keyAlias(), keyAlias)
				.addParam(ParamNames.extra(), since).getParams();
		return requestString(ApiUrls.getBuilderUrl(),
				params);
	}

	/**
	 * A nonzero code throws ApiException with the server message. Otherwise it returns session id,
	 * device name and expiry read from the reply.
	 */
	@SneakyThrows
	public ExpiringToken getAccountInfo(String account) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ParamNames.account(),
				account));
		JSONObject json = requestJson(ApiUrls.getAccountInfoUrl(),
				params);
		try {
			long l = json.getLong(BundleKeys.codeKey());
			if (l != 0L) {
				throw new ApiException(json.getString(BundleKeys
						.messageKey()));
			}
			ExpiringToken vtScore = new ExpiringToken();
			vtScore.sessionId = json.getString(BundleKeys
					.sessionIdKey());
			vtScore.deviceName = json
					.getString(BundleKeys.deviceNameKey());
			vtScore.expiresAt = json
					.getLong(BundleKeys.expiresAtKey());
			return vtScore;
		} catch (JSONException ex) {
			Logger.logException(ex);
			throw new ApiException(decode(""));
		}
	}

	/**
	 * Uses requestJsonSimple, so this request carries no sign parameter. The returned time is read
	 * from the expiresAt field; a nonzero code throws ApiException with that code.
	 */
	@SneakyThrows
	public long getServerTime(String accountName) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (accountName != null)
			params.add(new BasicNameValuePair(ParamNames.account(),
					accountName));
		JSONObject json = requestJsonSimple(
				ApiUrls.getServerTimeUrl(), params);
		try {
			int i = json.getInt(BundleKeys.codeKey());
			if (i != 0) {
				throw new ApiException(i,
						json.getString(BundleKeys.messageKey()));
			}
			return json.getLong(BundleKeys.expiresAtKey());
		} catch (JSONException e) {
			Logger.logException(e);
			throw new ApiException(decode(""));
		}
	}

	/**
	 * A nonzero code throws ApiException with that code and message.
	 */
	public BoundUrsList getBoundUrsList(String serialNumber)
			throws ApiException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		addParam(params, ParamNames.account(), serialNumber);
		JSONObject json = requestJson(ApiUrls.getBoundUrsUrl(),
				params);
		BoundUrsList boundUrsList = new BoundUrsList();
		try {
			int i = json.getInt(BundleKeys.codeKey());
			if (i != 0) {
				String msg = json.getString(BundleKeys.messageKey());
				throw new ApiException(i, msg);
			}
			boundUrsList.boundUrsInfos = new ArrayList<DataStructure.BoundUrsInfo>();
			JSONArray jsonArray = json
					.getJSONArray(BundleKeys.boundUrsKey());
			for (int j = 0; j < jsonArray.length(); ++j) {
				JSONObject boundUrsObj = jsonArray.getJSONObject(j);
				int boundType = boundUrsObj.getInt(BundleKeys.boundTypeKey());
				// Only entries with bound type 1 or 2 are kept; others are skipped silently.
				if ((boundType == 1) || (boundType == 2)) {
					boundUrsList.boundUrsInfos
							.add(new DataStructure.BoundUrsInfo(
									boundUrsObj.getString(BundleKeys
											.boundNameKey()),
									boundUrsObj.getString(BundleKeys
											.boundAliasKey()), boundType));
				}
			}
			boundUrsList.accountName = json
					.getString(BundleKeys.accountNameKey());
			// elapsedRealtime counts from boot, so this timestamp can only be compared with other
			// values taken during the same boot.
			boundUrsList.timestamp = SystemClock.elapsedRealtime();
		} catch (JSONException e) {
			// Any missing or mistyped field gives ApiException with code 65536.
			throw new ApiException(65536, decode(""));
		}
		return boundUrsList;
	}

	/**
	 * Affects only requests built after this call, since buildParams and signParams read the field
	 * each time.
	 */
	public void setTimeCorrection(long offset) {
		this.timeCorrection = offset;
	}
}
