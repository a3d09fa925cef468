/*
 * String-to-string cache kept in a SQLite table, shared through getInstance and opened as writable
 * when constructed. The raw methods getValue, putValue and removeValue work on a single key
 * column; the ByParts variants first compose that key from four parts and then delegate. In the
 * key, the first part is AES-encrypted and Base64-encoded, the other three are only
 * Base64-encoded, and decoded separators are placed between the parts. putValue overwrites through
 * replace, and a missing key reads back as null.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.util.AesCipher;
import com.netease.nieapp.util.CryptoUtils;

import text.codec.StringDecoder;

public class KeyValueCache {
    public static final String TAG = "";
    private static final String DB_NAME = "";
    private static final int DB_VERSION = 4;
    private static final String TABLE_NAME = "";
    private static KeyValueCache instance;
    private Context context;
    private SQLiteDatabase database;

    /**
     * Uses the application context held by NieApplication.
     */
    public static KeyValueCache getInstance() {
        return getInstance(NieApplication.getAppContext());
    }

    /**
     * Keeps only the application context, so passing an Activity does not hold it; synchronized so
     * racing first calls build one instance.
     */
    public static synchronized KeyValueCache getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The constructor is public, so each direct call opens another helper and its own connection,
     * separate from the shared instance.
     */
    public KeyValueCache(Context context) {
        this.context = context;
        SQLiteOpenHelper helper = new CacheOpenHelper(this.context);
        this.database = helper.getWritableDatabase();
    }

    // Joins the encoded parts with separators; the first part is encrypted before encoding
    private String buildKey(String appId, String prefix, String userId, String postfix) {
        // A null part is skipped, but the separators after it are still appended.
        StringBuilder keyBuilder = new StringBuilder();

        if (appId != null) {
            // getBytes uses the platform default charset, and a stored key is found again only if
            // AesCipher.encrypt gives the same bytes for the same input each time.
            byte[] binaryData = appId.getBytes();
            byte[] encryptedData = AesCipher.encrypt(binaryData);
            keyBuilder.append(CryptoUtils.base64Encode(encryptedData));
        }
        keyBuilder.append(StringDecoder.decode(""));

        if (prefix != null) {
            keyBuilder.append(CryptoUtils.base64Encode(prefix.getBytes()));
        }
        keyBuilder.append(StringDecoder.decode(""));

        if (userId != null) {
            keyBuilder.append(CryptoUtils.base64Encode(userId.getBytes()));
        }
        keyBuilder.append(StringDecoder.decode(""));

        if (postfix != null) {
            keyBuilder.append(CryptoUtils.base64Encode(postfix.getBytes()));
        }

        return keyBuilder.toString();
    }

    public String getByParts(String appId, String prefix, String userId, String postfix) {
        // Any null or changed part produces a different key, so the same four parts must be used
        // for put, get and remove.
        String key = this.buildKey(appId, prefix, userId, postfix);
        return getValue(key);
    }

    public String getValue(String key) {
        String value = null;
        // Distinct query that selects only the value column, with the key bound as a selection
        // argument rather than joined into the SQL.
        Cursor cursor = database.query(true,
                StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, StringDecoder.decode(""),
                new String[]{key}, null, null, null, null);
        try {
            if (cursor == null || cursor.getCount() == 0)
                return value;

            int valueIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
            cursor.moveToFirst();
            // Reads the first row only; the index was looked up before moving, which is valid
            // because it depends only on the columns.
            value = cursor.getString(valueIndex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return value;
    }

    public void putByParts(String appId, String prefix, String userId, String postfix, String value) {
        String key = buildKey(appId, prefix, userId, postfix);
        putValue(key, value);
    }

    public void putValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), value);
        // replace overwrites the row whose key conflicts on a unique constraint; a null value is
        // stored as SQL NULL.
        database.replace(StringDecoder.decode(""), null, values);
    }

    public void removeByParts(String appId, String prefix, String userId, String postfix) {
        String key = buildKey(appId, prefix, userId, postfix);
        removeValue(key);
    }

    public void removeValue(String key) {
        // Deletes rows matching the key; a key that is not present simply removes nothing.
        database.delete(StringDecoder.decode(""),
                StringDecoder.decode(""), new String[]{key});
    }

    private static class CacheOpenHelper extends SQLiteOpenHelper {
        CacheOpenHelper(Context context) {
            super(context, StringDecoder.decode(""), null, DB_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the schema only when the file does not exist yet.
            db.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static final class CacheColumns {
        public static final String COLUMN_ID = "";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_VALUE = "";
    }
}
