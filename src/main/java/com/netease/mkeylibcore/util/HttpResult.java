/*
 * Holds one HTTP response as public mutable fields: status code, raw body bytes and headers keyed
 * by name.
 */
package com.netease.mkeylibcore.util;

import java.util.HashMap;

public final class HttpResult {
	public int statusCode;
	public byte[] body;
	public HashMap<String, String> headers;

	public HttpResult() {
	}
}
