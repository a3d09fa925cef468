/*
 * Wraps a single shared Gson instance. The first constructor call creates it under the class lock,
 * and it serializes only fields marked with @Expose. fromJson returns null for null input or
 * malformed JSON instead of throwing.
 */
package com.netease.ps.downloadmanager.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonHelper {
    private static Gson gson;

    public JsonHelper() {
        synchronized (JsonHelper.class) {
            if (gson == null) gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type type) {
        if (json == null) return null;

        T obj = null;
        try {
            obj = (T) gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
