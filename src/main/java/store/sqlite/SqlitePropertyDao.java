/*
 * Stores named properties with their tokens in SQLite through an app-wide synchronized singleton,
 * which keeps its helper and opens a writable database in the constructor. put works as an upsert
 * keyed by name: an existing row gets the new property appended to the stored one, while a new
 * name gets a full row. listAll reads every row back, deleteByKey removes rows by name, and close
 * releases both the database and the singleton.
 */
package store.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import text.codec.StringDecoder;
import helper.PropertyDbHelper;
import model.NamedTokens;
import store.dao.PropertyDao;

/**
 * 属性存储方案：SQLite
 *
 */
public class SqlitePropertyDao implements PropertyDao {

    /** Single instance for the whole application. */
    private static SqlitePropertyDao instance;

    /**
     * Thread-safe, Single instance for the whole application.
     * @return 单一实例
     */
    public synchronized static PropertyDao getInstance(Context context, String accountName) {
        if (instance == null) {
            // Only the first call's context and accountName are used; the application context
            // keeps the singleton from holding a shorter-lived one.
            instance = new SqlitePropertyDao(context.getApplicationContext(), accountName);
        }
        return instance;
    }

    /** SQLite helper */
    private final SQLiteOpenHelper helper;

    /** SQLite database. */
    private SQLiteDatabase database;

    /** 数据库只能由 getInstance() 打开一次 */
    private SqlitePropertyDao(Context context, String accountName) {
        helper = new PropertyDbHelper(context, accountName);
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
    public boolean put(String name, String property, String tokens) {
        boolean result = true;

        String[] columns = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
        Cursor cursor = database.query(StringDecoder.decode(""), columns, StringDecoder.decode(""), new String[]{ name },
                                null, null, null, null);
        // If several rows share the name, only the first row's property is read, though the update
        // below applies to all of them.
        if (cursor.moveToFirst()) {
            String oldProperty = cursor.getString(1);
            // The stored value grows as old value, decoded separator, new value, so repeated puts
            // accumulate rather than replace.
            property = oldProperty + StringDecoder.decode("") + property;

            ContentValues value1 = new ContentValues();
            value1.put(StringDecoder.decode(""), property);
            // Only the property column is updated; tokens passed for an existing name are ignored.
            int affected = database.update(StringDecoder.decode(""), value1, StringDecoder.decode(""), new String[]{ name });
            if (affected <= 0) {
                result = false;
            }
        } else {
            ContentValues value2 = new ContentValues();
            value2.put(StringDecoder.decode(""), name);
            value2.put(StringDecoder.decode(""), property);
            value2.put(StringDecoder.decode(""), tokens);              // Tokens
            long idx = database.insert(StringDecoder.decode(""), null, value2);   // add record
            // insert returns -1 on failure, which turns the result false.
            if (idx < 0) {
                result = false;
            }
        }
        cursor.close();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int deleteByKey(String name) {
        return database.delete(StringDecoder.decode(""), StringDecoder.decode(""),
                new String[]{ name });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NamedTokens> listAll() {
        List<NamedTokens> result = new ArrayList<>();

        String[] columns = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
        // There is no selection or order, so every row comes back in whatever order SQLite gives.
        Cursor cursor = database.query(StringDecoder.decode(""), columns, null,
            null, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            result.add(new NamedTokens(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();

        return result;
    }

    @Override
    public void close() {
        closeDatabase();
        // Nulling instance makes the next getInstance create a new object and reopen the database.
        instance = null;
    }
}
