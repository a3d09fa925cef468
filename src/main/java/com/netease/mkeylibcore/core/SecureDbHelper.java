/*
 * Opens or creates the store's SQLite database at schema version 1; on first creation it runs one
 * statement of its own and then SecureDataStore.schemaStatements in order.
 */
package com.netease.mkeylibcore.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import text.codec.StringDecoder;

class SecureDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = StringDecoder.decode("");

    SecureDbHelper(Context context) {
        // Version 1 together with the empty onUpgrade means no migration code runs between
        // versions.
        super(context, DATABASE_NAME, null, 1);
    }

    private void execAll(SQLiteDatabase db, String[] statements) {
        for (int i = 0; i < statements.length; ++i) {
            db.execSQL(statements[i]);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs before the shared schema statements.
        db.execSQL(StringDecoder.decode(""));
        execAll(db, SecureDataStore.schemaStatements);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
