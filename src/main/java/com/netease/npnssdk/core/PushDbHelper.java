/*
 * Opens and versions the SQLite file behind PushDatabase and defines the config, app_info and msg
 * tables. Fresh installs get all three tables in onCreate; databases at version 1 gain only msg in
 * onUpgrade.
 */
package com.netease.npnssdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

class PushDbHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "com_netease_npnssdk.db";
    static final int DB_VERSION = 2;

    PushDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Fixes the database locale to US on each open, before onCreate or onUpgrade run.
        db.setLocale(Locale.US);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS config (key TEXT NOT NULL PRIMARY KEY,value BLOB);";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS app_info (key TEXT NOT NULL PRIMARY KEY,value BLOB)";
        db.execSQL(sql);
        // The UNIQUE pair with ON CONFLICT REPLACE makes a repeated (msg_id, payload_md5) replace
        // its earlier row instead of failing.
        sql = "CREATE TABLE IF NOT EXISTS msg (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,msg_id INTEGER NOT NULL,payload_md5 TEXT NOT NULL,UNIQUE (`msg_id`, `payload_md5`) ON CONFLICT REPLACE);";
        db.execSQL(sql);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS turns the statement into a no-op when msg already exists.
        if(oldVersion < 2) {
            String sql = "CREATE TABLE IF NOT EXISTS msg (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,msg_id INTEGER NOT NULL,payload_md5 TEXT NOT NULL,UNIQUE (`msg_id`, `payload_md5`) ON CONFLICT REPLACE);";
            db.execSQL(sql);
        }
    }
}
