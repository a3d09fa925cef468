/*
 * Keeps the app's local state in one SQLite database: a string key/value config table, a login
 * table of account rows, a game table and a per-uid current-game table. One lazily built instance
 * owns the connection, and every database call runs while holding that instance's lock. Most
 * settings go through setConfig, getConfig and deleteConfig as plain strings. Login columns, and
 * config keys or values tied to a user, are AES-encrypted and hex-encoded by encrypt and decrypt,
 * so lookups compare against the encrypted form of the input.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.model.user.UserInfo;
import com.netease.nieapp.model.userhomepage.Privacy;
import com.netease.nieapp.util.AesCipher;
import com.netease.nieapp.util.CryptoUtils;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Single store whose methods share one writable connection; the synchronized blocks and
 * synchronized methods lock the same monitor, and Java locks are reentrant, so nested calls such
 * as getLoginNieUid into getConfig do not deadlock.
 */
public class UserStore {

    /**
     * Obtained once in the constructor; getWritableDatabase is where SQLiteOpenHelper runs
     * onCreate or onUpgrade if the file is new or older than version 6.
     */
    private SQLiteDatabase database;
    private Gson gson;
    /**
     * Cache for getLoginDeviceId; null means the value has to be read from config again.
     */
    private String deviceId;
    /**
     * volatile makes the double-checked locking in getInstance work, so another thread cannot see
     * the reference before construction has finished.
     */
    private static volatile UserStore instance;


    /**
     * Opens the database on the calling thread, so the first getInstance call pays for file I/O
     * and any schema creation or upgrade.
     */
    private UserStore(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        gson = new Gson();
    }

