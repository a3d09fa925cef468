/*
 * Supplies the per-account store behind both store interfaces. Each method passes the same context
 * and account to SqliteMessageStore.getInstance, so the conversation view and the message view
 * come from one implementation class.
 */
package com.netease.pigeon.store;

import android.content.Context;

import com.netease.pigeon.store.api.ConversationStore;
import com.netease.pigeon.store.api.MessageStore;
import com.netease.pigeon.store.impl.SqliteMessageStore;

public class MessageStoreFactory {
    public static ConversationStore getConversationStore(Context context, String account) {
        return SqliteMessageStore.getInstance(context, account);
    }

    public static MessageStore getMessageStore(Context context, String account) {
        return SqliteMessageStore.getInstance(context, account);
    }
}
