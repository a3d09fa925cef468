/*
 * Keeps one unsent chat draft per user and chat target in a local SQLite database, reached through
 * a lazily created process-wide instance. The helper builds the table and a unique index on user
 * id plus target. saveDraft relies on that index so that a replace overwrites the previous draft,
 * and getDraft and deleteDraft address the same pair. getDrafts lists every draft of one user,
 * newest first. Timestamps are stored in whole seconds.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.chat.ChatSummary;

import java.util.ArrayList;
import java.util.List;

public class ChatDraftStore {
    private static ChatDraftStore instance = null;
    public static synchronized ChatDraftStore getInstance() {
        if (instance == null) {
            instance = new ChatDraftStore();
        }
        return instance;
    }

    private SQLiteDatabase database = null;
    private ChatDraftStore() {
        // Opening the writable database in the constructor runs onCreate on first use, so the
        // table and index exist before any method touches them.
        database = new ChatDraftHelper().getWritableDatabase();
    }

    private static class ChatDraftHelper extends SQLiteOpenHelper {

        public ChatDraftHelper() {
            super(NieApplication.getInstance(), "chat_draft", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS chat_draft (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `nie_uid` TEXT NOT NULL," +
                    "  `target` TEXT NOT NULL," +
                    "  `draft` TEXT NOT NULL," +
                    "  `time` INTEGER NOT NULL" +
                    ")");
            // The unique pair (nie_uid, target) is what makes replace in saveDraft overwrite the
            // draft instead of adding a second row for the same chat.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS draft_index ON chat_draft (nie_uid, target)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void deleteDraft(String uid, String target) {
        // Null or empty keys make this a no-op, so no delete is ever run with a missing key.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(target)) {
            return;
        }
        database.delete(
                "chat_draft",
                "nie_uid=? AND target=?",
                new String[] {uid, target}
        );
    }

    public String getDraft(String uid, String target) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(target)) {
            return null;
        }
        Cursor cursor = database.query(true, "chat_draft",
                new String[] {"draft"},
                "nie_uid=? AND target=?",
                new String[] {uid, target},
                null,
                null,
                null,
                null);
        try {
            // A pair with no stored draft yields null, not an empty string.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("draft"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<ChatSummary> getDrafts(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Cursor cursor = database.query(true, "chat_draft",
                null,
                "nie_uid=?",
                new String[] {uid},
                null,
                null,
                "time desc",
                null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                // Returns null both for an empty uid and for a user with no drafts, so callers
                // must treat null as an empty list.
                return null;
            }
            List<ChatSummary> drafts = new ArrayList<ChatSummary>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String target = cursor.getString(cursor.getColumnIndexOrThrow("target"));
                String draft = cursor.getString(cursor.getColumnIndexOrThrow("draft"));
                long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                drafts.add(new ChatSummary(target, draft, time));
                cursor.moveToNext();
            }
            return drafts;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saveDraft(String uid, String target, String draft) {
        // An empty draft is ignored and leaves any stored draft untouched, so clearing a draft
        // needs deleteDraft.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(target) || TextUtils.isEmpty(draft)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("nie_uid", uid);
        cv.put("target", target);
        cv.put("draft", draft);
        // Integer division truncates milliseconds to seconds; for example, 12345678 ms is stored
        // as 12345.
        cv.put("time", System.currentTimeMillis() / 1000);
        // When the unique index clashes, replace deletes the old row and inserts a new one. The
        // draft then gets a new _id, and its fresh time moves it to the top of getDrafts.
        database.replace("chat_draft", null, cv);
    }
}
