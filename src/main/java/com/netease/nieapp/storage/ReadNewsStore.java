/*
 * Keeps the set of news keys marked as read in a SQLite table with a unique key column: markAsRead
 * adds a key and isRead tests membership. One lazily created instance opens the writable database
 * once, and both methods share it.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;

/**
 * Manage the read news history
 */
public class ReadNewsStore {

    private SQLiteDatabase database;
    private static ReadNewsStore instance;

    private static class ReadNewsDbHelper extends SQLiteOpenHelper {

        public ReadNewsDbHelper() {
            super(NieApplication.getInstance(), "read_news_id", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // key is UNIQUE, which lets markAsRead use replace without creating duplicates.
            db.execSQL("CREATE TABLE IF NOT EXISTS read_news_id " +
                    " (" +
                    " `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    " `key` TEXT NOT NULL UNIQUE)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public static synchronized ReadNewsStore getInstance() {
        if (instance == null) {
            instance = new ReadNewsStore();
        }

        return instance;
    }

    private ReadNewsStore() {
        ReadNewsDbHelper helper = new ReadNewsDbHelper();
        database = helper.getWritableDatabase();
    }

    /**
     * 将某一条新闻标记为已读
     * @param key 新闻的key
     */
    public void markAsRead(String key) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        // Marking an already read key deletes and reinserts its row, leaving one row, so repeated
        // calls are harmless.
        database.replace("read_news_id", null, values);
    }

    /**
     * 检查某一条新闻是否已读
     * @param key 新闻的key
     *
     * @return true，如果已读，否则false
     */
    public boolean isRead(String key) {
        // Because key is UNIQUE, the count is only ever 0 or 1.
        long count = DatabaseUtils.queryNumEntries(database, "read_news_id",
                "key=?", new String[] { key });
        return count != 0;
    }

}
