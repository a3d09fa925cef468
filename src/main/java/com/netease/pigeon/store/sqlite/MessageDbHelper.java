/*
 * Opens one SQLite database file per account, holding a single message table with an index on
 * target.
 */
package com.netease.pigeon.store.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 3;

    public MessageDbHelper(Context context, String account) {
        // The account string becomes the file name prefix; for example, account user1 gives
        // user1.message.db.
        super(context, account + ".message.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is not null, so each inserted row must supply all of the media fields as
        // well.
        db.execSQL("create table if not exists message(id text primary key, target text not null, content text not null, time text not null, version text not null, nickName text not null, type integer not null, source integer not null, status integer not null, media_type integer not null, media_attr text not null, media_content text not null)");
        db.execSQL("create index if not exists index_target on message(target)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branch is chosen by newVersion, not oldVersion. With DB_VERSION at 3, upgrades run
        // the case-3 path, which adds the index and the three media columns. Their defaults let
        // existing rows satisfy the not null rule. The default branch drops the table, with all
        // its messages, before recreating it.
        switch (newVersion) {
            case 3:
                db.execSQL("create index if not exists index_target on message(target)");
                db.execSQL("alter table message add column media_type integer not null default 0");
                db.execSQL("alter table message add column media_attr text not null default \"\"");
                db.execSQL("alter table message add column media_content text not null default \"\"");
                break;
            default:
                db.execSQL("drop table if exists message");
                onCreate(db);
                break;
        }
    }
}
