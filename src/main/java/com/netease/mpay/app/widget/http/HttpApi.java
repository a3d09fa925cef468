/*
 * Static entry point for HTTP calls: send hands each request to a new HttpUrlClient through
 * HttpClientBase.send. getServerTime reads the Date header of a fixed URL, and HttpClientBase uses
 * that time to judge whether the device clock is off.
 */
package com.netease.mpay.app.widget.http;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class HttpApi {
	public static final class HttpResponse {
		public int statusCode;
		public HashMap headers;
		public byte[] body;
	}

	/**
	 * Holds a numeric error code; getMessage reports only "Error Code: n", built from that code.
	 */
	public static final class HttpException extends Exception {

		private int code;
		private String message;

		public HttpException(int error, String message) {
			super("Error Code: " + error);
			this.code = error;
			this.message = message;
		}

		public int getCode() {
			return code;
		}
	}

	public static HttpResponse send(
			final int method, 
			final String url,
			final HashMap headers,
			final ArrayList data,
			final int connectTimeOut,
			final int readTimeOut) throws HttpException {
		// A new client is made on each call, so requests share no client state.
		HttpClientBase client = createClient();
		return client.send(method, url, headers, data, connectTimeOut, readTimeOut);
	}
	
 	private static HttpClientBase createClient() {
 		return new HttpUrlClient();
	}

	public static long getServerTime() {
		// The result stays 0 on any exception, and URLConnection.getDate also gives 0 when the
		// reply has no Date header.
		long time = 0;
		URLConnection connection = null;
		try {
			URL url = new URL("http://time.service.example/static/date.json");
			connection = url.openConnection();
			connection.connect();
			time = connection.getDate();
		} catch (Exception e) {
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
		return time;
	}
}
