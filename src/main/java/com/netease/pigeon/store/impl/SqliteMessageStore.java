package com.netease.pigeon.store.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.pigeon.media.extensionelement.MediaExtensionElement;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ChatMessageEvent;
import com.netease.pigeon.store.api.ConversationStore;
import com.netease.pigeon.store.api.MessageStore;
import com.netease.pigeon.store.sqlite.MessageDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SqliteMessageStore implements ConversationStore, MessageStore {

    /**
     * Process-wide singleton: later getInstance calls reuse it whatever account they pass, until
     * close() resets it.
     */
    private static SqliteMessageStore instance;
    private final SQLiteDatabase database;

    private SqliteMessageStore(Context context, String account) {
        database = new MessageDbHelper(context, account).getWritableDatabase();
    }

    private void closeDatabase() {
        if (database != null && database.isOpen())
            database.close();
    }

    public synchronized static SqliteMessageStore getInstance(Context context, String account) {
        if (instance == null) {
            // The application context keeps the singleton from holding a shorter-lived context.
            instance = new SqliteMessageStore(context.getApplicationContext(), account);
        }
        return instance;
    }

    @Override
    public int getMessageCount(String target) {
        // count(*) yields one row. If moveToFirst fails, the result stays 0.
        Cursor cursor = database.rawQuery("select count(*) from message where target = ?", new String[]{target});
        int size = 0;
        if (cursor.moveToFirst())
            size = cursor.getInt(0);
        cursor.close();
        return size;
    }

    @Override
    public int deleteMessage(String id) {
        return database.delete("message", "id = ?", new String[]{id});
    }

    @Override
    public int deleteConversation(String target) {
        return database.delete("message", "target = ?", new String[]{target});
    }

    /**
     * Counts rows with status 1. Without includeSelf, only rows with source 0 are counted.
     */
    public int countTargetUnread(String target, boolean includeSelf) {
        Cursor cursor;
        if (includeSelf) {
            cursor = database.rawQuery("select count(*) from message where target = ? and status = ?", new String[]{target, String.valueOf(1)});
        } else {
            cursor = database.rawQuery("select count(*) from message where target = ? and status = ? and source = ?", new String[]{target, String.valueOf(1), String.valueOf(0)});
        }
        int size = 0;
        if (cursor.moveToFirst())
            size = cursor.getInt(0);
        cursor.close();
        return size;
    }

    @Override
    public int markConversationRead(String target) {
        ContentValues values = new ContentValues();
        // Only rows in status 1 move to 196608; rows in any other status are untouched. Returns
        // the number of rows changed.
        values.put("status", 196608);
        return database.update("message", values, "target = ? and status = ?", new String[] { target, String.valueOf(1) });
    }

    @Override
    public int updateStatus(String id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        return database.update("message", values, "id = ?", new String[] { id });
    }

    @Override
    public int getUnreadCount(boolean includeSelf) {
        Cursor cursor;
        if (includeSelf) {
            cursor = database.rawQuery("select count(*) from message where status = ?", new String [] { String.valueOf(1) });
        } else {
            cursor = database.rawQuery("select count(*) from message where status = ? and source = ?", new String[] { String.valueOf(1), String.valueOf(0) });
        }
        int size = 0;
        if (cursor.moveToFirst())
            size = cursor.getInt(0);
        cursor.close();
        return size;
    }

    @Override
    public long insert(ChatMessage chatMsg) {
        ContentValues values = new ContentValues();
        values.put("id", chatMsg.getId());
        values.put("target", chatMsg.getTarget());
        values.put("content", chatMsg.getContent());
        values.put("time", chatMsg.getTime());
        values.put("type", chatMsg.getType());
        values.put("status", chatMsg.getStatus());
        values.put("version", chatMsg.getVersion());
        values.put("nickName", chatMsg.getNickName());
        values.put("source", chatMsg.getSource());
        // Defaults for a message without media, because the media columns are not null.
        int mediaTypeValue = 0;
        String mediaAttrValue = "";
        String mediaContentValue = "";
        MediaExtensionElement mediaEle = chatMsg.getMediaExtensionElement();
        if (mediaEle != null) {
            mediaTypeValue = mediaEle.getType();
            mediaAttrValue = mediaEle.getAttr();
            mediaContentValue = mediaEle.getContent();
        }
        values.put("media_type", mediaTypeValue);
        values.put("media_attr", mediaAttrValue);
        values.put("media_content", mediaContentValue);
        return database.insert("message", null, values);
    }

    @Override
    public ChatMessage getMessage(String id) {
        ChatMessage chatMsg;
        // The ChatMessage constructor reads positions 0 to 11, so the column order must stay
        // exactly as listed.
        String[] columns = new String[]{"id", "target", "content", "time", "version", "nickName", "type", "source", "status", "media_type", "media_attr", "media_content"};
        Cursor cursor = database.query("message", columns, "id = ?", new String[] { id }, null, null, null, null);
        if (cursor.moveToFirst()) {
            chatMsg = new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getString(10), cursor.getString(11));
        } else {
            chatMsg = null;
        }
        cursor.close();
        return chatMsg;
    }

    @Override
    public ChatMessageEvent getMessageEvent(String target, boolean includeSelf) {
        ChatMessageEvent sessionEvent = null;
        // Returns null when target has no rows at all.
        int size = getMessageCount(target);
        if (size != 0) {
            String[] columns = new String[]{"id", "target", "content", "time", "version", "nickName", "type", "source", "status", "media_type", "media_attr", "media_content"};
            // Skips size-1 rows and takes one, with no ORDER BY, so the row follows SQLite's scan
            // order. With 5 rows the limit is "4,1".
            Cursor cursor = database.query("message", columns, "source != ? and target = ?", new String[] { String.valueOf(3), target }, null, null, null, (size - 1) + "," + 1);
            if (cursor.moveToFirst()) {
                ChatMessage chatMsg = new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getString(10), cursor.getString(11));
                int messageCount = countTargetUnread(target, includeSelf);
                sessionEvent = new ChatMessageEvent(target, chatMsg, messageCount);
            }
            cursor.close();
        }
        return sessionEvent;
    }

    @Override
    public List<ChatMessage> loadMessages(String target, int offset, int pageSize) {
        List<ChatMessage> list = new ArrayList<>();
        // A negative offset or a page size below 1 returns an empty list without querying. A limit
        // of "20,10" gives up to ten rows after the first twenty, in scan order.
        if (offset >= 0 && pageSize > 0) {
            String[] columns = new String[]{"id", "target", "content", "time", "version", "nickName", "type", "source", "status", "media_type", "media_attr", "media_content"};
            Cursor cursor = database.query("message", columns, "target = ?", new String[] { target }, null, null, null, offset + "," + pageSize);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                list.add(new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getString(10), cursor.getString(11)));
            }
            cursor.close();
        }
        return list;
    }



    @Override
    public List<ChatMessageEvent> query(Comparator<ChatMessageEvent> comparator, boolean includeSelf) {
        final List<ChatMessageEvent> sessions = new ArrayList<>();
        // Grouped by target with sum(). The plain columns come from some row of each group that
        // SQLite picks, not necessarily the latest.
        String[] columns = new String[]{"id", "target", "content", "time", "version", "nickName", "type", "source", "status", "sum(status) as num", "sum(status & source) as selfNum", "media_type", "media_attr", "media_content"};
        Cursor cursor = database.query("message", columns, "source != ?", new String[] { String.valueOf(3) }, "target", null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ChatMessage chatMsg = new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(11), cursor.getString(12), cursor.getString(13));
            // Only the low 16 bits of each sum are kept. For example, statuses 1, 1 and 0x10000
            // sum to 0x10002, which masks to 2. The result wraps past 65535.
            int messageCount = cursor.getInt(9) & 0xffff;
            int selfCount = cursor.getInt(10) & 0xffff;

            // Without includeSelf, the masked self sum is subtracted from the count.
            if (!includeSelf)
                messageCount -= selfCount;
            sessions.add(new ChatMessageEvent(cursor.getString(1), chatMsg, messageCount));
        }
        cursor.close();
        // A null comparator leaves the groups in query order.
        if (comparator != null)
            Collections.sort(sessions, comparator);
        return sessions;
    }

    @Override
    public void close() {
        closeDatabase();
        instance = null;
    }

}
