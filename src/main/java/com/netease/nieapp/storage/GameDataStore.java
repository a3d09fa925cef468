/*
 * Stores game data in one SQLite file: a key/value config table, a hero database JSON blob and
 * per-role lists of pending lineups kept as JSON inside config. setConfig and getConfig are the
 * base that the current role id and the lineup methods build on. Each lineup change reads the
 * whole list, edits it in memory and writes it back as one config value. Callers reach the shared
 * instance through getInstance.
 */
package com.netease.nieapp.storage;

import com.google.gson.Gson;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GameDataStore extends RoleBoundStore {
    private GameDataOpenHelper helper;
    private SQLiteDatabase database;
    private Context context;

    private static GameDataStore instance;

    public GameDataStore(Context context) {
        this.context = context;
        helper = new GameDataOpenHelper(this.context);
        database = helper.getWritableDatabase();
    }

    public static GameDataStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    public static synchronized GameDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new GameDataStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public String getCurrentRoleId() {
        // Returns null when no role id has been saved under this config key.
        return getConfig("current_role_id");
    }

    public void saveHeroDatabase(String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);

        // Clears every existing row before inserting, so the table keeps only the newest JSON when
        // written through this method.
        Cursor cursor = database.query("hero_database", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            database.delete("hero_database", null, null);
        }
        cursor.close();

        database.insert("hero_database", null, values);
    }

    public HeroDatabase getHeroDatabase() {
        String json = getHeroDatabaseJson();
        if (json != null) {
            // Parses with a fresh Gson; returns null when nothing has been saved.
            return new Gson().fromJson(json, HeroDatabase.class);
        } else {
            return null;
        }
    }

    public String getHeroDatabaseJson() {
        String json = null;
        Cursor cursor = database.query("hero_database", null, null, null, null, null, null);

        // Reads only the first row, which is the sole row saveHeroDatabase leaves behind.
        if (cursor.moveToFirst()) {
            json = cursor.getString(cursor.getColumnIndex("json"));
            cursor.close();
        } else {
            cursor.close();
        }
        return json;
    }

    public void setConfig(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // key is UNIQUE, so writing an existing key overwrites its value.
        database.replace("config", null, values);
    }

    public String getConfig(String key) {
        Cursor cursor = null;
        String value = null;

        try {
            // Returns null for a key that was never set; the cursor is closed in finally on every
            // path.
            cursor = database.query(true, "config", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return value;
            }

            int valueIndex = cursor.getColumnIndexOrThrow("value");
            cursor.moveToFirst();

            value = cursor.getString(valueIndex);
            return value;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public void addPendingLineup(String roleId, Lineup lineup) {
        Lineup[] lineups = getPendingLineups(roleId);
        // A missing stored list is treated as empty, so the first add creates a one-element array.
        if (lineups == null) {
            lineups = new Lineup[0];
        }
        List<Lineup> list = new ArrayList<Lineup>(Arrays.asList(lineups));
        list.add(lineup);
        // Example: role "42" with stored [A, B] becomes [A, B, C] under the config key
        // "pending_lineups_42".
        setConfig("pending_lineups_" + roleId, new JsonHelper().toJson(list.toArray(new Lineup[0])));
    }

    public void removePendingLineup(String roleId, Lineup lineup) {
        Lineup[] lineups = getPendingLineups(roleId);
        if (lineups != null) {
            List<Lineup> list = new ArrayList<Lineup>(Arrays.asList(lineups));
            // Removes every entry equal to lineup by Lineup.equals, not just the first; if no list
            // is stored, nothing is written.
            Iterator<Lineup> iterator = list.iterator();
            while (iterator.hasNext()) {
                Lineup l = iterator.next();
                if (l.equals(lineup)) {
                    iterator.remove();
                }
            }
            setConfig("pending_lineups_" + roleId, new JsonHelper().toJson(list.toArray(new Lineup[0])));
        }
    }

    public Lineup[] getPendingLineups(String roleId) {
        // Decodes the JSON array stored for this role; the callers here treat a null result as no
        // lineups.
        return new JsonHelper().fromJson(getConfig("pending_lineups_" + roleId), Lineup[].class);
    }

    public Lineup getLastLineup(String roleId) {
        Lineup[] lineups = getPendingLineups(roleId);
        if (lineups == null || lineups.length < 1) {
            return null;
        } else {
            // Returns the newest pending lineup, since addPendingLineup appends to the end;
            // returns null when the list is missing or empty.
            return lineups[lineups.length - 1];
        }
    }

    private static class GameDataOpenHelper extends SQLiteOpenHelper {
        GameDataOpenHelper(Context context) {
            // Version 1 with an empty onUpgrade means the tables are only created on a fresh
            // database file.
            super(context, "zgmh", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS config ("
                    + "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "  `key` TEXT NOT NULL UNIQUE,"
                    + "  `value` BLOB NOT NULL"
                    + ")");

            db.execSQL("CREATE TABLE IF NOT EXISTS role ("
                    + "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "  `id` TEXT NOT NULL UNIQUE,"
                    + "  `name` TEXT NOT NULL,"
                    + "  `level` INTEGER NOT NULL,"
                    + "  `icon` TEXT NOT NULL"
                    + ")");

            db.execSQL("CREATE TABLE IF NOT EXISTS hero_database ("
                    + " `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + " `json` TEXT NOT NULL"
                    + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }
}
