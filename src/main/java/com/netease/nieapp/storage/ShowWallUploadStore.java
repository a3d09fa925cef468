/*
 * Persists images waiting to be uploaded to a show wall, one row per upload task, so unfinished
 * uploads can be rebuilt as ShowWallPendingUploadImage objects for the logged-in user.
 * savePendingImage writes a row keyed by its unique taskid. getPendingImage and getPendingImages
 * read rows back and require the image file to still exist and be non-empty. getPendingCount
 * counts rows, and removeByTaskId drops a task. The shared instance keeps one writable handle,
 * while the public constructor lets other code open its own handle on the same file.
 */
package com.netease.nieapp.storage;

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

import java.io.File;
import java.util.ArrayList;

/**
 * Store pending upload images
 *
 */
public class ShowWallUploadStore {

    private SQLiteDatabase database;
    private static ShowWallUploadStore instance;

    private static class ShowWallUploadDbHelper extends SQLiteOpenHelper {

        ShowWallUploadDbHelper(Context context) {
            super(context, "show_wall_pending_upload", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // taskid is UNIQUE, so saving a task id again replaces the old row. The time column is
            // written, but none of the read methods below use it.
            db.execSQL("CREATE TABLE IF NOT EXISTS pending" +
                    "(" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `uid` TEXT NOT NULL," +
                    "  `wallid` TEXT NOT NULL," +
                    "  `image` TEXT NOT NULL," +
                    "  `desc` TEXT NOT NULL," +
                    "  `taskid` INTEGER NOT NULL UNIQUE," +
                    "  `time` INTEGER NOT NULL," +
                    "  `wallname` TEXT NOT NULL," +
                    "  `wallendtime` INTEGER NOT NULL" +
                    ")");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an upgrade from version 1 does anything: it drops the pending table with all
            // queued rows and recreates it in the version 2 layout, so uploads queued before the
            // upgrade are lost.
            if (oldVersion == 1) {
                db.execSQL("DROP TABLE " + "pending" + ";");
                onCreate(db);
            }
        }
    }

    public static ShowWallUploadStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    /**
     * Uses the application context so the singleton does not keep a passed Activity alive; after
     * the first call the context argument is ignored.
     */
    public synchronized static ShowWallUploadStore getInstance(Context context) {
        if (instance == null) {
            instance = new ShowWallUploadStore(context.getApplicationContext());
        }

        return instance;
    }

    public ShowWallUploadStore(Context context) {
        ShowWallUploadDbHelper helper = new ShowWallUploadDbHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * 检查是否有需要上传的图片。
     * @return 需要上传的图片数量
     */
    public long getPendingCount(String userId) {
        // A null or empty user id returns 0 without a query.
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        // Counts every row of the user, including rows whose image file is gone, so the number can
        // exceed the size of what getPendingImages returns.
        return DatabaseUtils.queryNumEntries(database, "pending",
                "uid=?", new String[] { userId });
    }

    /**
     * taskId对应的upload image。
     */
    public ShowWallPendingUploadImage getPendingImage(LoginUser loginUser, long taskId) {
        if (loginUser == null) {
            return null;
        } else {
            // Filters on uid as well as taskid, so a task saved under another user is not
            // returned; the unique taskid means at most one row matches.
            final Cursor cursor = database.query(true, "pending", null, "uid=? AND taskid=?",
                    new String[] {loginUser.userId, "" + taskId}, null, null, "_id desc", null);
            try {
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }
                cursor.moveToFirst();
                final String showWallId = cursor.getString(cursor
                        .getColumnIndexOrThrow("wallid"));
                final File imageUri = new File(cursor.getString(cursor
                        .getColumnIndexOrThrow("image")));
                final String imageDesc = cursor.getString(cursor
                        .getColumnIndexOrThrow("desc"));
                final String showWallName = cursor.getString(cursor
                        .getColumnIndexOrThrow("wallname"));
                final long showWallEndTime = cursor.getLong(cursor
                        .getColumnIndexOrThrow("wallendtime"));
                // A missing or empty file yields null while the row stays in the table, so callers
                // see the same result as for an absent row.
                if (!imageUri.exists() || imageUri.length() == 0) {
                    return null;
                }
                ShowWallPendingUploadImage pendingUploadImage =
                        new ShowWallPendingUploadImage(showWallId, imageUri, imageDesc, loginUser,
                                taskId, showWallName, showWallEndTime);
                // state 1: file already processed
                pendingUploadImage.uploadState = 1;
                return pendingUploadImage;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 需要重新上传的图片
     */
    public ArrayList<ShowWallPendingUploadImage> getPendingImages(LoginUser loginUser, String showwallId) {
        // Returns null for no user or no matching rows, but an empty list when rows exist and none
        // has a usable file, so callers must handle both cases.
        if (loginUser == null) {
            return null;
        } else {
            String condition = "uid=?";
            String[] conditionArgs = null;
            // A null showwallId lists the user's pending images across all walls; otherwise only
            // rows for that wall are listed.
            if (showwallId == null) {
                conditionArgs = new String[] { loginUser.userId };
            } else {
                condition = "uid=? AND wallid=?";
                conditionArgs = new String[] { loginUser.userId, showwallId };
            }
            // Ordered by _id descending, so the most recently inserted rows come first.
            final Cursor cursor = database.query(true, "pending", null, condition,
                    conditionArgs, null, null, "_id desc", null);
            try {
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }
                ArrayList<ShowWallPendingUploadImage> pendingUploadImages =
                        new ArrayList<ShowWallPendingUploadImage>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final String showWallId = cursor.getString(cursor
                            .getColumnIndexOrThrow("wallid"));
                    final File imageUri = new File(cursor.getString(cursor
                            .getColumnIndexOrThrow("image")));
                    final String imageDesc = cursor.getString(cursor
                            .getColumnIndexOrThrow("desc"));
                    final long taskId = cursor.getLong(cursor
                            .getColumnIndexOrThrow("taskid"));
                    final String showWallName = cursor.getString(cursor
                            .getColumnIndexOrThrow("wallname"));
                    final long showWallEndTime = cursor.getLong(cursor
                            .getColumnIndexOrThrow("wallendtime"));
                    if (imageUri.exists() && imageUri.length() != 0) {
                        final ShowWallPendingUploadImage pendingUploadImage =
                                new ShowWallPendingUploadImage(showWallId, imageUri, imageDesc,
                                        loginUser, taskId, showWallName, showWallEndTime);
                        // state 1: file already processed
                        pendingUploadImage.uploadState = 1;
                        pendingUploadImages.add(pendingUploadImage);
                    }
                    cursor.moveToNext();
                }
                return pendingUploadImages;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void removeByTaskId(long tid) {
        // Deletes by task id alone, without checking which user saved it.
        database.delete("pending", "taskid=?", new String[] { "" + tid });
    }

    public void savePendingImage(String id, File imageUri, String imageDesc,
                                 long taskId, long time, String wallName, long wallEndTime, LoginUser loginUser) {
        // Nothing is stored when loginUser is null.
        if (loginUser != null) {
            ContentValues values = new ContentValues();
            values.put("uid", loginUser.userId);
            values.put("wallid", id);
            // The absolute path is stored so the read methods can rebuild the File without knowing
            // a base directory.
            values.put("image", imageUri.getAbsolutePath());
            values.put("desc", imageDesc);
            values.put("taskid", taskId);
            values.put("time", time);
            values.put("wallname", wallName);
            values.put("wallendtime", wallEndTime);
            // A row with an existing taskid is replaced, so re-saving a task updates it instead of
            // failing on the UNIQUE column.
            database.replace("pending", null, values);
        }
    }
}
