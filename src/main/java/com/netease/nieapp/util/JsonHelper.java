/*
 * Wraps one shared Gson that handles only fields marked @Expose. The constructor creates it once
 * under a class lock, so an instance must exist before any instance method runs. The static
 * getString reads a string member without Gson, and the fromJson overloads log parse errors and
 * return null instead of throwing.
 */
package com.netease.nieapp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonHelper {
	private static Gson parser;

	public JsonHelper() {
		super();

		synchronized (JsonHelper.class) {
			if (parser == null) {
				parser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			}
		}
	}

	public static String getString(JsonElement root, String key, boolean checkEmpty) {
		String value = null;
		if (root != null) {
			try {
				// A missing key makes get return null, which reaches the NullPointerException
				// branch; a root that is not an object throws IllegalStateException. In both cases
				// the result is null.
				value = root.getAsJsonObject().get(key).getAsString();
				// With checkEmpty set, "" becomes null, so callers see the same value for absent
				// and empty members.
				if (checkEmpty) {
					if (value == null || value.equals("")) {
						value = null;
					}
				}
			} catch (IllegalStateException e) {
			} catch (NullPointerException e) {
			} catch (JsonSyntaxException e) {
			}
		}
		return value;
	}
	
	public static String getString(JsonElement root, String key) {
		return getString(root, key, false);
	}

	public JsonElement toJsonTree(Object object) {
		return parser.toJsonTree(object);
	}

	public <T> T fromJson(JsonElement json, Class<T> classOfT) {
		T object = null;
		if (json != null) {
			try {
				object = parser.fromJson(json, classOfT);
			} catch (JsonSyntaxException e) {
				AppLogger.logException(e);
			} catch (IllegalArgumentException e) {
				AppLogger.logException(e);
			}
		}
		return object;
	}

	/**
	 * Only JsonSyntaxException is caught here, so other exceptions from the parser reach the caller.
	 */
	public <T> T fromJson(String json, Class<T> modelClass) {
		T object = null;
		if (json != null) {
			try {
				object = parser.fromJson(json, modelClass);
			} catch (JsonSyntaxException e) {
				AppLogger.logException(e);
			}
		}
		return object;
	}

	/**
	 * Only JsonParseException is caught here; other failures propagate.
	 */
	public <T> T fromJson(String json, Type modelType) {
		T object = null;
		if (json != null) {
			// JsonSyntaxException extends JsonParseException, so this catch covers syntax errors
			// along with other parse failures.
			try {
				object = parser.fromJson(json, modelType);
			} catch (JsonParseException e) {
				AppLogger.logException(e);
			}
		}
		return object;
	}

	public String toJson(Object object) {
		return parser.toJson(object);
	}
}
