/*
 * Static key-value store over SQLite that keeps app identity strings in app_info, settings and
 * timestamps in config, and a capped log of seen messages in msg. init must run first: it opens
 * the shared database and initialises Codec. While the database is null, every public method logs
 * an error and returns null, false or nothing. Keys and values pass through Codec on writes, and
 * queryConfig and queryAppInfo decode them on reads.
 */
package com.netease.npnssdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.Iterator;
import java.util.LinkedList;

import app.packet.Codec;
import app.packet.Logger;

public class PushDatabase {

    private static final String tag = Logger.tagFor(PushDatabase.class);

    /**
     * Both are set by init and shared by all the static methods; database stays null when opening
     * failed.
     */
    private static PushDbHelper dbHelper = null;
    private static SQLiteDatabase database = null;

    public static synchronized void init(Context context) {

        // Returns early only when both exist, so a call after a failed open builds a new helper
        // and tries again.
        if (dbHelper != null && database != null) {
            return;
        }

        dbHelper = new PushDbHelper(context);

        // Codec is initialised before the database is assigned, so it is ready before any read or
        // write can encode a key.
        Codec.init(context);

        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            Logger.error(tag, "SQLiteException:" + e.getMessage());
            database = null;
        }
    }

    public static String getAppId() {
        return queryAppInfo("app_id");
    }

    public static void setAppId(String appId) {
        putAppInfo("app_id", appId);
    }

    public static String getTicket() {
        return queryAppInfo("ticket");
    }

    public static void setTicket(String ticket) {
        putAppInfo("ticket", ticket);
    }

    public static String getReceiverClass() {
        return queryAppInfo("receiver_class");
    }

    public static void setReceiverClass(String receiverClass) {
        putAppInfo("receiver_class", receiverClass);
    }

    /**
     * Parses the comma-joined list written by setConnectTimes and returns null when the key was
     * never stored. String.split drops the trailing empty piece, so "5,7," gives [5, 7]. An empty
     * stored string splits into one empty piece, which fails Long.valueOf and is skipped, giving
     * an empty list.
     */
    public static LinkedList getConnectTimes() {
        LinkedList res = null;

        String str = queryConfig("connect_time");
        if (str != null) {
            res = new LinkedList();
            String[] values = str.split(",");
            for (String value : values) {
                Long times = null;
                try {
                    times = Long.valueOf(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (times != null) {
                    res.add(times);
                }
            }
        }

        return res;
    }

    /**
     * Same parsing as getConnectTimes, for the register_time key.
     */
    public static LinkedList getRegisterTimes() {
        LinkedList res = null;

        String str = queryConfig("register_time");
        if (str != null) {
            res = new LinkedList();
            String[] values = str.split(",");
            for (String value : values) {
                Long times = null;
                try {
                    times = Long.valueOf(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (times != null) {
                    res.add(times);
                }
            }
        }

        return res;
    }

    /**
     * Writes each value followed by a comma, so [5, 7] becomes "5,7," and an empty list becomes an
     * empty string. times must not be null and must hold only Long values, or the cast fails.
     */
    public static void setConnectTimes(LinkedList times) {
        StringBuilder sb = new StringBuilder();

        for (Iterator it = times.iterator(); it.hasNext(); ) {
            Long value = (Long) it.next();
            sb.append(String.valueOf(value));
            sb.append(",");
        }

        putConfig("connect_time", sb.toString());
    }

    public static void setRegisterTimes(LinkedList times) {

        StringBuilder sb = new StringBuilder();

        for (Iterator it = times.iterator(); it.hasNext(); ) {
            Long value = (Long) it.next();
            sb.append(String.valueOf(value));
            sb.append(",");
        }

        putConfig("register_time", sb.toString());
    }

    /**
     * Returns null when never stored, letting callers tell unset from false; any stored value
     * other than "0" reads as true.
     */
    public static Boolean isPushEnabled() {
        Boolean res = null;

        String status = queryConfig("push_enabled");
        if (status != null) {
            res = status.equals("0") ? false : true;
        }

        return res;
    }

    /**
     * Same three-way result as isPushEnabled.
     */
    public static Boolean isDebugMode() {
        Boolean res = null;

        String status = queryConfig("debug_mode");
        if (status != null) {
            res = status.equals("0") ? false : true;
        }

        return res;
    }

    public static void setPushEnabled(boolean enable) {
        putConfigBool("push_enabled", enable);
    }

    public static void setDebugMode(boolean debug) {
        putConfigBool("debug_mode", debug);
    }

    public static void setRemoteConfig(String jsonString) {
        putConfig("remote_config", jsonString);
    }

    public static String getRemoteConfig() {
        return queryConfig("remote_config");
    }

    /**
     * Records a (msgId, md5) pair and returns true when the row was written. Because msg declares
     * the pair UNIQUE with ON CONFLICT REPLACE, saving a duplicate deletes the old row and inserts
     * a new one with a higher AUTOINCREMENT _id, which moves it to the newest position.
     */
    public static boolean saveMessage(int msgId, String md5) {
        boolean res = false;

        if (md5 == null) {
            return false;
        }

        if (database == null) {
            Logger.error(tag, "Db object is null!");
        } else {
            ContentValues values = new ContentValues();
            values.put("msg_id", msgId);
            values.put("payload_md5", md5);

            long rowId = database.replace("msg", null, values);
            if (rowId != -1) {
                res = true;
            }

            // Trimming runs after every save and keeps the 500 rows with the highest _id, so at
            // 501 rows the oldest one is deleted.
            trimMessages(500);
        }

        return res;
    }

    /**
     * Reports whether this exact pair was saved earlier; a matching msgId with a different md5
     * does not count.
     */
    public static boolean hasMessage(int msgId, String md5) {
        boolean res = false;

        if (md5 == null) {
            return false;
        }

        if (database == null) {
            Logger.error(tag, "Db object is null!");
            return false;
        }

        String selection = String.format("%s = ? AND %s = ?", "msg_id", "payload_md5");
        Cursor cursor = database.query(true, "msg", new String[]{"_id"}, selection, new String[]{String.valueOf(msgId), md5},
                null, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {
                    res = true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return res;
    }

    /**
     * Writes one config row under the encoded key. Because key is the primary key, replace
     * overwrites any earlier row with the same key, so the latest write wins.
     */
    private static void putConfig(String key, String value) {
        if (key == null) {
            return;
        }

        if (database == null) {
            Logger.error(tag, "Db object is null!");
        } else {
            key = Codec.encodeKey(key);
            byte[] bytes = Codec.encode(value);

            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", bytes);

            database.replace("config", null, values); // Row id is not needed
        }
    }

    /**
     * Same upsert as putConfig, against the app_info table.
     */
    private static void putAppInfo(String key, String value) {
        if (key == null) {
            return;
        }
        if (database == null) {
            Logger.error(tag, "Db object is null!");
        } else {
            key = Codec.encodeKey(key);
            byte[] bytes = Codec.encode(value);

            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", bytes);

            database.replace("app_info", null, values); // Row id is not needed
        }
    }

    private static void putConfigInt(String key, int value) {
        putConfig(key, String.valueOf(value));
    }

    /**
     * Booleans are stored as the strings "1" or "0", which isPushEnabled and isDebugMode read
     * back.
     */
    private static void putConfigBool(String key, boolean value) {
        if (value) {
            putConfig(key, "1");
        } else {
            putConfig(key, "0");
        }
    }

    public static void setLatestNotifyNumber(int n) {
        putConfigInt("latest_notify_number", n);
    }

    /**
     * Looks up the encoded key and decodes the first row's blob. The result is null for a null
     * key, a missing database, a missing row or a null stored value.
     */
    private static String queryAppInfo(String key) {
        String res = null;

        if (key == null) {
            return res;
        }

        if (database == null) {
            Logger.error(tag, "Db object is null!");
        } else {
            // The lookup matches only because putAppInfo stored the key through the same
            // Codec.encodeKey.
            key = Codec.encodeKey(key); // encode(key)
            String selection = String.format("%s = ?", "key");
            Cursor cursor = database.query(true, "app_info", new String[]{"value"}, selection, new String[]{key},
                    null, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex("value");
                        byte[] value = cursor.getBlob(columnIndex);
                        if (value != null) {
                            res = Codec.decode(value); //decode (value)
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return res;
    }

    /**
     * Mirror of queryAppInfo over the config table.
     */
    private static String queryConfig(String key) {
        String res = null;

        if (key == null) {
            return res;
        }

        if (database == null) {
            Logger.error(tag, "Db object is null!");
        } else {

            key = Codec.encodeKey(key); // encode(key)
            String selection = String.format("%s = ?", "key");
            Cursor cursor = database.query(true, "config", new String[]{"value"}, selection, new String[]{key},
                    null, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        int valueColumn = cursor.getColumnIndex("value");
                        byte[] value = cursor.getBlob(valueColumn);
                        if (value != null) {
                            res = Codec.decode(value); //decode (value)
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return res;
    }

    /**
     * Deletes every msg row whose _id is not among the msgTableSize largest, capping the table at
     * that many of the most recently inserted rows. It uses database directly and is called only
     * from saveMessage after its null check.
     */
    private static void trimMessages(int msgTableSize) {
        String format = "DELETE FROM msg WHERE _id NOT IN (     SELECT _id     FROM msg     ORDER BY _id DESC     LIMIT %s )";
        String sql = String.format(format, msgTableSize);
        database.execSQL(sql);
    }
}
