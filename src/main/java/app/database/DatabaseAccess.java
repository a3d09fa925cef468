/*
 * Declares the database operations used through one interface: delete, insert, insert-or-replace,
 * update, raw and option-driven queries returning a Cursor, and exists, which takes two strings
 * and returns a boolean.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseAccess {
    int delete(String table, String whereClause, String[] whereArgs);

    boolean exists(String str, String str2);

    long insert(String table, String nullColumnHack, ContentValues contentValues);

    long insertOrReplace(String table, String nullColumnHack, ContentValues contentValues);

    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor queryWithOptions(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    int update(String table, ContentValues contentValues, String whereClause, String[] whereArgs);
}
