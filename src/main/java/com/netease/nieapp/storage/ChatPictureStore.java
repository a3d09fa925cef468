/*
 * Keeps picture chat messages in a local SQLite table, one row per message keyed by an
 * autoincrement _id. Messages can be listed per sender/target pair, summarised per target, and
 * have their status, time or picture changed later. A single lazily created instance opens the
 * writable database once in its constructor, and every method then runs directly on that handle.
 * saveMessage returns the new _id, which callers pass back to deleteMessage and the update
 * methods. getMessages and getLatestSummaries read ChatRecord and ChatItem objects back using the
 * same field-to-column pairing that saveMessage writes.
 */
package com.netease.nieapp.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.chat.ChatItem;
import com.netease.nieapp.model.chat.ChatRecord;
import com.netease.nieapp.service.PigeonControlService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manage chat picture messages stored locally
 */
public class ChatPictureStore {

    /**
     * Writable handle opened once in the constructor and shared by all methods; nothing in this
     * class closes it.
     */
    private SQLiteDatabase database;
    private static ChatPictureStore instance;

    /**
     * Creates the chat_picture_msg database at version 1. Because onUpgrade is empty, raising the
     * version would leave the existing table exactly as it is.
     */
    private static class ChatPictureDbHelper extends SQLiteOpenHelper {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS chat_picture_msg " +
                    "(" +
                    " `_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    " `sender_uid` TEXT NOT NULL," +
                    " `target_uid` TEXT NOT NULL," +
                    " `timestamp` INTEGER NOT NULL," +
                    " `picture_width` INTEGER NOT NULL," +
                    " `picture_height` INTEGER NOT NULL," +
                    " `picture` TEXT NOT NULL," +
                    " `picture_status` INTEGER NOT NULL" +
                    ")");

            // The sender_uid index serves the single-column filter of getLatestSummaries; the
            // composite index below serves the sender/target filters of getMessages and
            // deleteMessages.
            db.execSQL("CREATE INDEX IF NOT EXISTS picture_msg_index_sender " +
                    "ON chat_picture_msg (sender_uid)");

