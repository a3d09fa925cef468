/*
 * Performs one request with HttpURLConnection: execute opens and configures the connection, sets
 * the verb, adds headers, writes any body, then reads the status, body and headers into an
 * HttpResponse. Each caught failure is rethrown as an HttpException whose code is chosen by the
 * exception type; SSL errors go through toException, so their code depends on the clock check.
 */
package com.netease.mpay.app.widget.http;

import com.netease.mpay.app.widget.http.HttpApi.HttpException;
import com.netease.mpay.app.widget.http.HttpApi.HttpResponse;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

public class HttpUrlClient extends HttpClientBase {
	private HttpURLConnection openConnection(final String url, final int connectTimeOut, final int readTimeOut) throws IOException {
		URL u = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) u.openConnection();
		connection.setRequestProperty("Accept-Charset", "UTF-8");

		// Both timeouts are in milliseconds, and 0 means no timeout; caches are off, so each call
		// goes to the server.
		connection.setConnectTimeout(connectTimeOut);
		connection.setReadTimeout(readTimeOut);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		return connection;
	}

	
	@Override
	protected HttpResponse execute(final int method, final String url, final HashMap headers, final byte[] data, final int connectTimeOut, final int readTimeOut)
			throws HttpException {
		try {
			HttpURLConnection connection = openConnection(url, connectTimeOut, readTimeOut);
			// Any other value keeps HttpURLConnection's default, GET; on the send path such values
			// are already rejected.
			if(0 == method) {
				connection.setRequestMethod("GET");
			}else if(1 == method) {
				connection.setRequestMethod("POST");
			}

			if (headers != null && headers.size() > 0) {
				for (Object key : headers.keySet()) {
					// Keys and values are cast to String, so the map must hold only strings; a
					// ClassCastException is not among the types caught below.
					connection.addRequestProperty((String) key, (String) headers.get(key));
				}
			}

			if (data != null) {
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				try {
					wr.write(data);
				} finally {
					wr.close();
				}
			}

			HttpResponse response =  new HttpResponse();
			response.statusCode = connection.getResponseCode();
			// getResponseCode returns -1 when the reply is not valid HTTP; rethrown as an
			// IOException, this becomes code 3.
			if (response.statusCode == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}

			InputStream inputStream;
			try {
				inputStream = connection.getInputStream();
			} catch (IOException exception) {
				// getInputStream throws for error statuses such as 404, so the error stream
				// supplies the body; if that is null too, body stays null.
				inputStream = connection.getErrorStream();
			}
			if (inputStream != null) {
				response.body = HttpUtils.readAll(inputStream);
			}

			response.headers = new HashMap();
			for(Map.Entry<String, List<String>> headerEntry : connection.getHeaderFields().entrySet()) {
				// getHeaderField yields a single value per name, so repeated headers keep only one
				// entry.
				response.headers.put(headerEntry.getKey(), connection.getHeaderField(headerEntry.getKey()));
			}
			
			return response;
		} catch (SSLException e) {
			throw toException(e);
		} catch (UnsupportedEncodingException e) {
			throw new HttpException(1,
					e.getMessage());
		} catch (ProtocolException e) {
			throw new HttpException(4,
					e.getMessage());
		} catch (IllegalAccessError e) {
			throw new HttpException(3,
					e.getMessage());
		} catch (NullPointerException e) {
			throw new HttpException(9,
					e.getMessage());
		} catch (IOException e) {
			throw new HttpException(3,
					e.getMessage());
		} catch (IllegalStateException e) {
			throw new HttpException(2,
					e.getMessage());
		}
	}
}
