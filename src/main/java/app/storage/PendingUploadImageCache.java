/*
 * Keeps images waiting to upload in a per-user SQLite table, storing the raw bytes as a blob next
 * to the path, MIME type, id, creation time, description and an extras number. Saving uses
 * replace. Loading reads rows back for one user and rebuilds ShowWallPendingUploadImage objects
 * with uploadState set to 1, passing in the caller's user rather than one read from the row.
 * Methods given a null user return null or do nothing, and counting with an empty uid returns 0
 * without a query.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.showwall.ShowWallPendingUploadImage;
import com.netease.nieapp.model.user.LoginUser;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class PendingUploadImageCache {

	public static final String TABLE_NAME = "";
	private static final String DATABASE_NAME = "";
	private static final int DATABASE_VERSION = 1;
	private static final String PENDING_TABLE_NAME = "";

	private static final class PendingUploadColumns {
		public static final String COLUMN_ID = "";
		public static final String COLUMN_UID = "uid";
		public static final String COLUMN_PATH = "";
		public static final String COLUMN_DATA = "";
		public static final String COLUMN_MIME_TYPE = "";
		public static final String COLUMN_SIZE = "";
		public static final String COLUMN_CREATED_AT = "";
		public static final String COLUMN_DESCRIPTION = "";
		public static final String COLUMN_EXTRAS = "";
	}

	private static PendingUploadImageCache instance;

	public static PendingUploadImageCache getInstance() {
		return getInstance(NieApplication.getInstance());
	}

	public static synchronized PendingUploadImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new PendingUploadImageCache(context.getApplicationContext());
		}
		return instance;
	}

	private SQLiteDatabase database;

	/**
	 * Unlike getInstance, this constructor keeps whatever Context it is given for the helper.
	 */
	public PendingUploadImageCache(Context context) {
		database = new PendingUploadDbHelper(context).getWritableDatabase();
	}

	/**
	 * Selection arguments are the user id then the id as a string, and their order must match the
	 * placeholders in the selection. Only the first row in the query's ordering is used. Returns
	 * null for a null user or when no row matches.
	 */
	public ShowWallPendingUploadImage getPendingImage(LoginUser user, long id) {
		if (user != null) {
			Cursor cursor = null;
			try {
				cursor = database.query(true, StringDecoder.decode(""), null, StringDecoder.decode(""), new String[] { user.userId, String.valueOf(id) },
						null, null, StringDecoder.decode(""), null);
				if (cursor == null || cursor.getCount() == 0) {
					return null;
				}

				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
				// Loads the whole image blob into memory for the returned object.
				byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
				String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
				String description = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
				long createdAt = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));

				// The user argument comes from the caller, not from the row's uid column.
				ShowWallPendingUploadImage image = new ShowWallPendingUploadImage(path, data, mimeType, user, id, description, createdAt);
				// Every image loaded from this table starts with uploadState 1.
				image.uploadState = 1;

				return image;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * A null prefix picks a selection with only the user id. Otherwise the prefix is a second
	 * argument. Returns null, not an empty list, when the user is null or no rows match.
	 */
	public ArrayList<ShowWallPendingUploadImage> getPendingImages(LoginUser user, String prefix) {
		if (user != null) {
			Cursor cursor = null;
			try {
				String selection;
				String[] selectionArgs;
				if (prefix == null) {
					selection = StringDecoder.decode("");
					selectionArgs = new String[] { user.userId };
				} else {
					selection = StringDecoder.decode("");
					selectionArgs = new String[] { user.userId, prefix };
				}
				cursor = database.query(true, StringDecoder.decode(""), null, selection, selectionArgs, null, null, StringDecoder.decode(""), null);
				if (cursor == null || cursor.getCount() == 0) {
					return null;
				}

				ArrayList<ShowWallPendingUploadImage> images = new ArrayList<ShowWallPendingUploadImage>();
				cursor.moveToFirst();
				// Walks each row from first to last. The id is read from the row here, unlike
				// getPendingImage, which takes it as a parameter.
				while (!cursor.isAfterLast()) {
					String path = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
					byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
					String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
					long id = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
					String description = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
					long createdAt = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));

					ShowWallPendingUploadImage image = new ShowWallPendingUploadImage(path, data, mimeType, user, id, description, createdAt);
					image.uploadState = 1;
					images.add(image);
					cursor.moveToNext();
				}

				return images;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Does nothing for a null user. Otherwise it puts eight values, with the user's id first and
	 * id, createdAt and extras boxed as Long. replace overwrites a row that clashes with a unique
	 * constraint instead of adding a second one.
	 */
	public void savePendingImage(String path, byte[] data, String mimeType, long id, long createdAt, String description, long extras, LoginUser user) {
		if (user != null) {
			ContentValues values = new ContentValues();
			values.put(StringDecoder.decode(""), user.userId);
			values.put(StringDecoder.decode(""), path);
			values.put(StringDecoder.decode(""), data);
			values.put(StringDecoder.decode(""), mimeType);
			values.put(StringDecoder.decode(""), Long.valueOf(id));
			values.put(StringDecoder.decode(""), Long.valueOf(createdAt));
			values.put(StringDecoder.decode(""), description);
			values.put(StringDecoder.decode(""), Long.valueOf(extras));
			database.replace(StringDecoder.decode(""), null, values);
		}
	}

	/**
	 * Deletes by id alone, with no user in the selection.
	 */
	public void deletePendingImage(long id) {
		database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[] { String.valueOf(id) });
	}

	/**
	 * Returns 0 for a null or empty uid without touching the database. Otherwise queryNumEntries
	 * returns the number of rows matching the one-argument selection.
	 */
	public long countPendingImages(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return 0;
		} else {
			String selection = StringDecoder.decode("");
			String[] selectionArgs = { uid };
			return DatabaseUtils.queryNumEntries(database, StringDecoder.decode(""), selection, selectionArgs);
		}
	}

	private static class PendingUploadDbHelper extends SQLiteOpenHelper {

		PendingUploadDbHelper(Context context) {
			// Opens the database at version 1. onCreate runs once when the file is created, and
			// onUpgrade does nothing.
			super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(StringDecoder.decode(""));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
