/*
 * Checks the message store and the conversation store for one account under Robolectric, with
 * messages inserted through the store helper and then read back as conversation summaries, unread
 * totals, pages and deletions. Both stores come from the factory for the same context and account,
 * and the tests rely on the conversation store seeing what the message store holds. The assertions
 * read a conversation event's status as that conversation's unread count.
 */
package com.netease.pigeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ChatMessageEvent;
import com.netease.pigeon.store.MessageStoreFactory;
import com.netease.pigeon.store.api.ConversationStore;
import com.netease.pigeon.store.api.MessageStore;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat store's rules: unread counts per conversation, marking read, paging and deleting. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    private MessageStore messages;
    private ConversationStore conversations;

    @Before
    public void open() {
        messages = MessageStoreFactory.getMessageStore(RuntimeEnvironment.getApplication(), "me@localhost");
        conversations = MessageStoreFactory.getConversationStore(RuntimeEnvironment.getApplication(), "me@localhost");
    }

    @After
    public void close() {
        messages.close();
    }

    @Test
    public void countsUnreadIncomingMessagesPerConversation() {
        // Ann gets two unread incoming messages and one sent from this device, and Ben gets one
        // incoming message already marked OK, so the expected unread counts are 2 for Ann and 0
        // for Ben.
        store("a1", "ann@localhost", ChatMessage.SOURCE_OTHER_USER, ChatMessage.STATUS_UNREAD);
        store("a2", "ann@localhost", ChatMessage.SOURCE_OTHER_USER, ChatMessage.STATUS_UNREAD);
        store("a3", "ann@localhost", ChatMessage.SOURCE_SELF_CURRENT_DEVICE, ChatMessage.STATUS_OK);
        store("b1", "ben@localhost", ChatMessage.SOURCE_OTHER_USER, ChatMessage.STATUS_OK);

        Map<String, Integer> unread = new HashMap<>();
        // Keys each conversation event by account, so a second event for the same account would
        // overwrite the first in the map.
        for (ChatMessageEvent event : conversations.query(null, false)) {
            unread.put(event.getAccount(), event.getStatus());
        }
        assertEquals(Integer.valueOf(2), unread.get("ann@localhost"));
        assertEquals(Integer.valueOf(0), unread.get("ben@localhost"));
        assertEquals(2, conversations.getMessageEvent("ann@localhost", false).getStatus());
        // The total is 2 because only a1 and a2 are unread across all conversations.
        assertEquals(2, messages.getUnreadCount(false));

        // Marking Ann's conversation read returns 2, matching her two unread messages. Afterwards
        // no unread messages remain and a1's status reads STATUS_OK.
        assertEquals(2, conversations.markConversationRead("ann@localhost"));
        assertEquals(0, messages.getUnreadCount(true));
        assertEquals(ChatMessage.STATUS_OK, messages.getMessage("a1").getStatus());
    }

    @Test
    public void pagesAndDeletesMessages() {
        for (int i = 0; i < 5; i++) {
            store("m" + i, "ann@localhost", ChatMessage.SOURCE_OTHER_USER, ChatMessage.STATUS_OK);
        }
        // With five messages m0 to m4 stored for Ann, an argument of 3 yields two messages and -1
        // yields none, and the limit of 10 is not reached in either case.
        assertEquals(2, messages.loadMessages("ann@localhost", 3, 10).size());
        assertEquals(0, messages.loadMessages("ann@localhost", -1, 10).size());
        assertEquals(1, messages.deleteMessage("m0"));
        assertNull(messages.getMessage("m0"));
        // After m0 is deleted, deleting the conversation reports the four remaining messages and
        // leaves no summary for Ann.
        assertEquals(4, conversations.deleteConversation("ann@localhost"));
        assertNull(conversations.getMessageEvent("ann@localhost", false));
    }

    /**
     * Every message shares one timestamp and the text "text <id>", so only the id, conversation,
     * source and status differ between them.
     */
    private void store(String id, String target, int source, int status) {
        messages.insert(new ChatMessage(id, target, "text " + id, "2026-01-01T00:00:00.000Z", "1", "", ChatMessage.TYPE_CHAT,
                source, status, null));
    }
}
