/*
 * Keeps app-wide configuration in SQLite through one shared instance that opens a single writable
 * database when it is constructed. Reads query a table for one key and return the first matching
 * value as a string, or null when nothing matches. Writes use replace, so a row that clashes with
 * a unique constraint is overwritten rather than duplicated. The stored version is just a value
 * kept as a decimal string. Every instance method is synchronized, so calls on the shared instance
 * run one at a time.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;

import java.util.Map;

import text.codec.StringDecoder;

public class ConfigStore {
	public static final String CONFIG_TABLE_NAME = "config";
	public static final String PATH_TABLE_NAME = "path";
	private static final String STATIC_NAME = "static";

	private static final class ConfigColumns {
		public static final String COLUMN_ID = "";
		public static final String COLUMN_KEY = "key";
		public static final String COLUMN_VALUE = "value";
	}

	private static final class EtagColumns {
		public static final String ETAG_KEY = "etag";
	}

	private static final class PathColumns {
		public static final String COLUMN_ID = "";
		public static final String COLUMN_PATH = "path";
		public static final String COLUMN_DIGEST = "digest";
	}

	private static final int DATABASE_VERSION = 1;
	/**
	 * Each row has an autoincrement _id, a UNIQUE key and a non-null value; because the key is
	 * unique, replacing an existing key deletes the old row and inserts a new one with a fresh
	 * _id.
	 */
	private static final String CREATE_CONFIG_TABLE_SQL = "CREATE TABLE IF NOT EXISTS config (  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  `key` TEXT NOT NULL UNIQUE,  `value` BLOB NOT NULL)";
	private static final String CREATE_PATH_TABLE_SQL = "CREATE TABLE IF NOT EXISTS path (  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  `path` TEXT NOT NULL UNIQUE,  `digest` TEXT NOT NULL,  `extras` BLOB DEFAULT NULL)";

	private static ConfigStore instance;

	/**
	 * Uses the application singleton as the context, so this works without a caller-supplied
	 * Context.
	 */
	public static ConfigStore getInstance() {
		return getInstance(NieApplication.getInstance());
	}

	/**
	 * Creates the store lazily on the first call. It keeps the application context, so no Activity
	 * is held for the life of the process. Contexts passed on later calls are ignored once the
	 * instance exists.
	 */
	public static synchronized ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore(context.getApplicationContext());
		}
		return instance;
	}

	private Context context;
	private SQLiteDatabase database;

	public ConfigStore(Context context) {
		this.context = context;
		// getWritableDatabase runs the helper's onCreate the first time the file is created, and
		// it does disk I/O on the calling thread.
		database = new ConfigDbHelper(this.context).getWritableDatabase();
	}

	/**
	 * Runs a distinct query with the key as the only selection argument and reads the value column
	 * from the first row. It returns null when the cursor is null or empty. The finally block
	 * closes the cursor on every path, including an exception thrown by getColumnIndexOrThrow when
	 * the column is missing.
	 */
	private synchronized String getValue2(String keyString) {
		Cursor cursor = null;
		try {
			cursor = database.query(true, StringDecoder.decode(""),
					new String[] { StringDecoder.decode("") }, StringDecoder.decode(""),
					new String[] { keyString }, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}

			int valueIndex = cursor
					.getColumnIndexOrThrow(StringDecoder.decode(""));
			cursor.moveToFirst();
			return cursor.getString(valueIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * replace behaves as insert-or-replace, so calling this twice with the same key leaves the
	 * last value written.
	 */
	private synchronized void putValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(StringDecoder.decode(""), key);
		values.put(StringDecoder.decode(""), value);
		database.replace(StringDecoder.decode(""), null,
				values);
	}

	/**
	 * Returns -1 when no value is stored or the value is not a base-10 int. For example, "12"
	 * gives 12, while "1.2" or "abc" give -1.
	 */
	public synchronized int getVersion() {
		String value = getValue2(
				StringDecoder.decode(""));
		int version = -1;
		if (value != null) {
			try {
				version = Integer.parseInt(value, 10);
			} catch (NumberFormatException e) {
				// a malformed value keeps -1
			}
		}
		return version;
	}

	public synchronized void setVersion(int version) {
		putValue(
				StringDecoder.decode(""),
				String.valueOf(version));
	}

	/**
	 * Every entry is written inside one transaction, so the whole map is committed together. One
	 * ContentValues object is reused: each put overwrites the two columns set for the previous
	 * entry. An empty map commits an empty transaction.
	 */
	public synchronized void putAll(Map<String, String> items) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> item : items.entrySet()) {
			values.put(StringDecoder.decode(""), item.getKey());
			values.put(StringDecoder.decode(""), item.getValue());
			database.replace(StringDecoder.decode(""), null, values);
		}
		// endTransaction commits only if setTransactionSuccessful was called first; otherwise it
		// rolls back every replace in the loop.
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Public read with the same query and cursor handling as getValue2: first matching value, or
	 * null when there is no row.
	 */
	public synchronized String getValue(String key) {
		Cursor cursor = null;
		try {
			cursor = database.query(true, StringDecoder.decode(""),
					new String[] { StringDecoder.decode("") }, StringDecoder
			.decode(""), new String[] { key }, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}

			int valueIndex = cursor
					.getColumnIndexOrThrow(StringDecoder.decode(""));
			cursor.moveToFirst();
			return cursor.getString(valueIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Opens the database at version 1. onUpgrade is empty, so raising DATABASE_VERSION runs no
	 * schema migration.
	 */
	private static class ConfigDbHelper extends SQLiteOpenHelper {
		ConfigDbHelper(Context context) {
			super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs two statements, only when the database file is first created, not each time it
			// is opened.
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
