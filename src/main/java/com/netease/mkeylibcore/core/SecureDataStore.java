/*
 * Singleton key-value store on a SQLite database opened through SecureDbHelper, where most values
 * are encrypted with AesCipher under a key hashed from a fixed string and then Base64 encoded.
 * getInstance only creates the object; open must run before any read or write, because every
 * method uses db, which is null until then. Single-value entries are rows named by StoreKeyNames
 * and written with replace, while secrets are rows keyed by the encrypted hash of the caller's
 * name. The last id, the flag and anything passed to putPlain are stored without encryption.
 */
package com.netease.mkeylibcore.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import text.codec.StringDecoder;
import com.netease.mkeylibcore.util.CryptoUtils;

public class SecureDataStore {
    // Statements run by the database helper when the database is created.
    static final String[] schemaStatements = {StringDecoder.decode(""),
            StringDecoder.decode("")};
    /**
     * Column set for every single-value lookup; getSecret uses SECRET_QUERY_COLUMNS instead.
     */
    private static final String[] QUERY_COLUMNS = {StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] SECRET_QUERY_COLUMNS = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    private SecureDbHelper helper;
    private SQLiteDatabase db;
    private Context context;
    private StoreKeyNames keyNames;

    /**
     * The one shared instance; the Context of the first getInstance call is kept and later Context
     * arguments are ignored.
     */
    private static SecureDataStore securePreferences;

    /**
     * Static, so all instances share it; filled on first use from a fixed string and kept for the
     * life of the process.
     */
    private static byte[] cachedKey = null;

    private SecureDataStore() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SecureDataStore getInstance(Context context) {
        if (securePreferences != null)
            return securePreferences;

        securePreferences = new SecureDataStore();
        securePreferences.context = context;
        securePreferences.keyNames = new StoreKeyNames();

        return securePreferences;
    }

    private final byte[] getKey() {
        if (cachedKey == null) {
            cachedKey = CryptoUtils.hashString(StringDecoder.decode(""));
        }

        return cachedKey;
    }

    /**
     * Uses AesCipher.encrypt with a null IV and a fixed key, so equal plaintexts give equal
     * ciphertexts; removeSecret and getSecret depend on this to find a row by encrypting the
     * hashed name again.
     */
    private String encrypt(byte[] value) {
        return encryptWithKey(value, getKey());
    }

    private String decryptWithKey(String protectedString, byte[] key) {
        // Reverses encryptWithKey: NO_WRAP Base64 decoding, then decryption; returns null when
        // decryption fails, and the String uses the platform default charset.
        byte[] encrypted = Base64.decode(protectedString.getBytes(), Base64.NO_WRAP);
        byte[] decrypted = com.netease.mkeylibcore.core.AesCipher.decrypt(key, encrypted);
        return decrypted == null ? null : new String(decrypted);
    }

    private String encryptWithKey(byte[] raw, byte[] key) {
        byte[] encrypted = com.netease.mkeylibcore.core.AesCipher.encrypt(key, raw);
        return new String(Base64.encode(encrypted, Base64.NO_WRAP));
    }

    /**
     * A fixed prefix is joined to the name before hashing, so the stored key column holds
     * encrypt(hash(prefix + name)) rather than the name itself.
     */
    private byte[] hashName(String name) {
        return CryptoUtils.hashString(StringDecoder.decode("") + name);
    }

    private String encryptString(String text) {
        return encrypt(text.getBytes());
    }

    private String decryptString(String cipher) {
        return decryptWithKey(cipher, getKey());
    }

    /**
     * Idempotent: the helper and database are created only on the first call, and the same
     * instance is returned so calls can be chained.
     */
    public SecureDataStore open() {
        if (db == null) {
            helper = new SecureDbHelper(context);
            this.db = helper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Both the key and the value are encrypted; writing the same key again produces the same key
     * column value.
     */
    public void putSecret(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), encrypt(hashName(key)));
        values.put(StringDecoder.decode(""), encryptString(value));
        db.replace(StringDecoder.decode(""), null, values);
    }

