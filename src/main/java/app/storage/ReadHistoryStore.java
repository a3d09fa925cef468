/*
 * Records string keys in a SQLite table and answers whether a key was recorded before. One shared
 * instance opens a writable database through the nested helper on first use; hasKey queries it and
 * putKey writes a row with replace.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;

import text.codec.StringDecoder;

public class ReadHistoryStore {

    private static final String TABLE_NAME = "";
    private static final String DATABASE_NAME = "";
    private static final int DATABASE_VERSION = 1;

    private static ReadHistoryStore instance;

    /**
     * Synchronized so that two first calls at once still make one instance and open one
     * connection.
     */
    public static synchronized ReadHistoryStore getInstance() {
        if (instance == null) {
            instance = new ReadHistoryStore();
        }
        return instance;
    }

    private SQLiteDatabase database;

    private ReadHistoryStore() {
        database = new DatabaseHelper().getWritableDatabase();
    }

    public boolean hasKey(String key) {
        // A distinct query with the key as its only selection argument; any row returned means the
        // key is stored.
        Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{key}, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                return true;
            }
        } finally {
            // The finally block releases the cursor on the early true return too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void putKey(String key) {
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode(""), key);
        // Replace is SQLite's insert-or-replace, so a row clashing with a stored one replaces it
        // instead of failing.
        database.replace(StringDecoder.decode(""), null, cv);
    }

    private static final class KeyColumns {
        public static final String TABLE_NAME = "";
        public static final String COLUMN_KEY = "key";
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper() {
            super(NieApplication.getInstance(), StringDecoder.decode(""), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private static final String SQL_CREATE_TABLE = "";
}
