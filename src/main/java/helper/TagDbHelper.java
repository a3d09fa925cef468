/*
 * Opens one SQLite database per account, with the file named after the account, holding a single
 * room table keyed by name; the open-helper base creates the table on first open.
 */
package helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The joined rooms of one account: name, jid, description, participant count and a stamp.
 */
public class TagDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    public TagDbHelper(Context context, String account) {
        super(context, account + ".room.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists room(name text primary key, jid text, description text, occupants integer, stamp text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row and recreates the empty table rather than
        // migrating it.
        db.execSQL("drop table if exists room");
        onCreate(db);
    }
}
