/*
 * Stores one thread draft per game code, plus pending threads per game and user, in a local SQLite
 * database, each as JSON. Pending rows are identified by the thread's createdTime. insertPending
 * writes it to the time column, and updatePending and removePending match on it, so that value
 * must stay unchanged between those calls. getPendingThreads copies the stored time back into each
 * thread, sets its load state, and returns the threads newest first.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.thread.ThreadDraft;
import com.netease.nieapp.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class ThreadStore {
    private static ThreadStore instance = null;

    public static synchronized ThreadStore getInstance() {
        if (instance == null) {
            instance = new ThreadStore();
        }
        return instance;
    }

    private SQLiteDatabase database = null;

    private ThreadStore() {
        // Opening the database in the private constructor creates both tables before the first
        // query.
        database = (new ThreadStoreHelper()).getWritableDatabase();
    }

    private static class ThreadStoreHelper extends SQLiteOpenHelper {
        public ThreadStoreHelper() {
            super(NieApplication.getInstance(), "thread", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS draft (" +
                    "`_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`game_code` TEXT NOT NULL, " +
                    "`uid` TEXT NOT NULL, " +
                    "`thread` TEXT NOT NULL" +
                    ")");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pending (" +
                    "`_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`game_code` TEXT NOT NULL," +
                    "`uid` TEXT NOT NULL, " +
                    "`time` INTEGER NOT NULL, " +
                    "`thread` TEXT NOT NULL" +
                    ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }

    /**
     * Drafts are looked up by game code only; uid plays no part in the lookup.
     */
    public ThreadDraft getDraft(String gameCode) {
        Cursor cursor = database.query(
                "draft",
                new String[]{"thread"},
                "game_code=?",
                new String[]{gameCode},
                null,
                null,
                null);
        ThreadDraft draft = null;
        if (cursor != null) {
            // Only the first matching row is read, and null is returned when the game has no
            // draft.
            if (cursor.moveToNext()) {
                String s = cursor.getString(cursor.getColumnIndex("thread"));
                draft = new JsonHelper().fromJson(s, ThreadDraft.class);
            }
            cursor.close();
        }
        return draft;
    }

    public List<Thread> getPendingThreads(String gameCode, String uid) {
        Cursor cursor = database.query(
                "pending",
                new String[] {"thread", "time"},
                "game_code=? AND uid=?",
                new String[] {gameCode, uid},
                null,
                null,
                "time desc");
        // Returns an empty list, never null, when nothing is pending.
        List<Thread> threads = new ArrayList<Thread>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(cursor.getColumnIndex("thread"));
                long t = cursor.getLong(cursor.getColumnIndex("time"));
                Thread thread = new JsonHelper().fromJson(s, Thread.class);
                // createdTime is restored from the time column so that updatePending and
                // removePending can later match this thread.
                thread.createdTime = t;
                // loadState is set to 1 on every thread read back from this table.
                thread.loadState.set(1);
                threads.add(thread);
            }
            cursor.close();
        }
        return threads;
    }

    public void removePending(Thread thread) {
        // Matches on time alone, so it removes every pending row with that createdTime, whatever
        // its game or user.
        database.delete(
                "pending",
                "time=?",
                new String[]{String.valueOf(thread.createdTime)}
        );
    }

    public void deleteDraft(String gameCode) {
        database.delete(
                "draft",
                "game_code=?",
                new String[]{gameCode}
        );
    }

    public void updatePending(String uid, Thread thread) {
        ContentValues cv = new ContentValues();
        // game_code is rewritten from thread.gameId, which need not equal the code given to
        // insertPending.
        cv.put("game_code", thread.gameId);
        cv.put("uid", uid);
        cv.put("thread", new JsonHelper().toJson(thread));
        // Rows are matched by time only; if no row has this createdTime, nothing is updated.
        database.update("pending", cv, "time=?", new String[]{String.valueOf(thread.createdTime)});
    }

    public void saveDraft(String gameCode, ThreadDraft draft) {
        // Deleting first leaves a single draft row per game code after this call, because the
        // table has no unique key.
        database.delete(
                "draft",
                "game_code=?",
                new String[]{gameCode}
        );
        ContentValues cv = new ContentValues();
        cv.put("game_code", gameCode);
        // Drafts store an empty uid to satisfy the NOT NULL column.
        cv.put("uid", "");
        cv.put("thread", new JsonHelper().toJson(draft));
        database.insert("draft", null, cv);
    }

    /**
     * thread.createdTime must be set before this call, since it becomes the key for later updates and
     * removal.
     */
    public void insertPending(String gameCode, String uid, Thread thread) {
        ContentValues cv = new ContentValues();
        cv.put("game_code", gameCode);
        cv.put("uid", uid);
        cv.put("time", thread.createdTime);
        cv.put("thread", new JsonHelper().toJson(thread));
        database.insert("pending", null, cv);
    }
}
