/*
 * Keeps one saved session per subscriber id and device id pair in a SQLite table. save encrypts
 * the account with Des, using a key built from both ids, and replaces any earlier row for the
 * pair. The load methods read single columns back through one shared query helper, and remove
 * deletes the pair's row.
 */
package app.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.android.app.encrypt.Des;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment sessions kept on the device, one per subscriber and device: the account encrypted
 * with a key made of both ids, the token, and when it was saved.
 */
class SecureStore extends SQLiteOpenHelper {

    private static final String TABLE = "sessions";

    SecureStore(Context context) {
        // The database file is msp_sessions.db at schema version 1.
        super(context, "msp_sessions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // owner is the primary key, so each subscriber and device pair holds at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT PRIMARY KEY, account TEXT, token TEXT, saved INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void save(String subscriberId, String deviceId, String account, String token) {
        ContentValues values = new ContentValues();
        values.put("owner", owner(subscriberId, deviceId));
        // The account is stored encrypted, while the token stays in plain text.
        values.put("account", Des.encrypt(account, key(subscriberId, deviceId)));
        values.put("token", token);
        values.put("saved", System.currentTimeMillis());
        // CONFLICT_REPLACE overwrites the pair's earlier row, so the latest save wins.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The account, or null when none is kept or it cannot be decrypted here. */
    String load(String subscriberId, String deviceId) {
        String account = column(subscriberId, deviceId, "account");
        return account == null ? null : Des.decrypt(account, key(subscriberId, deviceId));
    }

    String loadPlain(String subscriberId, String deviceId) {
        // Returns the token column as saved, with no decryption.
        return column(subscriberId, deviceId, "token");
    }

    long loadTimestamp(String subscriberId, String deviceId) {
        String saved = column(subscriberId, deviceId, "saved");
        // The saved time is read back as text and parsed; a pair with no row gives 0.
        return saved == null ? 0 : Long.parseLong(saved);
    }

    void remove(String subscriberId, String deviceId) {
        getWritableDatabase().delete(TABLE, "owner = ?", new String[]{owner(subscriberId, deviceId)});
    }

    /** The tokens of all kept sessions. */
    List<String> loadAll() {
        List<String> tokens = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"token"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                tokens.add(cursor.getString(0));
            }
        }
        return tokens;
    }

    /**
     * Returns the first matching row's value, or null when there is none; try-with-resources
     * closes the cursor on every path.
     */
    private String column(String subscriberId, String deviceId, String column) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{column}, "owner = ?",
                new String[]{owner(subscriberId, deviceId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static String owner(String subscriberId, String deviceId) {
        // Example: subscriber "123" and device "456" give owner "123/456".
        return subscriberId + "/" + deviceId;
    }

    private static String key(String subscriberId, String deviceId) {
        // Device id first, then subscriber id, padded with eight '0' characters and cut to eight:
        // device "1234" and subscriber "56" give "12345600"; ids shorter than eight characters in
        // total are filled with zeros.
        return (deviceId + subscriberId + "00000000").substring(0, 8);
    }
}
