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
	private String clientId = decode("");
	private Context context;
	private Integer networkType;
	private Integer networkSubtype;
	private static KeyEntry sessionKey;
	private long timeCorrection;

	public AccountApiClient(Context paramContext) {
		this.context = paramContext;
	}

	private AsyncResult<String> requestValueByKey(String url,
			ArrayList<NameValuePair> params, String paramString4)
			throws ApiException {
		JSONObject localJSONObject = requestJson(url, params);
		try {
			long l = localJSONObject.getLong(BundleKeys.codeKey());
			String str = localJSONObject.getString(BundleKeys.messageKey());
			if (l != 0L)
				return new AsyncResult<String>().setFailure(l, str);
			String valStr = localJSONObject.getString(paramString4);
			return new AsyncResult<String>().setSuccessData(valStr);
		} catch (JSONException e) {
			Logger.logException(e);
			throw new ApiException(decode(""));
		}
	}

	public static KeyEntry createSession(String paramString) {
		KeyEntry localKeyEntry = new KeyEntry();
		localKeyEntry.keyAlias = paramString;
		localKeyEntry.key = CryptoUtils.parsePublicKey(CryptoUtils
				.base64Decode(paramString));
		return sessionKey = localKeyEntry.key == null ? null : localKeyEntry;
	}

	private static HttpResult sendRaw(int paramInt1, String paramString,
			HashMap<String, String> paramHashMap, byte[] paramArrayOfByte,
			int paramInt2, int paramInt3) throws ApiException {
		try {
			// requestWithBody throws CodedException without declaring it
			if (false) {
				throw (CodedException) null;
			}
			HttpResult result =  HttpHelper.requestWithBody(paramInt1, paramString,
					paramHashMap, paramArrayOfByte, paramInt2, paramInt3);
			return result;
		} catch (CodedException e) {
			throw new ApiException(CryptoUtils.toMessage(e));
		}
	}

	private String getStringField(JSONObject paramJSONObject,
			String paramString) {
		String str = null;
		try {
			str = (String) paramJSONObject.get(paramString);
		} catch (ClassCastException localClassCastException) {
			return str;
		} catch (JSONException localJSONException) {
		}
		return str;

	}

	private ArrayList<NameValuePair> buildParams(
			ArrayList<NameValuePair> paramArrayList, boolean paramBoolean) {
		ArrayList localArrayList = new ArrayList();
		if (paramArrayList != null) {
			Iterator localIterator = paramArrayList.iterator();
			while (localIterator.hasNext()) {
				NameValuePair localNameValuePair2 = (NameValuePair) localIterator
						.next();
				addParam(localArrayList, localNameValuePair2.getName(),
						localNameValuePair2.getValue());
			}
		}
		addParam(localArrayList, ParamNames.appVersion(),
				DeviceInfo.getAppVersionName());
		addParam(localArrayList, ParamNames.sdkVersion(), decode(""));
		addParam(localArrayList, ParamNames.clientId(), this.clientId);
		addParam(localArrayList, ParamNames.deviceId(), DeviceInfo.getDeviceIdHash());
		addParam(localArrayList, ParamNames.androidId(), DeviceInfo.getAndroidId());
		addParam(localArrayList, ParamNames.timestamp(), ""
				+ OtpLib.elapsedSecondsSince(this.timeCorrection));
		addParam(localArrayList, ParamNames.nonce(),
				CryptoUtils.toHex(CryptoUtils.randomBytes(16)));
		if (this.networkType != null)
			addParam(localArrayList, ParamNames.networkType(), "" + this.networkType);
		if (this.networkSubtype != null)
			addParam(localArrayList, ParamNames.networkSubtype(), ""
					+ this.networkSubtype);
		if (paramBoolean)
			addParam(localArrayList, ParamNames.sign(),
					signParams(localArrayList));
		return localArrayList;
	}

	private JSONObject requestJson(String url, ArrayList<NameValuePair> params) {
		return requestJsonObject(url, params, true, true);
	}

	@SneakyThrows
	private JSONObject requestJsonObject(String paramString,
			ArrayList<NameValuePair> paramArrayList, boolean paramBoolean1,
			boolean paramBoolean2) {
		String json = postEncrypted(paramString, paramArrayList, paramBoolean1,
				paramBoolean2);
		Object MyObj = null;
		try {
			MyObj = new JSONTokener(json).nextValue();
		} catch (JSONException localJSONException) {
			Logger.logException(localJSONException);
			throw new ApiException(decode(""));
		}
		if (!(MyObj instanceof JSONObject)) {
			throw new ApiException(decode(""));
		}
		return (JSONObject) MyObj;
	}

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
				} catch (SecurityException localSecurityException) {
					return;
				}
			}
			if (networkType == null) {
				throw new ApiException(decode(""));
			}
		}

	}

	private void addParam(ArrayList<NameValuePair> paramArrayList,
			String paramString1, String paramString2) {
		if (paramString2 != null)
			paramArrayList.add(new BasicNameValuePair(paramString1,
					paramString2));
	}

	// Layout: marker byte 2, the key wrapped with the public key, then the
	// length-prefixed and padded body encrypted with that key
	private byte[] encryptPayload(byte[] paramArrayOfByte,
			Key paramPublicKey, String paramString) {
		int i = paramString.length();
		int karg = (int) (16.0D * (Math.floor((i + 4 + 15) / 16)));
		String str = "";
		if (karg - i - 4 > 0) {
			String formatK = decode("");
			str = java.lang.String.format(Locale.US,
					java.lang.String.format(formatK, Integer.valueOf(karg - i
							- 4)), "");
		}
		byte[] arrayOfByte = (decode("")
				+ paramString + str).getBytes();
		arrayOfByte[0] = ((byte) (i >>> 24));
		arrayOfByte[1] = ((byte) (i >>> 16 & 0xFF));
		arrayOfByte[2] = ((byte) (i >>> 8 & 0xFF));
		arrayOfByte[3] = ((byte) (i & 0xFF));
		byte[] arrayOfByte1 = CryptoUtils.encryptWithKey(paramPublicKey,
				paramArrayOfByte, decode(""));
		byte[] arrayOfByte2 = CryptoUtils.encryptAes(paramArrayOfByte,
				arrayOfByte, decode(""));
		if ((arrayOfByte1 == null) || (arrayOfByte2 == null)) {
			arrayOfByte = null;
		} else {
			arrayOfByte = new byte[1 + arrayOfByte1.length
					+ arrayOfByte2.length];
			arrayOfByte[0] = 2;
			System.arraycopy(arrayOfByte1, 0, arrayOfByte, 1,
					arrayOfByte1.length);
			System.arraycopy(arrayOfByte2, 0, arrayOfByte,
					1 + arrayOfByte1.length, arrayOfByte2.length);
		}
		return arrayOfByte;
	}

	private byte[] decryptPayload(byte[] paramArrayOfByte1,
			byte[] paramArrayOfByte2) {
		byte[] arrayOfByte = CryptoUtils.decryptAes(paramArrayOfByte1,
				paramArrayOfByte2, decode(""));
		if ((arrayOfByte == null) || (arrayOfByte.length < 4)
				|| (arrayOfByte.length % 16 != 0))
			return null;
		int i = ((arrayOfByte[0] & 0xFF) << 24)
				+ ((arrayOfByte[1] & 0xFF) << 16)
				+ ((arrayOfByte[2] & 0xFF) << 8) + (arrayOfByte[3] & 0xFF);
		if ((i + 4 > arrayOfByte.length)
				|| (i + 4 + 16 < arrayOfByte.length))
			return null;
		byte[] arrayOfByte1 = new byte[i];
		System.arraycopy(arrayOfByte, 4, arrayOfByte1, 0, i);
		return arrayOfByte1;
	}

	private void clearSession() {
		sessionKey = null;
	}

	private KeyEntry getSession() throws ApiException {
		if (sessionKey == null) {
			String[] arrayOfString = postEncrypted(
					ApiUrls.getPublicKeyUrl(), new ArrayList(), false, false)
					.split(decode(""));
			if (arrayOfString.length == 2) {
				sessionKey = createSession(arrayOfString[0]);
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
		refreshNetworkInfo();
		ArrayList<NameValuePair> ps = buildParams(params, signed);
		HashMap<String, String> localHashMap = new HashMap<String, String>();
		localHashMap.put(decode(""), decode("")
				+ DeviceInfo.getAppVersionName());
		if (!encrypt) {
			str = sendRequest(1, url, localHashMap, ps,
					7000, 12000);
		} else {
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
			result = sendRaw(1, url, localHashMap, encryptPayload,
					7000, 12000);
			if (result.statusCode != karg) {
				if (result.statusCode == 520) {
					clearSession();
				}
				throw new ApiException(decode(""));
			}
			String stringK1 = result.headers
					.get(decode(""));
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

	private String signParams(ArrayList<NameValuePair> paramArrayList) {
		List localArrayList = new ArrayList();
		Iterator localIterator = paramArrayList.iterator();
		while (localIterator.hasNext()) {
			NameValuePair localNameValuePair = (NameValuePair) localIterator
					.next();
			String str = localNameValuePair.getValue();
			if (str == null) {
				str = "";
			}
			localArrayList.add(String.format(decode(""),
					new Object[] { localNameValuePair.getName(), str }));
		}
		Collections.sort(localArrayList);
		MessageDigest localMessageDigest = null;
		try {
			localMessageDigest = MessageDigest.getInstance(decode(""));
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			Logger.logException(localNoSuchAlgorithmException);
			return null;
		}
		Iterator localIterator1 = localArrayList.iterator();
		while (localIterator1.hasNext()) {
			String localObject = (String) localIterator1.next();
			localMessageDigest.update(localObject.getBytes());
		}
		// The corrected time, rounded down to the hour, is part of the digest
		long correctedTime = OtpLib.elapsedSecondsSince(this.timeCorrection);
		localMessageDigest.update(String.format(decode(""),
				Long.valueOf(correctedTime / 3600L * 3600L)).getBytes());
		String hexStr = CryptoUtils.toHex(localMessageDigest.digest());
		return hexStr;
	}

	public AsyncResult<String> verifyCredentials(String paramString1,
			String paramString2, String paramString3) throws ApiException {
		ArrayList<NameValuePair> localArrayList = new ArrayList();
		addParam(localArrayList, ParamNames.account(), paramString1);
		addParam(localArrayList, ParamNames.token(), paramString2);
		addParam(localArrayList, ParamNames.keyAlias(), paramString3);
		return requestString(ApiUrls.getVerifyCredentialsUrl(),
				localArrayList);
	}

	private JSONObject requestJsonSimple(String paramString,
			ArrayList<NameValuePair> paramArrayList) {
		return requestJsonObject(paramString, paramArrayList, false, true);
	}

	private AsyncResult<String> requestString(String paramString,
			ArrayList<NameValuePair> paramArrayList) throws ApiException {
		return requestValueByKey(paramString, paramArrayList,
				BundleKeys.messageKey());
	}

	public static String sendRequest(int paramInt1, String paramString,
			HashMap<String, String> paramHashMap,
			ArrayList<NameValuePair> paramArrayList, int paramInt2, int paramInt3)
			throws ApiException {
		try {
			String requestText =  HttpHelper.requestText(paramInt1, paramString,
					paramHashMap, paramArrayList, paramInt2, paramInt3);
			return requestText;
		} catch (CodedException e1) {
			Logger.logException(e1);
			throw new ApiException(CryptoUtils.toMessage(e1));
		}
	}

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
		} catch (ApiException localApiException) {
			Logger.logException(localApiException);
			return new AsyncResult().setFailure(-1L,
					localApiException.getErrorMessage());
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
		} catch (JSONException localJSONException) {
			Logger.logException(localJSONException);
			return new AsyncResult().setFailure(-1L, decode(""));
		}

	}

	public AsyncResult<String> sendSecureData(String paramString1,
			String paramString2, String paramString3, byte[] paramArrayOfByte,
			String paramString4, String paramString5) {
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(new BasicNameValuePair(ParamNames.account(),
				paramString1));
		localArrayList.add(new BasicNameValuePair(ParamNames.ticket(),
				paramString2));
		localArrayList.add(new BasicNameValuePair(ParamNames.appName(),
				paramString3));
		localArrayList.add(new BasicNameValuePair(ParamNames.signature(),
				CryptoUtils.toHex(paramArrayOfByte)));
		localArrayList.add(new BasicNameValuePair(ParamNames.appKey(),
				paramString4));
		localArrayList.add(new BasicNameValuePair(ParamNames.token(),
				paramString5));
		JSONObject localJSONObject = requestJson(ApiUrls.getSecureDataUrl(),
				localArrayList);
		AsyncResult localAsyncResult;
		try {
			long l = localJSONObject.getLong(BundleKeys.codeKey());
			String str = localJSONObject.getString(BundleKeys.messageKey());
			if (l != 0L) {
				localAsyncResult = new AsyncResult<String>().setFailure(l, str);
			} else {
				String valStr = str;
				localAsyncResult = new AsyncResult<String>().setSuccessData(valStr);
			}
		} catch (JSONException localJSONException) {
			Logger.logException(localJSONException);
			localAsyncResult = new AsyncResult<String>().setFailure(-1L,
					decode(""));
		}
		return localAsyncResult;
	}

	@SneakyThrows
	public long queryAccountState(String paramString1, String paramString2,
			String paramString3, String paramString4) {
		ArrayList localArrayList = new ArrayList();

		addParam(localArrayList, ParamNames.account(), paramString1);
		addParam(localArrayList, ParamNames.accountType(), paramString2);
		addParam(localArrayList, ParamNames.credential(), paramString4);
		if (!paramString3
				.equals(CountryCodes.emptyCountryCode.code)) {
			if (paramString3.startsWith(decode(""))) {
				paramString3 = paramString3.replace(decode(""), "");
			}
			addParam(localArrayList, ParamNames.countryCode(), paramString3);
		}
		JSONObject localJSONObject = requestJson(ApiUrls.getAccountStateUrl(),
				localArrayList);
		long l = 0L;
		try {
			l = localJSONObject.getLong(BundleKeys.codeKey());

			if ((l == 0L) || (l == 1L) || (l == 2L)) {
				return l;
			} else {
				throw new ApiException(localJSONObject.getString(BundleKeys
						.messageKey()));
			}
		} catch (JSONException localJSONException) {
			Logger.logException(localJSONException);
			throw new ApiException(decode(""));
		}
	}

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
				HashSet<String> strSet = new HashSet();
				for(int index = 0; index < array.length(); ++index) {
					strSet.add(array.getString(index));
				}
				BundleFlagState state = new BundleFlagState();
				state.flags = strSet;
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

	public TimestampedText queryStatus(String accountName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		localArrayList.add(new BasicNameValuePair(ParamNames.account(),
				accountName));
		JSONObject localJSONObject = requestJson(ApiUrls.getStatusUrl(),
				localArrayList);
		TimestampedText tText = new TimestampedText();
		try {
			tText.expireTime = localJSONObject.getLong(BundleKeys.codeKey());
			if ((tText.expireTime == 0L) || (tText.expireTime == 2L)
					|| (tText.expireTime == 1L) || (tText.expireTime == 3L)) {
				tText.token = decode("");
			} else {
				tText.token = localJSONObject
						.getString(BundleKeys.messageKey());
			}
		} catch (JSONException localJSONException) {
			Logger.logException(localJSONException);
			tText.expireTime = -1L;
			tText.token = decode("");
		}
		return tText;
	}

	@SneakyThrows
	public LabelPair verifyUser(String paramString1, String paramString2,
			String paramString3, DeviceProfile paramDeviceProfile) {
		ArrayList<NameValuePair> localJSONObject = buildDeviceParams(paramDeviceProfile);
		JSONObject localJSONObject2;
		if (paramString3 != null)
			localJSONObject.add(new BasicNameValuePair(ParamNames
					.account(), paramString3));
		localJSONObject.add(new BasicNameValuePair(ParamNames
				.credential(), paramString2));
		if (!paramString1.equals(CountryCodes.emptyCountryCode.code)) {
			if (paramString1.startsWith(decode("")))
				paramString1 = paramString1
				.replace(decode(""), "");
			localJSONObject.add(new BasicNameValuePair(ParamNames
					.countryCode(), paramString1));
		}
		localJSONObject2 = requestJson(ApiUrls.getVerifyUserUrl(),
				localJSONObject);
		LabelPair labelPair;
		try {
			long l = localJSONObject2.getLong(BundleKeys.codeKey());
			if (l != 0L) {
				throw new ApiException(localJSONObject2.getString(BundleKeys.messageKey()));
			}
			labelPair = new LabelPair();
			labelPair.label = localJSONObject2
					.getString(BundleKeys.nameKey());
			try {
				labelPair.tag = localJSONObject2.getString(BundleKeys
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

	public JSONObject sendSimpleRequest(String paramString1,
			String paramString2) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		localArrayList.add(new BasicNameValuePair(ParamNames.account(),
				paramString1));
		localArrayList.add(new BasicNameValuePair(ParamNames.token(),
				paramString2));
		return requestJson(ApiUrls.getSimpleRequestUrl(), localArrayList);
	}

	public ClientInfo registerDevice(DeviceProfile paramDeviceProfile) throws ApiException {
		JSONObject localJSONObject1 = requestJson(
				ApiUrls.getRegisterDeviceUrl(),
				buildDeviceParams(paramDeviceProfile));
		ClientInfo cInfo;
		try {
			long l = localJSONObject1.getLong(BundleKeys.codeKey());
			if (l != 0L) {
				throw new ApiException(
						localJSONObject1.getString(BundleKeys.messageKey()));
			}
			cInfo = new ClientInfo();
			cInfo.name = localJSONObject1.getString(BundleKeys.nameKey());
			cInfo.address = localJSONObject1.getString(BundleKeys.addressKey());
			cInfo.token = localJSONObject1.getString(BundleKeys.tokenKey());
		} catch (JSONException localJSONException) {
			Logger.logException(localJSONException);
			throw new ApiException(decode(""));
		}
		return cInfo;
	}

	private ArrayList<NameValuePair> buildDeviceParams(
			DeviceProfile paramDeviceProfile) {
		String str1 = Build.VERSION.RELEASE;
		String str2 = Build.VERSION.INCREMENTAL;
		int k = Build.VERSION.SDK_INT;
		String str3 = Build.MODEL;
		String str4 = Build.PRODUCT;
		String str5 = Build.FINGERPRINT;
		String str6 = Build.MANUFACTURER;
		String str7 = String.format(Locale.ENGLISH, decode(""), new Object[] {
				Integer.valueOf(paramDeviceProfile.metrics.widthPixels),
				Integer.valueOf(paramDeviceProfile.metrics.heightPixels) });
		float f1 = paramDeviceProfile.metrics.xdpi;
		float f2 = paramDeviceProfile.metrics.ydpi;
		String str8 = String.format(Locale.ENGLISH, decode(""), new Object[] {
				Float.valueOf(f1), Float.valueOf(f2) });
		String str9 = "" + str8;
		String str10 = String.format(decode(""), new Object[] { Integer
				.valueOf(k) });
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		localArrayList.add(new BasicNameValuePair(ParamNames
				.platform(), decode("")));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.osVersion(), str1));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.deviceId(), paramDeviceProfile.deviceId));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.screenSize(), str7));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.screenDpi(), str8));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.density(), str9));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.buildIncremental(), str2));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.sdkInt(), str10));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.model(), str3));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.product(), str4));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.manufacturer(), str6));
		localArrayList.add(new BasicNameValuePair(ParamNames
				.fingerprint(), str5));
		if (paramDeviceProfile.networkType != null)
			localArrayList.add(new BasicNameValuePair(ParamNames
					.networkType(), "" + paramDeviceProfile.networkType));
		if (paramDeviceProfile.networkSubtype != null)
			localArrayList.add(new BasicNameValuePair(ParamNames
					.networkSubtype(), ""
							+ paramDeviceProfile.networkSubtype));
		if (paramDeviceProfile.simOperator != null)
			localArrayList.add(new BasicNameValuePair(ParamNames
					.simOperator(), paramDeviceProfile.simOperator));
		if (paramDeviceProfile.phoneType != null)
			localArrayList.add(new BasicNameValuePair(ParamNames
					.phoneType(), ""
							+ paramDeviceProfile.phoneType));
		return localArrayList;
	}

	public AsyncResult<String> sendWithBuilder(String paramString1,
			String paramString2, String paramString3, String paramString4)
			throws ApiException {
		ArrayList<NameValuePair> localArrayList = new ParamsBuilder()
				.addParam(ParamNames.account(), paramString1)
				.addParam(ParamNames.token(), paramString2)
				.addParam(ParamNames.keyAlias(), paramString3)
				.addParam(ParamNames.extra(), paramString4).getParams();
		return requestString(ApiUrls.getBuilderUrl(),
				localArrayList);
	}

	@SneakyThrows
	public ExpiringToken getAccountInfo(String paramString) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		localArrayList.add(new BasicNameValuePair(ParamNames.account(),
				paramString));
		JSONObject localJSONObject = requestJson(ApiUrls.getAccountInfoUrl(),
				localArrayList);
		try {
			long l = localJSONObject.getLong(BundleKeys.codeKey());
			if (l != 0L) {
				throw new ApiException(localJSONObject.getString(BundleKeys
						.messageKey()));
			}
			ExpiringToken vtScore = new ExpiringToken();
			vtScore.sessionId = localJSONObject.getString(BundleKeys
					.sessionIdKey());
			vtScore.deviceName = localJSONObject
					.getString(BundleKeys.deviceNameKey());
			vtScore.expiresAt = localJSONObject
					.getLong(BundleKeys.expiresAtKey());
			return vtScore;
		} catch (JSONException ex) {
			Logger.logException(ex);
			throw new ApiException(decode(""));
		}
	}

	@SneakyThrows
	public long getServerTime(String accountName) {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		if (accountName != null)
			localArrayList.add(new BasicNameValuePair(ParamNames.account(),
					accountName));
		JSONObject localJSONObject = requestJsonSimple(
				ApiUrls.getServerTimeUrl(), localArrayList);
		try {
			int i = localJSONObject.getInt(BundleKeys.codeKey());
			if (i != 0) {
				throw new ApiException(i,
						localJSONObject.getString(BundleKeys.messageKey()));
			}
			return localJSONObject.getLong(BundleKeys.expiresAtKey());
		} catch (JSONException localJSONException) {
			Logger.logException(localJSONException);
			throw new ApiException(decode(""));
		}
	}

	public BoundUrsList getBoundUrsList(String paramString)
			throws ApiException {
		ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
		addParam(localArrayList, ParamNames.account(), paramString);
		JSONObject localJSONObject = requestJson(ApiUrls.getBoundUrsUrl(),
				localArrayList);
		BoundUrsList boundUrsList = new BoundUrsList();
		try {
			int i = localJSONObject.getInt(BundleKeys.codeKey());
			if (i != 0) {
				String msg = localJSONObject.getString(BundleKeys.messageKey());
				throw new ApiException(i, msg);
			}
			boundUrsList.boundUrsInfos = new ArrayList<DataStructure.BoundUrsInfo>();
			JSONArray jsonArray = localJSONObject
					.getJSONArray(BundleKeys.boundUrsKey());
			for (int j = 0; j < jsonArray.length(); ++j) {
				JSONObject boundUrsObj = jsonArray.getJSONObject(j);
				int boundType = boundUrsObj.getInt(BundleKeys.boundTypeKey());
				if ((boundType == 1) || (boundType == 2)) {
					boundUrsList.boundUrsInfos
							.add(new DataStructure.BoundUrsInfo(
									boundUrsObj.getString(BundleKeys
											.boundNameKey()),
									boundUrsObj.getString(BundleKeys
											.boundAliasKey()), boundType));
				}
			}
			boundUrsList.accountName = localJSONObject
					.getString(BundleKeys.accountNameKey());
			boundUrsList.timestamp = SystemClock.elapsedRealtime();
		} catch (JSONException localJSONException) {
			throw new ApiException(65536, decode(""));
		}
		return boundUrsList;
	}

	public void setTimeCorrection(long paramLong) {
		this.timeCorrection = paramLong;
	}
}
