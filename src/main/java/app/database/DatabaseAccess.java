package app.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseAccess {
    int delete(String str, String str2, String[] strArr);

    boolean exists(String str, String str2);

    long insert(String str, String str2, ContentValues contentValues);

    long insertOrReplace(String str, String str2, ContentValues contentValues);

    Cursor rawQuery(String str, String[] strArr);

    Cursor queryWithOptions(String str, String[] strArr, String str2, String[] strArr2, String str3, String str4, String str5);

    int update(String str, ContentValues contentValues, String str2, String[] strArr);
}
