/*
 * Stores download tasks in a single SQLite table in which each URL is unique. save and saveAll
 * write only tasks whose canStart() is true. They store the block list as JSON through JsonHelper
 * and the flags as 0 or 1, and they replace any row that has the same URL. findByUrl and findAll
 * rebuild tasks with DownloadTask.fromCursor, and findAll also leaves out rows that cannot start
 * or that have no block list.
 */
package com.netease.ps.downloadmanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.ps.downloadmanager.DownloadLog;
import com.netease.ps.downloadmanager.DownloadTask;
import com.netease.ps.downloadmanager.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskDatabase extends SQLiteOpenHelper {
    private static final String TAG = TaskDatabase.class.getSimpleName();

    public TaskDatabase(Context context) {
        // Schema version 1. Raising this number makes onUpgrade run, which discards every stored
        // task.
        super(context, "com.netease.nieapp.downloadmanagerlibrary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on url lets CONFLICT_REPLACE in save and saveAll overwrite the
        // earlier row for a URL instead of adding a second row.
        final String CREATE_TABLE_TASK = "CREATE TABLE task (_id INTEGER PRIMARY KEY, url TEXT UNIQUE, dir TEXT, filename TEXT, thread_count INTEGER, notification_title TEXT, etag TEXT, last_modified TEXT, file_length INTEGER, local_file_last_modified INTEGER, block_state TEXT, show_pause_and_cancel_in_notification INTEGER, auto_open_file INTEGER, show_notification INTEGER, download_finished_timestamp INTEGER)";
        db.execSQL(CREATE_TABLE_TASK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On any version change the table is dropped and created again, so saved tasks do not
        // survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS task");
        onCreate(db);
    }

    public void save(DownloadTask task) {
        DownloadLog.debug(TAG, "save task");

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        // A task that cannot start is skipped, but the empty transaction still commits. Any row
        // already stored for that URL stays as it was.
        if (task.canStart()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", task.url);
            contentValues.put("dir", task.directory.getAbsolutePath());
            contentValues.put("filename", task.fileName);
            contentValues.put("thread_count", task.threadCount);
            contentValues.put("notification_title", task.notificationTitle);
            contentValues.put("etag", task.etag);
            contentValues.put("last_modified", task.lastModified);
            contentValues.put("file_length", task.fileLength);
            contentValues.put("local_file_last_modified", task.localFileLastModified);

            JsonHelper jsonHelper = new JsonHelper();
            String blockState = jsonHelper.toJson(task.getBlockList());
            contentValues.put("block_state", blockState);

            // SQLite has no boolean column type, so each flag is stored as 1 or 0.
            contentValues.put("show_pause_and_cancel_in_notification", task.showPauseAndCancel ? 1 : 0);
            contentValues.put("auto_open_file", task.autoOpenFile ? 1 : 0);
            contentValues.put("show_notification", task.showNotification ? 1 : 0);
            contentValues.put("download_finished_timestamp", task.finishedTimestamp);

            // When the URL already exists, REPLACE deletes the old row and inserts this one.
            // Because _id is not supplied, a task that is saved again can receive a new _id.
            db.insertWithOnConflict("task", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // endTransaction commits only after setTransactionSuccessful. Without this call the insert
        // would be rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();

        db.close();
    }

    public void saveAll(List<DownloadTask> array) {
        DownloadLog.debug(TAG, "bulkSave: size " + array.size());

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        // All qualifying tasks are written inside one transaction, so they commit together in a
        // single endTransaction.
        for (DownloadTask task : array) {
            if (task.canStart()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("url", task.url);
                contentValues.put("dir", task.directory.getAbsolutePath());
                contentValues.put("filename", task.fileName);
                contentValues.put("thread_count", task.threadCount);
                contentValues.put("notification_title", task.notificationTitle);
                contentValues.put("etag", task.etag);
                contentValues.put("last_modified", task.lastModified);
                contentValues.put("file_length", task.fileLength);
                contentValues.put("local_file_last_modified", task.localFileLastModified);

                JsonHelper jsonHelper = new JsonHelper();
                String blockState = jsonHelper.toJson(task.getBlockList());
                contentValues.put("block_state", blockState);

                contentValues.put("show_pause_and_cancel_in_notification", task.showPauseAndCancel ? 1 : 0);
                contentValues.put("auto_open_file", task.autoOpenFile ? 1 : 0);
                contentValues.put("show_notification", task.showNotification ? 1 : 0);
                contentValues.put("download_finished_timestamp", task.finishedTimestamp);

                db.insertWithOnConflict("task", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        db.close();
    }

    public void delete(DownloadTask task) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by URL, so the matching row is found whatever its _id is. If no row is stored
        // for the task, nothing is removed.
        db.delete("task", "url=?", new String[] {task.url});
        db.close();
    }

    public DownloadTask findByUrl(String url) {
        SQLiteDatabase db = getReadableDatabase();

        DownloadTask found = null;
        Cursor cursor = db.query("task", null, "url=?", new String[] {url}, null, null, null);
        try {
            // Returns null for a null cursor or zero rows. Because url is UNIQUE, at most one row
            // can match.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                found = DownloadTask.fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                db.close();
            }
        }

        return found;
    }

    public List<DownloadTask> findAll() {
        SQLiteDatabase db = getReadableDatabase();

        List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
        Cursor cursor = db.query("task", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DownloadTask task = DownloadTask.fromCursor(cursor);
            // Rows whose rebuilt task cannot start, or whose block list is null, are left out of
            // the result but stay in the table.
            if (task.canStart() && task.getBlockList() != null) downloadTasks.add(task);
        }
        cursor.close();
        db.close();

        return downloadTasks;
    }

}
