/*
 * Caches chat contact profiles in SQLite, one row per user id. The single instance opens its
 * database through the application object. saveContact writes a row, and getContact reads it back
 * into a Contact or returns null.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.chat.Contact;

public class ChatContactDb {
    private SQLiteDatabase database;

    private static ChatContactDb instance;

    private ChatContactDb() {
        database = new ChatContactOpenHelper().getWritableDatabase();
    }

    public static synchronized ChatContactDb getInstance() {
        if (instance == null) {
            instance = new ChatContactDb();
        }
        return instance;
    }

    public void saveContact(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("nie_uid", contact.userId);
        values.put("nickname", contact.nickname);
        values.put("avatar", contact.avatar);
        values.put("time", contact.updateTime);
        values.put("tag", contact.tag);
        // nie_uid is UNIQUE, so saving a contact whose user id is already stored replaces that row
        // instead of adding another.
        database.replace("chat_contact", null, values);
    }

    public Contact getContact(String nieUid) {
        Contact contact = null;
        // A null or empty id returns null without touching the database.
        if (TextUtils.isEmpty(nieUid)) {
            return contact;
        }
        Cursor cursor = null;
        try {
            // Selects all columns; at most one row can match because nie_uid is unique.
            cursor = database.query(true, "chat_contact", null, "nie_uid=?", new String[]{nieUid}, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return contact;
            }
            cursor.moveToFirst();

            String nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));

            // Contact takes the avatar before the nickname here, unlike the column order.
            contact = new Contact(nieUid, avatar, nickname, tag, time);
            return contact;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static class ChatContactOpenHelper extends SQLiteOpenHelper {

        public ChatContactOpenHelper() {
            // Uses the application object as context, so no caller has to supply one; version 2 is
            // the number that triggers onUpgrade for older database files.
            super(NieApplication.getInstance(), "chat_contact", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS chat_contact ("
                    + "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "  `nie_uid` TEXT NOT NULL UNIQUE,"
                    + "  `nickname` TEXT,"
                    + "  `avatar` TEXT,"
                    + "  `tag` TEXT,"
                    + "  `time` INTEGER NOT NULL"
                    + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it, so every stored contact is lost
            // on upgrade.
            db.execSQL("DROP TABLE IF EXISTS chat_contact");
            onCreate(db);
        }
    }
}
