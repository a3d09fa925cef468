/*
 * Sends GET and POST requests through HttpURLConnection with a default 10000 ms connect timeout
 * and wraps the outcome in a Reply holding the status code. The body is read only when the status
 * is 200. Both request methods return null when the URL is malformed or an I/O error occurs, and
 * they disconnect the connection in their finally blocks. encodeParams separately builds a UTF-8
 * form-encoded query string from a map.
 */
package com.netease.npnssdk.push;

import com.netease.npnssdk.connection.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

  private static final String TAG = Logger.tagFor(HttpUtil.class);

  /**
   * Uses a 10 second connect timeout; no read timeout is set, so a stalled response can block this
   * call.
   */
  public static Reply get(String url) {
    return get(url, 10000);
  }

  public static Reply get(String url, int connectTimeout) {
    Logger.verbose(TAG, "Get: " + url);

    HttpURLConnection connection = null;
    try {
      URL requestUrl = new URL(url);
      connection = (HttpURLConnection) requestUrl.openConnection();
      connection.setRequestMethod("GET");
      connection.setRequestProperty("Content-length", "0");
      connection.setUseCaches(false);
      connection.setAllowUserInteraction(false);
      connection.setConnectTimeout(connectTimeout);
      connection.connect();

      Reply reply = new Reply();
      reply.statusCode = connection.getResponseCode();

      // Only a 200 status reads the stream; any other status returns the Reply with just its
      // status code set.
      switch (reply.statusCode) {
      case HttpURLConnection.HTTP_OK:
        BufferedReader bufferedReader = new BufferedReader(
            new InputStreamReader(connection.getInputStream()));

        StringBuilder bodyBuilder = new StringBuilder();
        String line;
        // Read Server Response
        while ((line = bufferedReader.readLine()) != null) {
          // Append server response in string
          bodyBuilder.append(line + "\n");
        }
        bufferedReader.close();
        reply.body = bodyBuilder.toString();
        return reply;
      default:
        return reply;
      }
    } catch (MalformedURLException ex) {
      Logger.error(TAG, "MalformedURLException:" + ex.getMessage());
    } catch (IOException ex) {
      Logger.error(TAG, "IOException:" + ex.getMessage());
    } finally {
      if (connection != null) {
        try {
          connection.disconnect();
        } catch (Exception ex) {
          Logger.error(TAG, "IOException:" + ex.getMessage());
        }
      }
    }
    // Reached only after one of the caught exceptions, so callers must handle a null Reply as well
    // as a non-200 status.
    return null;
  }

  public static Reply post(String url, String body, Map<String, String> headers) {
    return post(url, body, headers, 10000);
  }

  public static Reply post(String url, String body, Map<String, String> headers, int connectTimeout) {
    Logger.verbose(TAG, "Post: " + url);

    // A null url returns null before any connection is opened.
    if (url == null) {
      return null;
    }

    HttpURLConnection connection = null;
    try {
      URL requestUrl = new URL(url);
      connection = (HttpURLConnection) requestUrl.openConnection();
      connection.setRequestMethod("POST");
      connection.setUseCaches(false);
      connection.setAllowUserInteraction(false);
      connection.setDoOutput(true);
      connection.setConnectTimeout(connectTimeout);

      // Request properties must be set before connect(); HttpURLConnection rejects them once the
      // connection is open.
      if (headers != null) {
        for (String key : headers.keySet()) {
          connection.setRequestProperty(key, headers.get(key));
        }
      }

      // Send request
      connection.connect();
      if (body != null) {
        // The writer is created without a charset, so the body is encoded with the platform
        // default.
        OutputStreamWriter osw = new OutputStreamWriter(
            connection.getOutputStream());
        osw.write(body);
        osw.close();
      }

      Reply reply = new Reply();
      reply.statusCode = connection.getResponseCode();
      switch (reply.statusCode) {
      case HttpURLConnection.HTTP_OK:
        BufferedReader bufferedReader = new BufferedReader(
            new InputStreamReader(connection.getInputStream()));

        StringBuilder bodyBuilder = new StringBuilder();
        String line;
        // Read Server Response
        while ((line = bufferedReader.readLine()) != null) {
          // Append server response in string
          bodyBuilder.append(line + "\n");
        }
        bufferedReader.close();
        reply.body = bodyBuilder.toString();
        return reply;
      default:
        return reply;
      }
    } catch (MalformedURLException ex) {
      Logger.error(TAG, "MalformedURLException:" + ex.getMessage());
    } catch (IOException ex) {
      Logger.error(TAG, "IOException:" + ex.getMessage());
    } finally {
      if (connection != null) {
        try {
          connection.disconnect();
        } catch (Exception ex) {
          Logger.error(TAG, "IOException:" + ex.getMessage());
        }
      }
    }
    return null;
  }

  /**
   * Null or empty maps give ""; a null key or value makes URLEncoder.encode throw. For {a:"1 2",
   * b:"x"} the result is "a=1+2&b=x", in the map's iteration order.
   */
  public static String encodeParams(Map<String, String> params)
      throws UnsupportedEncodingException {
    if (params == null) {
      return "";
    }
    if (params.size() == 0) {
      return "";
    }

    StringBuilder query = new StringBuilder();
    for (String key : params.keySet()) {
      query.append(URLEncoder.encode(key, "UTF-8"));
      query.append("=");
      query.append(URLEncoder.encode(params.get(key), "UTF-8"));
      query.append("&");
    }

    // Drops the trailing "&"; the map is known to be non-empty here, so at least one character is
    // present.
    query.delete(query.length() - 1, query.length());
    return query.toString();
  }
}
