/*
 * Persists SDK settings in the SQLite database opened by DatabaseHelper, held in static fields
 * that init fills. Named settings go through a read/write pair for the config table and another
 * for app_info, with keys and values passed through Codec on both sides. Flags are stored as "0"
 * or "1" and timestamp lists as comma-joined strings. The msg table records seen (msg_id, payload
 * key) pairs so callers can skip duplicates, and it is capped at 500 rows. init must run before
 * any other call, or each accessor logs an error and returns null, false or nothing.
 */
package com.netease.npnssdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.packet.Codec;
import com.netease.npnssdk.connection.Logger;

import java.util.LinkedList;

public class LocalStore {
    private static final String tag = Logger.tagFor(LocalStore.class);

    /**
     * Both fields stay null until init succeeds, and init runs its set-up again whenever either
     * one is null.
     */
    private static DatabaseHelper dbHelper = null;

    private static SQLiteDatabase database = null;

    /**
     * Tri-state: null when push_enabled was never stored, false only for the exact string "0", and
     * true for any other stored value such as "1".
     */
    public static Boolean isPushEnabled() {
        String pushEnabled = readConfig("push_enabled");
        if (pushEnabled == null)
            return null;
        else if (pushEnabled.equals("0"))
            return false;
        else
            return true;
    }

    public static void setRemoteConfig(String remoteConfig) {
        writeConfig("remote_config", remoteConfig);
    }

    public static String getReceiverClass() {
        return readAppInfo("receiver_class");
    }

    public static void setReceiverClass(String receiverClass) {
        writeAppInfo("receiver_class", receiverClass);
    }

    public static String getRemoteConfig() {
        return readConfig("remote_config");
    }

