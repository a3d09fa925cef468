/*
 * SQLite store of room occupants, one row for each room and nick with the occupant's jid, in a
 * separate database file for each account. getInstance keeps a single instance and replaces it
 * whenever a different account name is asked for, so callers pass the current account each time.
 * Lookups and updates use the (room, nick) primary key, except updateValue, which rewrites rows
 * found by their jid.
 */
package sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import model.Session;
import store.dao.SessionDao;

/**
 * 房间参与者存储方案：SQLite。一行一个参与者：房间、昵称、本人 jid。
 */
public class SqliteSessionDao implements SessionDao {

    private static final String TABLE = "occupant";
    /**
     * Selects one row through the (room, nick) primary key; exists, update and getValue use it.
     */
    private static final String BY_OCCUPANT = "room = ? and nick = ?";

    /** Single instance for the current account. */
    private static SqliteSessionDao instance;
    /**
     * The account the current instance was opened for. It is compared with TextUtils.equals, so a
     * null name matches a stored null.
     */
    private static String instanceAccount;

    public synchronized static SessionDao getInstance(Context context, String accountName) {
        if (instance == null || !TextUtils.equals(instanceAccount, accountName)) {
            // The application context is used, so the instance keeps no reference to an activity.
            instance = new SqliteSessionDao(context.getApplicationContext(), accountName);
            instanceAccount = accountName;
        }
        return instance;
    }

    private final SQLiteDatabase database;

    private SqliteSessionDao(Context context, String accountName) {
        database = new OccupantDbHelper(context, accountName).getWritableDatabase();
    }

    @Override
    public long insert(Session session) {
        ContentValues value = new ContentValues();
        value.put("room", session.getRoom());
        value.put("nick", session.getNick());
        value.put("jid", session.getJid());
        // insert returns the new row id, or -1 when no row is added, for example when the (room,
        // nick) pair already exists.
        return database.insert(TABLE, null, value);
    }

    @Override
    public boolean exists(String room, String nick) {
        return DatabaseUtils.queryNumEntries(database, TABLE, BY_OCCUPANT, new String[]{room, nick}) > 0;
    }

    @Override
    public int countSessions(String room) {
        return (int) DatabaseUtils.queryNumEntries(database, TABLE, "room = ?", new String[]{room});
    }

    @Override
    public int update(Session session) {
        ContentValues value = new ContentValues();
        value.put("jid", session.getJid());
        // Only the jid changes; because of the primary key, the returned count is 0 or 1.
        return database.update(TABLE, value, BY_OCCUPANT, new String[]{session.getRoom(), session.getNick()});
    }

    @Override
    public String getValue(String room, String nick) {
        String result = null;
        Cursor cursor = database.query(TABLE, new String[]{"jid"}, BY_OCCUPANT, new String[]{room, nick},
                null, null, null);
        // With no matching row the result stays null, and the cursor is closed in either case.
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /** Gives the occupants whose jid is {@code compare} the jid {@code value}. */
    @Override
    public int updateValue(String value, String compare) {
        ContentValues values = new ContentValues();
        values.put("jid", value);
        // Every row with the old jid is changed, whatever its room, and the return value is how
        // many rows changed.
        return database.update(TABLE, values, "jid = ?", new String[]{compare});
    }

    @Override
    public void clear() {
        // Deletes every row and keeps the table.
        database.delete(TABLE, null, null);
    }

    private static class OccupantDbHelper extends SQLiteOpenHelper {

        OccupantDbHelper(Context context, String account) {
            // One file per account, named after the account, at schema version 1.
            super(context, account + ".occupant.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists occupant(room text not null, nick text not null, jid text, primary key(room, nick))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and creates it again, so the stored occupants are
            // lost.
            db.execSQL("drop table if exists occupant");
            onCreate(db);
        }
    }
}
