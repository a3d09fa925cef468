/*
 * Persists an integer etag and a table of path-to-digest strings in a local SQLite database,
 * behind an application-wide singleton. The etag is kept as decimal text in a key/value config
 * table, which private helpers read and write. Digests are looked up one path at a time and
 * written in bulk inside a transaction. The public methods are synchronized on the instance, so
 * calls through the singleton run one at a time.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;

import java.util.Map;

public class StaticConfigStore {
    private static StaticConfigStore instance = null;

    public static StaticConfigStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    public static synchronized StaticConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new StaticConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase database = null;
    private Context context;

    public StaticConfigStore(Context context) {
        this.context = context;
        database = new StaticDbHelper(this.context).getWritableDatabase();
    }

    private static class StaticDbHelper extends SQLiteOpenHelper {
        StaticDbHelper(Context context) {
            super(context, "static", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS config (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `key` TEXT NOT NULL UNIQUE," +
                    "  `value` BLOB NOT NULL" +
                    ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS path (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `path` TEXT NOT NULL UNIQUE," +
                    "  `digest` TEXT NOT NULL," +
                    "  `extras` BLOB DEFAULT NULL" +
                    ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }

    private synchronized String getConfig(String key) {
        // A distinct query on a UNIQUE key returns at most one row, and a missing key gives null.
        Cursor cursor = database.query(true, "config", new String[] {"value"}, "key=?", new String[] {key}, null, null, null, null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            int idx = cursor.getColumnIndexOrThrow("value");
            cursor.moveToFirst();
            return cursor.getString(idx);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 when no etag is stored or the stored text is not a base-10 int. For example, "42"
     * gives 42 and "4x" gives -1.
     */
    public synchronized int getEtag()
    {
        String e = getConfig("etag");
        if(e != null) {
            try {
                return Integer.parseInt(e, 10);
            }
            catch (NumberFormatException ex) {}
        }
        return -1;
    }

    /**
     * Returns null for a path that has no stored digest.
     */
    public synchronized String getDigest(String path)
    {
        Cursor cursor = database.query(true, "path",
                new String[] {"digest"},
                "path=?",
                new String[] {path},
                null, null, null, null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            int idx = cursor.getColumnIndexOrThrow("digest");
            cursor.moveToFirst();
            return cursor.getString(idx);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private synchronized void putConfig(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        // key is UNIQUE, so replace overwrites the previous value for that key.
        database.replace("config", null, cv);
    }

    public synchronized void setEtag(int etag)
    {
        // Stored as decimal text so getEtag can parse it back; a value of -1 round-trips as "-1".
        putConfig("etag", "" + etag);
    }

    public synchronized void putDigests(Map<String, String> digests)
    {
        // The transaction commits all entries together instead of committing once per row.
        database.beginTransaction();

        // One ContentValues object is reused. Each iteration overwrites both of its keys before
        // the replace, so no value carries over between entries.
        ContentValues cv = new ContentValues();
        for(Map.Entry<String, String> e : digests.entrySet()) {
            cv.put("path", e.getKey());
            cv.put("digest", e.getValue());
            // On a path clash, replace deletes the old row and inserts a new one, so that row's
            // extras column falls back to its default NULL.
            database.replace("path", null, cv);
        }

        // Marking success before endTransaction is what commits the changes; without it,
        // endTransaction rolls them back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }
}
