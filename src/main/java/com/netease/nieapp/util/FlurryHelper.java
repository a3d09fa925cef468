/*
 * Wraps the Flurry analytics agent. init sets the device id as the user id, keeps the agent's own
 * logging at error level, captures uncaught exceptions and turns off location reporting. Each
 * event is an object implementing Event that supplies a name and a parameter map, and every
 * logEvent variant ends in a single FlurryAgent.logEvent call. Some event types pass each value
 * through encodeValue, so a hex digest is sent instead of the text, while others send values as
 * given with null replaced by an empty string. Names, keys and separators come from StringDecoder.
 */
package com.netease.nieapp.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.netease.nieapp.core.AppConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

import text.codec.StringDecoder;

public class FlurryHelper {
    public final static boolean enabled = true;
    /**
     * Upper bound, in characters, for the joined image text in ListParamsEvent.
     */
    private final static int MAX_LENGTH = 255;

    /**
     * The configuration setters run before FlurryAgent.init with the key from AppConstants. The
     * last two settings are applied after init.
     */
    public static void init(Context context) {
        String deviceId = DeviceIdUtils.getDeviceId();
        FlurryAgent.setUserId(deviceId);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setLogLevel(Log.ERROR);
        FlurryAgent.init(context, AppConstants.apiKey);
        FlurryAgent.setCaptureUncaughtExceptions(true);
        FlurryAgent.setReportLocation(false);
    }

    /**
     * Both session methods pass the context straight to the matching FlurryAgent session call.
     */
    public static void startSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    public static void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    /**
     * Every other logging method here ends in this call, which sends the event's name and
     * parameter map.
     */
    public static void logEvent(Event event) {
        FlurryAgent.logEvent(event.getName(), event.getParams());
    }

    public static void logEvent(@NonNull String eventName) {
        // Passes a null param, which ActivityEvent stores as an empty value.
        logEventWithParams(eventName, null);
    }

    public static void logEventWithParams(
            @NonNull String eventName, @Nullable String param
    ) {
        // With no activity given, ActivityEvent uses eventName as the tag, so the name sent is the
        // decoded prefix followed by eventName.
        logEvent(new ActivityEvent(null, eventName, param));
    }

    public static void logEventWithUserParams(
            String eventName, @Nullable String param1,
            @Nullable String param2, @Nullable String param3
    ) {
        // eventName becomes the MultiParamEvent action. The three parameters are sent as given,
        // with null turned into an empty string.
        logEvent(new MultiParamEvent(eventName, param1, param2, param3));
    }

    public static void logEventWithValue(String eventName, @Nullable String value) {
        // eventName is passed as the TimedEvent type and must not be null, because the constructor
        // calls equals on it.
        logEvent(new TimedEvent(eventName, value));
    }

    /**
     * Null is treated as empty text, so null and an empty string give the same digest. The bytes
     * use the platform default charset, and the digest is hex-encoded.
     */
    private static String encodeValue(@Nullable String raw) {
        if (raw == null) {
            raw = "";
        }
        return CryptoUtils.toHex(CryptoUtils.digest(raw.getBytes()));
    }

    /**
     * getParams returns the map that logEvent sends as the event's parameters.
     */
    public interface Event {
        String getName();
        HashMap<String, String> getParams();
    }

    /**
     * The id is sent as a digest, but the image list is joined and sent as plain text.
     */
    public static class ListParamsEvent implements Event {
        private HashMap<String, String> params = new HashMap<>();

        public ListParamsEvent(
                @Nullable String id,
                @Nullable ArrayList<String> images
        ) {
            params.put(StringDecoder.decode(""), encodeValue(id));
            String imagesText = (images == null ? "" :
                TimeTextUtils.joinStrings(images, StringDecoder.decode(""))
            );
            // A joined text of 300 characters keeps only its first 255.
            if (imagesText.length() > MAX_LENGTH) {
                imagesText = imagesText.substring(0, MAX_LENGTH);
            }
            params.put(StringDecoder.decode(""), imagesText);
        }

