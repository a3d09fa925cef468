/*
 * Single shared data-access object for contacts, stored one row per id with alias, avatar and
 * update time in its own SQLite database opened once as writable. findById maps the matching row
 * into a ContactInfo, save upserts a row with replace, and deleteById removes the row for an id.
 * All three use the database that the private constructor opens.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.chat.ContactInfo;

import text.codec.StringDecoder;

public class ContactDao {
    private static final String TAG = "";

    private SQLiteDatabase database;
    private static ContactDao instance;
  
    /**
     * Lazily creates the only instance; synchronized so concurrent first calls cannot open two
     * databases.
     */
    public static synchronized ContactDao getInstance(){
          if(instance == null){
            instance = new ContactDao();
        }
        return instance;
    }
  
    private ContactDao() {
        ContactOpenHelper helper = new ContactOpenHelper();
        database = helper.getWritableDatabase();
    }

    /**
     * Returns null for an empty id or when no row matches; otherwise builds the contact from the
     * first row.
     */
    public ContactInfo findById(String id) {
        if (TextUtils.isEmpty(id)) 
            return null;
      
        ContactInfo result = null;
        String where = StringDecoder.decode("");
        String[] args = new String[] { id };
        // Distinct query over all columns with the id bound as the single selection argument.
        Cursor cursor = database.query(true, StringDecoder.decode(""),
          null, where, args,
          null, null, null, null);
      
        try {
            if (cursor == null || cursor.getCount() == 0)
                return result;

            cursor.moveToFirst();
            String alias = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
            long updated = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
            // The constructor takes avatar before alias, the reverse of the order the columns are
            // read above.
            result = new ContactInfo(id, avatar, alias, updated);
        } finally {
          if (cursor != null) cursor.close();
        }
      
        return result;
    }
  
    /**
     * Has no empty checks, unlike the other methods; values are written as given, and updated is
     * stored with no unit conversion.
     */
    public void save(String id, String alias, String avatar, long updated) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), id);
        values.put(StringDecoder.decode(""), alias);
        values.put(StringDecoder.decode(""), avatar);
        values.put(StringDecoder.decode(""), updated);
        // replace overwrites a row that conflicts on a unique constraint instead of inserting a
        // second one.
        database.replace(StringDecoder.decode(""), null, values);
    }
  
    /**
     * An empty id makes this a no-op.
     */
    public void deleteById(String id) {
        if (!TextUtils.isEmpty(id)) {
            String where = StringDecoder.decode("");
            database.delete(StringDecoder.decode(""), where, new String[] { id });
        }
    }
  
    private static class ContactOpenHelper extends SQLiteOpenHelper {
        public ContactOpenHelper() {
            super(NieApplication.getAppContext(), StringDecoder.decode(""), null, DB_VERSION);
        }
      
        @Override
        public void onCreate(SQLiteDatabase db) {
            // One schema statement runs only when the database file is first created.
            db.execSQL(StringDecoder.decode(""));
        }
      
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}
    }

    private static final class ContactColumns {
        public static final String COLUMN_ID = "";
        public static final String COLUMN_ALIAS = "";
        public static final String COLUMN_AVATAR = "";
        public static final String COLUMN_UPDATED = "";
        public static final String COLUMN_NAME = "";
    }

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "";
    private static final String TABLE_NAME = "";
}
