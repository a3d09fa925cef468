/*
 * Records which picked image URIs already have a processed file on disk, tagged with a user id, in
 * a SQLite table where each URI appears at most once. saveProcessedImage writes a URI-to-file row,
 * isProcessed and getProcessedImages read rows back, and removeProcessedImage deletes by URI.
 * Every instance method locks ProcessedImageStore.class, the same monitor the static synchronized
 * getInstance uses, so calls on the shared handle never interleave.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.widget.UserGalleryUploader;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ProcessedImageStore {
    private SQLiteDatabase database;
    private static ProcessedImageStore instance;

    private static class ProcessedImageDbHelper extends SQLiteOpenHelper {
        public ProcessedImageDbHelper(Context context) {
            super(context, "upload_photo", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // uri is UNIQUE, so a second save of the same URI replaces the earlier row even if
            // that row carried another uid.
            db.execSQL("CREATE TABLE IF NOT EXISTS processed " +
                    "(`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`uri` TEXT NOT NULL UNIQUE, " +
                    "`file` TEXT NOT NULL, " +
                    "`uid` TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized ProcessedImageStore getInstance() {
        if (instance == null) {
            instance = new ProcessedImageStore(NieApplication.getInstance());
        }

        return instance;
    }

    private ProcessedImageStore(Context context) {
        ProcessedImageDbHelper helper = new ProcessedImageDbHelper(context);
        database = helper.getWritableDatabase();
    }

    public ConcurrentLinkedQueue<UserGalleryUploader.UploadImage> getProcessedImages(User user) {
        // Builds a fresh queue on each call; a null user yields an empty queue without querying.
        synchronized (ProcessedImageStore.class) {
            ConcurrentLinkedQueue<UserGalleryUploader.UploadImage> retval = new ConcurrentLinkedQueue<UserGalleryUploader.UploadImage>();

            if (user != null) {
                Cursor cursor = database.query("processed", null, "uid=?", new String[] { user.userId }, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String uriStr = cursor.getString(cursor.getColumnIndex("uri"));
                        String fileStr = cursor.getString(cursor.getColumnIndex("file"));

                        // Rows with an empty URI or path are skipped but stay in the table.
                        if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(fileStr)) {
                            continue;
                        }

                        Uri uri = Uri.parse(uriStr);
                        File file = new File(fileStr);

                        // Only a regular, non-empty file is returned. Rows whose file was deleted
                        // or emptied stay stored and are just left out, so the queue can be
                        // shorter than the row count.
                        if (file.exists() && !file.isDirectory() && file.length() != 0) {
                            UserGalleryUploader.UploadImage image =
                                    new UserGalleryUploader.UploadImage(null, uri);
                            image.file = file;
                            // state 1: file already processed
                            image.status = 1;
                            retval.add(image);
                        }
                    }

                    cursor.close();
                }
            }

            return retval;
        }
    }

    public void removeProcessedImage(UserGalleryUploader.UploadImage image) {
        synchronized (ProcessedImageStore.class) {
            // Deletes by URI alone, whatever uid the row carries; image.uri must be set.
            database.delete("processed", "uri=?", new String[] { image.uri.toString() });
        }
    }

    public void saveProcessedImage(UserGalleryUploader.UploadImage image, User currentUser) {
        synchronized (ProcessedImageStore.class) {
            // Without a processed file or a current user, nothing is saved and no error is raised.
            if (image.file != null && currentUser != null) {
                ContentValues values = new ContentValues();
                values.put("uri", image.uri.toString());
                values.put("file", image.file.getPath());
                values.put("uid", currentUser.userId);
                // Because replace is keyed on the UNIQUE uri, a repeat save overwrites: saving uri
                // X with file A and then file B leaves one row pointing at B.
                database.replace("processed", null, values);
            }
        }
    }

    public boolean isProcessed(Uri uri) {
        synchronized (ProcessedImageStore.class) {
            boolean retval = false;

            // Matches the URI for any uid and does not check that the file still exists, so this
            // can return true for a row that getProcessedImages would skip.
            Cursor cursor = database.query("processed", null, "uri=?",
                    new String[] { uri.toString() }, null, null, null);
            if (cursor != null) {
                retval = cursor.getCount() > 0;
                cursor.close();
            }

            return retval;
        }
    }
}
