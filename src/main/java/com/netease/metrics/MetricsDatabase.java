/*
 * Stores metrics in a local SQLite database through one process-wide instance. Events are inserted
 * as JSON with a null metrics_id, which marks them as unsent. linkEventsToMetrics later stamps
 * them with the id of a head_metrics row. getAllMetricsJson then emits each head followed by its
 * events, and clearMetrics drops only linked data. A single information row holds counters,
 * session start, activation, app key and the last close event. Multi-step operations use
 * beginTransaction, setTransactionSuccessful and endTransaction. Each begin needs a matching end,
 * and a commit happens only if setTransactionSuccessful ran in between.
 */
package com.netease.metrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class MetricsDatabase {
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static MetricsDatabase instance = null;

    /**
     * Writable handle opened once in the constructor and used by every method.
     */
    private SQLiteDatabase database;

    /**
     * Opening through the helper runs onCreate on a new file, or onUpgrade on an older schema,
     * before any query here.
     */
    private MetricsDatabase(Context context) {
        MetricsDatabaseHelper helper = new MetricsDatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context is used
     * only on that first call.
     */
    public static synchronized MetricsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MetricsDatabase(context);
        }
        return instance;
    }

    /**
     * Increments and reads back inside one transaction, so the value returned is the one just
     * written. The counter is seeded at 0, so the first call returns 1, then 2, and so on. Returns
     * 0 if no information row exists.
     */
    final long nextUploadNum() {
        long ret = 0;

        this.beginTransaction();

        try {

            this.database.execSQL("UPDATE information SET last_upload_num = (last_upload_num + 1)");

            // Get upload num
            Cursor cursor = this.database.query("information", new String[]{"last_upload_num"}, null, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getLong(0);
                }

                cursor.close();
            }

            this.setTransactionSuccessful();
        } finally {
            this.endTransaction();
        }

        return ret;
    }

    /**
     * Sets activated to 1 on the information row; returns true only if at least one row was
     * updated.
     */
    final boolean activate() {
        boolean ret = false;

        ContentValues values = new ContentValues();
        values.put("activated", 1);
        int rows = this.database.update("information", values, null, null);

        if (rows > 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * Returns the creation time stored by onCreate, in seconds since the epoch, or 0 if there is
     * no row.
     */
    final long getPersistedTime() {
        long ret = 0L;

        Cursor cursor = this.database.query("information", new String[]{"persisted_time"}, null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getLong(0);
            }

            cursor.close();
        }
        return ret;
    }

    /**
     * Size in bytes of the database file; File.length gives 0 if the path does not exist.
     */
    final long getDatabaseSize() {
        return new File(this.database.getPath()).length();
    }

    final String getAllMetricsJson() {
        StringBuilder ret = new StringBuilder();

        // Tags each head row 0 and each event 1, then sorts by metrics id and then tag, so a head
        // precedes the events linked to it. For example, head 5 comes before events with
        // metrics_id 5. The JSON strings are concatenated with no separator.
        String generateStr = "SELECT * FROM (SELECT h.json_str As 'json', h.metrics_id a" +
                "s 'id', 0 FROM head_metrics h UNION ALL SELECT e.json_str as 'json', e.m" +
                "etrics_id as 'id', 1 FROM events e) ORDER BY 2, 3";

        Cursor cursor = this.database.rawQuery(generateStr, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ret.append(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return ret.toString();
    }

    final boolean isActivated() {
        int ret = 0;

        Cursor cursor = this.database.query("information", new String[]{"activated"}, null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            ret = cursor.getInt(0);
            cursor.close();
        }

        // Only a stored value of exactly 1 counts as activated.
        return (ret == 1);
    }

    final void endTransaction() {
        this.database.endTransaction();
    }

    /**
     * metrics_id is left null so the event counts as unsent until linkEventsToMetrics assigns it;
     * returns false when insert reports -1.
     */
    final boolean insertEvent(String eventJson) {
        boolean ret = true;

        ContentValues values = new ContentValues();
        values.put("json_str", eventJson);

        long result = database.insert("events", null, values);

        if (result == -1) {
            ret = false;
        }

        return ret;
    }

    final long getLastSessionStart() {
        long ret = 0L;

        Cursor cursor = this.database.query("information", new String[]{"last_session_start"}, null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getLong(0);
            }

            cursor.close();
        }
        return ret;
    }

    /**
     * Deletes only events already linked to a head, so unsent events survive; both deletes commit
     * together or not at all.
     */
    final boolean clearMetrics() {
        this.beginTransaction();

        try {
            this.database.delete("events", "metrics_id IS NOT NULL", null);
            this.database.delete("head_metrics", null, null);
            this.setTransactionSuccessful();
        } finally {
            this.endTransaction();
        }

        return true;
    }

    /**
     * Same increment-then-read pattern as nextUploadNum, applied to the session counter.
     */
    final long nextSessionNum() {
        long ret = 0;

        this.beginTransaction();

        try {
            this.database.execSQL("UPDATE information SET last_session_num = (last_session_num + 1)");

            // Get session num
            Cursor cursor = this.database.query("information", new String[]{"last_session_num"}, null, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getLong(0);
                }

                cursor.close();
            }

            this.setTransactionSuccessful();
        } finally {
            this.endTransaction();
        }

        return ret;
    }

    final void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    /**
     * Assigns the given head id to every event whose metrics_id is still null.
     */
    final boolean linkEventsToMetrics(long id) {
        boolean ret = true;

        ContentValues values = new ContentValues();
        values.put("metrics_id", id);
        long rows = database.update("events", values, "metrics_id is NULL", null);

        if (rows < 0) {
            ret = false;
        }

        return ret;
    }

    /**
     * Overwrites the stored close event; passing null clears it.
     */
    final boolean setLastCloseEventJson(String lastCloseEventJson) {
        boolean ret = false;

        ContentValues values = new ContentValues();
        values.put("last_close_event_json", lastCloseEventJson);
        int rows = this.database.update("information", values, null, null);

        if (rows > 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * Returns the new autoincremented metrics_id, or -1 on failure; this id is what
     * linkEventsToMetrics expects.
     */
    final long insertHeadMetrics(String headMetrics, long uploadNum) {
        ContentValues values = new ContentValues();
        values.put("json_str", headMetrics);
        values.put("upload_num", uploadNum);
        return this.database.insert("head_metrics", null, values);
    }

    final void beginTransaction() {
        this.database.beginTransaction();
    }

    final boolean setLastSessionStart(long time) {
        boolean ret = false;

        ContentValues values = new ContentValues();
        values.put("last_session_start", time);
        long rows = this.database.update("information", values, null, null);

        if (rows > 0) {
            ret = true;
        }

        return ret;
    }

    final boolean setAppKey(String appKey) {
        boolean ret = false;

        ContentValues values = new ContentValues();
        values.put("app_key", appKey);
        long rows = this.database.update("information", values, null, null);

        if (rows > 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * Counts events not yet linked to any head row.
     */
    final long countUnsentEvents() {
        long ret = 0;
        Cursor cursor = database.rawQuery("select count(*) from events where metrics_id is NULL", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getLong(0);
            }

            cursor.close();
        }

        return ret;
    }

    /**
     * Read-once: returns the stored value and then clears it, so an immediate second call returns
     * null.
     */
    final String getLastCloseEventJson() {
        String ret = null;

        Cursor cursor = this.database.query("information", new String[]{"last_close_event_json"}, null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getString(0);
            }

            cursor.close();
        }

        this.setLastCloseEventJson(null);

        return ret;
    }

    /**
     * Internal class used to simplify database instantiation.
     *
     */
    static final class MetricsDatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "mobidroid.sqlite";
        /**
         * Raising this value makes the helper call onUpgrade on databases created with a lower
         * version.
         */
        private static final int SCHEME_VERSION = 2;

        public MetricsDatabaseHelper(Context context) {
            super(context, MetricsDatabaseHelper.DATABASE_NAME, null, MetricsDatabaseHelper.SCHEME_VERSION);
        }

        /**
         * Creates the three tables and seeds the single information row with zero counters and
         * flags. It then stamps persisted_time in seconds.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            String table = "head_metrics";
            // noinspection SpellCheckingInspection
            String tableFields = "(metrics_id INTEGER PRIMARY KEY AUTOINCREMENT, upload_num INTEGER, json_str TEXT)";
            String args = table + " " + tableFields;
            // SQLite only honours auto_vacuum when it is set before the first table is created, so
            // this must come first.
            db.execSQL("PRAGMA auto_vacuum = FULL;");
            db.execSQL("PRAGMA foreign_keys = ON;");
            db.execSQL("CREATE TABLE " + args);

            table = "events";
            tableFields = "(event_id INTEGER PRIMARY KEY AUTOINCREMENT, metrics_id INTEGER, json_str TEXT NOT NULL)";
            args = table + " " + tableFields;
            db.execSQL("CREATE TABLE " + args);

            table = "information";
            tableFields = "(scheme_version INTEGER PRIMARY KEY, last_upload_num INTEGER, last_session_num INTEGER, "
                    + "last_session_start INTEGER, last_close_event_id INTEGER, last_close_event_json TEXT, app_key C"
                    + "HAR(64), opt_out BOOLEAN, persisted_time INTEGER, activated BOOLEAN)";
            args = table + " " + tableFields;
            db.execSQL("CREATE TABLE " + args);

            // Initialize the information table with dummy values
            table = "information";
            tableFields = "(scheme_version, last_upload_num, last_session_num, opt_out, persisted_time, act" +
                    "ivated) values (2, 0, 0, 0, 0, 0)";
            final String tableWrite = table + " " + tableFields;
            db.execSQL("INSERT INTO " + tableWrite);

            // Updates with no WHERE clause, relying on the information table holding only the one
            // row just inserted.
            table = "information";
            ContentValues values = new ContentValues();
            values.put("persisted_time", System.currentTimeMillis() / 1000L);
            db.update(table, values, null, null);
        }

        /**
         * Schemas older than version 2 lack the activated column. It is added and zeroed, and the
         * stored scheme_version is bumped, all in one transaction.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MetricsDatabaseHelper.class.getName();
            new StringBuilder("Upgrading database from version ").append(oldVersion).append(" to ").append(newVersion).append("...");

            if (oldVersion < 2) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE information ADD activated BOOLEAN");
                    db.execSQL("UPDATE information set activated = 0");
                    db.execSQL("UPDATE information set scheme_version = 2");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
}
