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

  public Reporter(Context context)
  {
    this.context = context;
    PrefsCache prefs = new PrefsCache(context);
    this.mcountId = prefs.getCachedValue();
    this.deviceId = DeviceInfo.getDeviceId(context);
  }

  // Base64-encodes the array, then shifts even-indexed chars by -1 and odd-indexed chars by +1
  private String encodePayload(JSONArray events)
  {
    char[] arrayOfChar = android.util.Base64.encodeToString(events.toString().getBytes(), android.util.Base64.DEFAULT).toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j = 1;
      if (i % 2 == 0)
        j = -1;
      arrayOfChar[i] = ((char)(j + arrayOfChar[i]));
    }
    return new String(arrayOfChar);
  }

  private static boolean isValidEvent(CacheRecord record)
  {
    return (record != null) && (record.eventName != null) && (!record.eventName.trim().equals("")) && (record.eventKey != null) && (!record.eventKey.trim().equals(""));
  }

  private HashMap buildHeaders()
  {
    HashMap headers = new HashMap();
    String str = StringDecoder.decode("");
    headers.put(str, StringDecoder.decode(""));
    return headers;
  }

  private JSONArray buildEventArray(List records)
  {
    JSONArray events;
    if ((records != null) && (records.size() >= 1))
    {
      events = new JSONArray();
      Iterator iterator = records.iterator();
      while (iterator.hasNext())
      {
        CacheRecord record = (CacheRecord)iterator.next();
        if (isValidEvent(record))
          events.put(eventToJson(record));
      }
    }
    else
    {
      events = new JSONArray();
    }
    return events;
  }

  private JSONObject eventToJson(CacheRecord record)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put(StringDecoder.decode(""), record.eventName);
      json.put(StringDecoder.decode(""), Long.valueOf(record.eventKey));
      if (record.payload != null)
        json.put(StringDecoder.decode(""), record.payload);
    }
    catch (Exception e)
    {
      Utils.logError(e);
    }
    return json;
  }

  public void sendInit()
    throws ReportException
  {
    String str1 = StringDecoder.decode("");
    JSONObject request = new JSONObject();
    try
    {
      JSONObject device = new JSONObject();
      String str2 = StringDecoder.decode("");
      String str3 = DeviceInfo.getDefaultValue();
      device.put(str2, str3);
      String str4 = StringDecoder.decode("");
      String str5 = DeviceInfo.getOsVersion();
      device.put(str4, str5);
      String str6 = StringDecoder.decode("");
      String str7 = DeviceInfo.getModel();
      device.put(str6, str7);
      String str8 = StringDecoder.decode("");
      String str9 = DeviceInfo.getScreenSize(this.context);
      device.put(str8, str9);
      String str10 = StringDecoder.decode("");
      String str11 = DeviceInfo.getOperatorName(this.context);
      device.put(str10, str11);
      String str12 = StringDecoder.decode("");
      String str13 = DeviceInfo.getAppVersion(this.context);
      device.put(str12, str13);
      String str14 = StringDecoder.decode("");
      request.put(str14, this.mcountId);
      String str15 = StringDecoder.decode("");
      request.put(str15, this.deviceId);
      String str16 = StringDecoder.decode("");
      request.put(str16, StringDecoder.decode(""));
      String str17 = StringDecoder.decode("");
      request.put(str17, 1);
      String str18 = StringDecoder.decode("");
      long l = Utils.currentTimeSeconds();
      request.put(str18, l);
      String str19 = StringDecoder.decode("");
      request.put(str19, device);
    }
    catch (JSONException e)
    {
      Utils.logError(e);
      return;
    }
    try
    {
      HashMap headers = buildHeaders();
      HttpResult result = HttpHelper.postJson(str1, headers, request, 30000, 30000);
      int i = result.statusCode;
      if ((i != 200) && (i != 201))
        throw new ReportException();
      JSONObject response = new JSONObject(new String(result.body));
      String str20 = StringDecoder.decode("");
      if (response.getInt(str20) != 0)
      {
        String str21 = StringDecoder.decode("");
        String str22 = response.optString(str21);
        throw new ReportException(str22);
      }
    }
    catch (ErrorCodeException e)
    {
      throw new ReportException(e.getMessage());
    }
    catch (JSONException e)
    {
      throw new ReportException(e.getMessage());
    }
  }

  public void sendEvents(List records)
    throws ReportException
  {
    String str1 = StringDecoder.decode("");
    JSONArray events = buildEventArray(records);
    int i = events.length();
    if (i < 1)
      return;
    JSONObject request = new JSONObject();
    try
    {
      String str2 = StringDecoder.decode("");
      String str3 = this.mcountId;
      request.put(str2, str3);
      String str4 = StringDecoder.decode("");
      String str5 = this.deviceId;
      request.put(str4, str5);
      String str6 = StringDecoder.decode("");
      String str7 = StringDecoder.decode("");
      request.put(str6, str7);
      String str8 = StringDecoder.decode("");
      String str9 = encodePayload(events);
      request.put(str8, str9);
    }
    catch (JSONException e)
    {
      Utils.logError(e);
      return;
    }
    try
    {
      HashMap headers = buildHeaders();
      HttpResult result = HttpHelper.postJson(str1, headers, request, 30000, 30000);
      int j = result.statusCode;
      if ((j != 200) && (j != 201))
        throw new ReportException();
      JSONObject response = new JSONObject(new String(result.body));
      String str10 = StringDecoder.decode("");
      if (response.getInt(str10) != 0)
      {
        String str11 = StringDecoder.decode("");
        String str12 = response.optString(str11);
        throw new ReportException(str12);
      }
    }
    catch (ErrorCodeException e)
    {
      throw new ReportException();
    }
    catch (JSONException e)
    {
      throw new ReportException(e.getMessage());
    }
  }
}
