/*
 * Defines the push SDK's local SQLite schema at version 2. The config and app_info tables map text
 * keys to blob values, and the msg table records pairs of message id and payload key.
 */
package com.netease.npnssdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
        // Version 2 matches the check in onUpgrade, which only acts on databases older than that.
        super(context, "com_netease_npnssdk.db", null, 2);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setLocale(Locale.US);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT NOT NULL PRIMARY KEY,value BLOB);");

        db.execSQL("CREATE TABLE IF NOT EXISTS app_info (key TEXT NOT NULL PRIMARY KEY,value BLOB)");

        db.execSQL("CREATE TABLE IF NOT EXISTS msg (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER NOT NULL," + "payload_md5 TEXT NOT NULL,"
                + "UNIQUE (`msg_id`, `payload_md5`) ON CONFLICT REPLACE" + ");");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database at version 1 gains the msg table below; a database at version 2 or later is
        // left unchanged.
        if (oldVersion >= 2)
            return;

        db.execSQL("CREATE TABLE IF NOT EXISTS msg (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER NOT NULL," + "payload_md5 TEXT NOT NULL,"
                + "UNIQUE (`msg_id`, `payload_md5`) ON CONFLICT REPLACE" + ");");
    }
}
