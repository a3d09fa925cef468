/*
 * One cached event: a name, a key and an optional JSON payload, converted to and from bytes as a
 * serialized HashMap of strings. EventCache handles the serialization and the String-only type
 * checks.
 */
package com.netease.mcount;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

/** 需要缓存到本地的记录 */
public class CacheRecord {
	public String eventName;
	public String eventKey;
	public JSONObject payload;

	public static CacheRecord fromBytes(byte[] data) {
		HashMap castMap = null;
		try {
			// castMap throws ClassCastException when any key or value is not a String, and the
			// record is then dropped as null.
			castMap = EventCache.castMap((HashMap) EventCache.deserialize(data), String.class, String.class);
		} catch (ClassCastException e) {
			return null;
		}
		CacheRecord event = new CacheRecord();
		// remove() reads each field by its decoded key, and a missing key yields null.
		event.eventName = (String) castMap.remove(StringDecoder.decode(""));
		event.eventKey = (String) castMap.remove(StringDecoder.decode(""));
		String payloadString = (String) castMap.remove(StringDecoder.decode(""));
		try {
			// A missing or unparsable payload leaves payload null instead of failing the whole
			// record.
			event.payload = new JSONObject(payloadString);
		} catch (JSONException e) {
			event.payload = null;
		} catch (NullPointerException e) {
			event.payload = null;
		}
		return event;
	}

	public byte[] toBytes() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The payload entry is written only when present, which matches fromBytes treating its
		// absence as null.
		if (payload != null) {
			map.put(StringDecoder.decode(""), payload.toString());
		}
		map.put(StringDecoder.decode(""), eventName);
		map.put(StringDecoder.decode(""), eventKey);
		return EventCache.serialize(map);
	}
}
