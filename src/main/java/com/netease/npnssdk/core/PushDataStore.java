/*
 * A static key-value settings store and a record log built on SQLite, shared through one static
 * database handle. init must run first: it prepares Codec and opens a writable database, and until
 * that succeeds every public method logs and then writes nothing or returns null or false. Setters
 * pass the key through Codec.encodeKey and the value through Codec.encode and write a row with
 * replace. Getters find the row by the same encoded key and return Codec.decode of its blob.
 * Booleans and Long lists are turned into text first, and insertRecord writes rows of a type and a
 * user id, then runs trimRecords with a limit of 500.
 */
package com.netease.npnssdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.Iterator;
import java.util.LinkedList;

import text.codec.StringDecoder;
import app.packet.Codec;
import app.packet.Logger;

public class PushDataStore {

    private static final String TAG = Logger.tagFor(PushDataStore.class);
    /**
     * Both stay null until init succeeds. init runs again only while either is null, and database
     * stays null after a failed open, so later calls log an error instead of throwing.
     */
    private static DatabaseHelper dbHelper = null;
    private static SQLiteDatabase database = null;

    /**
     * Returns null when the database is not open, no row matches the encoded key, or the row's
     * blob is null.
     */
    public static String getAppKey() {
        return readValue(StringDecoder.decode(""));
    }

    /**
     * The number is stored as its decimal text, so 42 is written as the string 42.
     */
    public static void saveInt(int code) {
        saveIntValue(StringDecoder.decode(""), code);
    }

    /**
     * Synchronized so that concurrent first calls do not both create helpers. Codec.init runs
     * before the open so encoding is ready for any later write. After a failed open, a new call
     * builds a fresh helper and tries again.
     */
    public static synchronized void init(Context context) {
        if (dbHelper == null || database == null) {
            dbHelper = new DatabaseHelper(context);
            Codec.init(context);
            try {
                database = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                ex.printStackTrace();
                Logger.error(TAG, StringDecoder.decode("") + ex.getMessage());
                database = null;
            }
        }
    }

    public static void setAppKey(String appKey) {
        saveString(StringDecoder.decode(""), appKey);
    }

    private static void saveIntValue(String key, int number) {
        storeValue(key, String.valueOf(number));
    }

    /**
     * Ignores a null key. replace is SQLite's INSERT OR REPLACE, so a row that clashes on a unique
     * or primary-key column is overwritten instead of causing an error.
     */
    private static void saveString(String key, String value) {
        if (key != null) {
            if (database == null) {
                Logger.error(TAG, StringDecoder.decode(""));
            } else {
                // readValue and readRawValue encode their lookup key the same way, which is what
                // lets them find this row.
                String encodedKey = Codec.encodeKey(key);
                byte encodedValue[] = Codec.encode(value);
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(StringDecoder.decode(""), encodedKey);
                contentvalues.put(StringDecoder.decode(""), encodedValue);
                database.replace(StringDecoder.decode(""), null, contentvalues);
            }
        }
    }

    /**
     * Booleans are kept as one of two decoded strings, so they go through the same encoded text
     * path as every other value.
     */
    private static void saveFlagValue(String key, boolean flag) {
        if (flag) {
            storeValue(key, StringDecoder.decode(""));
        } else {
            storeValue(key, StringDecoder.decode(""));
        }
    }

    /**
     * Elements must be Long, or the cast throws ClassCastException. The loop's update part appends
     * the separator after every element, so a list of 3 and 7 becomes 3, separator, 7, separator,
     * and an empty list is stored as empty text.
     */
    public static void saveIdList(LinkedList idList) {
        StringBuilder strBuilder = new StringBuilder();
        Long l;
        for (Iterator iterator = idList.iterator(); iterator.hasNext();
             strBuilder.append(StringDecoder.decode(""))) {
            l = (Long) iterator.next();
            strBuilder.append(String.valueOf(l));
        }

        storeValue(StringDecoder.decode(""), strBuilder.toString());
    }

    public static void saveFlag(boolean flag) {
        saveFlagValue(StringDecoder.decode(""), flag);
    }

