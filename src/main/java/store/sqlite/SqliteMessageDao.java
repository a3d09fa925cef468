/*
 * Stores chat messages and derives conversation summaries from them in SQLite, shared across the
 * app through a synchronized singleton. The writable database is opened once in the private
 * constructor and reused by every method until close. close also drops the singleton, so the next
 * getInstance opens a new one. listThreads finds distinct conversation ids, and getThread builds
 * each summary from a message count, the row at offset count minus one, and a count from
 * countInThread. Every query goes through decoded table, column and SQL strings.
 */
package store.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import text.codec.StringDecoder;
import helper.MessageDbHelper;
import model.ChatMessage;
import model.ListenerBinding;
import store.dao.MessageDao;
import store.dao.ThreadDao;

/**
 * Message and conversation data access implementation backed by SQLite.
 * Single instance for the whole application.
 */
public class SqliteMessageDao implements MessageDao, ThreadDao {

    /** Single instance for the whole application. */
    private static SqliteMessageDao instance;

    /**
     * Thread-safe, Single instance for the whole application.
     * @return 单一实例
     */
    public synchronized static SqliteMessageDao getInstance(Context context, String accountName) {
        // context and accountName only matter on the first call; later calls return the existing
        // instance whatever they pass, and the application context keeps the singleton from
        // holding a shorter-lived context.
        if (instance == null) {
            instance = new SqliteMessageDao(context.getApplicationContext(), accountName);
        }
        return instance;
    }

    /** SQLite database. */
    private final SQLiteDatabase database;

    /** 数据库只能由 getInstance() 打开一次 */
    private SqliteMessageDao(Context context, String accountName) {
        MessageDbHelper dbHelper = new MessageDbHelper(context, accountName);
        // The handle is opened once here and reused by every method until close.
        database = dbHelper.getWritableDatabase();
    }

    /** 关闭存储 */
    private void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * 存储消息。
     */
    @Override
    public long insert(ChatMessage messageData) {
        // Nine columns are written, the id coming from the message itself; insert returns the new
        // row id or -1 on failure.
        ContentValues value = new ContentValues();

        value.put(StringDecoder.decode(""), messageData.getMessageId());
        value.put(StringDecoder.decode(""), messageData.getFrom());
        value.put(StringDecoder.decode(""), messageData.getTo());
        value.put(StringDecoder.decode(""), messageData.getThreadId());
        value.put(StringDecoder.decode(""), messageData.getTime());
        value.put(StringDecoder.decode(""), messageData.getStatus());
        value.put(StringDecoder.decode(""), messageData.getBody());
        value.put(StringDecoder.decode(""), messageData.getExtension());
        value.put(StringDecoder.decode(""), messageData.getReadFlag());

        return database.insert(StringDecoder.decode(""), null, value);
    }

    /**
     * Count the messages of a conversation.
     */
    @Override
    public int countThreadMessages(String conversationId) {
        int result = 0;
        String sql = StringDecoder.decode("");
        // conversationId is bound as the only argument; the count is the first column of the first
        // row, and 0 is kept if no row comes back.
        Cursor cursor = database.rawQuery(sql, new String[]{conversationId});
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * @param conversationId  会话 Id
     * @param start  查询起始偏移
     * @param limit  查询最大个数
     * @return message data array
     */
    @Override
    public List<ChatMessage> getMessages(String conversationId, int start, int limit) {
        List<ChatMessage> queryResult = new ArrayList<>();
        // A negative offset or a limit of zero or less returns an empty list without touching the
        // database.
        if ((start < 0) || limit <= 0) {
            return queryResult;
        }

        String[] columns = {
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("") };
        String table = StringDecoder.decode("");
        String filter = StringDecoder.decode("");
        // Passed as the LIMIT argument, built from the offset and the count with a decoded
        // separator between them.
        String limitation = start + StringDecoder.decode("") + limit;

        Cursor cursor = database.query(table, columns, filter,
                        new String[]{ conversationId }, null, null, null, limitation);

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never runs
        // and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Column order must match the constructor: six string columns, then three int columns;
            // reordering the columns array silently swaps fields.
            ChatMessage message = new ChatMessage(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
            queryResult.add(message);
        }
        cursor.close();

        return queryResult;
    }

    @Override
    public int delete(String messageId) {
        // Returns the number of rows removed, 0 when no message has this id.
        return database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{messageId});
    }

