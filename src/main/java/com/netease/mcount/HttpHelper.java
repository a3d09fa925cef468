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
  private static HttpResult executeRequest(int paramInt1, String paramString, HashMap paramHashMap, byte[] paramArrayOfByte, int paramInt2, int paramInt3)
    throws ErrorCodeException
  {
    BasicHttpParams localBasicHttpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, paramInt2);
    HttpConnectionParams.setSoTimeout(localBasicHttpParams, paramInt3);
    DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
    HttpUriRequest localRequest;
    // 1 = POST, 0 = GET; anything else is rejected
    try
    {
      if (paramInt1 == 1)
      {
        HttpPost localHttpPost = new HttpPost(paramString);
        if ((paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
          localHttpPost.setEntity(new ByteArrayEntity(paramArrayOfByte));
        localRequest = localHttpPost;
      }
      else
      {
        if (paramInt1 != 0)
          throw new ErrorCodeException(5, paramInt1 + StringDecoder.decode(""));
        localRequest = new HttpGet(paramString);
      }
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw new ErrorCodeException(7, StringDecoder.decode("") + paramString);
    }
    if ((paramHashMap != null) && (paramHashMap.size() > 0))
    {
      Iterator localIterator = paramHashMap.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        localRequest.setHeader((String)localEntry.getKey(), (String)localEntry.getValue());
      }
    }
    try
    {
      HttpResponse localHttpResponse = localDefaultHttpClient.execute(localRequest);
      int j = localHttpResponse.getStatusLine().getStatusCode();
      InputStream localInputStream = localHttpResponse.getEntity().getContent();
      byte[] arrayOfByte = null;
      if (localInputStream != null)
        arrayOfByte = Utils.readStream(localInputStream);
      HttpResult localHttpResult = new HttpResult();
      localHttpResult.statusCode = j;
      localHttpResult.body = arrayOfByte;
      localHttpResult.headers = new HashMap();
      Header[] arrayOfHeader = localHttpResponse.getAllHeaders();
      int i = arrayOfHeader.length;
      for (int k = 0; k < i; k++)
      {
        Header localHeader = arrayOfHeader[k];
        localHttpResult.headers.put(localHeader.getName(), localHeader.getValue());
      }
      return localHttpResult;
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      throw new ErrorCodeException(4, localClientProtocolException.getMessage());
    }
    catch (IOException localIOException)
    {
      throw new ErrorCodeException(3, localIOException.getMessage());
    }
  }

  public static HttpResult postJson(String paramString, HashMap paramHashMap, JSONObject paramJSONObject, int paramInt1, int paramInt2)
    throws ErrorCodeException
  {
    byte[] arrayOfByte = null;
    if (paramJSONObject != null)
    {
      try
      {
        if (isGzipHeader(paramHashMap))
        {
          byte[] arrayOfByte2 = Utils.readStream(new ByteArrayInputStream(paramJSONObject.toString().getBytes(StringDecoder.decode(""))));
          ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
          GZIPOutputStream localGZIPOutputStream = new GZIPOutputStream(localByteArrayOutputStream);
          localGZIPOutputStream.write(arrayOfByte2);
          localGZIPOutputStream.close();
          arrayOfByte = localByteArrayOutputStream.toByteArray();
        }
        else
        {
          arrayOfByte = Utils.readStream(new ByteArrayInputStream(paramJSONObject.toString().getBytes(StringDecoder.decode(""))));
        }
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        throw new ErrorCodeException(1, localUnsupportedEncodingException.getMessage());
      }
      catch (IOException localIOException)
      {
        throw new ErrorCodeException(4, localIOException.getMessage());
      }
    }
    return executeRequest(1, paramString, paramHashMap, arrayOfByte, paramInt1, paramInt2);
  }

  private static boolean isGzipHeader(HashMap paramHashMap)
  {
    if (paramHashMap != null)
    {
      Iterator localIterator = paramHashMap.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        if ((((String)localEntry.getKey()).trim().equalsIgnoreCase(StringDecoder.decode("")))
          && (((String)localEntry.getValue()).trim().equalsIgnoreCase(StringDecoder.decode(""))))
          return true;
      }
    }
    return false;
  }
}
