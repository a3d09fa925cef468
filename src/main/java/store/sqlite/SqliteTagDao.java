/*
 * Keeps records of joined rooms in SQLite, behind an app-wide synchronized singleton that opens a
 * writable database through its helper in the constructor. Rooms are addressed by name: insert
 * adds a full record, setValue and setCount change single columns, exists and getValue read by
 * name, and deleteTag removes by name. listAll reads all records and sorts them by room name with
 * the byName comparator before returning.
 */
package store.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.MemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import text.codec.StringDecoder;
import helper.TagDbHelper;
import store.dao.TagDao;

/**
 * 房间存储方案：SQLite
 *
 */
public class SqliteTagDao implements TagDao {

    /** Single instance for the whole application. */
    private static SqliteTagDao instance;

    /**
     * Thread-safe, Single instance for the whole application.
     * @return 单一实例
     */
    public synchronized static TagDao getInstance(Context context, String accountName) {
        if (instance == null) {
            // Later calls return this instance no matter which context or accountName they pass.
            instance = new SqliteTagDao(context.getApplicationContext(), accountName);
        }
        return instance;
    }

    /** SQLite helper */
    private final SQLiteOpenHelper helper;

    /** SQLite database. */
    private SQLiteDatabase database;

    /** 数据库只能由 getInstance() 打开一次 */
    private SqliteTagDao(Context context, String accountName) {
        helper = new TagDbHelper(context, accountName);
        openDatabase();
    }

    /** 打开存储 */
    private void openDatabase() {
        database = helper.getWritableDatabase();
    }

    /** 关闭存储 */
    private void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MemberInfo> listAll() {
        List<MemberInfo> result = new ArrayList<>();

        String[] columns = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("") };
        Cursor cursor = database.query(StringDecoder.decode(""), columns, null,
            null, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Columns map in order to the constructor, three strings then one int, so keep this in
            // step with the columns array.
            result.add(new MemberInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();

        // String.compareTo orders by character code, so sorting is case-sensitive: "Zoo" sorts
        // before "apple", and a null room name would throw NullPointerException.
        Collections.sort(result, byName);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long insert(MemberInfo managedRooms) {
        ContentValues value = new ContentValues();
        value.put(StringDecoder.decode(""), managedRooms.getRoomName());
        value.put(StringDecoder.decode(""), managedRooms.getJid());
        value.put(StringDecoder.decode(""), managedRooms.getDescription());
        value.put(StringDecoder.decode(""), managedRooms.getOccupants());

        // Returns the new row id, or -1 if the insert fails.
        return database.insert(StringDecoder.decode(""), null, value);
    }

    @Override
    public int setCount(String room, int progress) {
        ContentValues value = new ContentValues();
        value.put(StringDecoder.decode(""), progress);
        // Returns the number of rows updated, 0 when no record has this room name.
        return database.update(StringDecoder.decode(""), value, StringDecoder.decode(""), new String[]{room});
    }

    @Override
    public int deleteTag(String room) {
        return database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{room});
    }

    @Override
    public boolean exists(String room) {
        // A null column list reads every column; only whether a first row exists matters.
        Cursor cursor = database.query(StringDecoder.decode(""), null, StringDecoder.decode(""), new String[]{ room },
                                null, null, null, null);
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    @Override
    public String getValue(String room) {
        String result = null;

        String[] columns = { StringDecoder.decode("") };
        Cursor cursor = database.query(StringDecoder.decode(""), columns, StringDecoder.decode(""),
                            new String[]{ room }, null, null, null, null);
        // null when the room has no record; with several matching rows only the first is read.
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    @Override
    public int setValue(String room, String stamp) {
        ContentValues value = new ContentValues();
        value.put(StringDecoder.decode(""), stamp);
        return database.update(StringDecoder.decode(""), value, StringDecoder.decode(""), new String[]{room});
    }

    @Override
    public void close() {
        closeDatabase();
        // Nulling instance lets the next getInstance reopen the database; an old reference keeps
        // pointing at the closed one.
        instance = null;
    }

    /**
     * As an instance field it is initialised during construction, so it is ready before listAll
     * can run.
     */
    private final Comparator<MemberInfo> byName = new Comparator<MemberInfo>() {
        @Override
        public int compare(MemberInfo o1, MemberInfo o2) {
            return o1.getRoomName().compareTo(o2.getRoomName());
        }
    };

}
