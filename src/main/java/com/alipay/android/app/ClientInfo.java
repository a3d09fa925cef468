/*
 * Declares the client configuration that the payment classes read through AppContext. It covers
 * gateway and credentials, timeouts, debug and login flags, and helpers that build request
 * parameters, signatures and device, Wi-Fi and SIM details from a Context.
 */
package com.alipay.android.app;

import android.content.Context;

import java.util.HashMap;

import app.auth.AuthCache;
import app.pay.Environment;

public interface ClientInfo {

	String getGateway();

	String getPartner();

	String getMerchantId();

	String getToken();

	String getAppId();

	boolean isOnline();

	boolean isSecure();

	String getPayType();

	String getHost();

	int getPort();

	String getPath();

	boolean isSandbox();

	String getUserId();

	String getNotifyUrl();

	String getOrderNo();

	String getTradeNo();

	String getSubject();

	String getScheme();

	String buildParams(Context context, HashMap hashmap);

	Environment getCallback();

	int getConnectTimeout();

	int getSocketBufferSize();

	String getPublicKey();

	int getReadTimeout();

	int getRetryCount();

	int getTimeout();

	boolean isDebug();

	boolean isLoggedIn();

	/**
	 * PayRequest passes the AuthCache it loaded and puts the returned string into the request body
	 * as the signature field.
	 */
	String getSignature(AuthCache authcache);

	void setSession(String s);

	String getDeviceId(Context context);

	String getWifiInfo(Context context);

	String getSimInfo(Context context);
}
