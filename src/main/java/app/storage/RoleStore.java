/*
 * Stores game-related state in a SQLite database behind a process-wide singleton: the current role
 * id for each game code, key-value config entries, and role data per game code. Each read queries
 * the single writable handle opened in the constructor and returns null when no row matches, while
 * each write uses replace. forGame hands out a ChatRoom for a game code: one code is served by
 * GameDataCache, and any other by a cached DbRoleAccess. That DbRoleAccess forwards every call
 * back to RoleStore.getInstance(), with its name stored as the config entry whose key is the game
 * code.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.Role;

import java.util.HashMap;
import java.util.Map;

import text.codec.StringDecoder;

public class RoleStore {

    private static RoleStore instance;

    // One game code is served by GameDataCache, every other one by a database-backed accessor
    public static ChatRoom forGame(String gameCode) {
        // gameCode must not be null, since equals is called on it and would throw
        // NullPointerException.
        if (gameCode.equals(StringDecoder.decode(""))) {
            return GameDataCache.getInstance();
        }
        return DbRoleAccess.forGame(gameCode);
    }

    public static RoleStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    /**
     * Synchronized lazy creation, as in the record store. Keeping the application context lets the
     * singleton outlive any activity that asks for it.
     */
    public static synchronized RoleStore getInstance(Context context) {
        if (instance == null) {
            instance = new RoleStore(context.getApplicationContext());
        }
        return instance;
    }

    public static final String TABLE_ROLES = "roles";
    public static final String TABLE_CURRENT_ROLE = "current_role";
    public static final String TABLE_CONFIG = "config";
    private static final String DATABASE_NAME = "game_agent";
    private static final int DATABASE_VERSION = 1;

    private Context context;

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    private com.google.gson.Gson gson;

    /**
     * The database is opened, and created on first run, before gson is set, so a failure to open
     * leaves no half-built store behind.
     */
    public RoleStore(Context context) {
        this.context = context;

        helper = new DatabaseHelper(this.context);
        database = helper.getWritableDatabase();

        gson = new com.google.gson.Gson();
    }

    /**
     * Returns null when no row matches the game code. Only the first row is read, so if several
     * rows matched, which role id wins would depend on the query's row order.
     */
    public String getCurrentRole(String gameCode) {
        String roleId = null;
        Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{gameCode}, null, null, null, null);
        try {
            // The column index is looked up before moveToFirst, which works because the index
            // comes from the cursor's column names, not from a row.
            if (cursor != null && cursor.getCount() != 0) {
                final int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                cursor.moveToFirst();
                roleId = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roleId;
    }

    /**
     * replace overwrites an existing row only where a unique or primary-key constraint conflicts.
     * Otherwise it adds another row for the same game code.
     */
    public void putCurrentRole(String gameCode, String roleId) {
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode(""), gameCode);
        cv.put(StringDecoder.decode(""), roleId);
        database.replace(StringDecoder.decode(""), null, cv);
    }

    public String getConfig(String key) {
        String value = null;
        // A null or empty key skips the query entirely and returns null, so such keys can never be
        // read back.
        if (!TextUtils.isEmpty(key)) {
            Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{key}, null, null, null, null);
            try {
                if (cursor != null && cursor.getCount() != 0) {
                    final int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                    cursor.moveToFirst();
                    value = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return value;
    }

    public void putConfig(String key, String value) {
        // A null value is ignored rather than written, so an earlier value for the key stays in
        // place and setName(null) changes nothing.
        if (value != null) {
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder.decode(""), key);
            cv.put(StringDecoder.decode(""), value);
            database.replace(StringDecoder.decode(""), null, cv);
        }
    }

    /**
     * Adapts the ChatRoom operations to RoleStore storage for one game code. It holds no data
     * itself, so every call reads or writes the database through the singleton.
     */
    private static class DbRoleAccess extends ChatRoom {

        public static Map<String, DbRoleAccess> cache = new HashMap<>();

        /**
         * Synchronized so concurrent callers with the same game code get one shared instance.
         * Entries are never removed, so each code maps to the same object for the life of the
         * process.
         */
        public static synchronized DbRoleAccess forGame(String gameCode) {
            DbRoleAccess roleAccess = cache.get(gameCode);
            if (roleAccess == null) {
                roleAccess = new DbRoleAccess(gameCode);
                cache.put(gameCode, roleAccess);
            }
            return roleAccess;
        }

        public String gameCode;

        public DbRoleAccess(String gameCode) {
            this.gameCode = gameCode;
        }

        @Override
        public void setName(String name) {
            // The game code doubles as the config key, so a config entry written directly under
            // the same key is the same value that getName returns.
            RoleStore.getInstance().putConfig(gameCode, name);
        }

        @Override
        public void clear() {
            RoleStore.getInstance().deleteRole(gameCode);
        }

        @Override
        public String getName() {
            return RoleStore.getInstance().getConfig(gameCode);
        }

        @Override
        public void setMembers(Role[] members) {
            RoleStore.getInstance().putRoles(gameCode, members);
        }

        @Override
        public Role getOwner() {
            // No owner is tracked for database-backed rooms, so callers always get null here.
            return null;
        }

        @Override
        public Role[] getMembers() {
            return RoleStore.getInstance().getRoles(gameCode);
        }
    }

    public void deleteRole(String gameCode) {
        database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{gameCode});
    }

    public void clearRoles() {
        // The in-memory cache is cleared as well as the table, so the game code served by
        // GameDataCache does not keep old data after a full clear.
        GameDataCache.getInstance().clear();
        // Null selection and arguments make delete remove every row of the table.
        database.delete(StringDecoder.decode(""), null, null);
    }

    public void putRoles(String gameCode, Role[] roles) {
    }

    public Role[] getRoles(String gameCode) {
        return null;
    }

    private static final class BaseTableColumns {
    }

    private static final class RolesColumns {
        public static final String COLUMN_ID = "";
        public static final String COLUMN_GAME_CODE = "game_code";
        public static final String COLUMN_JSON = "json";
    }

    private static final class CurrentRoleColumns {
        public static final String COLUMN_ID = "";
        public static final String COLUMN_GAME_CODE = "game_code";
        public static final String COLUMN_ROLE_ID = "role_id";
    }

    private static final class ConfigColumns {
        public static final String COLUMN_ID = "";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_VALUE = "value";
    }

    private String readString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Autoboxes the int, so a caller gets an Integer even though the cursor returns a primitive.
     */
    private Integer readInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // SQLiteOpenHelper runs onCreate inside a transaction, so if any of the three
            // statements throws, none of the tables is created and creation is tried again on the
            // next open.
            database.execSQL(StringDecoder.decode(""));
            database.execSQL(StringDecoder.decode(""));
            database.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private static final String SQL_CREATE_ROLES = "CREATE TABLE IF NOT EXISTS roles (  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  `game_id` TEXT NOT NULL UNIQUE,  `json` TEXT NOT NULL)";

    /**
     * The UNIQUE game_code column means one row per game, and REPLACE deletes the conflicting row
     * before inserting. The replacement therefore gets a new AUTOINCREMENT _id.
     */
    private static final String SQL_CREATE_CURRENT_ROLE = "CREATE TABLE IF NOT EXISTS current_role (  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  `game_code` TEXT NOT NULL UNIQUE,  `role_id` TEXT NOT NULL)";

    /**
     * The UNIQUE key lets a replace overwrite the earlier value for that key. NOT NULL on value
     * fits putConfig skipping null values.
     */
    private static final String SQL_CREATE_CONFIG = "CREATE TABLE IF NOT EXISTS config (  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  `key` TEXT NOT NULL UNIQUE,  `value` BLOB NOT NULL)";

}