    /**
     * Convenience overload that uses the application object as its context.
     */
    public static UserStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. The application context is stored so the singleton keeps no reference to a
     * shorter-lived context such as an Activity.
     */
    public static UserStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Schema owner for the database file named "user" at version 6; raising that number makes
     * SQLiteOpenHelper call onUpgrade with the stored version.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "user", null, 6);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // key is UNIQUE, so the replace() in setConfig deletes an existing row with that key
            // and inserts a new one, which works as an upsert but gives the row a new _id.
            db.execSQL("CREATE TABLE IF NOT EXISTS config (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `key` TEXT NOT NULL UNIQUE," +
                    "  `value` BLOB NOT NULL)");
            // urs, uid and nie_uid are each UNIQUE and hold hex ciphertext written by this class,
            // so a second account that shares any one of them replaces the first row on
            // saveLoginUser.
            db.execSQL("CREATE TABLE IF NOT EXISTS login (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `urs` TEXT NOT NULL UNIQUE," +
                    "  `uid` TEXT NOT NULL UNIQUE," +
                    "  `nie_uid` TEXT NOT NULL UNIQUE," +
                    "  `type` INTEGER NOT NULL," +
                    "  `token` TEXT DEFAULT NULL," +
                    "  `avatar` TEXT DEFAULT NULL," +
                    "  `nickname` TEXT DEFAULT NULL," +
                    "  `gender` TEXT DEFAULT \"\"," +
                    "  `desc` TEXT DEFAULT \"\"," +
                    "  `tag` TEXT DEFAULT \"\"," +
                    "  `background` TEXT DEFAULT \"\"," +
                    "  `privacy_allow_access_roles` INTEGER DEFAULT 1," +
                    "  `inform`INTEGER DEFAULT 0," +
                    "  `extra`TEXT DEFAULT \"\")");
            // code is UNIQUE; getCurrentGame finds a row by code and rebuilds the Game object from
            // the json column.
            db.execSQL("CREATE TABLE IF NOT EXISTS game (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `id` TEXT NOT NULL UNIQUE," +
                    "  `code` TEXT NOT NULL UNIQUE," +
                    "  `name` TEXT NOT NULL," +
                    "  `icon` TEXT NOT NULL," +
                    "  `json` TEXT NOT NULL," +
                    "  `add_time` INTEGER NOT NULL)");
            // One row per uid because uid is UNIQUE. onUpgrade creates the same table for
            // databases from version 4 or older.
            db.execSQL("CREATE TABLE IF NOT EXISTS user_current_game (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `uid` TEXT NOT NULL UNIQUE," +
                    "  `game_code` TEXT NOT NULL)");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        /**
         * The version blocks add up rather than exclude each other: an upgrade from 3 runs both
         * blocks in order, while one from 5 runs only the login rebuild.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs when the stored version is 4 or below.
            if (oldVersion <= 4) {
                db.execSQL("CREATE TABLE IF NOT EXISTS user_current_game (" +
                        "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "  `uid` TEXT NOT NULL UNIQUE," +
                        "  `game_code` TEXT NOT NULL)");
            }
            // Rebuilds login with the version-6 layout and copies over only the seven older
            // columns, so gender, desc, tag, background, privacy_allow_access_roles, inform and
            // extra take their declared defaults in the copied rows.
            if(oldVersion < 6){
                // Rename, create, copy and drop either all take effect or none do: if any
                // statement throws, endTransaction runs without setTransactionSuccessful and the
                // old login table is kept.
                db.beginTransaction();
                try{
                    db.execSQL("ALTER TABLE login RENAME TO tmp_login;" );
                    db.execSQL("CREATE TABLE IF NOT EXISTS login (" +
                            "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "  `urs` TEXT NOT NULL UNIQUE," +
                            "  `uid` TEXT NOT NULL UNIQUE," +
                            "  `nie_uid` TEXT NOT NULL UNIQUE," +
                            "  `type` INTEGER NOT NULL," +
                            "  `token` TEXT DEFAULT NULL," +
                            "  `avatar` TEXT DEFAULT NULL," +
                            "  `nickname` TEXT DEFAULT NULL," +
                            "  `gender` TEXT DEFAULT \"\"," +
                            "  `desc` TEXT DEFAULT \"\"," +
                            "  `tag` TEXT DEFAULT \"\"," +
                            "  `background` TEXT DEFAULT \"\"," +
                            "  `privacy_allow_access_roles` INTEGER DEFAULT 1," +
                            "  `inform`INTEGER DEFAULT 0," +
                            "  `extra`TEXT DEFAULT \"\")");
                    // _id is not copied, so AUTOINCREMENT assigns new ids to the migrated rows.
                    db.execSQL("INSERT INTO login(urs, uid, nie_uid, type, token, avatar, nickname) SELECT urs, uid, nie_uid, type, token, avatar, nickname FROM tmp_login;");
                    // Dropped only after the copy, inside the same transaction, so the old rows
                    // cannot be lost halfway through.
                    db.execSQL("DROP TABLE tmp_login;" );
                    db.setTransactionSuccessful();
                }finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Stored as decimal text, for example -1500 becomes "-1500".
     */
    public void setServerTimeOffset(long offset) {
        setConfig("server_time_offset", "" + offset);
    }

    /**
     * Returns 0 when no value is stored or the text does not parse as a long; "-1500" gives -1500.
     */
    public long getServerTimeOffset() {
        long offset = 0;

        String s = getConfig("server_time_offset");
        if (s != null) {
            try {
                offset = Long.parseLong(s);
            } catch (NumberFormatException e) {
                // empty
            }
        }

        return offset;
    }

    /**
     * Reads every urs in login, decrypts each one and skips values that decrypt to null or empty.
     * It returns an empty list when there are no rows.
     */
    @Deprecated
    public ArrayList<String> getAllUrs() {
        synchronized (this) {
            ArrayList<String> array = new ArrayList<>(5);
            String[] cols = new String[]{"urs"};
            Cursor cursor = database.query(true, "login", cols, null, null, null, null, null, null);
            if (cursor == null) {
                return array;
            }
            try {
                if (cursor.getCount() == 0) {
                    return array;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String u = decrypt(getStringColumn(cursor, "urs"));

                    if (u != null && !u.equals("")) {
                        array.add(u);
                    }

                    cursor.moveToNext();
                }
                return array;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Two lookups: the current game code from config, then the game row with that code, whose json
     * column Gson turns into a Game. It returns null when no code is set or no row matches;
     * add_time is selected but not read.
     */
    public Game getCurrentGame() {
        synchronized (this) {
            String gameCode = getCurrentGameCode();
            if (gameCode == null) {
                return null;
            }

            String[] cols = new String[]{"json", "add_time"};
            Cursor cursor = database.query(true, "game", cols, "code=?", new String[]{gameCode}, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.getCount() == 0) {
                    return null;
                }
                cursor.moveToFirst();
                // The json column is turned back into a Game by Gson without any decryption.
                Game game = gson.fromJson(getStringColumn(cursor, "json"), Game.class);
                cursor.close();
                return game;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Stored in plain text, unlike the per-user values below; getCurrentGame reads it back through
     * getCurrentGameCode.
     */
    public void setCurrentGameCode(String code) {
        setConfig("current_game_code", code);
    }

    /**
     * Once the key is deleted, getCurrentGameCode returns null and getCurrentGame returns null.
     */
    public void clearCurrentGameCode() {
        deleteConfig("current_game_code");
    }

    public String getCurrentGameCode() {
        return getConfig("current_game_code");
    }

    /**
     * Collects every non-empty code in the game table. No order is requested, and the list is
     * empty when the table is.
     */
    public ArrayList<String> getGameCodes() {
        synchronized (this) {
            String[] cols = new String[]{"code"};
            Cursor cursor = database.query(true, "game", cols, null, null, null, null, null, null);
            ArrayList<String> list = new ArrayList<>();
            if (cursor == null) {
                return list;
            }
            try {
                if (cursor.getCount() == 0) {
                    return list;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String code = getStringColumn(cursor, "code");
                    if (!StringUtils.isEmpty(code)) {
                        list.add(code);
                    }
                    cursor.moveToNext();
                }
                return list;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Finds the login row whose urs equals encrypt(urs); this only matches if encrypting the same
     * text gives the same hex each time. Empty input or no matching row gives null.
     */
    @Deprecated
    public LoginUser getLoginUserByUrs(String urs) {
        if (StringUtils.isEmpty(urs)) {
            return null;
        }

        synchronized (this) {
            String[] cols = LOGIN_COLUMNS;
            Cursor cursor = database.query(true, "login", cols, "urs=?", new String[]{encrypt(urs)}, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.getCount() == 0) {
                    return null;
                }
                cursor.moveToFirst();
                return readLoginUser(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Same lookup as getLoginUserByUrs but keyed on the encrypted nie_uid, with no empty check on
     * the argument.
     */
    @Deprecated
    public LoginUser getLoginUserByNieUid(String nieUid) {
        synchronized (this) {
            String[] cols = LOGIN_COLUMNS;
            Cursor cursor = database.query(true, "login", cols, "nie_uid=?", new String[]{encrypt(nieUid)}, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.getCount() == 0) {
                    return null;
                }
                cursor.moveToFirst();
                return readLoginUser(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Prefers the decrypted login_nie_uid config value. Otherwise it maps the older login_uid
     * value to that login row's nie_uid and saves the result back, so later calls skip the table
     * lookup. It returns null when neither config value exists or the uid does not match exactly
     * one row.
     */
    @Deprecated
    public String getLoginNieUid() {
        String loginNieUid = decrypt(getConfig("login_nie_uid"));
        if(StringUtils.isEmpty(loginNieUid)){
            String loginUid = decrypt(getConfig("login_uid"));
            if(StringUtils.isEmpty(loginUid)) {
                return null;
            }
            // Fall back to the nie_uid stored alongside the legacy login uid
            synchronized (this) {
                String[] cols = new String[]{"nie_uid"};
                Cursor cursor = database.query(true, "login", cols, "uid=?", new String[]{encrypt(loginUid)}, null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                try {
                    // uid is UNIQUE, so this rejects only the case where no row matches.
                    if (cursor.getCount() != 1) {
                        return null;
                    }
                    cursor.moveToFirst();
                    loginNieUid = decrypt(getStringColumn(cursor, "nie_uid"));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Written back only on the fallback path, which moves the value into login_nie_uid for
            // the next call.
            setLoginNieUid(loginNieUid);
        }

        return loginNieUid;
    }

    @Deprecated
    public String getLoginDeviceId() {
        // Only a non-null result is kept, so a missing id is read again on every call.
        // setLoginDeviceId clears this field, so the next call reads the stored id again.
        if (deviceId == null) {
            deviceId = decrypt(getConfig("login_device_id"));
        }
        return deviceId;
    }

    @Deprecated
    public void setLoginDeviceId(String id) {
        // Stored encrypted; getLoginDeviceId decrypts it on its next uncached read.
        setConfig("login_device_id", encrypt(id));
        deviceId = null;
    }

    @Deprecated
    public void setLoginNieUid(String uid) {
        // This is the key getLoginNieUid checks first, so setting it skips the legacy uid lookup.
        setConfig("login_nie_uid", encrypt(uid));
    }

    /**
     * Sets token to SQL NULL on the row matched by encrypted nieUid; readLoginUser then gets null
     * when it decrypts the token.
     */
    @Deprecated
    public void clearLoginToken(String nieUid) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.putNull("token");
            database.update("login", values, "nie_uid=?", new String[]{encrypt(nieUid)});
        }
    }

    /**
     * Updates profile columns of an existing login row found by encrypted nieUid. It returns true
     * when at least one row changed and false when none matched. urs, uid, token and type are left
     * alone, and user must be a LoginUser at run time or the cast throws ClassCastException.
     */
    @Deprecated
    public boolean updateUser(User user) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            putEncrypted(values, "nickname", user.nickname, true);
            putEncrypted(values, "avatar", user.avatar, true);
            putEncrypted(values, "gender", user.gender, true);
            putEncrypted(values, "desc", user.desc, true);
            putEncrypted(values, "tag", user.tag, true);
            putEncrypted(values, "background", user.background, true);
            // A missing privacy object is saved as 1, the same as the column default, which
            // readLoginUser reads as allowed.
            if (user.privacy == null) {
                values.put("privacy_allow_access_roles", 1);
            } else {
                values.put("privacy_allow_access_roles", user.privacy.allowAccessRoles ? 1 : 0);
            }
            values.put("inform", user.inform ? 1 : 0);
            // Fields without their own column are packed into a UserInfo object, serialized to
            // JSON and stored encrypted in extra; readLoginUser unpacks the same ten fields.
            UserInfo userInfo = new UserInfo();
            userInfo.region = user.region;
            userInfo.likedGames = user.likedGames;
            userInfo.manifesto = user.manifesto;
            userInfo.favoredGender = user.favoredGender;
            userInfo.isDefaultAvatar = user.isDefaultAvatar;
            userInfo.isDefaultNickname = user.isDefaultNickname;
            userInfo.statusCert = user.statusCert;
            userInfo.images = user.images;
            userInfo.audio = user.audio;
            userInfo.forumPerms = user.forumPerms;
            putEncrypted(values, "extra", gson.toJson(userInfo), true);
            return database.update("login", values, "nie_uid=?", new String[]{encrypt(((LoginUser) user).nieUid)}) != 0;
        }
    }

    /**
     * Reads the JSON list saved by addRecentViewedGame. addRecentViewedGame handles a null result
     * as an empty list.
     */
    public ArrayList<Game> getRecentViewedGames() {
        String json = getConfig("recent_viewed_game_regions");
        // The anonymous subclass keeps the generic argument ArrayList<Game> readable at
        // runtime, which a plain class literal cannot do.
        Type type = new TypeToken<ArrayList<Game>>() {
        }.getType();
        ArrayList<Game> regions = (ArrayList<Game>) new JsonHelper().fromJson(json, type);
        return regions;
    }

    /**
     * Keeps a most-recent-first list of at most three games with no repeated code. Example:
     * [A,B,C] plus B gives [B,A,C]; adding D then gives [D,B,A,C], trimmed to [D,B,A].
     */
    public void addRecentViewedGame(Game region) {
        ArrayList<Game> list = getRecentViewedGames();
        if (list == null) {
            list = new ArrayList<Game>();
        }
        // Removing inside a for-each is only allowed because the break follows at once; going on
        // iterating after remove would throw ConcurrentModificationException.
        for (Game g : list) {
            if (g.code.equals(region.code)) {
                list.remove(g);
                break;
            }
        }
        list.add(0, region);
        // Drops index 3 until three items are left; with at most three saved plus one added, this
        // removes one entry at most.
        while (list.size() > 3) {
            list.remove(3);
        }
        setConfig("recent_viewed_game_regions", new JsonHelper().toJson(list));
    }

    /**
     * replace() inserts the row, or first deletes any row that clashes on urs, uid or nie_uid, so
     * the whole row is rewritten. token, nickname, avatar and background use the two-argument
     * putEncrypted, so a null there is saved as SQL NULL; the other text fields become an
     * encrypted empty string.
     */
    @Deprecated
    public void saveLoginUser(LoginUser loginUser) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            putEncrypted(values, "uid", loginUser.userId, true);
            putEncrypted(values, "nie_uid", loginUser.nieUid, true);
            putEncrypted(values, "urs", loginUser.urs, true);
            putEncrypted(values, "token", loginUser.token);
            putEncrypted(values, "nickname", loginUser.nickname);

            putEncrypted(values, "avatar", loginUser.avatar);
            // type is the only column here stored as a plain integer.
            values.put("type", loginUser.type);
            putEncrypted(values, "gender", loginUser.gender, true);
            putEncrypted(values, "desc", loginUser.desc, true);
            putEncrypted(values, "tag", loginUser.tag, true);
            putEncrypted(values, "background", loginUser.background);

            // A null privacy is saved as 1, matching the handling in updateUser.
            if (loginUser.privacy == null) {
                values.put("privacy_allow_access_roles", 1);
            } else {
                values.put("privacy_allow_access_roles", loginUser.privacy.allowAccessRoles ? 1 : 0);
            }
            values.put("inform", loginUser.inform ? 1 : 0);
            UserInfo userInfo = new UserInfo();
            userInfo.region = loginUser.region;
            userInfo.likedGames = loginUser.likedGames;
            userInfo.manifesto = loginUser.manifesto;
            userInfo.favoredGender = loginUser.favoredGender;
            userInfo.isDefaultAvatar = loginUser.isDefaultAvatar;
            userInfo.isDefaultNickname = loginUser.isDefaultNickname;
            userInfo.statusCert = loginUser.statusCert;
            userInfo.images = loginUser.images;
            userInfo.audio = loginUser.audio;
            userInfo.forumPerms = loginUser.forumPerms;
            putEncrypted(values, "extra", gson.toJson(userInfo), true);

            database.replace("login", null, values);
        }
    }

    /**
     * The value is one comma-joined string. Empty pieces, for example from ",a,,b", are dropped,
     * giving [a,b]. A missing key gives a new empty list.
     */
    public synchronized ArrayList<String> getForumsLastVisited() {
        String str = getConfig("forums_last_visited");
        if (str != null) {
            String[] array = str.split(",");
            ArrayList<String> list = new ArrayList<String>(array.length);
            for (String s : array) {
                if (!StringUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
            return list;
        }
        return new ArrayList<String>();
    }

    private synchronized void saveForumsLastVisited(ArrayList<String> newList) {
        // Names must not contain commas, because getForumsLastVisited splits the stored string on
        // them.
        setConfig("forums_last_visited", StringUtils.join(newList, ","));
    }

    /**
     * Moves forum to the front: [a,b,c] touched with c becomes [c,a,b]. remove drops only the
     * first copy, and the list has no size limit.
     */
    public void touchForumLastVisited(String forum) {
        ArrayList<String> newList = getForumsLastVisited();
        newList.remove(forum);
        newList.add(0, forum);
        saveForumsLastVisited(newList);
    }

    /**
     * Projection used for the login lookups; it must include every column readLoginUser asks for,
     * because getColumnIndexOrThrow throws IllegalArgumentException for a column that is not in
     * the cursor.
     */
    private static final String[] LOGIN_COLUMNS = new String[]{"urs", "uid", "nie_uid", "token", "type", "nickname", "avatar", "gender", "desc", "tag", "background", "privacy_allow_access_roles", "inform", "extra"};

    /**
     * The cursor must already be on a row. Text columns are decrypted one by one, type is read as
     * a plain int, privacy and inform are ints, and the extra JSON fills the fields that have no
     * column of their own.
     */
    private LoginUser readLoginUser(Cursor cursor) {
        LoginUser loginUser = new LoginUser();
        loginUser.userId = decrypt(getStringColumn(cursor, "uid"));
        loginUser.nieUid = decrypt(getStringColumn(cursor, "nie_uid"));
        loginUser.urs = decrypt(getStringColumn(cursor, "urs"));
        loginUser.token = decrypt(getStringColumn(cursor, "token"));
        loginUser.type = getIntColumn(cursor, "type");
        loginUser.nickname = decrypt(getStringColumn(cursor, "nickname"));
        loginUser.avatar = decrypt(getStringColumn(cursor, "avatar"));
        loginUser.gender = decrypt(getStringColumn(cursor, "gender"));
        loginUser.desc = decrypt(getStringColumn(cursor, "desc"));
        loginUser.tag = decrypt(getStringColumn(cursor, "tag"));
        loginUser.background = decrypt(getStringColumn(cursor, "background"));
        loginUser.privacy = new Privacy();
        // Any value other than 1, including 0, reads as false.
        loginUser.privacy.allowAccessRoles = cursor.getInt(cursor.getColumnIndexOrThrow("privacy_allow_access_roles")) == 1 ? true : false;
        loginUser.inform = cursor.getInt(cursor.getColumnIndexOrThrow("inform")) == 1;
        // Comes from the shared config rather than the row, so every login row read gets the same
        // device id.
        loginUser.deviceId = getLoginDeviceId();
        String s = decrypt(getStringColumn(cursor, "extra"));
        // If extra cannot be decrypted, Gson gets null and returns null, and the ten UserInfo
        // fields keep whatever LoginUser sets by default.
        UserInfo userInfo = gson.fromJson(s, UserInfo.class);
        if (userInfo != null) {
            loginUser.region = userInfo.region;
            loginUser.manifesto = userInfo.manifesto;
            loginUser.likedGames = userInfo.likedGames;
            loginUser.favoredGender = userInfo.favoredGender;
            loginUser.isDefaultAvatar = userInfo.isDefaultAvatar;
            loginUser.isDefaultNickname = userInfo.isDefaultNickname;
            loginUser.statusCert = userInfo.statusCert;
            loginUser.images = userInfo.images;
            loginUser.audio = userInfo.audio;
            loginUser.forumPerms = userInfo.forumPerms;
        }
        loginUser.normalize();
        return loginUser;
    }


    /**
     * Stored in plain text. Both accessors are synchronized methods, though setConfig and
     * getConfig already lock the same monitor.
     */
    public synchronized void setUuid(String uuid) {
        setConfig("uuid", uuid);
    }

    public synchronized String getUuid() {
        return getConfig("uuid");
    }

    public void setSkippedAppVersionToCheck(String version) {
        // String concatenation turns a null version into the text "null".
        setConfig("has_skipped_app_version_to_check", "" + version);
    }

    public String getSkippedAppVersionToCheck() {
        return getConfig("has_skipped_app_version_to_check");
    }

    /**
     * One key per collection name, for example collection "inbox" with index 2 stores "2" under
     * message_collection_tab_index_inbox.
     */
    public void setMessageCollectionTabIndex(String collection, int index) {
        setConfig("message_collection_tab_index_" + collection, "" + index);
    }

    /**
     * Returns 0 when the key is missing or the stored text is not an integer.
     */
    public int getMessageCollectionTabIndex(String collection) {
        int defVal = 0;
        String tabIndex = getConfig("message_collection_tab_index_" + collection);
        if (tabIndex == null) {
            return defVal;
        }
        try {
            return Integer.parseInt(tabIndex);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Per-user keys end with the hex of encrypt(nieUid), so the plain id never shows up in a key.
     * An empty id means the setter does nothing and the getter returns 0.
     */
    public void setFlowerReceivedCount(String nieUid, int count) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("flower_received_count." + encrypt(nieUid), "" + count);
        }
    }

    /**
     * Returns 0 for an empty id, a missing key or text that does not parse; a parse failure also
     * prints a stack trace.
     */
    public int getFlowerReceivedCount(String nieUid) {
        int defCount = 0;
        if (StringUtils.isEmpty(nieUid)) {
            return defCount;
        } else {
            String count = getConfig("flower_received_count." + encrypt(nieUid));
            if (count != null) {
                try {
                    return Integer.parseInt(count);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defCount;
                }
            } else {
                return defCount;
            }
        }
    }

    /**
     * Same per-user key scheme and defaults as the flower received count, under a separate prefix.
     */
    public void setUnreadReceiveFlowerCount(String nieUid, int count) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("latest_unread_receive_flower_record_count." + encrypt(nieUid), "" + count);
        }
    }

    public int getUnreadReceiveFlowerCount(String nieUid) {
        int defCount = 0;
        if (StringUtils.isEmpty(nieUid)) {
            return defCount;
        } else {
            String count = getConfig("latest_unread_receive_flower_record_count." + encrypt(nieUid));
            if (count != null) {
                try {
                    return Integer.parseInt(count);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defCount;
                }
            } else {
                return defCount;
            }
        }
    }

    /**
     * The version string is stored as given, with no encryption of the value.
     */
    public void setLatestReceiveFlowerRecordVersion(String nieUid, String version) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("latest_receive_flower_record_version." + encrypt(nieUid), version);
        }
    }

    /**
     * An empty id gives "" but a missing key gives null, so callers have to handle both.
     */
    public String getLatestReceiveFlowerRecordVersion(String nieUid) {
        String defVersion = "";
        if (StringUtils.isEmpty(nieUid)) {
            return defVersion;
        } else {
            return getConfig("latest_receive_flower_record_version." + encrypt(nieUid));
        }
    }

    public void setLatestAddFriendRequestVersion(String nieUid, String version) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("latest_add_friend_request_version." + encrypt(nieUid), version);
        }
    }

    /**
     * As with the flower record version, an empty id gives "" and a missing key gives null.
     */
    public String getLatestAddFriendRequestVersion(String nieUid) {
        String defVersion = "";
        if (StringUtils.isEmpty(nieUid)) {
            return defVersion;
        } else {
            return getConfig("latest_add_friend_request_version." + encrypt(nieUid));
        }
    }

    public void setLatestAddFriendRequestCount(String nieUid, int count) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("latest_add_friend_request_count." + encrypt(nieUid), "" + count);
        }
    }

    /**
     * Same parsing and defaults as getFlowerReceivedCount: 0 when the id is empty, the key is
     * missing or the text is not an integer.
     */
    public int getLatestAddFriendRequestCount(String nieUid) {
        int defCount = 0;
        if (StringUtils.isEmpty(nieUid)) {
            return defCount;
        } else {
            String count = getConfig("latest_add_friend_request_count." + encrypt(nieUid));
            if (count != null) {
                try {
                    return Integer.parseInt(count);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defCount;
                }
            } else {
                return defCount;
            }
        }
    }

    public void setQnLineUpListShown() {
        setConfig("is_not_first_time_show_qn_line_up_list", "1");
    }

    /**
     * Any stored value counts as shown; only whether the key exists is checked.
     */
    public boolean isQnLineUpListShown() {
        String hasShowQnLineUp = getConfig("is_not_first_time_show_qn_line_up_list");
        return hasShowQnLineUp != null;
    }

    public void setStzbLineUpListShown() {
        setConfig("is_not_first_time_show_stzb_line_up_list", "1");
    }

    /**
     * Like isQnLineUpListShown, this checks only whether the key exists.
     */
    public boolean isStzbLineUpListShown() {
        String hasShowQnLineUp = getConfig("is_not_first_time_show_stzb_line_up_list");
        return hasShowQnLineUp != null;
    }

    public void setFlowerAnimationShown() {
        // Checking first avoids a second write once the flag is set.
        if (!isFlowerAnimationShown()) {
            setConfig("flower_animation_ever_shown", "1");
        }
    }

    /**
     * Unlike the line-up flags, only the exact text "1" counts as shown.
     */
    public boolean isFlowerAnimationShown() {
        return "1".equals(getConfig("flower_animation_ever_shown"));
    }

    /**
     * Both values are written as separate config rows, each read back by its own getter.
     */
    public void setChannel(String channelName, String channelFlurryProjectId) {
        setConfig("channel_name", channelName);
        setConfig("channel_flurry_project_id", channelFlurryProjectId);
    }

    public String getChannelName() {
        return getConfig("channel_name");
    }

    public String getChannelFlurryProjectId() {
        return getConfig("channel_flurry_project_id");
    }

    /**
     * Stored as "true" or "false"; a missing or empty value gives false, and Boolean.parseBoolean
     * accepts "true" in any letter case.
     */
    public boolean isGodHelpMeRefreshHintShown() {
        String shown = getConfig("godhelpme_refresh_hint_shown");
        return StringUtils.isEmpty(shown) ? false : Boolean.parseBoolean(shown);
    }

    public void setGodHelpMeRefreshHintShown(boolean shown) {
        setConfig("godhelpme_refresh_hint_shown", String.valueOf(shown));
    }

    /**
     * Per-user flag stored as "1" or "0"; an empty id makes the setter do nothing and the getter
     * return false.
     */
    public void setFlowerReceivedAnimationShown(String nieUid, boolean shown) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("show_flower_received_animation." + encrypt(nieUid), shown ? "1" : "0");
        }
    }

    public boolean isFlowerReceivedAnimationShown(String nieUid) {
        return StringUtils.isEmpty(nieUid) ? false : "1".equals(getConfig("show_flower_received_animation." + encrypt(nieUid)));
    }

    /**
     * Stored encrypted, and an empty token is ignored, so an earlier token stays in place.
     */
    public void setNpnsDeviceToken(String token) {
        if (!StringUtils.isEmpty(token)) {
            setConfig("npns_device_token", encrypt(token));
        }
    }

    /**
     * A null imagePath is saved as "", so getSavedAskQuestionImagePath returns "" rather than null
     * after this call.
     */
    public void setSavedAskQuestion(String question, String imagePath) {
        setConfig("saved_ask_question", question);
        setConfig("saved_ask_question_image_path", imagePath != null ? imagePath : "");
    }

    /**
     * Deleting both keys makes both getters return null again.
     */
    public void clearSavedAskQuestion() {
        deleteConfig("saved_ask_question");
        deleteConfig("saved_ask_question_image_path");
    }

    public String getSavedAskQuestion() {
        return getConfig("saved_ask_question");
    }

    public String getSavedAskQuestionImagePath() {
        return getConfig("saved_ask_question_image_path");
    }

    /**
     * An empty id counts as already shown, so no tip is offered without a user. A stored value
     * counts only if it is not empty.
     */
    public boolean hasShownFindFriendsEditInfoTip(String nieUid) {
        return StringUtils.isEmpty(nieUid) ? true : !StringUtils.isEmpty(getConfig("find_friends_has_show_edit_info_tip_" + encrypt(nieUid)));
    }

    public void setFindFriendsEditInfoTipShown(String nieUid) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("find_friends_has_show_edit_info_tip_" + encrypt(nieUid), "show");
        }
    }

    /**
     * An empty id counts as played; otherwise any stored value, even an empty one, counts.
     */
    public boolean hasPlayedCardsAnimation(String nieUid) {
        return StringUtils.isEmpty(nieUid) ? true : getConfig("find_friends_has_play_cards_animation_" + encrypt(nieUid)) != null;
    }

    public void setFindFriendsPlayCardsAnimationPlayed(String nieUid) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("find_friends_has_play_cards_animation_" + encrypt(nieUid), "played");
        }
    }

    /**
     * Integer.valueOf is unboxed on return; missing, unparsable or empty-id cases give 0, and a
     * parse failure also prints a stack trace.
     */
    public int getFindFriendsDislikeTimes(String nieUid) {
        int defVal = 0;
        if (!StringUtils.isEmpty(nieUid)) {
            String times = getConfig("find_friends_dislike_times_" + encrypt(nieUid));
            if (times != null) {
                try {
                    return Integer.valueOf(times);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defVal;
                }
            }
        }
        return defVal;
    }

    /**
     * Count saved as decimal text under a per-user key; an empty id does nothing.
     */
    public void setFindFriendsDislikeTimes(String nieUid, int times) {
        if (!StringUtils.isEmpty(nieUid)) {
            setConfig("find_friends_dislike_times_" + encrypt(nieUid), String.valueOf(times));
        }
    }

    public void setRecommendedLineupsShown(boolean shown) {
        setConfig("has_shown_recommended_lineups", shown ? "1" : "0");
    }

    /**
     * Only the text "1" counts, so setRecommendedLineupsShown(false) stores "0" and reads back as
     * false.
     */
    public boolean hasShownRecommendedLineups() {
        return "1".equals(getConfig("has_shown_recommended_lineups"));
    }

    /**
     * lineupId is added to the key as it is, without encryption, for example
     * has_shown_god_detail_42.
     */
    public void setGodDetailShown(String lineupId) {
        setConfig("has_shown_god_detail_" + lineupId, "1");
    }

    public boolean hasShownGodDetail(String lineupId) {
        return "1".equals(getConfig("has_shown_god_detail_" + lineupId));
    }

    /**
     * Upsert keyed on the UNIQUE key column. A null value cannot meet the NOT NULL rule on value
     * and has no default to fall back on, so no row is written and replace returns -1 instead of
     * throwing.
     */
    private void setConfig(String key, String value) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            database.replace("config", null, values);
        }
    }

    /**
     * Returns null when no row has the key; key is UNIQUE, so at most one row can match.
     */
    private String getConfig(String key) {
        synchronized (this) {
            String[] cols = {"value"};
            Cursor cursor = database.query(true, "config", cols, "key=?", new String[]{key}, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.getCount() == 0) {
                    return null;
                }
                cursor.moveToFirst();
                return getStringColumn(cursor, "value");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void deleteConfig(String key) {
        synchronized (this) {
            // Deleting a key that does not exist changes nothing and does not throw.
            database.delete("config", "key=?", new String[]{key});
        }
    }

    /**
     * Encrypts the default-charset bytes of plain, which on Android means UTF-8, and hex-encodes
     * them, so 16 cipher bytes become 32 characters. A null input or a cipher that returns null
     * gives null.
     */
    private String encrypt(String plain) {
        if (plain != null) {
            byte[] encrypted = AesCipher.encrypt(plain.getBytes());
            if (encrypted != null) {
                return CryptoUtils.toHex(encrypted);
            }
        }
        return null;
    }

    /**
     * Reverses encrypt. It returns null when the input is null or when hex decoding or decryption
     * returns null.
     */
    private String decrypt(String hex) {
        if (hex != null) {
            byte[] bytes = CryptoUtils.fromHex(hex);
            if (bytes != null) {
                byte[] decrypted = AesCipher.decrypt(bytes);
                if (decrypted != null) {
                    return new String(decrypted);
                }
            }
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException if the column is not in the cursor's projection.
     */
    private String getStringColumn(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Used for type; the int is boxed into an Integer.
     */
    private Integer getIntColumn(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Without the flag, a null value is saved as SQL NULL rather than encrypted.
     */
    private void putEncrypted(ContentValues values, String key, String value) {
        putEncrypted(values, key, value, false);
    }

    // With nullVulnerable set, a null value is stored as an encrypted empty string instead of SQL NULL
    private void putEncrypted(ContentValues values, String key, String value, boolean nullVulnerable) {
        if (value != null || nullVulnerable) {
            value = encrypt(value != null ? value : "");
        }
        // Examples: ("x", false) stores the hex of "x"; (null, false) stores SQL NULL; (null,
        // true) stores the hex of ""; with the flag set, a failed encryption stores "" instead of
        // null, and without it the column becomes SQL NULL.
        if (value != null || nullVulnerable) {
            values.put(key, value != null ? value : "");
        } else {
            values.putNull(key);
        }
    }
}
