/*
 * Stores download tasks in a SQLite table through Android's SQLiteOpenHelper and reads them back
 * as DownloadTask objects. Each task becomes one row, and its block list is stored as a Gson JSON
 * string. insertTasks and insertTask write rows with replace-on-conflict inside a transaction.
 * deleteTask removes rows matched by the task url, loadTask rebuilds the first row matching a url,
 * and loadAllTasks rebuilds every row. Table, column and SQL strings are all obtained from
 * StringDecoder.decode at the point of use.
 */
package download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import text.codec.StringDecoder;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.downloadmanagerlibrary.DownloadTask;
import com.netease.nieapp.downloadmanagerlibrary.DownloadTask.DownloadBlock;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DownloadDbHelper extends SQLiteOpenHelper{

    private static final String TAG = DownloadDbHelper.class.getSimpleName();

    private static final String EMPTY_VALUE="";

    /**
     * Passed to the SQLiteOpenHelper constructor; when this number is higher than the version
     * stored in an existing database file, onUpgrade runs instead of onCreate.
     */
    private static final int DB_VERSION=1;

    /**
     * Extending BaseColumns also gives this holder the standard _ID and _COUNT column names.
     */
    public abstract static class TaskColumns implements BaseColumns {
        public static final String ID  = "";
        public static final String URL  = "url";
        public static final String DIR  = "dir";
        public static final String FILE_NAME  = "";
        public static final String SIZE  = "";
        public static final String ETAG  = "";
        public static final String MIME_TYPE  = "";
        public static final String STATUS  = "";
        public static final String PROGRESS  = "";
        public static final String PRIORITY  = "";
        public static final String RETRY_COUNT  = "";
        public static final String ERROR_MESSAGE  = "";
        public static final String CREATED_TIME  = "";
        public static final String UPDATE_TIME  = "";
        public static final String EXTRA  = "";

        private static final String TABLE_NAME="";
        private static final String CREATE_SQL ="";
    }

    /**
     * The database file name is decoded at construction, and the null factory means queries return
     * the default cursor type.
     */
    public DownloadDbHelper(Context context){
        super(context, StringDecoder.decode(""), null, DB_VERSION);
    }


    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so the decoded DDL here defines the
        // table the insert and load methods rely on.
        db.execSQL( StringDecoder.decode("") );
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // After the decoded statement runs, onCreate is called again so the table is set up by the
        // same DDL a fresh install uses.
        db.execSQL( StringDecoder.decode("") );
        onCreate(db);
    }

    /**
     * Writes every task that passes validate() in one transaction, so the whole batch commits
     * together. Tasks that fail validation are skipped without notice. An empty list commits an
     * empty transaction, and a null list throws at the size() log call.
     */
    public void insertTasks(List<DownloadTask> tasks) {
        AppLogger.logDebug(StringDecoder.decode("") +tasks.size());

        SQLiteDatabase db=getWritableDatabase();

        db.beginTransaction();
        for (DownloadTask task:tasks){
            if(task.validate()){
                ContentValues values=new ContentValues();
                values.put(StringDecoder.decode(""),task.url);
                values.put(StringDecoder.decode(""),task.directory.getAbsolutePath());
                values.put(StringDecoder.decode(""),task.fileName);
                // The column keys must match those read in loadTask and loadAllTasks, or the
                // values will not round-trip.
                values.put(StringDecoder.decode(""),task.threadCount);
                values.put( StringDecoder.decode("") ,task.suffix);
                values.put(StringDecoder.decode(""),task.etag);
                values.put(StringDecoder.decode(""),task.lastModified);
                values.put(StringDecoder.decode(""),task.totalLength);
                values.put(StringDecoder.decode(""),task.lastModifiedTime);

                //序列化
                Gson gson=new Gson();
                // The block list is saved as one JSON string. The loaders parse it back with a
                // TypeToken for List<DownloadBlock>.
                String bocksStr=gson.toJson(task.getBlocks());
                values.put(StringDecoder.decode(""),bocksStr);
                // Booleans are stored as 1 or 0, and the loaders treat only 1 as true.
                values.put(StringDecoder.decode(""),task.showNotification?1:0);
                values.put(StringDecoder.decode(""),task.resumable?1:0);
                values.put(StringDecoder.decode(""),task.wifiOnly?1:0);
                values.put(StringDecoder.decode(""),task.completeTime);
                // With CONFLICT_REPLACE, a row that clashes with a unique constraint is replaced
                // instead of making the insert fail, so saving a task again updates its stored
                // state.
                db.insertWithOnConflict(StringDecoder.decode(""),null,values,SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        // Without this mark, endTransaction would roll back every insert made in the loop.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Single-task form of insertTasks with the same column mapping; the two must be kept in step
     * with each other and with the loaders.
     */
    public void insertTask(DownloadTask task) {
        AppLogger.logDebug(StringDecoder.decode(""));

        SQLiteDatabase db=getWritableDatabase();

        db.beginTransaction();
        if(task.validate()){
            ContentValues values=new ContentValues();
            values.put(StringDecoder.decode(""),task.url);
            values.put(StringDecoder.decode(""),task.directory.getAbsolutePath());
            values.put(StringDecoder.decode(""),task.fileName);
            values.put(StringDecoder.decode(""),task.threadCount);
            values.put( StringDecoder.decode("") ,task.suffix);
            values.put(StringDecoder.decode(""),task.etag);
            values.put(StringDecoder.decode(""),task.lastModified);
            values.put(StringDecoder.decode(""),task.totalLength);
            values.put(StringDecoder.decode(""),task.lastModifiedTime);

            //序列化
            Gson gson=new Gson();
            String bocksStr=gson.toJson(task.getBlocks());
            values.put(StringDecoder.decode(""),bocksStr);
            values.put(StringDecoder.decode(""),task.showNotification?1:0);
            values.put(StringDecoder.decode(""),task.resumable?1:0);
            values.put(StringDecoder.decode(""),task.wifiOnly?1:0);
            values.put(StringDecoder.decode(""),task.completeTime);
            db.insertWithOnConflict(StringDecoder.decode(""),null,values,SQLiteDatabase.CONFLICT_REPLACE);

        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes rows by the decoded where clause, with the task url bound as its argument. If no row
     * matches, nothing changes and no error is raised.
     */
    public void deleteTask(DownloadTask task) {
        SQLiteDatabase db=getWritableDatabase();
        db.delete(StringDecoder.decode("") ,
                ( StringDecoder.decode("") ) ,
                new String[]{task.url});
        db.close();
    }

    /**
     * Returns null when no row matches the url. If several rows match, only the first one the
     * cursor returns is used.
     */
    public DownloadTask loadTask(final String url){
        SQLiteDatabase db = getReadableDatabase();

        String selection=StringDecoder.decode("");
        String []args={url,};
        Cursor cursor=db.query(StringDecoder.decode(""),
                null,
                selection,
                args,
                null,
                null,
                null);

        Gson gson=new Gson();
        Type type=new com.google.gson.reflect.TypeToken<List<DownloadBlock>>(){}.getType();

        DownloadTask task=null;

        try{
            if(cursor!=null && cursor.getCount()!=0){
                cursor.moveToFirst();
                // The constructor arguments are placeholders; every persisted field is overwritten
                // from the cursor below.
                task = new DownloadTask(null, null, 1, true, true, null, null, true);
                task.url = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                task.directory=new File(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                task.fileName =cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

                task.threadCount = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                task.suffix = cursor.getString(cursor.getColumnIndex( StringDecoder.decode("") ));
                task.etag = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                task.lastModified = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                task.totalLength = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                task.lastModifiedTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));

                String blocksStr=cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                AppLogger.logDebug(blocksStr);
                // Gson needs the TypeToken's generic type to build DownloadBlock elements instead
                // of raw maps. A null stored string gives a null list.
                List<DownloadBlock> blocks=gson.fromJson(blocksStr,type);
                task.setBlocks(blocks);

                // Any stored value other than 1, including 0 or null read as 0, gives false.
                task.showNotification =cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")))==1;
                task.resumable=cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")))==1;
                task.wifiOnly=cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")))==1;
                task.completeTime =cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));

            }
        }finally {
            // Runs even if reading a column throws, so the cursor is released on failure as well.
            if(cursor!=null){
                cursor.close();
                db.close();
            }
        }

        return task;
    }

    /**
     * Rebuilds every stored row. The result may be empty but is never null.
     */
    public List<DownloadTask> loadAllTasks() {
        SQLiteDatabase db = getReadableDatabase();
        List<DownloadTask> lstTasks = new ArrayList<>();
        Cursor cursor = db.query(StringDecoder.decode(""),
                null,
                null,
                null,
                null,
                null,
                null);

        Gson gson=new Gson();

        Type type=new com.google.gson.reflect.TypeToken<List<DownloadBlock>>(){}.getType();

        // The cursor starts before the first row, so moveToNext visits each row exactly once. An
        // empty table leaves the loop at once.
        while (cursor.moveToNext()){

            DownloadTask task = new DownloadTask(null, null, 1, true, true, null, null, true);
            task.url = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            task.directory=new File(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
            task.fileName =cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

            task.threadCount = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
            task.suffix = cursor.getString(cursor.getColumnIndex( StringDecoder.decode("") ));
            task.etag = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            task.lastModified = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            task.totalLength = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
            task.lastModifiedTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));

            String blocksStr=cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            AppLogger.logDebug(blocksStr);
            List<DownloadBlock> blocks=gson.fromJson(blocksStr,type);
            task.setBlocks(blocks);

            task.showNotification =cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")))==1;
            task.resumable=cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")))==1;
            task.wifiOnly=cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")))==1;
            task.completeTime =cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));

            // Rows that fail validate() or whose block list parsed to null are left out of the
            // result but stay in the table.
            if(task.validate() && task.getBlocks()!=null){
                lstTasks.add(task);
            }

        }
        cursor.close();
        db.close();
        return lstTasks;

    }



}