    /**
     * Returns null when no row exists under the last-id name; with several rows only the first is
     * read.
     */
    public Long getLastId() {
        Long id = null;
        Cursor c = db.query(true, StringDecoder.decode(""), new String[]{
                StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{keyNames.getLastIdKey()}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int idx = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                id = c.getLong(idx);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * True when at least one row matched the encrypted hashed name and was deleted.
     */
    public boolean removeSecret(String key) {
        return db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{encrypt(hashName(key))}) != 0;
    }

    public String getSecret(String key) {
        String result = null;

        Cursor c = db.query(true, StringDecoder.decode(""), SECRET_QUERY_COLUMNS, StringDecoder.decode(""), new String[]{encrypt(hashName(key))}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                result = decryptString(c.getString(id));
                // A decrypted empty string is treated as absent; the finally block still closes
                // the cursor on this early return.
                if ((result == null) || (result.equals(""))) {
                    return null;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * True unless replace reports failure with -1.
     */
    public boolean saveSessionId(String sessionId) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), keyNames.getSessionKey());
        values.put(StringDecoder.decode(""), encryptString(sessionId));

        return db.replace(StringDecoder.decode(""), null, values) != -1;
    }

    /**
     * Reads first to choose between inserting a new row and updating the existing one;
     * insertOrThrow throws SQLException instead of returning -1, and the update branch returns
     * true for any non-negative count, including 0.
     */
    public boolean setLastId(long id) {
        if (getLastId() == null) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), keyNames.getLastIdKey());
            values.put(StringDecoder.decode(""), id);

            return db.insertOrThrow(StringDecoder.decode(""), null, values) != -1;
        } else {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), id);

            return db.update(StringDecoder.decode(""), values, StringDecoder.decode(""), new String[]{keyNames.getLastIdKey()}) >= 0;
        }
    }

    /**
     * Returns null when there is no row, when the stored value is null, or when decryption fails.
     */
    public String getSessionId() {
        String result = null;

        Cursor c = db.query(true, StringDecoder.decode(""), QUERY_COLUMNS, StringDecoder.decode(""), new String[]{keyNames.getSessionKey()}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                result = c.getString(id);
                if (result != null) {
                    result = decryptString(result);
                }
            }   
        } finally {
            if (c != null) {
                c.close();   
            }
        }

        return result;
    }

    public boolean saveAlias(String alias) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), keyNames.getAliasKey());
        values.put(StringDecoder.decode(""), encryptString(alias));

        return db.replace(StringDecoder.decode(""), null, values) != -1;
    }

    public String getAlias() {
        String result = null;

        Cursor c = db.query(true, StringDecoder.decode(""), QUERY_COLUMNS, StringDecoder.decode(""), new String[]{keyNames.getAliasKey()}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                String temp = c.getString(id);
                if (temp != null) {
                    result = decryptString(temp);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public boolean saveToken(String token) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), keyNames.getTokenKey());
        values.put(StringDecoder.decode(""), encryptString(token));

        return db.replace(StringDecoder.decode(""), null, values) != -1;
    }

    /**
     * Returns the raw stored string without decrypting it; getSavedKey decrypts the result itself.
     */
    private String queryValue(String key) {
        String result = null;

        Cursor c = db.query(true, StringDecoder.decode(""), QUERY_COLUMNS, StringDecoder.decode(""), new String[]{key}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                result = c.getString(id);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public String getToken() {
        String result = null;

        Cursor c = db.query(true, StringDecoder.decode(""), QUERY_COLUMNS, StringDecoder.decode(""), new String[]{keyNames.getTokenKey()}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                String temp = c.getString(id);
                if (temp != null) {
                    result = decryptString(temp);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }


    /**
     * Compares the stored, unencrypted value with a fixed marker; false when the row is absent.
     */
    public boolean isFlagSet() {
        boolean result = false;

        Cursor c = db.query(true, StringDecoder.decode(""), QUERY_COLUMNS, StringDecoder.decode(""), new String[]{keyNames.getFlagKey()}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                result = c.getString(id).equals(StringDecoder.decode(""));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public void setFlag(boolean value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), keyNames.getFlagKey());
        // One of two fixed markers is stored in the clear, matching the plain comparison in
        // isFlagSet.
        values.put(StringDecoder.decode(""), value ? StringDecoder.decode("") : StringDecoder.decode(""));

        db.replace(StringDecoder.decode(""), null, values);
    }

    /**
     * A null userId deletes the row instead of storing anything.
     */
    public void saveUserId(String userId) {
        if (userId != null) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), keyNames.getUserIdKey());
            values.put(StringDecoder.decode(""), encryptString(userId));

            db.replace(StringDecoder.decode(""), null, values);
        } else {
            db.delete(StringDecoder.decode(""), StringDecoder
                    .decode(""), new String[]{keyNames.getUserIdKey()});
        }
    }

    public String getUserId() {
        String result = null;

        Cursor c = db.query(true, StringDecoder.decode(""), QUERY_COLUMNS, StringDecoder.decode(""), new String[]{keyNames.getUserIdKey()}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                result = decryptString(c.getString(id));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Writes key and value exactly as given; saveKey relies on this after encrypting the value
     * itself.
     */
    public void putPlain(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), value);

        db.replace(StringDecoder.decode(""), null, values);
    }

    // Stores the label and the hex form of the bytes as one encrypted, separator-joined value.
    public void putBytes(String key, byte[] value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), keyNames.getSealedRecordKey());
        // The label and hex text are joined with a fixed separator before encryption, and
        // getSealedRecord splits them again.
        values.put(StringDecoder.decode(""), encryptString(key + StringDecoder.decode("") + CryptoUtils.toHex(value)));

        db.replace(StringDecoder.decode(""), null, values);
    }

    public void saveKey(String key) {
        putPlain(keyNames.getKeyStorageKey(), encryptString(key));
    }

    /**
     * saveKey stored this value encrypted through putPlain, so it is decrypted here; null when no
     * row exists.
     */
    public String getSavedKey() {
        String value = queryValue(keyNames.getKeyStorageKey());

        return  (value == null) ? null : decryptString(value);
    }

    /**
     * There is only one sealed record because it is stored under a fixed name, so each putBytes
     * replaces the previous one.
     */
    public StoredRecord getSealedRecord() {
        StoredRecord result = null;

        Cursor c = db.query(true, StringDecoder.decode(""), QUERY_COLUMNS, StringDecoder.decode(""), new String[]{keyNames.getSealedRecordKey()}, null, null, null, null);

        try {
            if ((c != null) && (c.getCount() != 0)) {
                int id = c.getColumnIndexOrThrow(StringDecoder.decode(""));
                c.moveToFirst();
                String value = decryptString(c.getString(id));
                // The split limit of 2 cuts at the first separator, so a label that contains the
                // separator would be split there and the rest would reach fromHex as part of the
                // hex text.
                String[] parts = value.split(StringDecoder.decode(""), 2);
                result = new StoredRecord();
                result.label = parts[0];
                result.payload = CryptoUtils.fromHex(parts[1]);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * An empty where clause makes SQLiteDatabase.delete remove every row of both tables; cachedKey
     * and the open connection stay as they are.
     */
    public void clearAll() {
        db.delete(StringDecoder.decode(""), "", null);
        db.delete(StringDecoder.decode(""), "", null);
    }
}
