/*
 * Plain holder that executeRequest fills with the response status, body bytes and headers.
 */
package com.netease.mcount;

import java.util.HashMap;

public final class HttpResult
{
  public byte[] body;
  public HashMap headers;
  public int statusCode;
}
