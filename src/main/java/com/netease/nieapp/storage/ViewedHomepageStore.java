/*
 * Remembers which user homepages have been viewed, as strings in a one-column SQLite table with
 * unique values. Both methods pass the viewed user id through scopeToUser, so each logged-in user
 * has separate records.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

public class ViewedHomepageStore {
    private SQLiteDatabase database;
    private static ViewedHomepageStore instance;

    private static class ViewedHomepageDbHelper extends SQLiteOpenHelper {
        public ViewedHomepageDbHelper() {
            super(NieApplication.getInstance(), "viewed_user_homepage", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS viewed_user_homepage " +
                    "( `value` TEXT NOT NULL UNIQUE)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private ViewedHomepageStore() {
        ViewedHomepageDbHelper helper = new ViewedHomepageDbHelper();
        database = helper.getWritableDatabase();
    }

    /**
     * With logged-in user u1 viewing u9, the stored value is "u1_u9"; with no user it is just
     * "u9". A view recorded while logged out is therefore not found after logging in, and the
     * reverse also holds.
     */
    private String scopeToUser(String userId) {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        return user == null ? userId : user.userId + "_" + userId;
    }

    public static synchronized ViewedHomepageStore getInstance() {
        if (instance == null) {
            instance = new ViewedHomepageStore();
        }

        return instance;
    }

    public void markHomepageViewed(String userId) {
        ContentValues values = new ContentValues();
        values.put("value", scopeToUser(userId));
        // A repeat view replaces the same unique row, so each scoped value is stored only once.
        database.replace("viewed_user_homepage", null, values);
    }

    public boolean hasViewedHomepage(String userId) {
        boolean hasViewed;

        // The login is read at call time, so the answer for the same userId changes when the user
        // logs in or out.
        Cursor cursor = database.query(true, "viewed_user_homepage",
                null, "value=?", new String[]{ scopeToUser(userId) }, null, null, null, null);
        try {
            hasViewed = cursor != null && cursor.getCount() != 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasViewed;
    }
}
