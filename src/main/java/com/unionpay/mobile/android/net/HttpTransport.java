/*
 * Sends one HTTP request described by an HttpRequest and keeps the whole response body in memory.
 * The constructor builds an Apache HttpClient with fixed timeouts and a connection limit, a plain
 * socket factory on port 80 and PinnedSSLSocketFactory on port 443, and no retries. execute() then
 * performs the request and stores the body; getResponseBytes and getResponseText read that stored
 * body. They return null until execute() has read a 200 response that has an entity.
 */
package com.unionpay.mobile.android.net;

import com.unionpay.mobile.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;

import text.codec.StringDecoder;

public final class HttpTransport
{
  /**
   * One client per transport, built in the constructor and reused by each execute call.
   */
  private HttpClient client = null;
  private HttpResponse response = null;
  private HttpEntity entity = null;
  /**
   * Set only on a 200 response with an entity; later failed calls leave the previous value in
   * place.
   */
  private byte[] responseBytes = null;

  private InputStream responseStream = null;

  private HttpRequest requestData = null;

  public HttpTransport(HttpRequest request)
  {
    this.requestData = request;
    BasicHttpParams params = new BasicHttpParams();
    // At most 20 pooled connections in total, a 30 s connect timeout, a 60 s read timeout and
    // 8192-byte socket buffers.
    ConnManagerParams.setMaxTotalConnections(params, 20);
    HttpConnectionParams.setConnectionTimeout(params, 30000);
    HttpConnectionParams.setSoTimeout(params, 60000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    HttpClientParams.setRedirecting(params, true);
    HttpProtocolParams.setUserAgent(params, StringDecoder.decode(""));
    SchemeRegistry schemes = new SchemeRegistry();
    schemes.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory.getSocketFactory(), 80));
    // Every port-443 connection gets its TLS socket from PinnedSSLSocketFactory, so
    // PinningTrustManager's issuer and subject check applies to it.
    schemes.register(new Scheme(StringDecoder.decode(""), new PinnedSSLSocketFactory(), 443));
    // The thread-safe manager lets the 20-connection pool be shared. The retry handler that
    // follows has a count of 0 with resending disabled, so a failed request is reported once and
    // never repeated.
    this.client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
    ((AbstractHttpClient)this.client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
  }

  // Returns 0 on success, 8 for HTTP 401, 4 for a failed SSL handshake and 1 for any other failure.
  public final int execute()
  {
    // Starts at the generic failure code 1, which is what a null request returns.
    int i = 1;
    Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
    if (this.requestData == null) {
      Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    else
    {
      HttpUriRequest httpRequest;
      // Method 1 builds a POST; any other value builds a GET.
      if (this.requestData.getMethod() == 1)
        httpRequest = new HttpPost(this.requestData.getUrl());
      else {
          httpRequest = new HttpGet(this.requestData.getUrl());
      }
      // A non-null body needs method 1, because the body can only be attached through HttpPost.
      if (this.requestData.getBody() != null)
        ((HttpPost)httpRequest).setEntity(new ByteArrayEntity(this.requestData.getBody()));
      HashMap<String,String> headers = this.requestData.getHeaders();
      if (headers != null)
      {
        // Headers are added in the map's iteration order; addHeader appends and does not replace.
        Iterator<String> names = headers.keySet().iterator();
        while (names.hasNext())
        {
          String name = names.next();
          String value = headers.get(name);
          httpRequest.addHeader(name, value);
        }
      }
      try
      {
        this.response = this.client.execute(httpRequest);
        // Only status 200 counts as success; any other 2xx code, such as 204, falls through to the
        // failure branch below.
        if (this.response.getStatusLine().getStatusCode() == 200)
        {
          this.entity = this.response.getEntity();
          if (this.entity != null)
          {
            // Reads in 2048-byte chunks until read returns -1 and skips zero-length reads. For
            // example, a 5000-byte body arrives as 2048 + 2048 + 904 bytes.
            ByteArrayBuffer buffer = new ByteArrayBuffer(2048);
            byte[] chunk = new byte[2048];
            int j;
            this.responseStream = this.entity.getContent();
            while (true)
            {
              j = this.responseStream.read(chunk, 0, chunk.length);
              if (j == -1)
                break;
              if (j > 0)
                buffer.append(chunk, 0, j);
            }
            this.responseBytes = buffer.toByteArray();
            i = 0;
          }
          else
          {
            // A 200 response without an entity is still a failure, and responseBytes is left
            // unchanged.
            i = 1;
          }
        }
        else if (this.response.getStatusLine().getStatusCode() == 401)
        {
          i = 8;
        }
        else
        {
          String tag = StringDecoder.decode("");
          Logger.error(tag, new StringBuilder(StringDecoder.decode("")).append(this.response.getStatusLine().getStatusCode()).toString());
          i = 1;
        }
      }
      catch (SSLHandshakeException e)
      {
        // SSLHandshakeException is a subclass of IOException, so this catch must stay ahead of the
        // IOException one; otherwise code 4 could not be returned and the code would not compile.
        Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(e.getMessage()).toString());
        i = 4;
      }
      catch (IOException e)
      {
        String tag = StringDecoder.decode("");
        StringBuilder message = new StringBuilder(StringDecoder.decode("")).append(e);
        String errorMessage;
        if (message.toString() != null)
          errorMessage = e.getMessage();
        else {
            errorMessage = StringDecoder.decode("");
        }
        Logger.error(tag, errorMessage);
        i = 1;
      }
      catch (IllegalStateException e)
      {
        // State errors from the client are logged and mapped to the generic code 1.
        String tag = StringDecoder.decode("");
        StringBuilder message = new StringBuilder(StringDecoder.decode("")).append(e);
        String errorMessage;
        if (message.toString() != null)
          errorMessage = e.getMessage();
        else {
            errorMessage = StringDecoder.decode("");
        }
        Logger.error(tag, errorMessage);
        i = 1;
      }
      catch (Exception e)
      {
        // Any other exception is also logged and returns 1.
        String tag = StringDecoder.decode("");
        StringBuilder message = new StringBuilder(StringDecoder.decode("")).append(e);
        String errorMessage;
        if (message.toString() != null)
          errorMessage = e.getMessage();
        else {
            errorMessage = StringDecoder.decode("");
        }
        Logger.error(tag, errorMessage);
        i = 1;
      }
      Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    return i;
  }

  /**
   * Returns the stored array itself, so a caller that changes it changes what getResponseText
   * decodes.
   */
  public final byte[] getResponseBytes()
  {
    return this.responseBytes;
  }

  public final String getResponseText()
  {
    // Stays null when no body was stored or when the decoded charset name is unsupported.
    String str = null;
    if (this.responseBytes != null)
      try
      {
        // The array's toString logs its identity, not its contents.
        Logger.debug(StringDecoder.decode(""), this.responseBytes.toString());
        str = new String(this.responseBytes, StringDecoder.decode(""));
        Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(str).toString());
      }
      catch (UnsupportedEncodingException e)
      {
        Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
      }
    return str;
  }
}
