package com.unionpay.mobile.android.net;

import java.util.HashMap;

public final class HttpRequest
{
  private HashMap<String, String> headers;
  private byte[] body;
  private String url;
  private int method;

  public HttpRequest(int paramInt, String paramString, byte[] paramArrayOfByte)
  {
    this.method = paramInt;
    this.url = paramString;
    this.headers = null;
    this.body = paramArrayOfByte;
  }

  public HttpRequest(String paramString)
  {
    this.method = 1;
    this.url = paramString;
    this.headers = null;
    this.body = null;
  }

  public final int getMethod()
  {
    return this.method;
  }

  public final void setBody(String paramString)
  {
    if (paramString != null)
      this.body = paramString.getBytes();
  }

  public final void setHeaders(HashMap<String, String> paramHashMap)
  {
    this.headers = paramHashMap;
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
