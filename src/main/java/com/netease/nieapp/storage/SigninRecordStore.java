/*
 * Stores sign-in records as key/value strings in a SQLite table with unique keys. putCheckInTime
 * and putScopedValue build a key from a user id, an app id and a name, then delegate to putValue,
 * which overwrites any earlier value for that key. The shared instance uses the application object
 * as its context; the public constructor can also open a separate handle.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;

public class SigninRecordStore {

    private SQLiteDatabase database;
    private static SigninRecordStore instance;
    private Context context;

    private static class SigninRecordDbHelper extends SQLiteOpenHelper {

        SigninRecordDbHelper(Context context) {
            super(context, "signin_record", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // value is declared BLOB, but putValue passes a String; SQLite does not convert values
            // for BLOB-declared columns, so the string is kept as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS signin_record " +
                    " (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `key` TEXT NOT NULL UNIQUE," +
                    "  `value` BLOB NOT NULL" +
                    ")");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public SigninRecordStore(Context context) {
        this.context = context;
        SigninRecordDbHelper helper = new SigninRecordDbHelper(this.context);
        database = helper.getWritableDatabase();
    }

    /**
     * Joins the parts with underscores, e.g. ("u1", "g2", "last_check_in_time_stamp") gives
     * "u1_g2_last_check_in_time_stamp".
     */
    private String buildKey(String userId, String nieAppId, String key) {
        return userId + "_" + nieAppId + "_" + key;
    }

    public static synchronized SigninRecordStore getInstance() {
        if (instance == null) {
            instance = new SigninRecordStore(NieApplication.getInstance());
        }

        return instance;
    }

    public void putValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // key is UNIQUE, so writing an existing key replaces its row and the latest value wins.
        database.replace("signin_record", null, values);
    }

    public void putCheckInTime(String userId, String nieAppId, String value) {
        putScopedValue(userId, nieAppId, "last_check_in_time_stamp", value);
    }

    /**
     * Stores the value under a key made of userId, nieAppId and key.
     */
    public void putScopedValue(String userId, String nieAppId, String key, String value) {
        putValue(buildKey(userId, nieAppId, key), value);
    }
}