    @Override
    public int updateStatus(String messageId, int newStatus) {
        ContentValues value = new ContentValues();
        value.put(StringDecoder.decode(""), newStatus);
        // Only the status column changes; the return value is the number of updated rows.
        return database.update(StringDecoder.decode(""), value, StringDecoder.decode(""), new String[]{messageId});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ChatMessage getMessage(String messageId) {
        String[] columns = {
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("") };
        Cursor cursor = database.query(StringDecoder.decode(""), columns, StringDecoder.decode(""),
                        new String[]{messageId}, null, null, null, null);
        ChatMessage message = null;
        // null when no row matches; if several match, only the first is used.
        if (cursor.moveToFirst()) {
            message = new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3),cursor.getString(4), cursor.getString(5),
                            cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
        }

        cursor.close();
        return message;
    }

    @Override
    public List<ListenerBinding> listThreads(Comparator<ListenerBinding> byTime, boolean unreadOnly) {
        List<ListenerBinding> threads = new ArrayList<>();

        String[] columns = {StringDecoder.decode(""), };
        // The true flag makes this a DISTINCT query, so each conversation id comes back once; the
        // bound 3 is part of the filter.
        Cursor cursor = database.query(true, StringDecoder.decode(""), columns, StringDecoder.decode(""),
                        new String[]{String.valueOf(3)}, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String conversationId = cursor.getString(0);
            // Each conversation costs several more queries inside getThread; a null result, which
            // getThread returns for a conversation it counts as empty, is dropped.
            ListenerBinding group = getThread(conversationId, unreadOnly);
            if (group != null) {
                threads.add(group);
            }
        }
        cursor.close();

        // With a null comparator the list keeps the order the database returned.
        if (byTime != null) {
            Collections.sort(threads, byTime);
        }
        return threads;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int markRead(String conversationId) {
        ContentValues value = new ContentValues();
        // Applied only to rows matching the filter with the conversation id and the bound 1; the
        // result is the number of rows changed.
        value.put(StringDecoder.decode(""), 196608);
        return database.update(StringDecoder.decode(""), value, StringDecoder.decode(""),
                        new String[]{conversationId, String.valueOf(1)});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int deleteThread(String conversationId) {
        // Removes every row matching the filter for this id and returns how many were removed.
        return database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{conversationId});
    }

    /**
     * Read a conversation.
     *
     * @return The conversation data object, or null
     */
    @Override
    public ListenerBinding getThread(String conversationId, boolean unreadOnly) {
        ListenerBinding member = null;

        int count = countThreadMessages(conversationId);
        // A zero count returns null without reading any message row.
        if (0 != count) {
            String[] columns = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") };
            String table = StringDecoder.decode("");
            String filter = StringDecoder.decode("");
            // read the row at offset (count - 1)
            Cursor cursor = database.query(
                            table, columns, filter,
                            new String[]{ String.valueOf(3), conversationId},
                            null, null, null,
                            (count - 1) + StringDecoder.decode(""));
            // With count 5 the offset is 4, the fifth row of the filtered result; if that query
            // returns no row the method still returns null.
            if (cursor.moveToFirst()) {
                ChatMessage latestMessage = new ChatMessage(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
                // Holds the unread count when unreadOnly is true and the count of all matching
                // messages otherwise.
                int unreadCount = countInThread(conversationId, unreadOnly);
                member = new ListenerBinding(conversationId, latestMessage, unreadCount);
            }
            cursor.close();
        }

        return member;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int countAll(boolean unreadOnly) {
        int result = 0;
        Cursor cursor;

        // The two SQL variants differ in bound arguments: the unread form binds 1, the other binds
        // 1 and 0. Either way the result is the first column of the first row, or 0 when there is
        // none.
        if (unreadOnly) {
            String sql = StringDecoder.decode("");
            cursor = database.rawQuery(sql, new String[]{ String.valueOf(1) });
        } else {
            String sql = StringDecoder.decode("");
            cursor = database.rawQuery(sql, new String[]{String.valueOf(1), String.valueOf(0)});
        }
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int countInThread(String conversationId, boolean unreadOnly) {
        int result = 0;
        Cursor cursor;

        // Same shape as countAll, with conversationId bound before the flag values.
        if (unreadOnly) {
            String sql = StringDecoder.decode("");
            cursor = database.rawQuery(sql, new String[]{ conversationId, String.valueOf(1) });
        } else {
            String sql = StringDecoder.decode("");
            cursor = database.rawQuery(sql, new String[]{conversationId, String.valueOf(1), String.valueOf(0)});
        }
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    @Override
    public void close() {
        // Clearing instance lets the next getInstance open a new database; a reference kept from
        // before close still points at the closed one.
        closeDatabase();
        instance = null;
    }
}
