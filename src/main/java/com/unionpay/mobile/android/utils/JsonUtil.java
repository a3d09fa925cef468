/*
 * Reads values from org.json objects and arrays without letting JSONException escape. Each getter
 * first checks for a null container and a missing key or out-of-range index; on failure it logs or
 * prints the error and returns a default. Object and array getters default to null, and string
 * getters default to an empty string.
 */
package com.unionpay.mobile.android.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

public final class JsonUtil
{
	public static Object getObjectAt(final JSONArray jsonarray, final int i)
	{
		Object obj = null;
		// Null is returned for a null array or for an index outside 0 to length minus 1.
		if (jsonarray != null && i < jsonarray.length())
		{
			if (i >= 0)
			{
				try
				{
					obj = jsonarray.get(i);
				}
				catch (JSONException jsonexception)
				{
					jsonexception.printStackTrace();
				}
			}
		}
		return obj;
	}

	public static JSONObject getJSONObject(JSONObject jsonobject, String name)
	{
		JSONObject jsonobject1 = null;
		if (hasKey(jsonobject, name))
		{
			try
			{
				// A key whose value is not an object throws here, and the result stays null.
				jsonobject1 = jsonobject.getJSONObject(name);
			}
			catch (JSONException jsonexception)
			{
				Logger.error(
						StringDecoder.decode(""),
						(new StringBuilder(JsonUtil.class.toString())).append(StringDecoder.decode("")).append(name).append(StringDecoder.decode(""))
								.toString());
			}
		}
		return jsonobject1;
	}

	public static JSONArray getJSONArray(JSONObject jsonobject, String name)
	{
		JSONArray jsonarray = null;
		if (hasKey(jsonobject, name))
		{
			try
			{
				jsonarray = jsonobject.getJSONArray(name);
			}
			catch (JSONException jsonexception)
			{
				Logger.error(
						StringDecoder.decode(""),
						(new StringBuilder(JsonUtil.class.toString())).append(StringDecoder.decode("")).append(name).append(StringDecoder.decode(""))
								.toString());
			}
		}
		return jsonarray;
	}

	public static String getStringAt(JSONArray jsonarray, int i)
	{
		String s = "";
		if (jsonarray != null && i >= 0 && i < jsonarray.length())
			try
			{
				s = jsonarray.getString(i);
			}
			catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
		return s;
	}

	public static List<JSONArray> getJSONArrayList(final JSONObject jsonobject,
			final String s)
	{
		List<JSONArray> list = new ArrayList<JSONArray>(1);
		JSONArray jsonarray = getJSONArray(jsonobject, s);
		for (int i = 0; jsonarray != null && i < jsonarray.length(); i++)
			list.add((JSONArray) getObjectAt(jsonarray, i));

		return list;
	}

	public static String getString(JSONObject jsonobject, String s)
	{
		String s1 = "";
		if (hasKey(jsonobject, s))
		{
			try
			{
				s1 = jsonobject.getString(s);
			}
			catch (JSONException jsonexception)
			{
				Logger.error(
						StringDecoder.decode(""),
						(new StringBuilder(JsonUtil.class.toString())).append(StringDecoder.decode("")).append(s).append(StringDecoder.decode(""))
								.toString());
			}
		}
		return s1;
	}

	private static boolean hasKey(JSONObject jsonobject, String s)
	{
		// Returns false for a null object, so callers need no null check of their own.
		return jsonobject != null && jsonobject.has(s);
	}
}