            db.execSQL("CREATE INDEX IF NOT EXISTS picture_msg_index_sender_target " +
                    "ON chat_picture_msg (sender_uid, target_uid)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        public ChatPictureDbHelper() {
            super(NieApplication.getInstance(), "chat_picture_msg", null, 1);
        }
    }

    /**
     * Lazily builds the single instance; synchronized so two threads cannot each open a helper.
     * The first call opens the database on the calling thread.
     */
    public static synchronized ChatPictureStore getInstance() {
        if (instance == null) {
            instance = new ChatPictureStore();
        }

        return instance;
    }

    private ChatPictureStore() {
        ChatPictureDbHelper helper = new ChatPictureDbHelper();
        // getWritableDatabase runs onCreate on the first open, so the table and indexes exist
        // before any method is called; it throws if the database cannot be opened.
        database = helper.getWritableDatabase();
    }

    /**
     * 删除指定发送者发给指定目标的消息
     * @param uid 发送者uid
     * @param uid_target 目标uid
     */
    public void deleteMessages(String uid, String uid_target) {
        // Removes every row of the pair in one statement; rows with sender and target swapped
        // stay.
        database.delete("chat_picture_msg",
                "sender_uid=? AND target_uid=?", new String[] { uid , uid_target });
    }

    /**
     * 保存消息
     * @param msg 消息
     *
     * @return msg-id
     */
    public long saveMessage(ChatRecord msg) {
        // The ChatRecord fields are written to the columns exactly as getMessages reads them back
        // (avatar to sender_uid, content to target_uid, status to picture_width, msgType to
        // picture_height, nickname to picture, unreadCount to picture_status), so both sides must
        // change together.
        ContentValues values = new ContentValues();
        values.put("sender_uid", msg.avatar);
        values.put("target_uid", msg.content);
        values.put("timestamp", msg.sendTime);
        values.put("picture_width", msg.status);
        values.put("picture_height", msg.msgType);
        values.put("picture", msg.nickname);
        values.put("picture_status", msg.unreadCount);

        // No _id is put, so replace always inserts a new row and returns its autoincrement _id, or
        // -1 if the insert fails. Saving the same record twice stores two rows.
        return database.replace("chat_picture_msg", null, values);
    }

    /**
     * 删除指定的消息
     * @param msgId 消息的ID
     */
    public void deleteMessage(long msgId) {
        // msgId is bound as a string argument; an id with no row deletes nothing.
        database.delete("chat_picture_msg", "_id=?", new String[] { "" + msgId });
    }

    /**
     * 获取指定发送者发给指定目标的消息
     * @param my_uid 发送者uid
     * @param targetuid 目标uid
     * @return 消息列表
     */
    public ArrayList<ChatRecord> getMessages(String my_uid, String targetuid) {
        // Rows come back oldest first by timestamp; rows with equal timestamps have no fixed order
        // among themselves.
        Cursor cursor = database.query(true, "chat_picture_msg", null, "sender_uid=? AND target_uid=?",
                new String[] { my_uid, targetuid }, null, null, "timestamp ASC", null);
        ArrayList<ChatRecord> messages = new ArrayList<ChatRecord>();
        try {
            // An empty result returns the empty list, never null, and the finally block still
            // closes the cursor.
            if (cursor == null || cursor.getCount() == 0) {
                return messages;
            }

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                ChatRecord msg = new ChatRecord();
                // The row _id goes into userId, which is the id that updateStatus, updatePicture
                // and deleteMessage expect.
                msg.userId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                msg.avatar = cursor.getString(cursor.getColumnIndexOrThrow("sender_uid"));
                msg.content = cursor.getString(cursor.getColumnIndexOrThrow("target_uid"));
                msg.sendTime = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                msg.status = cursor.getInt(cursor.getColumnIndexOrThrow("picture_width"));
                msg.msgType = cursor.getInt(cursor.getColumnIndexOrThrow("picture_height"));
                msg.nickname = cursor.getString(cursor.getColumnIndexOrThrow("picture"));
                msg.unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("picture_status"));
                messages.add(msg);

                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messages;
    }

    /**
     * 获取指定发送者发给各目标的最新一条消息
     * @param uid 发送者uid
     * @return 消息概要
     */
    public List<ChatItem> getLatestSummaries(String uid) {
        List<ChatItem> summaries = new ArrayList<ChatItem>();
        HashMap<String, ChatItem> summaryMap = new HashMap<String, ChatItem>();

        String[] columns = new String[] { "target_uid", "timestamp", "picture_status"};
        // No ORDER BY is given, so rows arrive in any order and only the time comparison below
        // picks the latest. distinct merges rows that are equal in all three columns.
        Cursor cursor = database.query(true, "chat_picture_msg", columns, "sender_uid=?",
                new String[] { uid }, null, null, null, null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return summaries;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Despite its name, sender_uid holds the target_uid column; it is both the map key
                // and the first ChatItem argument.
                String sender_uid = cursor.getString(cursor.getColumnIndexOrThrow("target_uid"));
                long time = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("picture_status"));

                ChatItem summary = summaryMap.get(sender_uid);
                // Keeps one item per target with the largest timestamp: for rows (b,100) and
                // (b,200) read in either order, the map ends with the item built from the 200 row.
                // A row replaces the kept one only when its time is strictly greater, so on a tie
                // the first row read wins.
                if (summary == null || summary.time < time) {
                    summaryMap.put(sender_uid, new ChatItem(sender_uid, status, time));
                }

                cursor.moveToNext();
            }

            // HashMap iteration order is unspecified, so the returned list is sorted neither by
            // time nor by target.
            for (Map.Entry<String, ChatItem> entry : summaryMap.entrySet()) {
                ChatItem chatItem = entry.getValue();
                // Each kept item's name field is passed through
                // PigeonControlService.appendTargetSuffix before the item is added to the result.
                chatItem.name = PigeonControlService.appendTargetSuffix(chatItem.name);
                summaries.add(entry.getValue());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return summaries;
    }

    /**
     * 修改消息发送状态
     * @param msgId 消息的ID
     * @param status 消息最新的状态
     */
    public void updateStatus(long msgId, int status) {
        // Changes only picture_status; timestamp is kept, so the message's place in the
        // getMessages ordering does not move.
        ContentValues args = new ContentValues();
        args.put("picture_status", status);

        String where = String.format("%s=?", "_id");
        String[] whereArgs = new String[] { "" + msgId };

        database.update("chat_picture_msg", args, where, whereArgs);
    }

    /**
     * 修改消息发送状态
     * @param msgId 消息的ID
     * @param status 消息最新的状态
     * @param timestamp 消息更新的时间戳
     */
    public void updateStatusAndTime(long msgId, int status, long timestamp) {
        // Also rewrites timestamp, which moves the message within the getMessages ordering and can
        // change which row getLatestSummaries picks for its target.
        ContentValues args = new ContentValues();
        args.put("picture_status", status);
        args.put("timestamp", timestamp);

        String where = String.format("%s=?", "_id");
        String[] whereArgs = new String[] { "" + msgId };

        database.update("chat_picture_msg", args, where, whereArgs);
    }

    /**
     * Replaces the stored picture text and its status in one update; the width and height columns
     * are left unchanged.
     */
    public void updatePicture(long msgId, String picture, int status) {
        ContentValues args = new ContentValues();
        args.put("picture", picture);
        args.put("picture_status", status);

        String where = String.format("%s=?", "_id");
        String[] whereArgs = new String[] { "" + msgId };

        database.update("chat_picture_msg", args, where, whereArgs);
    }
}
