/*
 * Keeps string values in a single-table SQLite database, addressed by an MD5 hash of four optional
 * key parts. Callers get the shared instance through getInstance or getDefaultInstance. put,
 * getValue and remove all pass their parts through buildKey, so the same four arguments always
 * reach the same row. The deprecated key-based methods skip hashing and use the given string
 * directly. Writes go straight to the database opened in the constructor, with no in-memory copy.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.util.CryptoUtils;

public class CacheStore {
    private SQLiteDatabase database;
    private Context context;

    /**
     * Created lazily by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static CacheStore instance;

    public CacheStore(Context context) {
        this.context = context;
        database = new CacheOpenHelper(this.context)
                .getWritableDatabase();
    }

    private void removeKey(String key) {
        database.delete("cache", "key=?", new String[]{key});
    }

    // Joins the parts with tabs and hashes the result into the stored key.
    private String buildKey(String prefix, String sid, String uid, String keyPart) {
        // A null part adds nothing, so null and "" give the same key, while the tabs keep part
        // boundaries: ("ab", null, null, null) becomes "ab\t\t\t" but ("a", "b", null, null)
        // becomes "a\tb\t\t".
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        builder.append("\t");
        if (sid != null) {
            builder.append(sid);
        }
        builder.append("\t");
        if (uid != null) {
            builder.append(uid);
        }
        builder.append("\t");
        if (keyPart != null) {
            builder.append(keyPart);
        }
        return CryptoUtils.toHex(CryptoUtils.md5(builder.toString().getBytes()));
    }

    public static CacheStore getDefaultInstance() {
        return getInstance(NieApplication.getInstance());
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the long-lived singleton does not hold on to the
            // caller's context.
            instance = new CacheStore(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String prefix, String sid, String uid, String keyPart, String value) {
        putValue(buildKey(prefix, sid, uid, keyPart), value);
    }

    public void remove(String prefix, String sid, String uid, String keyPart) {
        removeKey(buildKey(prefix, sid, uid, keyPart));
    }

    @Deprecated
    public void putValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // Because key is UNIQUE, replace removes any row with the same key before inserting, so a
        // key maps to at most one value.
        database.replace("cache", null, values);
    }

    public String getValue(String prefix, String sid, String uid, String keyPart) {
        return queryValue(buildKey(prefix, sid, uid, keyPart));
    }

    private String queryValue(String key) {
        String value = null;
        Cursor cursor = null;
        int valueIndex;
        try {
            // A missing key yields an empty cursor and the method returns null; the cursor is
            // closed in finally even if reading the column throws.
            cursor = database.query(true, "cache", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                valueIndex = cursor.getColumnIndexOrThrow("value");
                cursor.moveToFirst();
                value = cursor.getString(valueIndex);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return value;
    }

    @Deprecated
    public String getValue(String key) {
        return queryValue(key);
    }

    private static class CacheOpenHelper extends SQLiteOpenHelper {

        CacheOpenHelper(Context context) {
            super(context, "cache", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS cache ("
                    + "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "  `key` TEXT NOT NULL UNIQUE,"
                    + "  `value` BLOB NOT NULL"
                    + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }
}
