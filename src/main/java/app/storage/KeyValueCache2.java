/*
 * Stores string values in a single SQLite table under composite keys built from a category, a
 * group and a key joined by a separator. The three-part get and put methods build that key string
 * and pass it to getValue or putValue. The two-part forms fill in a fixed third part. Reads return
 * the first matching value or null, and writes use replace, so the last write for a key wins.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;

import text.codec.StringDecoder;

// key/value缓存（支持分组）
public class KeyValueCache2 {
	public static final String TABLE_NAME = "";
	public static final String DATABASE_NAME_PREFIX = "";
	private static final String DATABASE_NAME = "";
	private static final int DATABASE_VERSION = 1;
	private static final String KEY_SEPARATOR = "";
	private static final String MAIN_GROUP = "";

	private static final class KeyValueColumns {
		public static final String COLUMN_ID = "";
		public static final String COLUMN_KEY = "key";
		public static final String COLUMN_VALUE = "";
	}

	private static KeyValueCache2 instance;

	/**
	 * Lazily creates one shared instance from the application singleton. synchronized prevents two
	 * threads from each building one.
	 */
	public static synchronized KeyValueCache2 getInstance() {
		if (instance == null) {
			instance = new KeyValueCache2(NieApplication.getInstance());
		}
		return instance;
	}

	private Context context;
	private SQLiteDatabase database;

	public KeyValueCache2(Context context) {
		this.context = context;
		// Opening the writable database here runs onCreate on first use and does disk I/O on the
		// constructing thread.
		database = new KeyValueDbHelper(this.context).getWritableDatabase();
	}

	/**
	 * Builds category + separator + group + separator + key. With category "a", group "b" and key
	 * "c", the parts appear in that order with the separator between each. A null part is appended
	 * as the text "null".
	 */
	private String buildKey(String category, String group, String key) {
		return new StringBuilder().append(category).append(StringDecoder.decode("")).append(group).append(StringDecoder.decode("")).append(key).toString();
	}

	/**
	 * Same as the three-part get, with a fixed key part supplied from StringDecoder.
	 */
	public String get(String category, String group) {
		return get(category, group, StringDecoder.decode(""));
	}

	/**
	 * Like get(category, group), this fills the key part from a StringDecoder call and returns
	 * that key's value.
	 */
	public String getFromGroup(String category, String group) {
		return get(category, group, StringDecoder.decode(""));
	}

	public String get(String category, String group, String key) {
		String keyString = buildKey(category, group, key);
		return getValue(keyString);
	}

	/**
	 * Runs a distinct query for the exact key string and returns the first row's value, or null
	 * when there is no row. The cursor is closed in finally on every path.
	 */
	public String getValue(String keyString) {
		Cursor cursor = null;
		try {
			cursor = database.query(true, StringDecoder.decode(""), new String[] { StringDecoder.decode("") },
					StringDecoder.decode(""), new String[] { keyString }, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}

			int valueIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
			cursor.moveToFirst();
			return cursor.getString(valueIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Writes under the same three-part key that the matching two-part read builds, with a fixed
	 * key part.
	 */
	public void put(String category, String group, String value) {
		put(category, group, StringDecoder.decode(""), value);
	}

	/**
	 * Second two-part write, with its own fixed key part from StringDecoder.
	 */
	public void put2(String category, String group, String value) {
		put(category, group, StringDecoder.decode(""), value);
	}

	public void put(String category, String group, String key, String value) {
		String keyString = buildKey(category, group, key);
		putValue(keyString, value);
	}

	/**
	 * replace inserts the row, or overwrites the existing one when the key clashes with a unique
	 * constraint.
	 */
	public void putValue(String keyString, String value) {
		ContentValues values = new ContentValues();
		values.put(StringDecoder.decode(""), keyString);
		values.put(StringDecoder.decode(""), value);
		database.replace(StringDecoder.decode(""), null, values);
	}

	private static class KeyValueDbHelper extends SQLiteOpenHelper {

		KeyValueDbHelper(Context context) {
			super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates the table only when the database file is first created. onUpgrade does
			// nothing, so version changes run no migration.
			db.execSQL(StringDecoder.decode(""));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
