/*
 * Hands out message and thread stores; both return the same SqliteMessageDao singleton, so the
 * first call's accountName decides which database is used.
 */
package store.facade;

import android.content.Context;

import store.dao.MessageDao;
import store.dao.ThreadDao;
import store.sqlite.SqliteMessageDao;

/**
 * Factory for data store components.
 */
public class StoreFactory {

    public static MessageDao getMessageStore(Context context, String accountName) {
        return SqliteMessageDao.getInstance(context, accountName);
    }

    public static ThreadDao getThreadStore(Context context, String accountName) {
        return SqliteMessageDao.getInstance(context, accountName);
    }

}
