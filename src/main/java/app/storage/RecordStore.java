/*
 * Keeps per-user records in a local SQLite table behind a process-wide singleton that opens one
 * writable database handle in its constructor and reuses it for every call. saveRecord writes a
 * row stamped with the current time in milliseconds. getRecords queries with the logged-in user's
 * id and a type, and turns each row into a Question that carries that user's profile and a time in
 * seconds. consumeRecord reads the first row matching a uid and record id, then removes it through
 * deleteById by its row id.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qa.Question;
import text.codec.StringDecoder;

public class RecordStore {

    public static final String TABLE_NAME = "";
    private static final String DATABASE_NAME = "";
    private static final int DATABASE_VERSION = 1;

    private static RecordStore instance;
    /**
     * Resolves the context through the application singleton, so callers without a Context of
     * their own share the same instance.
     */
    public static RecordStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }
    /**
     * Lazy creation is synchronized so two threads calling this together cannot each build a store
     * and open the database twice. Only the application context is kept, so the singleton never
     * holds a shorter-lived context for the life of the process.
     */
    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context.getApplicationContext());
        }
        return instance;
    }

    private Context context;

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    /**
     * getWritableDatabase runs on the calling thread and may trigger DatabaseHelper.onCreate on
     * first use. If the database cannot be opened, it throws, and no store is built.
     */
    public RecordStore(Context context) {
        this.context = context;

        helper = new DatabaseHelper(this.context);
        database = helper.getWritableDatabase();
    }

    /**
     * Stores a record together with the current time.
     */
    public void saveRecord(String uid, String recordId, String type) {
        // SQLiteDatabase.replace inserts a row. Where a unique or primary-key column conflicts, it
        // deletes the old row and inserts this one, so saving the same values again refreshes the
        // stored time.
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode(""), uid);
        cv.put(StringDecoder.decode(""), recordId);
        cv.put(StringDecoder.decode(""), type);
        cv.put(StringDecoder.decode(""), Long.valueOf(new Date().getTime()));
        database.replace(StringDecoder.decode(""), null, cv);
    }

    /**
     * Returns the logged-in user's records for the given type, or an empty list when nobody is logged in.
     */
    public List<Question> getRecords(String type) {
        // Records are read only for the current login. With no user, the query is skipped and a
        // new empty list is returned.
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return new ArrayList<>();
        }
        // A distinct query whose selection arguments are the user id and then the type, in that
        // order. Both columns read below must be among the two projected here, or
        // getColumnIndexOrThrow throws IllegalArgumentException.
        Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{user.userId, type}, null, null, StringDecoder.decode(""), null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return new ArrayList<>();
            }
            List<Question> questions = new ArrayList<>();
            while (cursor.moveToNext()) {
                Question question = new Question();
                question.user = new NieUser();
                question.user.nickname = user.nickname;
                question.user.userId = user.userId;
                question.user.avatar = user.avatar;
                question.content = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                // saveRecord stores milliseconds, and the division turns them into whole seconds.
                // For example, 5,432 ms becomes 5, because integer division drops the remainder.
                question.time = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(""))) / 1000;
                question.displayIndex = 2;
                questions.add(question);
            }
            return questions;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the records matching the given values.
     */
    public void deleteRecord(String uid, String recordId, String type) {
        database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{uid, recordId, type});
    }

    /**
     * Reads the first matching record's value and deletes that record.
     * @return The value, or null when nothing matches
     */
    public String consumeRecord(String uid, String recordId) {
        // Takes the uid and recordId as selection arguments, in that order. The projection must
        // include both columns read below: the returned value and the integer row id passed to
        // deleteById.
        Cursor cursor = database.query(true, StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{uid, recordId}, null, null, StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // Only the first row in the query's order is used. Its value is read before the
            // delete, so the return value does not depend on the row still existing.
            cursor.moveToFirst();
            String time = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
            deleteById(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(""))));
            return time;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes a record by its row id
     * @param id The id
     */
    public void deleteById(int id) {
        // The int id becomes a string selection argument, so 42 is passed as "42".
        database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{id + ""});
    }

    private static final class RecordColumns {
        public static final String COLUMN_ID = "";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_RECORD_ID = "";
        public static final String COLUMN_TYPE = "";
        public static final String COLUMN_TIME = "";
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
            // SQLiteOpenHelper calls this once, when the database file does not yet exist. At
            // DATABASE_VERSION 1 it is the only place the table is created.
            database.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private static final String SQL_CREATE_TABLE = "";
}