    /**
     * Returns false for a null userId or a closed database. replace returns the new row id, or -1
     * on failure, so only -1 gives false.
     */
    public static boolean insertRecord(int type, String userId) {
        boolean inserted = false;

        if (userId != null) {
            if (database == null) {
                Logger.error(TAG, StringDecoder.decode(""));
            } else {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), Integer.valueOf(type));
                values.put(StringDecoder.decode(""), userId);
                if (database.replace(StringDecoder.decode(""), null, values) != -1L) {
                    inserted = true;
                }
                // Runs after every write attempt, even one that failed, so trimming happens on
                // each insert.
                trimRecords(500);
            }
        }
        return inserted;
    }

    public static String getAppSecret() {
        return readValue(StringDecoder.decode(""));
    }

    /**
     * Joins the list exactly as saveIdList does, with a separator after each element, and stores
     * it through storeValue.
     */
    public static void saveIdSet(LinkedList idList) {
        StringBuilder weaklyConnectedSet = new StringBuilder();
        Long l;
        for (Iterator iterator = idList.iterator(); iterator.hasNext();
             weaklyConnectedSet.append(StringDecoder.decode(""))) {
            l = (Long) iterator.next();
            weaklyConnectedSet.append(String.valueOf(l));
        }
        storeValue(StringDecoder.decode(""), weaklyConnectedSet.toString());
    }

    public static void setAppSecret(String appSecret) {
        saveString(StringDecoder.decode(""), appSecret);
    }

    /**
     * Performs the same steps as saveString: a null key is ignored, an error is logged when the
     * database is closed, and the encoded key and value are written with replace.
     */
    private static void storeValue(String key, String value) {
        if (key != null) {
            if (database == null) {
                Logger.error(TAG, StringDecoder.decode(""));
            } else {
                String encodedKey = Codec.encodeKey(key);
                byte encodedValue[] = Codec.encode(value);

                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), encodedKey);
                values.put(StringDecoder.decode(""), encodedValue);

                database.replace(StringDecoder.decode(""), null, values);
            }
        }
    }

    public static void saveEnabled(boolean flag) {
        saveFlagValue(StringDecoder.decode(""), flag);
    }

    /**
     * Formats the limit into a decoded SQL template and runs it directly. It does not check for a
     * closed database, so it relies on its caller having done so, as insertRecord does.
     */
    private static void trimRecords(int limit) {
        String sql = String.format(StringDecoder.decode(""), new Object[]{Integer.valueOf(limit)});
        database.execSQL(sql);
    }

    /**
     * True when at least one row matches both type and userId. The selection is built from two
     * decoded column names and filled by the two bound arguments, and the finally block closes the
     * cursor on both outcomes.
     */
    public static boolean hasRecord(int type, String userId) {
        boolean query = false;
        if (userId == null) {
            query = false;
        } else if (database == null) {
            Logger.error(TAG, StringDecoder.decode(""));
            query = false;
        } else {
            String selection = String.format(StringDecoder.decode(""), new Object[]{StringDecoder.decode(""), StringDecoder.decode("")});

            Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, selection, new String[]{String.valueOf(type), userId}, null, null, null, null);
            try {
                if (cursor != null && cursor.getCount() != 0) {
                    query = true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return query;
    }

    public static String getServiceName() {
        return readValue(StringDecoder.decode(""));
    }

    public static void setServiceName(String serviceName) {
        saveString(StringDecoder.decode(""), serviceName);
    }

    /**
     * Returns null when nothing is stored, false only when the stored text equals one decoded
     * string, and true for any other text, so unexpected stored values read as enabled.
     */
    public static Boolean getNotifyEnabled() {
        String raw = readRawValue(StringDecoder.decode(""));
        if (raw == null) {
            return null;
        } else if (raw.equals(StringDecoder.decode(""))) {
            return Boolean.valueOf(false);
        } else {
            return Boolean.valueOf(true);
        }
    }

    public static void setPushToken(String token) {
        storeValue(StringDecoder.decode(""), token);
    }

    /**
     * Uses the same three-way reading as getNotifyEnabled: absent gives null, one decoded string
     * gives false, and anything else gives true.
     */
    public static Boolean getPushEnabled() {
        String rawContent = readRawValue(StringDecoder.decode(""));
        if (rawContent == null) {
            return null;
        } else if (rawContent.equals(StringDecoder.decode(""))) {
            return Boolean.valueOf(false);
        } else {
            return Boolean.valueOf(true);
        }
    }

    /**
     * Reads the first matching row's blob and decodes it. The return inside try still runs the
     * finally block, so the cursor is closed on every path. A null blob leaves the result null.
     */
    private static String readValue(String key) {
        String result = null;
        if (key != null) {
            if (database == null) {
                Logger.error(TAG, StringDecoder.decode(""));
            } else {
                String encodedKey = Codec.encodeKey(key);
                String selection = String.format(StringDecoder.decode(""), new Object[]{StringDecoder.decode("")});
                Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, selection, new String[]{encodedKey}, null, null, null, null);
                try {
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        byte encodedValue[] = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode("")));
                        if (encodedValue != null) {
                            result = Codec.decode(encodedValue);
                        }
                        return result;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return result;
    }

    public static String getConnectionState() {
        return readRawValue(StringDecoder.decode(""));
    }

    /**
     * Follows the same steps as readValue. The getters for the connection state, the two flags and
     * the id lists read through it.
     */
    private static String readRawValue(String key) {
        String result = null;
        if (key != null) {
            if (database == null) {
                Logger.error(TAG, StringDecoder.decode(""));
            } else {
                String encodedKey = Codec.encodeKey(key);
                String selection = String.format(StringDecoder.decode(""), new Object[]{StringDecoder.decode("")});

                Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, selection, new String[]{encodedKey}, null, null, null, null);
                try {
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        byte encodedValue[] = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode("")));
                        if (encodedValue != null) {
                            result = Codec.decode(encodedValue);
                        }
                        return result;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null when nothing is stored, and otherwise a list that may be empty.
     */
    public static LinkedList getIdList() {
        LinkedList list = null;
        String raw = readRawValue(StringDecoder.decode(""));
        if (raw != null) {
            list = new LinkedList();
            // split treats the separator as a regular expression and drops trailing empty pieces,
            // so a final separator adds no element. Empty stored text still yields one empty
            // piece, which fails to parse, so empty text reads back as an empty list.
            String pieces[] = raw.split(StringDecoder.decode(""));
            for (String s : pieces) {
                Long valueOf;
                try {
                    valueOf = Long.valueOf(s);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    valueOf = null;
                }
                // entries that do not parse are skipped
                if (valueOf != null) {
                    list.add(valueOf);
                }
            }
        }
        return list;
    }

    /**
     * Parses its stored text exactly as getIdList does: null when absent, and pieces that do not
     * parse are skipped.
     */
    public static LinkedList getPendingIds() {
        LinkedList list = null;
        String raw = readRawValue(StringDecoder.decode(""));
        if (raw != null) {
            list = new LinkedList();
            String pieces[] = raw.split(StringDecoder.decode(""));
            for (String s : pieces) {
                Long valueOf;
                try {
                    valueOf = Long.valueOf(s);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    valueOf = null;
                }
                if (valueOf != null) {
                    list.add(valueOf);
                }
            }
        }
        return list;
    }
}
