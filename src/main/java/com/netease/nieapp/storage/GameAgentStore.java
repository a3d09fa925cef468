/*
 * Holds a current role id per game code in a local SQLite database and hands out role sources by
 * game code. getRoleSource sends the code "g3" to GameDataStore's shared instance and every other
 * code to a cached GameAgentSource. That source's getCurrentRoleId reads the current_role table
 * through this class's default singleton. The singleton keeps the application context, not the
 * context passed in.
 */
package com.netease.nieapp.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;

import java.util.HashMap;
import java.util.Map;

public class GameAgentStore {
    private static GameAgentStore instance = null;
    private GameAgentHelper helper = null;
    private SQLiteDatabase database = null;
    private GameDataStore g3Source = null;
    private Context context;

    public static GameAgentStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    public static synchronized GameAgentStore getInstance(Context context) {
        if (instance == null) {
            // Taking the application context means the long-lived instance never holds on to a
            // shorter-lived context passed by the caller.
            instance = new GameAgentStore(context.getApplicationContext());
        }
        return instance;
    }

    public static RoleBoundStore getRoleSource(String gameCode) {
        // A switch on a String throws NullPointerException for a null gameCode, so callers must
        // pass a non-null code.
        switch (gameCode) {
            case "g3":
                return GameDataStore.getInstance();
            default:
                return GameAgentSource.forGame(gameCode);
        }
    }

    public GameAgentStore(Context context) {
        this.context = context;
        helper = new GameAgentHelper(this.context);
        // Opening the database here runs onCreate on first launch, which creates all three tables.
        database = helper.getWritableDatabase();
        g3Source = GameDataStore.getInstance(this.context);
    }

    private static class GameAgentHelper extends SQLiteOpenHelper {
        GameAgentHelper(Context context) {
            super(context, "game_agent", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS config (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `key` TEXT NOT NULL UNIQUE," +
                    "  `value` BLOB NOT NULL" +
                    ")");
            // game_code is UNIQUE, so each game has at most one current role row, and getRoleId
            // reads at most one value.
            db.execSQL("CREATE TABLE IF NOT EXISTS current_role (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `game_code` TEXT NOT NULL UNIQUE," +
                    "  `role_id` TEXT NOT NULL" +
                    ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS roles (" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `game_id` TEXT NOT NULL UNIQUE," +
                    "  `json` TEXT NOT NULL" +
                    ")");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Adapts the current_role table to the RoleBoundStore contract for a single game code.
     */
    private static class GameAgentSource extends RoleBoundStore {

        /**
         * Cache of one source per game code, so repeated forGame calls for the same code return
         * the same object. forGame fills it under the class lock.
         */
        public static Map<String, GameAgentSource> sources = new HashMap<String, GameAgentSource>();

        public static synchronized GameAgentSource forGame(String gameCode) {
            GameAgentSource source = sources.get(gameCode);
            if (source == null) {
                source = new GameAgentSource(gameCode);
                sources.put(gameCode, source);
            }
            return source;
        }

        public String gameCode;

        public GameAgentSource(String gameCode) {
            this.gameCode = gameCode;
        }

        @Override
        public String getCurrentRoleId() {
            // Goes through the default singleton rather than a stored reference, so it reads that
            // shared instance's database.
            return GameAgentStore.getInstance().getRoleId(gameCode);
        }
    }

    public String getRoleId(String gameCode) {
        if (TextUtils.isEmpty(gameCode)) {
            return null;
        }
        Cursor cursor = database.query(true, "current_role",
                new String[] {"role_id"},
                "game_code=?",
                new String[] {gameCode},
                null,
                null,
                null,
                null);

        try {
            // No row for the game means no current role, and the method returns null.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            int idx = cursor.getColumnIndexOrThrow("role_id");
            cursor.moveToFirst();
            return cursor.getString(idx);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
