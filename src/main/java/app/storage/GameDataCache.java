/*
 * Keeps game data in a local SQLite database that is opened once per process through a
 * synchronized singleton. A key-value table backs the name accessors and the per-id lineup lists.
 * Each lineup list is stored as one JSON array under a decoded prefix plus the id, and is
 * rewritten whole on every add or remove. Role rows live apart: setMembers replaces them all,
 * getMembers lists them, and getOwner looks up the row selected by the value getName returns, so
 * setName must run first. storeName keeps a single row whose text loadHeroData parses as JSON.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.support.annotation.Nullable;

import text.codec.StringDecoder;

import com.google.gson.Gson;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.Role;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.model.zgmh.herodb.HeroDbResponse;
import com.netease.nieapp.util.GsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GameDataCache extends ChatRoom {
    /**
     * Passed to SQLiteOpenHelper as the schema version; because onUpgrade is empty, raising it
     * leaves existing tables as they are.
     */
    private static final int dbVersion = 1;
    public static final String nameKey = "";
    public static final String lineupKey = "";
    public static final String roleKey = "";
    private static final String cachePrefix = "";
    private static final String keyTable = "";
    private static final String pairTable = "";
    private static final String lineupTable = "";
    private static final String roleTable = "";

    /**
     * Holds the application context from obtain, or whatever context the public constructor is
     * given directly.
     */
    private Context context;
    private DatabaseHelper helper;
    /**
     * Opened writable once in the constructor and shared by every method for the life of the
     * instance.
     */
    private SQLiteDatabase database;
    /**
     * Created lazily by obtain; once set, getInstance and obtain always return this same object.
     */
    private static GameDataCache instance;

    public static GameDataCache getInstance() {
        return obtain(NieApplication.getInstance());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is kept so the singleton does not hold a shorter-lived context such as an Activity,
     * and later calls ignore their context argument.
     */
    public static synchronized GameDataCache obtain(Context context) {
        if (instance == null) {
            instance = new GameDataCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 构造方法会初始化存储用的数据库。
     */
    public GameDataCache(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(this.context);
        // On first use, getWritableDatabase creates the database file and runs
        // DatabaseHelper.onCreate; this disk work happens on the calling thread.
        this.database = this.helper.getWritableDatabase();
    }

    /**
     * 此方法会将内部存储的字段更新为传入的参数。
     */
    public void storeName(String name) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), name);
        // The probe makes the delete run only when the table already has rows; every existing row
        // is removed, so the insert below leaves the new value as the only row.
        Cursor cursor = this.database.query(StringDecoder.decode(""), null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            this.database.delete(StringDecoder.decode(""), null, null);
        }
        cursor.close();
        this.database.insert(StringDecoder.decode(""), null, values);
    }

    /**
     * 此方法会将内部存储的字段读出，如果没有存储任何内容则会返回null。
     */
    public String loadName() {
        // Reads whichever row comes first; because storeName keeps a single row, that is the
        // latest stored value.
        Cursor cursor = this.database.query(StringDecoder.decode(""), null, null, null, null, null, null);
        String result = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            result = cursor.getString(columnIndex);
            // The cursor is closed on both branches before the result is returned.
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns null when nothing was stored; otherwise the stored text is parsed as a
     * HeroDbResponse with a fresh Gson, and malformed JSON makes Gson throw.
     */
    @Nullable
    public HeroDbResponse loadHeroData() {
        String value = this.loadName();
        if (value != null) {
            Gson gson = new Gson();
            return gson.fromJson(value, HeroDbResponse.class);
        } return null;
    }

    /**
     * 此方法会根据传入的参数在数据库中执行针对该key的查询操作，执行成功后会返回对应的values，如果没有找到对应的value则返回null。
     */
    public String queryValue(String key) {
        String result = null;
        boolean isDistinct = true;
        String table = StringDecoder.decode("");
        String[] columns = { StringDecoder.decode("") };
        String selection = StringDecoder.decode("");
        String[] selectionArgs = { key };
        // A distinct query over one column with the key bound as a selection argument, so the key
        // is never spliced into the SQL text; if several rows match, only the first row's value is
        // returned.
        Cursor cursor = this.database.query(isDistinct, table, columns, selection, selectionArgs,
                null, null, null, null);
        try {
            // A null or empty cursor leaves result as null, which getName passes on and getOwner
            // uses to skip its role lookup.
            if (cursor != null && cursor.getCount() != 0) {
                int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                cursor.moveToFirst();
                result = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 此方法会根据传入的参数在数据库中执行更新操作，如果无法找到对应的key则执行添加操作。
     */
    public void putEntry(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), value);
        // replace is SQLite's INSERT OR REPLACE: when a unique or primary-key constraint makes the
        // new row conflict with an existing one, the old row is dropped and the new one inserted;
        // otherwise a row is added.
        this.database.replace(StringDecoder.decode(""), null, values);
    }

    /**
     * 此方法会根据传入的参数在数据库中执行删除操作。
     */
    public void removeEntry(String key) {
        // The key is bound as a selection argument, and deleting a key that is not stored changes
        // nothing.
        this.database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{key});
    }

    /**
     * 此方法会将传入的名称记录到指定表中。
     */
    @Override
    public void setName(String name) {
        // Written through putEntry under a fixed decoded key, so getName reads the value back and
        // clear removes it.
        this.putEntry(StringDecoder.decode(""), name);
    }

    /**
     * 此方法会清除指定表中存储的名称记录。
     */
    @Override
    public void clear() {
        this.removeEntry(StringDecoder.decode(""));
    }

    @Override
    public String getName() {
        return this.queryValue(StringDecoder.decode(""));
    }

    /**
     * 此方法会记录role成员到指定表中。
     */
    @Override
    public void setMembers(com.netease.nieapp.model.Role[] roles) {
        if (roles != null) {
            // A null array leaves the stored roles untouched, while an empty array clears them,
            // because every row is deleted before the new ones are written.
            this.database.delete(StringDecoder.decode(""), null, null);
            for (com.netease.nieapp.model.Role role : roles) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), role.roleId);
                values.put(StringDecoder.decode(""), role.name);
                values.put(StringDecoder.decode(""), role.icon);
                values.put(StringDecoder.decode(""), Integer.valueOf(role.level));
                // The table was emptied above, so replace can only collapse entries from this same
                // array that conflict on the table's constraints.
                this.database.replace(StringDecoder.decode(""), null, values);
            }
        }
    }

    @Override
    public Role getOwner() {
        com.netease.nieapp.model.Role result = null;
        // The role is found by matching the stored name value, so this returns null until setName
        // has stored one and a matching role row exists.
        String targetName = this.getName();
        if (targetName != null) {
            boolean isDistinct = true;
            String table = StringDecoder.decode("");
            String[] columns = { StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("") };
            String selection = StringDecoder.decode("");
            String[] selectionArgs = { targetName };
            Cursor cursor = this.database
                    .query(isDistinct, table, columns, selection, selectionArgs, null, null, null, null);
            try {
                if (cursor != null && cursor.getCount() != 0) {
                    com.netease.nieapp.model.Role member = null;
                    cursor.moveToFirst();
                    String roleId = this.readString(cursor, StringDecoder.decode(""));
                    String name = this.readString(cursor, StringDecoder.decode(""));
                    String icon = this.readString(cursor, StringDecoder.decode(""));
                    int level = this.readInteger(cursor, StringDecoder.decode(""));
                    member = new com.netease.nieapp.model.Role();
                    member.roleId = roleId;
                    member.name = name;
                    member.icon = icon;
                    member.level = level;
                    cursor.close();
                    result = member;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 此方法会根据role表中存储的记录列出角色成员。
     */
    @Override
    public com.netease.nieapp.model.Role[] getMembers() {
        com.netease.nieapp.model.Role[] result = null;
        boolean isDistinct = true;
        String table = StringDecoder.decode("");
        String[] columns = { StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("") };
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = this.database.query(isDistinct, table, columns, selection, selectionArgs,
                null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                // The array is sized to the row count so each row fills exactly one slot; an empty
                // table makes the method return null rather than an empty array.
                result = new com.netease.nieapp.model.Role[cursor.getCount()];
                int index = 0;
                // A new cursor starts before the first row, so the first moveToNext lands on row 0
                // and the loop visits each row once.
                while (cursor.moveToNext()) {
                    com.netease.nieapp.model.Role member = null;
                    String roleId = this.readString(cursor, StringDecoder.decode(""));
                    String name = this.readString(cursor, StringDecoder.decode(""));
                    String icon = this.readString(cursor, StringDecoder.decode(""));
                    int level = this.readInteger(cursor, StringDecoder.decode(""));
                    member = new com.netease.nieapp.model.Role();
                    member.roleId = roleId;
                    member.name = name;
                    member.icon = icon;
                    member.level = level;
                    result[index] = member;
                    ++index;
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
     * 此方法会根据传入的id从缓存中查询对应的阵容信息。
     */
    public Lineup[] getLineups(String id) {
        GsonHelper helper = new GsonHelper();
        // Each id has its own entry, whose key is the decoded prefix followed by the id; for
        // example, id "42" is stored under the prefix followed by "42".
        String source = this.queryValue(StringDecoder.decode("") + id);
        return helper.fromJson(source, Lineup[].class);
    }

    /**
     * 此方法会向指定role的阵容缓存中添加一套阵容。
     */
    public void addLineup(String id, Lineup lineup) {
        Lineup[] oldCache = this.getLineups(id);
        // A missing cache becomes an empty array, so the first lineup saved for an id produces a
        // one-element list.
        oldCache = oldCache == null ? new Lineup[0] : oldCache;
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before the
        // add.
        List<Lineup> newCache = new ArrayList<>(Arrays.asList(oldCache));
        newCache.add(lineup);
        GsonHelper helper = new GsonHelper();
        // The whole list is serialized back to JSON and written over the previous entry; for
        // example, two stored lineups plus this one are saved as a three-element array.
        this.putEntry(StringDecoder.decode("") + id, helper.toJson(newCache.toArray(new Lineup[0])));
    }

    /**
     * 此方法会返回指定role的阵容缓存中最后一套阵容。
     */
    public Lineup getLastLineup(String id) {
        Lineup[] cache = this.getLineups(id);
        // Because addLineup appends to the end, the last element is the most recently added lineup
        // that is still present.
        if (cache != null && cache.length >= 1) {
            return cache[cache.length - 1];
        } else {
            return null;
        }
    }

    /**
     * 此方法会根据传入的role和阵容，从缓存中移除该套阵容。
     */
    public void removeLineup(String id, Lineup lineup) {
        Lineup[] oldCache = this.getLineups(id);
        // When nothing is cached there is nothing to remove, and no entry is written.
        if (oldCache != null) {
            List<Lineup> newCache = new ArrayList<>(Arrays.asList(oldCache));
            Iterator<Lineup> iterator = newCache.iterator();
            while (iterator.hasNext()) {
                Lineup nextLineup = iterator.next();
                // Matching uses Lineup.equals, so every equal copy is removed, not just the first
                // one found.
                if (nextLineup.equals(lineup)) {
                    iterator.remove();
                }
            }
            GsonHelper helper = new GsonHelper();
            // The list is written back even when no element matched, which rewrites the same
            // content.
            this.putEntry(StringDecoder.decode("") + id, helper.toJson(newCache.toArray(new Lineup[0])));
        }
    }

    /**
     * 此方法会根据传入的参数从游标中读出对应字段中的string。
     */
    private String readString(Cursor cursor, String label) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the label is not a column of
        // the query, instead of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(label));
    }

    /**
     * 此方法会根据传入的参数从游标中读出对应字段中的integer。
     */
    private Integer readInteger(Cursor cursor, String label) {
        // Returns a boxed Integer, which the callers unbox into the int level field of each Role.
        return cursor.getInt(cursor.getColumnIndexOrThrow(label));
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // The database name is a decoded string; passing a null factory makes the database use
            // its default cursors.
            super(context, StringDecoder.decode(""), null, dbVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            super.onOpen(database);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Runs only when the database file is first created, executing three decoded schema
            // statements in order; an exception from execSQL propagates out of getWritableDatabase
            // in the constructor.
            String keyInit = StringDecoder.decode("");
            database.execSQL(keyInit);
            String lineupInit = StringDecoder.decode("");
            database.execSQL(lineupInit);
            String roleInit = StringDecoder.decode("");
            database.execSQL(roleInit);
        }

        /**
         * Left empty, so opening a file stored under an older version records the new version
         * number without altering any table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Do nothing.
        }
    }

    /**
     * Column-name constants, grouped into one nested holder class per table.
     */
    private static final class KeyColumns {
        public static final String keyColumn = "";
        public static final String valueColumn = "";
        public static final String stampColumn = "";
    }

    private static final class PairColumns {
        public static final String firstColumn = "";
        public static final String secondColumn = "";
    }

    private static final class LineupColumns {
        public static final String idColumn = "";
        public static final String heroColumn = "";
        public static final String slotColumn = "";
        public static final String teamColumn = "";
        public static final String orderColumn = "";
    }

    private static final class RoleColumns {
        public static final String nameColumn = "";
        public static final String levelColumn = "key";
        public static final String iconColumn = "";
    }
}
