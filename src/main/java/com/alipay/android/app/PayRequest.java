/*
 * Queries the payment result for one order. fetchResult builds a nested JSON request from the
 * cached account and token, device details, installed-package flags, network type, order info and
 * sandbox flag, and signs it through ClientInfo. It then posts the request with HttpUtil and wraps
 * the reply in a PayResult. Any exception along the way is logged and yields null.
 */
package com.alipay.android.app;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthCache;
import app.device.AppContext;
import app.device.DeviceInfo;
import app.net.HttpUtil;
import text.codec.StringDecoder;
import app.payment.net.Logger;

/**
 * 支付请求
 * 
 */
public class PayRequest {

	private boolean sandboxMode;

	private Context context;

	private String orderInfo;

	public PayRequest(Context context, boolean sandboxMode, String orderInfo) {
		this.context = context;
		this.sandboxMode = sandboxMode;
		this.orderInfo = orderInfo;
	}

	/**
	 * 获取支付结果
	 */
	public PayResult fetchResult() {
		PayResult result = null;
		try {
			JSONObject body = buildRequestBody();
			// The destination passed to HttpUtil is whatever ClientInfo.getPartner returns.
			String response = HttpUtil.postString(AppContext.getInstance().getClientInfo().getPartner(), body.toString(), false);
			result = parseResponse(response);
		} catch (Exception e) {
			Logger.printException(e);
		}
		return result;
	}

	/**
	 * 构建请求
	 * 
	 * @throws JSONException
	 */
	private JSONObject buildRequestBody() throws JSONException {
		// outgoing carries fixed decoded header fields plus body, and is itself wrapped one level
		// deeper in payload, so the sent JSON has three nesting levels.
		JSONObject outgoing = new JSONObject();
		outgoing.put(StringDecoder.decode(""), StringDecoder.decode(""));
		outgoing.put(StringDecoder.decode(""),
				StringDecoder.decode(""));
		outgoing.put(StringDecoder.decode(""),
				StringDecoder.decode(""));

		JSONObject body = new JSONObject();
		outgoing.put(StringDecoder.decode(""), body);

		AuthCache authCache = AuthCache.load();

		body.put(StringDecoder.decode(""), authCache.getAccount());

		body.put(StringDecoder.decode(""),
				authCache.getToken());

		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

		body.put(StringDecoder.decode(""),
				deviceInfo.getDeviceId());
		body.put(StringDecoder.decode(""), Build.MODEL);

		// Builds a marker string from a fixed prefix plus one extra segment for each package check
		// that succeeds, so zero, one or two segments are added.
		StringBuilder builder = new StringBuilder();
		builder.append(StringDecoder.decode(""));
		if (DeviceInfo.isFirstPackageInstalled(context)) {
			builder.append(StringDecoder.decode(""));
		}
		if (DeviceInfo.isThirdPackageInstalled(context)) {
			builder.append(StringDecoder.decode(""));
		}

		body.put(StringDecoder.decode(""), builder.toString());

		body.put(StringDecoder.decode(""),
				DeviceInfo.getNetworkType(context).getName());

		body.put(StringDecoder.decode(""), orderInfo);

		body.put(StringDecoder.decode(""), sandboxMode ? StringDecoder.decode("") : StringDecoder.decode(""));

		body.put(StringDecoder.decode(""), StringDecoder.decode(""));

		ClientInfo clientInfo = AppContext.getInstance().getClientInfo();

		// The signature comes from the same AuthCache whose account and token were already put
		// into the body.
		String signature = clientInfo.getSignature(authCache);

		body.put(StringDecoder.decode(""), signature);

		JSONObject payload = new JSONObject();

		payload.put(StringDecoder.decode(""), outgoing);

		return payload;
	}

	/**
	 * 解析响应
	 * 
	 * @throws JSONException
	 */
	private PayResult parseResponse(String response) throws JSONException {
		// Expects the result two objects deep in the response; a missing key throws JSONException,
		// which fetchResult catches and turns into null.
		JSONObject resultJson = new JSONObject(response)
				.getJSONObject(StringDecoder.decode(""))
				.getJSONObject(StringDecoder.decode(""));
		return new PayResult(resultJson);
	}
}
