/*
 * Carries one request's method code, URL, body bytes and optional headers; the headers start null
 * until setHeaders is called.
 */
package com.unionpay.mobile.android.net;

import java.util.HashMap;

public final class HttpRequest
{
  private HashMap<String, String> headers;
  private byte[] body;
  private String url;
  private int method;

  public HttpRequest(int method, String url, byte[] body)
  {
    this.method = method;
    this.url = url;
    this.headers = null;
    this.body = body;
  }

  /**
   * URL-only form: method 1 and no body.
   */
  public HttpRequest(String url)
  {
    this.method = 1;
    this.url = url;
    this.headers = null;
    this.body = null;
  }

  public final int getMethod()
  {
    return this.method;
  }

  public final void setBody(String body)
  {
    // A null body is ignored and the earlier body is kept; the string is encoded with the platform
    // default charset.
    if (body != null)
      this.body = body.getBytes();
  }

  public final void setHeaders(HashMap<String, String> headers)
  {
    this.headers = headers;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final HashMap<String, String> getHeaders()
  {
    return this.headers;
  }

  public final byte[] getBody()
  {
    return this.body;
  }
}
