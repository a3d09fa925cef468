/*
 * Stores app settings, login users and a game list in one SQLite database, reached through a
 * single shared instance. A settings table holds one string per key, read and written through
 * queryValue, putValue and deleteValue, which most public getters and setters wrap. Sensitive
 * values are AES-encrypted and Base64-encoded by encrypt before they are stored, and decrypt
 * reverses this on the way out. User rows are also looked up by encrypted value, so those lookups
 * depend on encrypt giving the same output for the same input. All public instance methods are
 * synchronized on the instance, and the token is kept in memory after its first read.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;

import com.google.gson.Gson;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.userhomepage.UserDetail;
import com.netease.nieapp.util.AesCipher;
import com.netease.nieapp.util.CryptoUtils;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.Date;

public class AppCache {

    public static final String KEY_ACCOUNT = "";
    public static final String KEY_PASSWORD = "";
    public static final String KEY_UID = "";
    public static final String KEY_TOKEN = "";
    private static final String KEY_SESSION = "";
    private static final String KEY_NICKNAME = "";
    private static final String KEY_SERVER_ID = "";
    private static final String KEY_CHANNEL = "";
    private static final String KEY_DEVICE_ID = "";
    /**
     * Passed to the helper as the schema version; onUpgrade acts only when moving up from version
     * 4.
     */
    private static final int DB_VERSION = 5;
    /**
     * The projection shared by both user finders. readUser finds each column by name, so their
     * order here does not matter. Each column readUser reads must be listed, or
     * getColumnIndexOrThrow throws.
     */
    private static final String[] USER_COLUMNS = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };


    /**
     * Created lazily by getInstance(Context) under the class lock, then returned on every later
     * call.
     */
    private static AppCache instance;

    /**
     * Takes the context from the application object, so callers without a Context get the same
     * shared instance as the other overload.
     */
    public static AppCache getInstance() {
        return getInstance(NieApplication.getContext());
    }

    public synchronized static AppCache getInstance(final Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's means the long-lived
            // singleton does not hold on to a shorter-lived context such as an activity.
            instance = new AppCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Opened writable once in the constructor and used by every method of this instance.
     */
    private SQLiteDatabase database;
    /**
     * Decrypted token held in memory. It stays null until getToken loads it. If no token is
     * stored, it stays null and each getToken call queries again.
     */
    private String cachedToken;
    private Gson gson;

    /**
     * Being public, the constructor can make instances apart from the shared one. Each such
     * instance opens its own database handle and keeps its own cachedToken.
     */
    public AppCache(final Context context) {
        database = new DatabaseHelper(context).getWritableDatabase();
        gson = new Gson();
    }

    /**
     * Runs a distinct query with the key passed as a bound argument and reads the value column of
     * the first row. It returns null when no row matches. The finally block closes the cursor even
     * if the column lookup throws.
     */
    private String queryValue(String key) {
        String result = null;
        Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")},
                StringDecoder.decode(""), new String[]{key}, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                int valueColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                cursor.moveToFirst();
                result = cursor.getString(valueColumn);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * SQLite replace is insert-or-replace: a row that conflicts with the new one on a unique
     * constraint is deleted before the insert.
     */
    private void putValue(String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(""), key);
        contentValues.put(StringDecoder.decode(""), value);
        database.replace(StringDecoder.decode(""), null, contentValues);
    }

    private void deleteValue(String key) {
        database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{key});
    }

    /**
     * Only the first call with a stored token reaches the database and decrypts. Later calls
     * return the cached plain text until setToken changes it.
     */
    public synchronized String getToken() {
        if (cachedToken == null) {
            cachedToken = decrypt(queryValue(StringDecoder.decode("")));
        }
        return cachedToken;
    }

    public synchronized void setToken(final String token) {
        // The row is written before the cache is updated. If the write throws, the cache still
        // matches what is stored.
        putValue(StringDecoder.decode(""), encrypt(token));
        cachedToken = token;
    }

    /**
     * The token is encrypted before the query, so the match is made between ciphertexts. When
     * several rows match, only the first is read.
     */
    public synchronized LoginUser findUserByToken(final String token) {
        LoginUser user = null;
        Cursor cursor = database.query(true, StringDecoder.decode(""), USER_COLUMNS,
                StringDecoder.decode(""), new String[]{encrypt(token)}, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                user = readUser(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Works like findUserByToken, but matches on the encrypted name.
     */
    public synchronized LoginUser findUserByName(final String name) {
        LoginUser user = null;
        Cursor cursor = database.query(true, StringDecoder.decode(""), USER_COLUMNS,
                StringDecoder.decode(""), new String[]{encrypt(name)}, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                user = readUser(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Returns null at whichever step fails first: null input, a Base64 decode that yields null, or
     * a decryption that yields null. The bytes become text with the platform default charset, the
     * same one encrypt uses in getBytes.
     */
    private String decrypt(final String value) {
        String result = null;
        if (value != null) {
            byte[] bytes = CryptoUtils.base64Decode(value);
            if (bytes != null) {
                bytes = AesCipher.decrypt(bytes);
                if (bytes != null) {
                    result = new String(bytes);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for null input or when encryption yields null. Otherwise it returns the Base64
     * text of the ciphertext.
     */
    private String encrypt(final String result) {
        String value = null;
        if (result != null) {
            byte[] bytes = AesCipher.encrypt(result.getBytes());
            if (bytes != null) {
                value = CryptoUtils.base64Encode(bytes);
            }
        }
        return value;
    }

    /**
     * Without force, a null value is stored as SQL NULL.
     */
    private void putEncrypted(final ContentValues values, final String column, final String value) {
        putEncrypted(values, column, value, false);
    }

    // With force set, a null value is stored as an encrypted empty string instead of NULL.
    private void putEncrypted(final ContentValues values, final String column, final String value, final boolean force) {
        // Traces: a null value without force stays null and goes to putNull. A null value with
        // force becomes encrypt(""). A non-null value is encrypted either way. If encryption
        // yields null, the column becomes NULL without force and an empty string with force.
        String encryptedValue = (value == null && !force) ? value : encrypt(value == null ? "" : value);
        if (encryptedValue == null && !force) {
            values.putNull(column);
        } else {
            values.put(column, encryptedValue == null ? "" : encryptedValue);
        }
    }

    /**
     * Each string column except the login flag is decrypted; the flag is read as a plain integer.
     * The token does not come from the row: it is the current settings token from getToken, so a
     * user found by name also carries it.
     */
    private LoginUser readUser(final Cursor cursor) {
        LoginUser user = new LoginUser();
        user.userId = decrypt(readString(cursor, StringDecoder.decode("")));
        user.nickname = decrypt(readString(cursor, StringDecoder.decode("")));
        user.avatar = decrypt(readString(cursor, StringDecoder.decode("")));
        user.secondaryId = decrypt(readString(cursor, StringDecoder.decode("")));
        user.loginFlag = readInteger(cursor, StringDecoder.decode(""));
        user.urs = decrypt(readString(cursor, StringDecoder.decode("")));
        user.credential = decrypt(readString(cursor, StringDecoder.decode("")));
        user.token = getToken();
        return user;
    }

    /**
     * The first three fields are forced, so a missing value becomes an encrypted empty string
     * rather than NULL. The next three become NULL when absent, and the login flag is stored
     * unencrypted. replace then inserts the row or overwrites a conflicting one.
     */
    public synchronized void saveUser(final LoginUser user) {
        ContentValues values = new ContentValues();
        putEncrypted(values, StringDecoder.decode(""), user.userId, true);
        putEncrypted(values, StringDecoder.decode(""), user.nickname, true);
        putEncrypted(values, StringDecoder.decode(""), user.avatar, true);
        putEncrypted(values, StringDecoder.decode(""), user.secondaryId);
        putEncrypted(values, StringDecoder.decode(""), user.urs);
        putEncrypted(values, StringDecoder.decode(""), user.credential);
        values.put(StringDecoder.decode(""), user.loginFlag);
        database.replace(StringDecoder.decode(""), null, values);
    }

    /**
     * Sets one column to NULL on every row whose matched column equals the encrypted token. The
     * rows themselves are kept.
     */
    public synchronized void clearLogin(final String token) {
        ContentValues values = new ContentValues();
        values.putNull(StringDecoder.decode(""));
        database.update(StringDecoder.decode(""), values,
                StringDecoder.decode(""), new String[]{encrypt(token)});
    }

    /**
     * Reads every row of the table and decrypts one column. Null results, from NULL cells or
     * failed decryption, are skipped, as are empty strings such as a forced empty value written by
     * saveUser.
     */
    public synchronized ArrayList<String> getUidList() {
        Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")},
                null, null, null, null, null, null);
        ArrayList<String> result = new ArrayList<String>();
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String uid = decrypt(readString(cursor, StringDecoder.decode("")));
                    if (uid != null && !"".equals(uid)) {
                        result.add(uid);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stored encrypted like the token, but it is not cached in memory, so each getRefreshToken
     * reads and decrypts again.
     */
    public synchronized void setRefreshToken(final String token) {
        putValue(StringDecoder.decode(""), encrypt(token));
    }

    public synchronized String getRefreshToken() {
        return decrypt(queryValue(StringDecoder.decode("")));
    }

    public synchronized void setLoggedIn(boolean loggedIn) {
        putValue(StringDecoder.decode(""), loggedIn ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    /**
     * When no row exists, queryValue returns null and equals gives false, so a missing setting
     * reads as unset.
     */
    public synchronized boolean isFlagSet() {
        return StringDecoder.decode("").equals(queryValue(StringDecoder.decode("")));
    }

    public synchronized void setNickname(final String nickname) {
        putValue(StringDecoder.decode(""), nickname);
    }

    public synchronized String getNickname() {
        return queryValue(StringDecoder.decode(""));
    }

    public synchronized void setServerId(final String serverId) {
        // The concatenation turns a null serverId into the text "null" rather than storing NULL.
        putValue(StringDecoder.decode(""), "" + serverId);
    }

    public synchronized String getServerId() {
        return queryValue(StringDecoder.decode(""));
    }

    /**
     * Returns 0 when the value is missing or is not a valid long, for example "abc" or a number
     * too big for a long.
     */
    public synchronized long getLastSyncTime() {
        long result = 0;
        final String string = queryValue(StringDecoder.decode(""));
        if (string != null) {
            try {
                result = Long.parseLong(string);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    public synchronized void setLastSyncTime(final long time) {
        putValue(StringDecoder.decode(""), "" + time);
    }

    public synchronized void setPushEnabled(final boolean enabled) {
        putValue(StringDecoder.decode(""), enabled ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    public synchronized boolean isPushEnabled() {
        return StringDecoder.decode("").equals(queryValue(StringDecoder.decode("")));
    }

    public synchronized void setChannel(final String channel) {
        putValue(StringDecoder.decode(""), channel);
    }

    @Nullable
    public synchronized String getChannel() {
        return queryValue(StringDecoder.decode(""));
    }

    public synchronized void clearSession() {
        deleteValue(StringDecoder.decode(""));
    }

    /**
     * The caller's key is appended to a fixed prefix, so each key gets its own settings row.
     */
    public synchronized void markDone(final String key) {
        putValue(StringDecoder.decode("") + key, StringDecoder.decode(""));
    }

    public synchronized boolean isDone(final String key) {
        return StringDecoder.decode("").equals(queryValue(StringDecoder.decode("") + key));
    }

    /**
     * Stored as decimal text, for example 12 becomes "12", which getCount parses back.
     */
    public synchronized void setCount(final String key, final int value) {
        putValue(StringDecoder.decode("") + key, "" + value);
    }

    /**
     * Any exception during parsing, not only a format error, gives 0. So a missing value or "abc"
     * both return 0.
     */
    public synchronized int getCount(final String key) {
        int count = 0;
        final String string = queryValue(StringDecoder.decode("") + key);
        if (string != null) {
            try {
                count = Integer.parseInt(string);
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * The whole page is stored as one JSON string in a single settings value.
     */
    public synchronized void saveHomePage(final UserDetail home) {
        putValue(StringDecoder.decode(""), new Gson().toJson(home));
    }

    @Nullable
    public synchronized UserDetail getHomePage(final String uid) {
        final String string = queryValue(StringDecoder.decode(""));
        if (string == null) {
            return null;
        } else {
            final UserDetail cached = new Gson().fromJson(string, UserDetail.class);
            // The stored page may belong to another user. It is returned only when it passes
            // ParamChecker and its id equals uid; otherwise the caller gets null.
            return (ParamChecker.isInvalid(cached) || !cached.id.equals(uid)) ? null : cached;
        }
    }

    public synchronized void clearHomePage() {
        deleteValue(StringDecoder.decode(""));
    }

    public synchronized String getSecretKey() {
        return decrypt(queryValue(StringDecoder.decode("")));
    }

    public synchronized void setSecretKey(final String key) {
        // A null or empty key is ignored, so the key already stored stays in place.
        if (!TextUtils.isEmpty(key)) {
            putValue(StringDecoder.decode(""), encrypt(key));
        }
    }

    public synchronized void setDeviceId(final String deviceId) {
        putValue(StringDecoder.decode(""), deviceId);
    }

    public synchronized void clearDeviceId() {
        deleteValue(StringDecoder.decode(""));
    }

    public synchronized String getDeviceIdValue() {
        return queryValue(StringDecoder.decode(""));
    }

    private Long readLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * All rows are deleted before the new list is inserted, so the table ends up holding exactly
     * the given games. An empty array leaves it empty. Every row gets the same timestamp, taken
     * once before the loop, and each row also stores the full game as Gson JSON.
     */
    public synchronized void saveGames(final Game[] games) {
        database.delete(StringDecoder.decode(""), null, null);
        long now = (new Date()).getTime();
        for (Game game : games) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), game.gameId);
            values.put(StringDecoder.decode(""), game.name);
            values.put(StringDecoder.decode(""), game.code);
            values.put(StringDecoder.decode(""), game.icon);
            values.put(StringDecoder.decode(""), gson.toJson(game));
            values.put(StringDecoder.decode(""), now);
            database.replace(StringDecoder.decode(""), null, values);
        }
    }

    /**
     * Ids are returned as stored, without decryption, and null or empty values are left out.
     */
    public synchronized ArrayList<String> getGameIds() {
        Cursor cursor = database.query(true, StringDecoder.decode(""),
                new String[]{StringDecoder.decode("")}, null, null, null, null, null, null);
        ArrayList<String> result = new ArrayList<String>();
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = readString(cursor, StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(id)) {
                        result.add(id);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Only the id is encrypted; the status is stored as plain text.
     */
    public synchronized void saveGameEntry(final String id, final String status) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), encrypt(id));
        values.put(StringDecoder.decode(""), status);
        database.replace(StringDecoder.decode(""), null, values);
    }

    /**
     * The value is returned from inside the try block, and the finally block still closes the
     * cursor before the method returns. The id is encrypted before it is matched.
     */
    public synchronized String getGameName(String id) {
        Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")},
                StringDecoder.decode(""), new String[]{encrypt(id)}, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                int col = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                cursor.moveToFirst();
                return cursor.getString(col);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The value stored by setDeviceId is used as the id to look up. The game is rebuilt from its
     * JSON column with Gson. The result is null when no such setting exists or no row matches.
     */
    public synchronized Game getCurrentGame() {
        String id = getDeviceIdValue();
        if (id == null) {
            return null;
        }
        Game game = null;
        Cursor cursor = database.query(true, StringDecoder.decode(""),
                new String[]{StringDecoder.decode(""), StringDecoder.decode("")},
                StringDecoder.decode(""), new String[]{id},
                null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                game = gson.fromJson(readString(cursor, StringDecoder.decode("")), Game.class);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return game;
    }

    /**
     * A null id returns false without querying. Otherwise any matching row makes the result true.
     */
    public synchronized boolean hasGame(String id) {
        boolean exists = false;
        if (id != null) {
            final Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")},
                    StringDecoder.decode(""), new String[]{id},
                    null, null, null, null);
            if (cursor != null) {
                try {
                    exists = cursor.getCount() != 0;
                } finally {
                    cursor.close();
                }
            }
        }
        return exists;
    }

    public synchronized boolean isAgreementAccepted() {
        String value = queryValue(StringDecoder.decode(""));
        // A missing or empty value counts as false. Otherwise Boolean.parseBoolean gives true only
        // for "true", in any letter case.
        return TextUtils.isEmpty(value) ? false : Boolean.parseBoolean(value);
    }

    public synchronized void setRememberMe(final boolean rememberMe) {
        // Stored as the text "true" or "false".
        putValue(StringDecoder.decode(""), String.valueOf(rememberMe));
    }

    /**
     * The two values are written one after the other, each through its own replace.
     */
    public synchronized void saveCredentials(final String account, final String password) {
        putValue(StringDecoder.decode(""), encrypt(account));
        putValue(StringDecoder.decode(""), encrypt(password));
    }

    public synchronized String getAccount() {
        return decryptStored(queryValue(StringDecoder.decode("")));
    }

    public synchronized String getPassword() {
        return decryptStored(queryValue(StringDecoder.decode("")));
    }

    // Values written by earlier versions were stored unencrypted and are returned as they are.
    private String decryptStored(final String value) {
        // decrypt returns null both for null input and for a value it cannot decode or decrypt. In
        // either case the input is returned as it is, so a missing value still comes back as null.
        final String decrypted = decrypt(value);
        return decrypted != null ? decrypted : value;
    }

    private String readString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private Integer readInteger(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Opens the named database at DB_VERSION. SQLiteOpenHelper calls onCreate for a new file and
     * onUpgrade when the stored version is lower.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(final Context context) {
            super(context, StringDecoder.decode(""), null, DB_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Four statements run once, when the database file is first created.
            db.execSQL(StringDecoder.decode(""));
            db.execSQL(StringDecoder.decode(""));
            db.execSQL(StringDecoder.decode(""));
            db.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an upgrade from version 4 runs a statement. Upgrades from any other older
            // version run none, and the helper still records the new version.
            if (oldVersion == 4) {
                db.execSQL(StringDecoder.decode(""));
            }
        }
    }

    private static final class SettingColumns {
        public static final String ID = "";
        public static final String KEY = "key";
        public static final String VALUE = "";
    }

    private static final class UserColumns {
        public static final String ID = "";
        public static final String NAME = "";
        public static final String UID = "uid";
        public static final String AVATAR = "";
        public static final String PHONE = "";
        public static final String AGREEMENT = "";
        public static final String ACCOUNT = "";
        public static final String PASSWORD = "";
    }

    private static final class ListColumns {
        public static final String COLUMN_1 = "";
        public static final String UID = "uid";
        public static final String COLUMN_3 = "";
    }

    private static final class ProfileColumns {
        public static final String COLUMN_1 = "";
        public static final String COLUMN_2 = "";
        public static final String COLUMN_3 = "";
        public static final String COLUMN_4 = "";
        public static final String COLUMN_5 = "";
        public static final String COLUMN_6 = "";
        public static final String COLUMN_7 = "";
        public static final String COLUMN_8 = "";
        public static final String COLUMN_9 = "";
        public static final String COLUMN_10 = "";
        public static final String COLUMN_11 = "";
        public static final String COLUMN_12 = "";
        public static final String COLUMN_13 = "";
        public static final String COLUMN_14 = "";
        public static final String COLUMN_15 = "";
        public static final String COLUMN_16 = "";
    }

    private static final class GameColumns {
        public static final String ID = "";
        public static final String NAME = "";
        public static final String CODE = "";
        public static final String ICON = "";
        public static final String DATA = "";
        public static final String TIME_UPDATED = "";
        public static final String EXTRA = "";
    }

}