    /**
     * Keys are stored hashed through Codec.encodeKey and values as bytes through Codec.encode, so reads
     * must apply the same transforms. key is the primary key, so at most one row matches.
     */
    private static String readConfig(String configKey) {
        if (configKey == null)
            return null;

        // Without a database (init was not called, or getWritableDatabase failed) reads log and
        // return null instead of throwing.
        if (database == null) {
            Logger.error(tag, "Db object is null!");
            return null;
        }

        String theKey = Codec.encodeKey(configKey);
        String selection = String.format("%s = ?", "key");
        String[] selectionArgs = new String[]{theKey};
        String configValue = null;

        Cursor cursor = database.query(true, "config", new String[]{"value"},
                selection, selectionArgs, null, null, null, null);

        try {
            if (cursor != null) {
                int count = cursor.getCount();
                // A key with no row returns null here; the finally block still closes the cursor.
                if (count == 0)
                    return null;

                cursor.moveToFirst();
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("value"));
                // A row whose value column is NULL also yields null.
                if (bytes != null)
                    configValue = Codec.decode(bytes);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return configValue;
    }

    /**
     * Returns null when connect_time was never written; otherwise returns the parsed timestamps in
     * their stored order.
     */
    public static LinkedList getConnectTimes() {
        LinkedList records = null;

        String list = readConfig("connect_time");
        if (list != null) {
            records = new LinkedList();

            // String.split drops trailing empty strings, so "100,200," written by setConnectTimes
            // yields ["100","200"]. A stored empty string yields [""], which fails Long.valueOf
            // and leaves an empty list.
            String[] ts = list.split(",");
            for (String t : ts) {
                Long timestamp = null;

                // An unparsable entry is logged and skipped, and the rest of the list is still
                // read.
                try {
                    timestamp = Long.valueOf(t);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (timestamp != null)
                    records.add(timestamp);
            }
        }

        return records;
    }

    public static String getTicket() {
        return readAppInfo("ticket");
    }

    public static void setTicket(String ticket) {
        writeAppInfo("ticket", ticket);
    }

    /**
     * A null configKey is ignored; configValue is handed to Codec.encode as given.
     */
    private static void writeConfig(String configKey, String configValue) {
        if (configKey == null)
            return;

        if (database == null) {
            Logger.error(tag, "Db object is null!");
            return;
        }

        String theKey = Codec.encodeKey(configKey);
        byte[] bytes = Codec.encode(configValue);

        ContentValues values = new ContentValues();
        values.put("key", theKey);
        values.put("value", bytes);

        // replace inserts the row or overwrites the single existing row for this key, since key is
        // the primary key.
        database.replace("config", null, values);
    }

    public static void setRegisterTimes(LinkedList records) {
        // Each element is followed by a comma, so [100, 200] becomes "100,200,"; getRegisterTimes
        // relies on split dropping the trailing empty piece.
        StringBuilder sb = new StringBuilder();
        for (Object e : records) {
            sb.append(String.valueOf(e));
            sb.append(",");
        }

        writeConfig("register_time", sb.toString());
    }

    /**
     * Returns true only if this exact (msgId, payloadMd5) pair is stored; a null payloadMd5 or a
     * missing database counts as not seen.
     */
    public static boolean hasMessage(int msgId, String payloadMd5) {
        if (payloadMd5 == null)
            return false;

        if (database == null) {
            Logger.error(tag, "Db object is null!");
            return false;
        }

        String selection = String.format("%s = ? AND %s = ?", "msg_id", "payload_md5");
        String[] selectionArgs = {String.valueOf(msgId), payloadMd5};

        Cursor cursor = database.query(true, "msg", new String[]{"_id"},
                selection, selectionArgs, null, null, null, null);

        try {
            if (cursor != null && cursor.getCount() != 0)
                return true;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return false;
    }

    public static String getAppId() {
        return readAppInfo("app_id");
    }

    /**
     * Keeps the max rows with the highest _id and deletes the rest. AUTOINCREMENT never reuses
     * ids, so the rows kept are the most recently inserted ones; with max 500 and 503 rows, the
     * three lowest _ids are deleted. It is only called after saveMessage's null check, so database
     * is non-null here.
     */
    private static void trimMessages(int max) {
        String sql = String.format("DELETE FROM msg " +
                "WHERE _id NOT IN (" +
                "     SELECT _id" +
                "     FROM msg" +
                "     ORDER BY _id DESC" +
                "     LIMIT %s" +
                " )", max);

        database.execSQL(sql);
    }

    /**
     * Synchronized on LocalStore, so two threads cannot run the set-up at once. Codec.init runs
     * before any key or value is encoded.
     */
    public static synchronized void init(Context context) {
        if (dbHelper == null || database == null) {
            dbHelper = new DatabaseHelper(context);
            Codec.init(context);

            try {
                // On failure database is reset to null, which puts every accessor on its logged
                // no-op path; a later init call tries again with a new helper.
                database = dbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger.error(tag, "SQLiteException:" + e.getMessage());
                database = null;
            }
        }
    }

    public static void setAppId(String appId) {
        writeAppInfo("app_id", appId);
    }

    private static void writeAppInfo(String key, String value) {
        if (key == null)
            return;

        if (database == null) {
            Logger.error(tag, "Db object is null!");
            return;
        }

        String theKey = Codec.encodeKey(key);
        byte[] bytes = Codec.encode(value);

        ContentValues values = new ContentValues();
        values.put("key", theKey);
        values.put("value", bytes);

        database.replace("app_info", null, values);
    }

    /**
     * Flags are stored as "1" or "0", the only form that isDebugMode and isPushEnabled tell apart.
     */
    private static void writeFlag(String key, boolean value) {
        if (value)
            writeConfig(key, "1");
        else
            writeConfig(key, "0");
    }

    public static void setConnectTimes(LinkedList records) {
        StringBuilder sb = new StringBuilder();
        for (Object e : records) {
            sb.append(String.valueOf(e));
            sb.append(",");
        }

        writeConfig("connect_time", sb.toString());
    }

    public static void setDebugMode(boolean debugMode) {
        writeFlag("debug_mode", debugMode);
    }

    /**
     * Records the pair, then trims msg to 500 rows. Returns false for a null payloadMd5, a missing
     * database, or a replace that failed with -1.
     */
    public static boolean saveMessage(int msgId, String payloadMd5) {
        if (payloadMd5 == null)
            return false;

        if (database == null) {
            Logger.error(tag, "Db object is null!");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        values.put("payload_md5", payloadMd5);

        // If the pair already exists, the table's REPLACE rule swaps the old row for one with a
        // new _id, so a re-saved message counts as newest when trimming.
        long ret = database.replace("msg", null, values);
        // The trim runs even when the replace failed.
        trimMessages(500);

        if (ret != -1)
            return true;

        return false;
    }

    public static LinkedList getRegisterTimes() {
        LinkedList records = null;

        String list = readConfig("register_time");
        if (list != null) {
            records = new LinkedList();

            String[] ts = list.split(",");
            for (String t : ts) {
                Long timestamp = null;

                try {
                    timestamp = Long.valueOf(t);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (timestamp != null)
                    records.add(timestamp);
            }
        }

        return records;
    }

    /**
     * Same tri-state as isPushEnabled: returns null when debug_mode is unset.
     */
    public static Boolean isDebugMode() {
        String debugMode = readConfig("debug_mode");
        if (debugMode == null)
            return null;

        if (debugMode.equals("0"))
            return false;
        else
            return true;
    }

    /**
     * Mirrors readConfig against app_info, with the same key encoding, value decoding and null
     * results for a missing row, a NULL value or a missing database.
     */
    private static String readAppInfo(String infoKey) {
        if (infoKey == null)
            return null;

        if (database == null) {
            Logger.error(tag, "Db object is null!");
            return null;
        }

        String theKey = Codec.encodeKey(infoKey);
        String selection = String.format("%s = ?", "key");
        String[] selectionArgs = new String[]{theKey};
        String infoValue = null;

        Cursor cursor = database.query(true, "app_info", new String[]{"value"},
                selection, selectionArgs, null, null, null, null);

        try {
            if (cursor != null) {
                int count = cursor.getCount();
                if (count == 0)
                    return null;

                cursor.moveToFirst();
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("value"));
                if (bytes != null)
                    infoValue = Codec.decode(bytes);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return infoValue;
    }
}
