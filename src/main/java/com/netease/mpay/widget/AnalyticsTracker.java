/*
 * Wraps the StatsSdk event API behind a lazily created singleton. getInstance initializes and
 * starts the SDK once, and close stops it and clears the instance. The send methods build a raw
 * HashMap under decoded keys and pass it to StatsSdk.trackEvent. Five of them reuse
 * buildBaseParams for category, action, label and the baby flag, then add a seconds timestamp and
 * their own extras. sendFullEvent is the shared path for the variants that carry reason, source,
 * order, report and flag fields. close must run before a later getInstance can initialize the SDK
 * again.
 */
package com.netease.mpay.widget;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;
import com.netease.mcount.StatsSdk;

public class AnalyticsTracker {
    /**
     * Shared by all callers; getInstance sets it and only close resets it to null.
     */
    private static AnalyticsTracker instance;

    /**
     * Constructing the tracker is what initializes the SDK with the product key and then starts
     * it, so each construction makes both calls in that order.
     */
    private AnalyticsTracker(Context context, String productKey) {
        StatsSdk.init(context, productKey);
        StatsSdk.start(context);
    }

    /**
     * Later calls return the existing tracker and ignore their context and productKey, so a
     * different key takes effect only after close has cleared the instance.
     */
    public static AnalyticsTracker getInstance(Context context, String productKey) {
        if (instance != null) {
            return instance;
        }
        instance = new AnalyticsTracker(context, productKey);

        return instance;
    }

    /**
     * Whole seconds since the epoch as a decimal string; the division truncates, e.g. 12345678 ms
     * gives "12345".
     */
    private String timestamp() {
        return "" + (System.currentTimeMillis() / 1000);
    }

