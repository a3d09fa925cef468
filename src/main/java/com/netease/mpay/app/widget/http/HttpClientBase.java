/*
 * Turns a method code and a parameter list into a concrete request and hands it to the subclass's
 * execute. Method 1 sends the parameters as a UTF-8 form body, method 0 appends them to the URL,
 * and any other code fails with HttpException code 5. toException converts transport failures into
 * codes that depend on whether the device clock agrees with the server time.
 */
package com.netease.mpay.app.widget.http;

import com.netease.mpay.app.widget.http.HttpApi.HttpException;
import com.netease.mpay.app.widget.http.HttpApi.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public abstract class HttpClientBase {

	protected abstract HttpApi.HttpResponse execute(
            int method, 
            String url, 
            java.util.HashMap headers, 
            byte[] data, 
            int connectTimeOut,
            int readTimeOut) throws com.netease.mpay.app.widget.http.HttpApi.HttpException;

	// The device clock counts as valid if it is within six hours of the server time.
	private boolean isClockValid() {
		boolean ret = true;
		try {
			Calendar c = Calendar.getInstance();
			// The limit is 21,600,000 ms. If the server time cannot be fetched, getServerTime
			// returns 0, so the difference is the whole device epoch time and the clock is judged
			// invalid.
			ret = Math.abs(HttpApi.getServerTime() - c.getTimeInMillis()) < 1000 * 60 * 60 * 6;
		} catch (Exception e) {}
		return ret;
	}

	private byte[] encodeParams(ArrayList data, String encoding)
			throws UnsupportedEncodingException {
		byte[] encoded;
		String query = HttpUtils.buildQuery(data, encoding);
		encoded = query.getBytes(encoding);
		return encoded;
	}

 	protected HttpException toException(Exception e) {
 		// Code 6 when the clock is within range and 8 otherwise; choosing it makes a blocking
 		// network request for the server time.
 		int code = isClockValid() ? 6
 				: 8;
		return new HttpException(code,
				e.getMessage());
	}

	public HttpResponse send(
            int method, 
            String url,
			HashMap headers, 
            ArrayList data, 
            int connectTimeOut,
			int readTimeOut) throws com.netease.mpay.app.widget.http.HttpApi.HttpException {

		byte[] requestBody = null;
		String targetUrl = null;

		if (method == 1) {
            targetUrl = url;
			if (data != null && data.size() > 0) {
				try {
                    requestBody = encodeParams(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new HttpException(1,
							e.getMessage());
				}
			}

		} else if (method == 0) {
			if (data != null && data.size() > 0) {
                // A URL that already has a query cannot also take data here, because the
                // parameters are joined after a new "?".
                if (url.contains("?")) {
                    throw new HttpException(4,
                            "data and query string are exclusive in GET method");
                }
				targetUrl = url + "?" + HttpUtils.buildQuery(data);
			} else {
				targetUrl = url;
			}
		} else {
			throw new HttpException(5, method
					+ " is not a valid request method");
		}

        return execute(method, targetUrl, headers, requestBody, connectTimeOut, readTimeOut);
	}
}
