/*
 * Builds JSON reports and posts them through HttpHelper.postJson. The constructor reads the cached
 * id from PrefsCache and the device id from DeviceInfo once, and both go into every request.
 * sendInit posts device properties with a timestamp. sendEvents turns CacheRecords into a JSON
 * array, drops invalid ones, encodes the array as a string and posts it. Both require HTTP status
 * 200 or 201 and a response code field of 0, and otherwise throw ReportException.
 */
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
    // getBytes uses the platform default charset, and Base64.DEFAULT ends lines with newlines that
    // are shifted too. For example, the Base64 text "QUJD\n" becomes "PVIE" followed by a tab.
    char[] chars = android.util.Base64.encodeToString(events.toString().getBytes(), android.util.Base64.DEFAULT).toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int j = 1;
      if (i % 2 == 0)
        j = -1;
      chars[i] = ((char)(j + chars[i]));
    }
    return new String(chars);
  }

  private static boolean isValidEvent(CacheRecord record)
  {
    // An event needs a non-blank name and a non-blank key; a null payload is allowed.
    return (record != null) && (record.eventName != null) && (!record.eventName.trim().equals("")) && (record.eventKey != null) && (!record.eventKey.trim().equals(""));
  }

  /**
   * Each call returns a fresh single-entry map; postJson checks these headers to decide whether to
   * gzip the body.
   */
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
    // Null or empty input gives an empty array, which sendEvents treats as nothing to send.
    // Elements must be CacheRecords, and invalid ones are skipped, so three records with one blank
    // name give two entries.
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
      // A key that is not a valid long makes Long.valueOf throw. That exception is caught and
      // logged, and the returned object then holds only the name.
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

  /**
   * If building the request throws JSONException, the error is logged and the method returns
   * normally without sending anything.
   */
  public void sendInit()
    throws ReportException
  {
    String url = StringDecoder.decode("");
    JSONObject request = new JSONObject();
    try
    {
      JSONObject device = new JSONObject();
      String str2 = StringDecoder.decode("");
      String defaultValue = DeviceInfo.getDefaultValue();
      device.put(str2, defaultValue);
      String osVersionKey = StringDecoder.decode("");
      String osVersion = DeviceInfo.getOsVersion();
      device.put(osVersionKey, osVersion);
      String modelKey = StringDecoder.decode("");
      String model = DeviceInfo.getModel();
      device.put(modelKey, model);
      String screenSizeKey = StringDecoder.decode("");
      String screenSize = DeviceInfo.getScreenSize(this.context);
      device.put(screenSizeKey, screenSize);
      String operatorNameKey = StringDecoder.decode("");
      String operatorName = DeviceInfo.getOperatorName(this.context);
      device.put(operatorNameKey, operatorName);
      String appVersionKey = StringDecoder.decode("");
      String appVersion = DeviceInfo.getAppVersion(this.context);
      device.put(appVersionKey, appVersion);
      String mcountIdKey = StringDecoder.decode("");
      request.put(mcountIdKey, this.mcountId);
      String deviceIdKey = StringDecoder.decode("");
      request.put(deviceIdKey, this.deviceId);
      String str16 = StringDecoder.decode("");
      request.put(str16, StringDecoder.decode(""));
      String str17 = StringDecoder.decode("");
      request.put(str17, 1);
      String timeKey = StringDecoder.decode("");
      long l = Utils.currentTimeSeconds();
      // The timestamp is in whole seconds from Utils.currentTimeSeconds.
      request.put(timeKey, l);
      String deviceKey = StringDecoder.decode("");
      request.put(deviceKey, device);
    }
    catch (JSONException e)
    {
      Utils.logError(e);
      return;
    }
    try
    {
      HashMap headers = buildHeaders();
      // Both timeouts are 30000 ms, that is 30 seconds each for connecting and for reading.
      HttpResult result = HttpHelper.postJson(url, headers, request, 30000, 30000);
      int i = result.statusCode;
      if ((i != 200) && (i != 201))
        throw new ReportException();
      JSONObject response = new JSONObject(new String(result.body));
      String codeKey = StringDecoder.decode("");
      // getInt throws JSONException if the code field is missing or not numeric, and that surfaces
      // as a ReportException carrying its message.
      if (response.getInt(codeKey) != 0)
      {
        String messageKey = StringDecoder.decode("");
        String message = response.optString(messageKey);
        throw new ReportException(message);
      }
    }
    catch (ErrorCodeException e)
    {
      // Transport failures keep the ErrorCodeException text in the ReportException.
      throw new ReportException(e.getMessage());
    }
    catch (JSONException e)
    {
      throw new ReportException(e.getMessage());
    }
  }

  /**
   * Returns without any request when no valid events remain. Unlike sendInit, a transport failure
   * here throws ReportException with an empty message and drops the ErrorCodeException text.
   */
  public void sendEvents(List records)
    throws ReportException
  {
    String url = StringDecoder.decode("");
    JSONArray events = buildEventArray(records);
    int i = events.length();
    if (i < 1)
      return;
    JSONObject request = new JSONObject();
    try
    {
      String mcountIdKey = StringDecoder.decode("");
      request.put(mcountIdKey, this.mcountId);
      String deviceIdKey = StringDecoder.decode("");
      request.put(deviceIdKey, this.deviceId);
      String str6 = StringDecoder.decode("");
      String str7 = StringDecoder.decode("");
      request.put(str6, str7);
      String payloadKey = StringDecoder.decode("");
      // The event array is sent as one encoded string value, not as nested JSON.
      String payload = encodePayload(events);
      request.put(payloadKey, payload);
    }
    catch (JSONException e)
    {
      Utils.logError(e);
      return;
    }
    try
    {
      HashMap headers = buildHeaders();
      HttpResult result = HttpHelper.postJson(url, headers, request, 30000, 30000);
      int j = result.statusCode;
      if ((j != 200) && (j != 201))
        throw new ReportException();
      JSONObject response = new JSONObject(new String(result.body));
      String codeKey = StringDecoder.decode("");
      if (response.getInt(codeKey) != 0)
      {
        String messageKey = StringDecoder.decode("");
        String message = response.optString(messageKey);
        throw new ReportException(message);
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