    /**
     * Joins s1 and s2 with a decoded separator that is left out when s1 is empty, so "" and "b"
     * give just "b". A null s1 throws NullPointerException inside the try, which is swallowed, and
     * the method then returns null.
     */
    public static String concat(String s1, String s2) {
        String result = null;
        try {
            result = new StringBuilder(s1).append(s1.equals("") ? "" : StringDecoder.decode("")).append(s2)
                    .toString();
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * The label falls back to the action when null. baby is reduced to a 0/1 flag where only the
     * value 2 yields 1, so 1 or 3 both give 0.
     */
    private HashMap buildBaseParams(String category, String action, String label, int baby) {
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), category);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), action);
        params.put(StringDecoder.decode(""), label == null ? action : label);
        params.put(StringDecoder.decode(""), baby == 2 ? 1 : 0);
        return params;
    }

    /**
     * Adds the timestamp and the reason, source, order and report fields to the base map.
     * immediately is stored inverted, true as 0 and false as 1. Null arguments are stored as null
     * values.
     */
    private void sendFullEvent(Context context, String category, String action, String label, int baby,
                               String reason, String source, String orderId, String reportId, boolean immediately) {
        HashMap params = buildBaseParams(category, action, label, baby);
        params.put(StringDecoder.decode(""), timestamp());
        params.put(StringDecoder.decode(""), reason);
        params.put(StringDecoder.decode(""), source);
        params.put(StringDecoder.decode(""), orderId);
        params.put(StringDecoder.decode(""), immediately ? 0 : 1);
        params.put(StringDecoder.decode(""), reportId);
        StatsSdk.trackEvent(context, StringDecoder.decode(""), params);
    }

    /**
     * Maps 0 and 1 to decoded type names; any other eventType matches no case and yields the empty
     * string.
     */
    private String getTypeName(int eventType) {
        String eventTypeName = "";
        switch (eventType) {
            case 0:
                eventTypeName = StringDecoder.decode("");
                break;
            case 1:
                eventTypeName = StringDecoder.decode("");
                break;
        }
        return eventTypeName;
    }

    public void setLogLevel(int level) {
        StatsSdk.setLogLevel(level);
    }

    /**
     * Clearing the instance lets the next getInstance build a new tracker and run init and start
     * again.
     */
    public void close(Context context) {
        StatsSdk.stop(context);
        instance = null;
    }

    /**
     * Builds a nested payload: col and reserved1 go into an inner map with null replaced by "".
     * That map, extMap as passed and the resolved type name sit beside category and action in the
     * outer map.
     */
    public void sendCustomEvent(Context context, String category, String action, int eventType,
                                HashMap extMap, String col, String reserved1) {

        HashMap data = new HashMap();
        data.put(StringDecoder.decode(""), col == null ? "" : col);
        data.put(StringDecoder.decode(""), reserved1 == null ? "" : reserved1);

        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), category);
        params.put(StringDecoder.decode(""), action);
        params.put(StringDecoder.decode(""), getTypeName(eventType));
        params.put(StringDecoder.decode(""), extMap);
        params.put(StringDecoder.decode(""), data);
        StatsSdk.trackEvent(context, StringDecoder.decode(""), params);
    }

    /**
     * Base fields plus the timestamp and orderId only; no reason, source or flag entries are
     * added.
     */
    public void sendEventWithValue(Context context, String category, String action, String label,
            int baby, String orderId) {
        HashMap params = buildBaseParams(category, action, label, baby);
        params.put(StringDecoder.decode(""), timestamp());
        params.put(StringDecoder.decode(""), orderId);
        StatsSdk.trackEvent(context, StringDecoder.decode(""), params);
    }

    public void sendEventWithTwoValues(Context context, String category, String action, String label,
            int baby, String reason, String source) {
        HashMap params = buildBaseParams(category, action, label, baby);
        params.put(StringDecoder.decode(""), timestamp());
        params.put(StringDecoder.decode(""), reason);
        params.put(StringDecoder.decode(""), source);
        StatsSdk.trackEvent(context, StringDecoder.decode(""), params);
    }

    /**
     * Always sends a null reportId and immediately as true, so the stored flag is 0.
     */
    public void sendEventWithExtra(Context context, String category, String action, String label,
            int baby, String reason, String source, String orderId) {
        sendFullEvent(context, category, action, label, baby, reason, source, orderId, null, true);
    }

    /**
     * orderId is fixed to the empty string here, unlike in sendEventWithExtra.
     */
    public void sendEventWithFlag(Context context, String category, String action, String label,
            int baby, String reason, String source, String reportId, boolean immediately) {
        sendFullEvent(context, category, action, label, baby, reason, source, "", reportId, immediately);
    }

    public void sendEventWithFlagOnly(Context context, String category, String action, String label, int baby,
            String reason, String source, boolean immediately) {
        sendFullEvent(context, category, action, label, baby, reason, source, "", null, immediately);
    }

    /**
     * Skips buildBaseParams, so the label is sent as given, even when null, and no baby flag is
     * included.
     */
    public void sendSimpleEvent(Context context, String category, String action, String label, String target,
            String orderId) {
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), category);
        params.put(StringDecoder.decode(""), action);
        params.put(StringDecoder.decode(""), label);
        params.put(StringDecoder.decode(""), target);
        params.put(StringDecoder.decode(""), orderId);
        params.put(StringDecoder.decode(""), timestamp());
        StatsSdk.trackEvent(context, StringDecoder.decode(""), params);
    }

    /**
     * Nothing is tracked when readPair is null or empty. Each row gives its first two values to
     * one JSON object. For example {{10, 20}, null, {5}} produces a one-element array: the null
     * row and the short row are skipped, and elements past index 1 are ignored.
     */
    public void sendTimingEvent(Context context, String category, String action, String label, String reason,
            String source, long[][] readPair, String orderId) {
        if (readPair == null || readPair.length <= 0) {
            return;
        }
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), category);
        params.put(StringDecoder.decode(""), action);
        params.put(StringDecoder.decode(""), label);
        // reason and source are left out of the map entirely when null, rather than stored as null
        // values.
        if (reason != null) {
            params.put(StringDecoder.decode(""), reason);
        }
        if (source != null) {
            params.put(StringDecoder.decode(""), source);
        }
        JSONArray jsonArray = new JSONArray();
        for (long[] pair : readPair) {
            if (pair == null || pair.length < 2) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), pair[0]);
                jsonObject.put(StringDecoder.decode(""), pair[1]);
                // The object is appended only after both puts succeed, so a row whose put throws
                // is logged and left out.
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put(StringDecoder.decode(""), jsonArray);
        params.put(StringDecoder.decode(""), orderId);
        StatsSdk.trackEvent(context, StringDecoder.decode(""), params);
    }

    public void setDebugMode(boolean debugMode) {
        StatsSdk.setDebugMode(debugMode);
    }
}
