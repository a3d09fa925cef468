/*
 * Sends an HTTP request with HttpURLConnection and returns the status code and raw body, turning
 * each failure it catches into an HttpRequestException with a numeric code. request is the public
 * entry point: it validates the method type and places the parameters either form-encoded in the
 * body for type 1 or in the query string for type 0. It then hands off to executeRequest, which
 * opens the connection, applies the timeouts and headers, writes any body and reads the response.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.HttpUtils.HttpRequestException;
import com.netease.mpay.widget.HttpUtils.HttpResponseData;

import text.codec.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;

public class HttpUtil {

	@SuppressLint("TrulyRandom") 
	private static HttpResponseData executeRequest(
			int methodType,
			String url,
			HashMap headers,
			String entity,
			int connectTimeout,
			int soTimeout) throws HttpRequestException {
		
		try {
			HttpURLConnection conn = 
					(HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(soTimeout);
			
			// Entries are read as String pairs, so a non-String key or value raises
			// ClassCastException, reported below as code 4.
			if (headers != null && headers.size() > 0) {
				Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			
			// Method type 0 sends no body, type 1 writes the entity as the request body.
			if (methodType == 0) {			
				conn.setRequestMethod(StringDecoder.decode(""));
			} else if (methodType == 1) {
				conn.setRequestMethod(StringDecoder.decode(""));
				conn.setDoOutput(true);
				if (entity != null) {
					OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
				    osw.write(entity);
				    osw.flush();
				    osw.close();
				}
			} else {
				throw new HttpRequestException(5,
						methodType + StringDecoder.decode(""));
			}
			
			// Codes of 400 and above are read from the error stream, so an error reply's body is
			// still returned; that stream can be null, which leaves body null.
			InputStream responseBodyStream = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] responseBody = null; 
			if (responseBodyStream != null) {
				responseBody = CommonUtils.readStreamBytes(responseBodyStream);
			}
			
			HttpResponseData responseData = new HttpResponseData();
			// An error status such as 404 comes back as a normal response rather than an
			// exception, so callers must check statusCode.
			responseData.statusCode = conn.getResponseCode();
			responseData.body = responseBody;
			return responseData;
		} catch (MalformedURLException e) {
			Logger.log(e);
			throw new HttpRequestException(7,
					e.getMessage());
		} catch (ClassCastException e) {
			Logger.log(e);
			throw new HttpRequestException(4,
					e.getMessage());
		} catch (IllegalAccessError e) {
			Logger.log(e);
			throw new HttpRequestException(4,
					e.getMessage());
		} catch (IllegalStateException e) {
			Logger.log(e);
			throw new HttpRequestException(4,
					e.getMessage());
		} catch (NullPointerException e) {
			Logger.log(e);
			throw new HttpRequestException(4,
					e.getMessage());
		} catch (ProtocolException e) {
			Logger.log(e);
			throw new HttpRequestException(4,
					e.getMessage());
		} catch (IllegalArgumentException e) {
			Logger.log(e);
			throw new HttpRequestException(4,
					e.getMessage());
		} catch (IOException e) {
			Logger.log(e);
			throw new HttpRequestException(3, e.getMessage());
		}
	}
	
	public static HttpResponseData request(
			int type,
			String url,
			HashMap headers,
			ArrayList parameters,
			int connectTimeout,
			int soTimeout) throws HttpRequestException {
		
		// Stays null when there is nothing to send in the body.
		String entity = null;
		// Checked here as well as in executeRequest, so an unsupported type fails before any
		// parameter is encoded.
		if (type != 0 && type != 1) {
			throw new HttpRequestException(5,
					type + StringDecoder.decode(""));
		}
		// Type 1 sends the parameters form-encoded in the body, type 0 appends them to the URL.
		if (type == 1) {
			// With null or empty parameters, entity stays null and executeRequest writes no body.
			if (parameters != null && parameters.size() != 0) {
				UrlEncodedFormEntity urlEntity = null;
				try {
					// The form entity is built with a decoded charset name and read back into a
					// String that becomes the body; an unknown charset maps to code 1 and a read
					// failure to code 4.
					urlEntity = new UrlEncodedFormEntity(parameters, StringDecoder.decode(""));
					entity = CommonUtils.readStreamToString(urlEntity.getContent());
				} catch (UnsupportedEncodingException e) {
					throw new HttpRequestException(1,
							e.getMessage());
				} catch (IOException e) {
					throw new HttpRequestException(4,
							e.getMessage());
				}
			}
		} else {
			if (parameters != null && parameters.size() != 0) {
				// A URL containing a decoded token is rejected with code 4; otherwise a decoded
				// separator and the query string built from the parameters are appended.
				if (url.contains(StringDecoder.decode(""))) {
					throw new HttpRequestException(4,
							StringDecoder.decode(""));
				}
				url = url + StringDecoder.decode("") + CommonUtils.buildQueryString(parameters);
			}
		}
		
		return HttpUtil.executeRequest(type, url, headers, entity, connectTimeout, soTimeout);
	}
	
}
