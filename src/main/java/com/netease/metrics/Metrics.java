/*
 * Turns events into newline-ended JSON rows kept in MetricsDatabase and sends them to a collector
 * in batches. The single instance comes from initGameSdk; getInstance answers null before that.
 * trackEvent and pageLeave write on the caller's thread, while flush hands upload to the
 * instance's own handler thread. A failed batch stays stored and goes out again with the next
 * flush.
 */
package com.netease.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Records events as JSON rows in MetricsDatabase and uploads them in one batch on flush. The
 * collector URL is the "upload_url" setting of the "metrics" preferences.
 */
public class Metrics {
    /**
     * Used when the preferences hold no upload_url.
     */
    static final String DEFAULT_UPLOAD_URL = "http://metrics.example/upload";

    private static Metrics instance = null;

    private final Context context;
    private final MetricsDatabase database;
    private final String appKey;
    private final String version;
    private final String channel;
    private final long sessionNum;
    private final long sessionStart;
    /**
     * Per-process counter that is not stored: the first record of each run gets seq 1, the next 2,
     * and so on.
     */
    private int sequence = 0;
    private final Handler handler;

    private Metrics(Context context, String appKey, String version, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.version = version;
        this.channel = channel;
        this.database = MetricsDatabase.getInstance(context);
        this.database.setAppKey(appKey);
        this.sessionNum = database.nextSessionNum();
        this.sessionStart = System.currentTimeMillis();
        this.database.setLastSessionStart(sessionStart / 1000L);
        // A dedicated thread runs the uploads, so flush never blocks its caller on the network;
        // the thread is never quit.
        HandlerThread thread = new HandlerThread("Metrics");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        // the first start of the app records its activation once
        if (!database.isActivated() && database.activate()) {
            // Runs after every field is set, because trackEvent builds a record from the sequence
            // counter and writes it through the database.
            trackEvent("activate", null);
        }
    }

    /**
     * Later calls are ignored, even with other keys; the application context is kept so the
     * instance does not hold the activity.
     */
    public static synchronized void initGameSdk(Activity delegate, String appKey, String version, String channel) {
        if (instance == null) {
            instance = new Metrics(delegate.getApplicationContext(), appKey, version, channel);
        }
    }

    public static Metrics getInstance() {
        return instance;
    }

    private synchronized MetricsRecord buildRecord(String category, String action, double duration, Map params) {
        double time = System.currentTimeMillis() / 1000.0;
        // Incremented under the instance lock, so seq is unique and rises in build order; time is
        // in seconds with a fraction, e.g. 1,500 ms reads 1.5.
        int seq = ++sequence;
        StringBuilder json = new StringBuilder("{");
        json.append(MetricsRecord.appendQuotedField("category", MetricsRecord.escapeJson(category), true));
        json.append(MetricsRecord.appendQuotedField("action", MetricsRecord.escapeJson(action), false));
        json.append(MetricsRecord.appendLongField("seq", seq, false));
        json.append(MetricsRecord.appendDoubleField("time", time, false));
        json.append(MetricsRecord.appendDoubleField("duration", duration, false));
        StringBuilder fields = new StringBuilder("{");
        if (params != null) {
            boolean first = true;
            // The update clause clears first after each entry, so only the first param passes
            // true; keys go through String.valueOf, and a null value is passed on as null.
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); first = false) {
                Map.Entry entry = (Map.Entry) it.next();
                Object value = entry.getValue();
                fields.append(MetricsRecord.appendQuotedField(MetricsRecord.escapeJson(String.valueOf(entry.getKey())),
                        value == null ? null : MetricsRecord.escapeJson(value.toString()), first));
            }
        }
        json.append(MetricsRecord.appendField("params", fields.append("}").toString(), false));
        // The newline ends the row, so stored rows joined together form a newline-separated body.
        json.append("}\n");
        return new MetricsRecord(json.toString(), seq, time, duration, category, action, params, false);
    }

    public void trackEvent(String name, Map params) {
        // Plain events carry duration 0 and are written at once on the caller's thread.
        database.insertEvent(buildRecord("event", name, 0, params).getJson());
    }

    /**
     * Keeps the leave record as the last close event; flush adds it to the batch.
     */
    public void pageLeave() {
        double duration = (System.currentTimeMillis() - sessionStart) / 1000.0;
        database.setLastCloseEventJson(buildRecord("page", "leave", duration, null).getJson());
    }

    public void flush() {
        // Returns at once; upload's result is dropped, and the task queues behind any earlier
        // upload.
        handler.post(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /**
     * One batch: a head row, then every unsent event linked to it. The rows are removed only when
     * the collector answers 200.
     */
    synchronized boolean upload() {
        String closeEvent = database.getLastCloseEventJson();
        if (closeEvent != null) {
            // The leave record becomes an ordinary event row before the count, so it joins this
            // batch.
            database.insertEvent(closeEvent);
        }
        // With no unsent events no head row is made, but rows left by earlier failed uploads are
        // still sent below.
        if (database.countUnsentEvents() > 0) {
            long uploadNum = database.nextUploadNum();
            StringBuilder head = new StringBuilder("{");
            head.append(MetricsRecord.appendQuotedField("app_key", MetricsRecord.escapeJson(appKey), true));
            head.append(MetricsRecord.appendQuotedField("version", version == null ? null : MetricsRecord.escapeJson(version), false));
            head.append(MetricsRecord.appendQuotedField("channel", channel == null ? null : MetricsRecord.escapeJson(channel), false));
            head.append(MetricsRecord.appendQuotedField("model", MetricsRecord.escapeJson(String.valueOf(Build.MODEL)), false));
            head.append(MetricsRecord.appendLongField("upload_num", uploadNum, false));
            head.append(MetricsRecord.appendLongField("session_num", sessionNum, false));
            head.append(MetricsRecord.appendLongField("persisted_time", database.getPersistedTime(), false));
            head.append("}\n");
            long id = database.insertHeadMetrics(head.toString(), uploadNum);
            // A failed insert (-1) or link returns false before any network use; the events stay
            // unsent for the next flush.
            if (id == -1 || !database.linkEventsToMetrics(id)) {
                return false;
            }
        }
        String body = database.getAllMetricsJson();
        if (body.length() == 0) {
            return true;
        }
        SharedPreferences prefs = context.getSharedPreferences("metrics", Context.MODE_PRIVATE);
        try {
            // The URL is read on every upload, so a changed setting applies from the next flush.
            HttpURLConnection connection = (HttpURLConnection) new URL(prefs.getString("upload_url", DEFAULT_UPLOAD_URL)).openConnection();
            int code;
            try {
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                code = connection.getResponseCode();
                // The answer's body is not read, only closed; codes of 400 and up use the error
                // stream, which may be null.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // Only exactly 200 deletes the batch; any other code, 204 included, leaves it stored
            // and returns false.
            if (code == 200) {
                return database.clearMetrics();
            }
        } catch (Exception e) {
            // the batch stays in the database for the next flush
        }
        return false;
    }
}
