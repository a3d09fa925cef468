package com.netease.mcount;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

public class Reporter
{
  private Context context;
  private String deviceId;
  private String mcountId;

  public Reporter(Context paramContext)
  {
    this.context = paramContext;
    PrefsCache localPrefsCache = new PrefsCache(paramContext);
    this.mcountId = localPrefsCache.getCachedValue();
    this.deviceId = DeviceInfo.getDeviceId(paramContext);
  }

  // Base64-encodes the array, then shifts even-indexed chars by -1 and odd-indexed chars by +1
  private String encodePayload(JSONArray paramJSONArray)
  {
    char[] arrayOfChar = android.util.Base64.encodeToString(paramJSONArray.toString().getBytes(), android.util.Base64.DEFAULT).toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j = 1;
      if (i % 2 == 0)
        j = -1;
      arrayOfChar[i] = ((char)(j + arrayOfChar[i]));
    }
    return new String(arrayOfChar);
  }

  private static boolean isValidEvent(CacheRecord paramCacheRecord)
  {
    return (paramCacheRecord != null) && (paramCacheRecord.eventName != null) && (!paramCacheRecord.eventName.trim().equals("")) && (paramCacheRecord.eventKey != null) && (!paramCacheRecord.eventKey.trim().equals(""));
  }

  private HashMap buildHeaders()
  {
    HashMap localHashMap = new HashMap();
    String str = StringDecoder.decode("");
    localHashMap.put(str, StringDecoder.decode(""));
    return localHashMap;
  }

  private JSONArray buildEventArray(List paramList)
  {
    JSONArray localJSONArray;
    if ((paramList != null) && (paramList.size() >= 1))
    {
      localJSONArray = new JSONArray();
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        CacheRecord localCacheRecord = (CacheRecord)localIterator.next();
        if (isValidEvent(localCacheRecord))
          localJSONArray.put(eventToJson(localCacheRecord));
      }
    }
    else
    {
      localJSONArray = new JSONArray();
    }
    return localJSONArray;
  }

  private JSONObject eventToJson(CacheRecord paramCacheRecord)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put(StringDecoder.decode(""), paramCacheRecord.eventName);
      localJSONObject.put(StringDecoder.decode(""), Long.valueOf(paramCacheRecord.eventKey));
      if (paramCacheRecord.payload != null)
        localJSONObject.put(StringDecoder.decode(""), paramCacheRecord.payload);
    }
    catch (Exception localException)
    {
      Utils.logError(localException);
    }
    return localJSONObject;
  }

  public void sendInit()
    throws ReportException
  {
    String str1 = StringDecoder.decode("");
    JSONObject localJSONObject1 = new JSONObject();
    try
    {
      JSONObject localJSONObject2 = new JSONObject();
      String str2 = StringDecoder.decode("");
      String str3 = DeviceInfo.getDefaultValue();
      localJSONObject2.put(str2, str3);
      String str4 = StringDecoder.decode("");
      String str5 = DeviceInfo.getOsVersion();
      localJSONObject2.put(str4, str5);
      String str6 = StringDecoder.decode("");
      String str7 = DeviceInfo.getModel();
      localJSONObject2.put(str6, str7);
      String str8 = StringDecoder.decode("");
      String str9 = DeviceInfo.getScreenSize(this.context);
      localJSONObject2.put(str8, str9);
      String str10 = StringDecoder.decode("");
      String str11 = DeviceInfo.getOperatorName(this.context);
      localJSONObject2.put(str10, str11);
      String str12 = StringDecoder.decode("");
      String str13 = DeviceInfo.getAppVersion(this.context);
      localJSONObject2.put(str12, str13);
      String str14 = StringDecoder.decode("");
      localJSONObject1.put(str14, this.mcountId);
      String str15 = StringDecoder.decode("");
      localJSONObject1.put(str15, this.deviceId);
      String str16 = StringDecoder.decode("");
      localJSONObject1.put(str16, StringDecoder.decode(""));
      String str17 = StringDecoder.decode("");
      localJSONObject1.put(str17, 1);
      String str18 = StringDecoder.decode("");
      long l = Utils.currentTimeSeconds();
      localJSONObject1.put(str18, l);
      String str19 = StringDecoder.decode("");
      localJSONObject1.put(str19, localJSONObject2);
    }
    catch (JSONException localJSONException2)
    {
      Utils.logError(localJSONException2);
      return;
    }
    try
    {
      HashMap localHashMap = buildHeaders();
      HttpResult localHttpResult = HttpHelper.postJson(str1, localHashMap, localJSONObject1, 30000, 30000);
      int i = localHttpResult.statusCode;
      if ((i != 200) && (i != 201))
        throw new ReportException();
      JSONObject localJSONObject3 = new JSONObject(new String(localHttpResult.body));
      String str20 = StringDecoder.decode("");
      if (localJSONObject3.getInt(str20) != 0)
      {
        String str21 = StringDecoder.decode("");
        String str22 = localJSONObject3.optString(str21);
        throw new ReportException(str22);
      }
    }
    catch (ErrorCodeException localErrorCodeException)
    {
      throw new ReportException(localErrorCodeException.getMessage());
    }
    catch (JSONException localJSONException1)
    {
      throw new ReportException(localJSONException1.getMessage());
    }
  }

  public void sendEvents(List paramList)
    throws ReportException
  {
    String str1 = StringDecoder.decode("");
    JSONArray localJSONArray = buildEventArray(paramList);
    int i = localJSONArray.length();
    if (i < 1)
      return;
    JSONObject localJSONObject1 = new JSONObject();
    try
    {
      String str2 = StringDecoder.decode("");
      String str3 = this.mcountId;
      localJSONObject1.put(str2, str3);
      String str4 = StringDecoder.decode("");
      String str5 = this.deviceId;
      localJSONObject1.put(str4, str5);
      String str6 = StringDecoder.decode("");
      String str7 = StringDecoder.decode("");
      localJSONObject1.put(str6, str7);
      String str8 = StringDecoder.decode("");
      String str9 = encodePayload(localJSONArray);
      localJSONObject1.put(str8, str9);
    }
    catch (JSONException localJSONException1)
    {
      Utils.logError(localJSONException1);
      return;
    }
    try
    {
      HashMap localHashMap = buildHeaders();
      HttpResult localHttpResult = HttpHelper.postJson(str1, localHashMap, localJSONObject1, 30000, 30000);
      int j = localHttpResult.statusCode;
      if ((j != 200) && (j != 201))
        throw new ReportException();
      JSONObject localJSONObject2 = new JSONObject(new String(localHttpResult.body));
      String str10 = StringDecoder.decode("");
      if (localJSONObject2.getInt(str10) != 0)
      {
        String str11 = StringDecoder.decode("");
        String str12 = localJSONObject2.optString(str11);
        throw new ReportException(str12);
      }
    }
    catch (ErrorCodeException localErrorCodeException)
    {
      throw new ReportException();
    }
    catch (JSONException localJSONException2)
    {
      throw new ReportException(localJSONException2.getMessage());
    }
  }
}
