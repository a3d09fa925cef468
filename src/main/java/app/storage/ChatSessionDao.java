/*
 * Single shared data-access object for chat sessions, kept in its own SQLite database that the
 * private constructor opens once as writable and never closes. save writes one row per owner and
 * peer with an avatar and a time in seconds, through replace, so a row that conflicts on a unique
 * constraint of the table is overwritten rather than duplicated. listSessions reads every matching
 * row back as ChatSession objects, findAvatar reads one column of the first matching row, and
 * deleteSession removes rows by owner and peer. All statements go through the one shared database
 * object.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.chat.ChatSession;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ChatSessionDao {
    private SQLiteDatabase database;
    private static ChatSessionDao instance;

    /**
     * Lazily creates the only instance; synchronized so two threads racing on the first call
     * cannot each open a database.
     */
    public static synchronized ChatSessionDao getInstance() {
        if (instance == null) {
            instance = new ChatSessionDao();
        }

        return instance;
    }

    /**
     * Opening the writable database here makes the first getInstance call do disk work and run
     * onCreate on a fresh file, and it needs the application context to be set already.
     */
    private ChatSessionDao() {
        database = new ChatOpenHelper().getWritableDatabase();
    }

    /**
     * Returns null for an empty owner and also when no row matches, never an empty list, so
     * callers must check for null.
     */
    public List<ChatSession> listSessions(String owner) {
        if (TextUtils.isEmpty(owner))
            return null;

        List<ChatSession> sessions = null;
        String where = StringDecoder.decode("");
        String[] args = new String[]{owner};
        // Distinct query with owner bound as the only selection argument; the decoded order-by
        // string sets the order of the returned list.
        Cursor cursor = database.query(true, StringDecoder.decode(""), null, where, args,
                null, null, StringDecoder.decode(""), null);

        try {
            // sessions is still null at this point, which is why no rows yields null.
            if (cursor == null || cursor.getCount() == 0)
                return sessions;

            sessions = new ArrayList<ChatSession>();
            // moveToFirst followed by the isAfterLast loop visits each row exactly once.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the result set lacks
                // the named column, so the decoded names must match the created schema.
                String toUserId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                String ownerId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                long updatedTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                ChatSession session = new ChatSession(toUserId, ownerId, updatedTime);
                sessions.add(session);

                cursor.moveToNext();
            }

        } finally {
            // Runs on the early return and on exceptions too, so the cursor is always closed.
            if (cursor != null)
                cursor.close();
        }

        return sessions;
    }

    /**
     * Returns the avatar of the first matching row, or null for an empty argument or no match; id
     * and target must be bound in the order the selection's placeholders expect.
     */
    public String findAvatar(String id, String target) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(target)) {
            return null;
        }

        String avatar = null;
        String[] columns = new String[]{StringDecoder.decode("")};
        String where = StringDecoder.decode("");
        String[] args = new String[]{id, target};
        Cursor cursor = database.query(true,
                StringDecoder.decode(""), columns, where, args,
                null, null, null, null);

        try {
            if (cursor == null || cursor.getCount() == 0)
                return avatar;

            cursor.moveToFirst();
            // Only the first row is read; other matches are ignored.
            avatar = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
        } finally {
            if (cursor != null) cursor.close();
        }

        return avatar;
    }

    /**
     * Silently writes nothing unless all three arguments are non-empty.
     */
    public void save(String owner, String toUserId, String avatar) {
        if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(toUserId) || TextUtils.isEmpty(avatar)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), owner);
        values.put(StringDecoder.decode(""), toUserId);
        values.put(StringDecoder.decode(""), avatar);
        long currentTime = System.currentTimeMillis();
        // Integer division stores seconds, truncating the milliseconds: 1700000000123 ms becomes
        // 1700000000.
        values.put(StringDecoder.decode(""), currentTime / 1000);
        // replace reports failure by returning -1 instead of throwing, and that result is dropped
        // here.
        database.replace(StringDecoder.decode(""), null, values);
    }

    /**
     * Empty arguments make this a no-op; owner and toUserId are bound in that order.
     */
    public void deleteSession(String owner, String toUserId) {
        if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(toUserId)) {
            return;
        }

        database.delete(StringDecoder.decode(""),
                StringDecoder.decode(""),
                new String[]{owner, toUserId});
    }

    private static class ChatOpenHelper extends SQLiteOpenHelper {
        public ChatOpenHelper() {
            super(NieApplication.getAppContext(), StringDecoder.decode(""), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Two schema statements run only when the database file is first created.
            db.execSQL(StringDecoder.decode(""));
            db.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }

    private static final class ChatColumns {
        public static final String COLUMN_OWNER = "";
        public static final String COLUMN_ID = "";
        public static final String COLUMN_TITLE = "";
        public static final String COLUMN_AVATAR = "";
        public static final String COLUMN_TIME = "";
    }

    private static final String TAG = "";
    /**
     * Passed to the helper; a higher value than the stored one triggers onUpgrade.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "";
    private static final String SESSION_TABLE = "";
    private static final String INDEX_NAME = "";
}
