/*
 * Keeps questions the user has written for a help id in SQLite. saveQuestion stores a row with an
 * optional image upload record serialized as JSON. getQuestions rebuilds the rows as
 * ExpertPostDetail objects for the logged-in user, and deleteQuestion removes rows by user, help
 * id and time.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.expert.ExpertPostDetail;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class PendingQuestionStore {

    private PendingQuestionOpenHelper helper;
    private SQLiteDatabase database;
    private Context context;

    private static PendingQuestionStore instance;

    public PendingQuestionStore(Context context) {
        this.context = context;
        helper = new PendingQuestionOpenHelper(this.context);
        database = helper.getWritableDatabase();
    }

    public static PendingQuestionStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    public static synchronized PendingQuestionStore getInstance(Context context) {
        if (instance == null) {
            instance = new PendingQuestionStore(context.getApplicationContext());
        }
        return instance;
    }

    public List<ExpertPostDetail> getQuestions(String helpId) {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user there is no uid to filter by, so an empty list is returned.
        if (loginUser == null) return new ArrayList<ExpertPostDetail>();

        Cursor cursor = null;

        try {
            // Filtered to the current user and help id, newest add_time first.
            cursor = database.query(true, "question", new String[]{"content", "image_uri", "status", "add_time"}, "uid=? AND help_id=?", new String[]{loginUser.userId, helpId}, null, null, "add_time DESC", null);

            if (cursor == null || cursor.getCount() == 0) {
                return new ArrayList<ExpertPostDetail>();
            }

            List<ExpertPostDetail> posts = new ArrayList<ExpertPostDetail>();

            while (cursor.moveToNext()) {
                ExpertPostDetail post = new ExpertPostDetail();

                // Every post is attributed to the current user, because rows are only selected for
                // that uid.
                post.user = loginUser.toBasicUser();

                post.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                String uri = cursor.getString(cursor.getColumnIndexOrThrow("image_uri"));
                post.images = new ArrayList<String>();
                post.fpAuth = new ArrayList<FilePickerUploadInfo.Auth>();

                // An empty image_uri means no image: the post keeps empty images and fpAuth lists.
                if (!TextUtils.isEmpty(uri)) {
                    // A row whose image JSON fails to parse, or whose checkUrl returns null, is
                    // skipped entirely and not added to the list.
                    FilePickerUploadInfo info = new JsonHelper().fromJson(uri, FilePickerUploadInfo.class);
                    if (info == null) {
                        continue;
                    }

                    info = info.checkUrl();
                    if (info == null) {
                        continue;
                    }

                    post.images.add(info.url);
                    post.fpAuth.add(info.auth);
                }
                post.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                post.time = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));

                posts.add(post);
            }

            return posts;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public void deleteQuestion(String uid, String helpId, long addTime) {
        // addTime is passed as its decimal text, so 1500 becomes "1500"; every row matching all
        // three values is removed.
        database.delete("question", "uid=? AND help_id=? AND add_time=?", new String[]{uid, helpId, addTime + ""});
    }

    public void saveQuestion(String uid, String helpId, String content, FilePickerUploadInfo imageUri, int status, long addTimeLong) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("help_id", helpId);
        values.put("content", content);
        // image_uri is NOT NULL, so a missing image is stored as an empty string, which
        // getQuestions reads as no image.
        values.put("image_uri", imageUri == null ? "" : new JsonHelper().toJson(imageUri));
        values.put("status", status);
        values.put("add_time", addTimeLong);
        // The table has no unique column besides _id, so replace here always inserts a new row;
        // saving the same question twice gives two rows.
        database.replace("question", null, values);
    }

    private static class PendingQuestionOpenHelper extends SQLiteOpenHelper {

        PendingQuestionOpenHelper(Context context) {
            // Database version 3; onUpgrade below is keyed to this number.
            super(context, "pending_question", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS question("
                    + "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "  `uid` TEXT NOT NULL,"
                    + "  `help_id` TEXT NOT NULL,"
                    + "  `content` TEXT NOT NULL,"
                    + "  `image_uri` TEXT NOT NULL,"
                    + "  `status` INTEGER NOT NULL,"
                    + "  `add_time` INTEGER NOT NULL"
                    + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading from version 1 adds the image and status columns with defaults; upgrading
            // from version 1 or 2 then deletes all stored questions.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE question ADD COLUMN `image_uri` TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE question ADD COLUMN `status` INTEGER DEFAULT 2");
            }

            if (oldVersion < 3) {
                db.execSQL("DELETE FROM question");
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }
}
