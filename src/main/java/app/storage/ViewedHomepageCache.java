/*
 * Records which homepages have been viewed in a single-column SQLite table, scoping each entry to
 * the logged-in user. markViewed writes the scoped key with replace, and isViewed reports whether
 * any row matches it. Scoping is decided when each call runs, so the same homepage gives different
 * keys for different users and for no user at all.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

import text.codec.StringDecoder;

public class ViewedHomepageCache {

	private static final String TABLE_NAME = "viewed_user_homepage";
	private static final String VIEWED_TABLE_NAME = "viewed_user_homepage";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The single value column is UNIQUE, so marking the same scoped key twice still leaves one
	 * row.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS viewed_user_homepage ( `value` TEXT NOT NULL UNIQUE)";

	private static final class ViewedHomepageColumns {
		public static final String COLUMN_VALUE = "value";
	}

	private SQLiteDatabase database;
	private static ViewedHomepageCache instance;

	public static synchronized ViewedHomepageCache getInstance() {
		if (instance == null) {
			instance = new ViewedHomepageCache();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to create an instance. The helper gets its context
	 * from the application singleton.
	 */
	private ViewedHomepageCache() {
		database = new ViewedHomepageDbHelper().getWritableDatabase();
	}

	/**
	 * Returns true when at least one row matches the scoped key, and false for a null or empty
	 * cursor.
	 */
	public boolean isViewed(String homepage) {
		Cursor cursor = null;
		try {
			cursor = database.query(true, StringDecoder.decode(""), null, StringDecoder.decode(""),
					new String[] { getUserScopedKey(homepage) }, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return false;
			}
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * replace makes repeat marks overwrite the existing row rather than fail or duplicate it.
	 */
	public void markViewed(String homepage) {
		ContentValues values = new ContentValues();
		values.put(StringDecoder.decode(""), getUserScopedKey(homepage));
		database.replace(StringDecoder.decode(""), null, values);
	}

	/**
	 * With a logged-in user whose id is "42", homepage "h" becomes "42", the separator, then "h".
	 * With no user the homepage is returned unchanged, so marks made while logged out do not match
	 * anyone's scoped key.
	 */
	private String getUserScopedKey(String homepage) {
		LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
		if (loginUser != null) {
			homepage = loginUser.userId + StringDecoder.decode("") + homepage;
		}
		return homepage;
	}

	private static class ViewedHomepageDbHelper extends SQLiteOpenHelper {

		public ViewedHomepageDbHelper() {
			super(NieApplication.getInstance(), StringDecoder.decode(""), null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates the table only when the database file is first created.
			db.execSQL(StringDecoder.decode(""));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
