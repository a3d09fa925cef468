/*
 * String-to-string map that ignores null keys, can encode itself as URL-encoded key and value
 * pairs, and compares by contents.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StringMap {
	private final HashMap<String, String> values;

	public StringMap() {
		this.values = new HashMap<>();
	}

	public void put(String key, String value) {
		if (key != null) {
			this.values.put(key, value);
		}
	}

	public String get(String key) {
		return key == null ? null : this.values.get(key);
	}

	public int size() {
		return this.values.size();
	}

	public String encode() {
		StringBuilder builder = new StringBuilder();
		Set<Map.Entry<String, String>> entries = this.values.entrySet();
		// An empty map yields an empty string, and the guard keeps deleteCharAt from running on an
		// empty builder.
		if (entries.size() > 0) {
			// Pair order follows HashMap iteration, so two equal maps may encode in different
			// orders.
			for (Map.Entry<String, String> entry : entries) {
				builder.append(IoUtils.urlEncode(entry.getKey()));
				builder.append(StringDecoder.decode(""));
				builder.append(IoUtils.urlEncode(entry.getValue()));
				builder.append(StringDecoder.decode(""));
			}
			// Drop the trailing separator.
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof StringMap)) {
			return false;
		}
		StringMap that = (StringMap) o;
		if (that.size() != size()) {
			return false;
		}
		for (Map.Entry<String, String> entry : this.values.entrySet()) {
			String v1 = entry.getValue();
			String v2 = that.get(entry.getKey());
			// Values match if they are the same reference, which covers both being null, or if
			// equals agrees; a key missing from that map reads as null.
			if (v1 != v2 && (v1 == null || !v1.equals(v2))) {
				return false;
			}
		}
		return true;
	}
}
