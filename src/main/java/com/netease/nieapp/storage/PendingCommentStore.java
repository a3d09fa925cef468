/*
 * Keeps comments the user has posted but that are not yet confirmed. Each is stored as JSON in a
 * local SQLite table keyed by user, target type, target id and a comment id. savePending writes a
 * comment once per id and target. getPending reads comments back newest-inserted first,
 * revalidates them, and fills the per-image lists from the single-image fields. removePending
 * deletes by id. Every public method first requires a non-null user and a non-empty target type
 * and id; otherwise it does nothing or returns an empty list.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingCommentStore {
    private static PendingCommentStore instance = null;
    private SQLiteDatabase database;

    public static PendingCommentStore getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    public static synchronized PendingCommentStore getInstance(Context context) {
        if (instance == null) {
            instance = new PendingCommentStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shared precondition for every public call: a user object must be present, and both target
     * fields must be non-empty.
     */
    private boolean isValidTarget(LoginUser user, String targetType, String targetId) {
        return !(
                user == null ||
                StringUtils.isEmpty(targetType) ||
                StringUtils.isEmpty(targetId)
        );
    }

    public PendingCommentStore(Context context) {
        database = new PendingCommentHelper(context).getWritableDatabase();
    }

    /**
     * Prefers customId, falls back to commentId, and returns null when both are empty. For
     * example, customId "" and commentId "c1" yield "c1".
     */
    private static String getCommentId(Comment comment) {
        return StringUtils.isEmpty(comment.customId) ? (StringUtils.isEmpty(comment.commentId) ? null : comment.commentId) : comment.customId;
    }

    /**
     * All four columns must match, so the same id stored under another user or target does not
     * count as pending.
     */
    private boolean isPending(String id, LoginUser user, String targetType, String targetId) {
        if (!isValidTarget(user, targetType, targetId)) {
            return false;
        }
        Cursor cursor = database.query(
                "pending",
                null,
                "uid=? AND target_type=? AND target_id=? AND id=?",
                new String[] {user.userId, targetType, targetId, id},
                null,
                null,
                null
        );
        // A null cursor counts as not pending.
        boolean result = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public void removePending(Comment comment, LoginUser user, String targetType, String targetId) {
        if (!isValidTarget(user, targetType, targetId)) {
            return;
        }
        String id = getCommentId(comment);
        if (id == null) {
            return;
        }
        // The delete filters on id alone, so it removes that id's rows for every user and target.
        // The target checks above only decide whether the call runs at all.
        database.delete(
                "pending",
                "id=?",
                new String[] {id}
        );
    }

    public List<Comment> getPending(LoginUser user, String targetType, String targetId) {
        List<Comment> pendingComments = new ArrayList<Comment>();
        // On an invalid target the list stays empty, and the rest of the method still runs on that
        // empty list.
        if (isValidTarget(user, targetType, targetId)) {
            // Ordering by _id DESC returns the most recently saved comments first.
            Cursor cursor = database.query("pending",
                    null,
                    "uid=? AND target_type=? AND target_id=?",
                    new String[]{user.userId, targetType, targetId},
                    null, null, "_id DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("content"));
                    Comment comment = new JsonHelper().fromJson(json, Comment.class);
                    // Rows whose JSON does not parse into a Comment are skipped.
                    if (comment != null) {
                        pendingComments.add(comment);
                    }
                }
                cursor.close();
            }
        }
        List<Comment> validComments = ParamChecker.validateNullableListWith(pendingComments, new ParamChecker.Checker<Comment>() {
            @Override
            public Comment check(Comment comment) {
                // a pending comment has no server id yet, so a placeholder lets it pass validation
                String commentIdBackup = comment.commentId;
                comment.commentId = "phony";
                Comment validComment = comment.checkValid();
                if (validComment != null) {
                    // Only the returned comment gets its saved id back; when checkValid returns
                    // null, nothing is restored.
                    validComment.commentId = commentIdBackup;
                }
                return validComment;
            }
        });
        // Guarantees a non-null result, so callers never get null from this method.
        if (validComments == null) {
            validComments = new ArrayList<Comment>();
        }
        for (Comment comment : validComments) {
            // For a comment with exactly one image and an imageStatus of at least 1, the
            // single-value fields are copied into one-element lists. For example, imageStatus 2
            // and compressedFile "a.jpg" become [2] and ["a.jpg"].
            if (comment.images != null && comment.images.length == 1 && comment.imageStatus >= 1) {
                comment.imageStatusList = new ArrayList<Integer>();
                comment.imageStatusList.add(comment.imageStatus);
                comment.compressedFileList = new ArrayList<String>();
                comment.compressedFileList.add(comment.compressedFile);
                if (comment.pickerAuths == null) {
                    // A one-slot array holding a null entry gives pickerAuths the same length as
                    // images.
                    comment.pickerAuths = new FilePickerUploadInfo.Auth[1];
                }
            }
        }
        return validComments;
    }

    public void savePending(Comment comment, LoginUser user, String targetType, String targetId) {
        if (!isValidTarget(user, targetType, targetId)) {
            return;
        }
        String id = getCommentId(comment);
        // Skipping an id already stored under this user and target keeps one row per comment,
        // because the table itself has no unique constraint.
        if (id == null || isPending(id, user, targetType, targetId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("uid", user.userId);
        cv.put("target_type", targetType);
        cv.put("target_id", targetId);
        // The whole Comment is stored as JSON, and getPending rebuilds it from this column.
        cv.put("content", new JsonHelper().toJson(comment));
        database.insert("pending", null, cv);
    }

    private static class PendingCommentHelper extends SQLiteOpenHelper {

        PendingCommentHelper(Context context) {
            super(context, "pending_comment", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id increases with each insert, which gives getPending its newest-first order.
            db.execSQL("CREATE TABLE IF NOT EXISTS pending(" +
                    "  `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "  `id` TEXT NOT NULL," +
                    "  `uid` TEXT NOT NULL," +
                    "  `target_type` TEXT NOT NULL," +
                    "  `target_id` TEXT NOT NULL," +
                    "  `content` TEXT NOT NULL" +
                    ")");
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
