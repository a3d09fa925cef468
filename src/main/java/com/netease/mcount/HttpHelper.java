/*
 * Sends HTTP requests through the Apache DefaultHttpClient and turns each failure into an
 * ErrorCodeException with a numeric code. postJson serialises a JSONObject to bytes and
 * gzip-compresses them when isGzipHeader finds a matching header. It then passes them to
 * executeRequest as a POST. executeRequest builds the request with the given timeouts, copies the
 * caller's headers onto it and runs it. It collects the status code, the whole response body and
 * the response headers into an HttpResult.
 */
package com.netease.mcount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import text.codec.StringDecoder;

public class HttpHelper
{
  /**
   * Timeouts are in milliseconds for connecting and for socket reads. A new client is built on
   * every call, and an unsupported method value raises code 5.
   */
  private static HttpResult executeRequest(int method, String url, HashMap headers, byte[] body, int connTimeout, int soTimeout)
    throws ErrorCodeException
  {
    BasicHttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
    HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
    DefaultHttpClient client = new DefaultHttpClient(httpParams);
    HttpUriRequest request;
    // 1 = POST, 0 = GET; anything else is rejected
    try
    {
      if (method == 1)
      {
        HttpPost post = new HttpPost(url);
        // A null or empty body leaves the POST without an entity; the GET branch never uses the
        // body.
        if ((body != null) && (body.length != 0))
          post.setEntity(new ByteArrayEntity(body));
        request = post;
      }
      else
      {
        if (method != 0)
          throw new ErrorCodeException(5, method + StringDecoder.decode(""));
        request = new HttpGet(url);
      }
    }
    catch (IllegalArgumentException e)
    {
      // The HttpPost and HttpGet constructors throw IllegalArgumentException for a malformed URL;
      // this is reported as code 7 with the URL appended to the message.
      throw new ErrorCodeException(7, StringDecoder.decode("") + url);
    }
    // Keys and values must be Strings or the casts throw ClassCastException; setHeader replaces
    // any header of the same name.
    if ((headers != null) && (headers.size() > 0))
    {
      Iterator iterator = headers.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        request.setHeader((String)entry.getKey(), (String)entry.getValue());
      }
    }
    try
    {
      HttpResponse response = client.execute(request);
      int j = response.getStatusLine().getStatusCode();
      InputStream content = response.getEntity().getContent();
      byte[] responseBody = null;
      // The response is read fully into memory; a null content stream leaves body null rather than
      // an empty array.
      if (content != null)
        responseBody = Utils.readStream(content);
      HttpResult result = new HttpResult();
      result.statusCode = j;
      result.body = responseBody;
      result.headers = new HashMap();
      Header[] allHeaders = response.getAllHeaders();
      // If the response repeats a header name, the later value overwrites the earlier one in the
      // result map.
      int i = allHeaders.length;
      for (int k = 0; k < i; k++)
      {
        Header header = allHeaders[k];
        result.headers.put(header.getName(), header.getValue());
      }
      return result;
    }
    catch (ClientProtocolException e)
    {
      // Protocol errors become code 4; other I/O failures, including connect and read timeouts,
      // become code 3.
      throw new ErrorCodeException(4, e.getMessage());
    }
    catch (IOException e)
    {
      throw new ErrorCodeException(3, e.getMessage());
    }
  }

  /**
   * A null json sends a POST with no body. A charset failure maps to code 1 and a compression I/O
   * failure to code 4, the same code executeRequest uses for protocol errors.
   */
  public static HttpResult postJson(String url, HashMap headers, JSONObject json, int connTimeout, int soTimeout)
    throws ErrorCodeException
  {
    byte[] body = null;
    if (json != null)
    {
      try
      {
        if (isGzipHeader(headers))
        {
          byte[] jsonBytes = Utils.readStream(new ByteArrayInputStream(json.toString().getBytes(StringDecoder.decode(""))));
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          GZIPOutputStream gzip = new GZIPOutputStream(out);
          gzip.write(jsonBytes);
          // The gzip stream must be closed before toByteArray so its trailer is written; reading
          // the buffer earlier would give a truncated body.
          gzip.close();
          body = out.toByteArray();
        }
        else
        {
          body = Utils.readStream(new ByteArrayInputStream(json.toString().getBytes(StringDecoder.decode(""))));
        }
      }
      catch (UnsupportedEncodingException e)
      {
        throw new ErrorCodeException(1, e.getMessage());
      }
      catch (IOException e)
      {
        throw new ErrorCodeException(4, e.getMessage());
      }
    }
    return executeRequest(1, url, headers, body, connTimeout, soTimeout);
  }

  /**
   * Returns true at the first entry whose trimmed key and trimmed value both match the decoded
   * strings, ignoring case. A null map gives false, and a null key or value in the map throws.
   */
  private static boolean isGzipHeader(HashMap headers)
  {
    if (headers != null)
    {
      Iterator iterator = headers.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        if ((((String)entry.getKey()).trim().equalsIgnoreCase(StringDecoder.decode("")))
          && (((String)entry.getValue()).trim().equalsIgnoreCase(StringDecoder.decode(""))))
          return true;
      }
    }
    return false;
  }
}