        @Override
        public String getName() {
            return StringDecoder.decode("");
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    /**
     * Sends one hashed value under one decoded key, with a fixed decoded name.
     */
    public static class SimpleEvent implements Event {
        private HashMap<String, String> params = new HashMap<>();

        public SimpleEvent(@Nullable String value) {
            params.put(StringDecoder.decode(""), encodeValue(value));
        }

        @Override
        public String getName() {
            return StringDecoder.decode("");
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    /**
     * Same shape as SimpleEvent: one hashed value under a decoded key and a fixed decoded name.
     */
    public static class ValueEvent implements Event {
        private HashMap<String, String> params = new HashMap<>();

        public ValueEvent(@Nullable String value) {
            params.put(StringDecoder.decode(""), encodeValue(value));
        }

        @Override
        public String getName() {
            return StringDecoder.decode("");
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    /**
     * Same shape again: one hashed value, a decoded key and a decoded name.
     */
    public static class TagEvent implements Event {
        private HashMap<String, String> params = new HashMap<>();

        public TagEvent(@Nullable String value) {
            params.put(StringDecoder.decode(""), encodeValue(value));
        }

        @Override
        public String getName() {
            return StringDecoder.decode("");
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    /**
     * Both id and option are hashed before they are stored.
     */
    public static class PairEvent implements Event {
        private HashMap<String, String> params = new HashMap<>();

        public PairEvent(
                @Nullable String id,
                @Nullable String option
        ) {
            params.put(StringDecoder.decode(""), encodeValue(id));
            params.put(StringDecoder.decode(""), encodeValue(option));
        }

        @Override
        public String getName() {
            return StringDecoder.decode("");
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    /**
     * Built like PairEvent: two hashed values with a fixed decoded name.
     */
    public static class PairParamEvent implements Event {
        private HashMap<String, String> params = new HashMap<>();

        public PairParamEvent(
                @Nullable String id,
                @Nullable String option
        ) {
            params.put(StringDecoder.decode(""), encodeValue(id));
            params.put(StringDecoder.decode(""), encodeValue(option));
        }

        @Override
        public String getName() {
            return StringDecoder.decode("");
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    public static class TimedEvent implements Event {
        /**
         * Source-only marker annotation for the eventType argument; it does not exist at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface EventTypeTag {}
        private String eventName;
        private HashMap<String, String> params;

        public TimedEvent(
                @EventTypeTag String eventType,
                @Nullable String value
        ) {
            eventName = eventType;
            params = new HashMap<>();
            // If eventType matches neither decoded type, field keeps this initial value and the
            // value is stored under it.
            String field = "";
            // the event type decides which parameter key carries the value
            if (eventType.equals(StringDecoder.decode(""))) {
                field = StringDecoder.decode("");
            } else if (eventType.equals(StringDecoder.decode(""))) {
                field = StringDecoder.decode("");
            }
            params.put(field, (value == null ? "" : value));
        }

        @Override
        public String getName() {
            // The name sent is a decoded prefix followed by the raw eventType.
            return StringDecoder.decode("") + eventName;
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    /**
     * Values are stored as given, not hashed. A null action is joined into the name as the text
     * "null" by string concatenation.
     */
    public static class MultiParamEvent implements Event {
        @Retention(RetentionPolicy.SOURCE)
        public @interface SourceTag {}
        private String eventName;
        private HashMap<String, String> params;

        public MultiParamEvent(
                @Nullable String action, @Nullable String id,
                @Nullable String access, @Nullable String collection
        ) {
            eventName = action;
            params = new HashMap<>();
            params.put(StringDecoder.decode(""), (id == null ? "" : id));
            params.put(StringDecoder.decode(""), (access == null ? "" : access));
            params.put(StringDecoder.decode(""), (collection == null ? "" : collection));
        }

        @Override
        public String getName() {
            return StringDecoder.decode("") + eventName;
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }
    }

    public static class ActivityEvent implements Event {
        private String eventName;
        private HashMap<String, String> params;

        public ActivityEvent(
                @Nullable Activity activity,
                @Nullable String tag,
                @Nullable String value
        ) {
            // The activity's class name is used only when the tag is null or empty and an activity
            // is present. The two replaceAll calls treat the decoded strings as regular
            // expressions. Otherwise the tag is used, even when it is null.
            if ((tag == null || tag.equals("")) && activity != null) {
                eventName = activity.getClass().getName()
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "");
            } else {
                eventName = tag;
            }
            params = new HashMap<>();
            params.put(StringDecoder.decode(""), (value == null ? "" : value));
        }

        @Override
        public String getName() {
            return StringDecoder.decode("") + eventName;
        }

        @Override
        public HashMap<String, String> getParams() {
            return params;
        }

        /**
         * Writes into the same map that getParams returns, so parameters added after construction
         * are sent when the event is logged.
         */
        public void putParam(String key, String value) {
            params.put(key, value);
        }
    }
}
