/*
 * Opens one SQLite database per account, with the file named after the account, holding a single
 * property table keyed by name; the open-helper base creates the table on first open.
 */
package helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The room properties of one account: a name, its joined property values and their tokens.
 */
public class PropertyDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    public PropertyDbHelper(Context context, String account) {
        super(context, account + ".property.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists property(name text primary key, property text, tokens text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row and recreates the empty table rather than
        // migrating it.
        db.execSQL("drop table if exists property");
        onCreate(db);
    }
}
