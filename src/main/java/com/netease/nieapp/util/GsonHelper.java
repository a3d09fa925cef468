/*
 * Holds one Gson instance shared by all GsonHelper objects. The first constructor call creates it
 * under the class lock, configured to read and write only fields marked with @Expose. The fromJson
 * methods return null instead of throwing when the input is null or cannot be parsed, and they log
 * the exception.
 */
package com.netease.nieapp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    private static Gson gson;

    public GsonHelper() {
        synchronized (GsonHelper.class) {
            if (gson == null) {
                gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation().create();
            }
        }
    }

    /**
     * A null result means the input was null, the JSON was malformed or the JSON itself was null,
     * so callers must handle null.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        if (json != null) {
            try {
                result = gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException exception) {
                AppLogger.logException(exception);
            }
        }
        return result;
    }

    public<T> T fromJson(JsonElement json, Class<T> classOfT) {
        T result = null;
        if (json != null) {
            try {
                result = gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException exception) {
                AppLogger.logException(exception);
            } catch (IllegalArgumentException exception) {
                AppLogger.logException(exception);
            }
        }
        return result;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public Gson getGson() {
        return gson;
    }
}
