/*
 * Runs the app's ChatConnection against a ChatServer started once for the class, with a plain
 * Smack client logged in as bob as the other party. Listener callbacks become short strings in the
 * events queue, and messages that bob receives go into atBob. expect reads events in order, so
 * each test is a sequence of actions followed by the events they should cause. After each test,
 * the app's connection singleton is dropped and bob's client is disconnected, so the next test
 * starts fresh with the next numbered pair of users.
 */
package com.netease.pigeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.connection.ConnectionErrorListener;
import com.netease.pigeon.connection.ConnectionStateListener;
import com.netease.pigeon.media.FpTokenManager;
import com.netease.pigeon.message.MessageListener;
import com.netease.pigeon.message.MessageManager;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ConnectionConfig;
import com.netease.pigeon.prefs.VersionStore;
import com.netease.pigeon.roster.RosterChangeListener;
import com.netease.pigeon.store.MessageStoreFactory;
import com.netease.pigeon.store.api.MessageStore;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.util.XmppStringUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import roster.RosterManager;

/** The chat connection against a real XMPP server: log in, exchange and store messages, roster and presence. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatConnectionTest {
    /**
     * Shared by every test: started once before them and stopped after them.
     */
    private static ChatServer server;
    /** Each test has its own two users, so that no session or roster of another test reaches it. */
    private static int round;
    /**
     * Full JIDs of this round's users; each local part is also the password the server was given.
     */
    private String alice;
    /**
     * The last config built for alice, which expect reuses when it logs in again.
     */
    private ConnectionConfig aliceConfig;
    private String bob;
    /**
     * A thread-safe queue that expect polls with a timeout, since callbacks need not arrive on the
     * test thread.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<Stanza> atBob = new LinkedBlockingQueue<>();
    private XMPPTCPConnection bobClient;

    @BeforeClass
    public static void startServer() throws Exception {
        // Eight pairs are made, but round is incremented before use, so only pairs 1 to 7 are ever
        // taken and pair 0 is never used.
        String[] users = new String[16];
        for (int i = 0; i < 8; i++) {
            users[2 * i] = "alice" + i;
            users[2 * i + 1] = "bob" + i;
        }
        server = new ChatServer(Collections.emptyList(), users);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void takeUsers() {
        round++;
        alice = "alice" + round + "@localhost";
        bob = "bob" + round + "@localhost";
    }

    @After
    public void disconnect() throws Exception {
        // Dropping the singleton keeps ChatConnection.getInstance from handing the next test the
        // same object.
        ChatServer.dropConnection();
        if (bobClient != null) {
            bobClient.disconnect();
        }
    }

    @Test
    public void logsInThenSendsReceivesAndStoresMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectBob();
        // The password is the local part of alice's JID, which is the password the server
        // registered.
        ChatConnection chat = connectAlice(XmppStringUtils.parseLocalpart(alice));
        expect("connected");

        // Creating the message sends it: bob should receive the body, and the listener then
        // reports the message as sent, with its id.
        ChatMessage sent = MessageManager.getInstance(app, chat.getConnection()).createMessage(bob, "hi bob", 0);
        assertEquals("hi bob", ((Message) atBob.poll(10, TimeUnit.SECONDS)).getBody());
        expect("sent " + sent.getId());
        MessageStore store = MessageStoreFactory.getMessageStore(app, alice);
        // The server echoes the stamped message back to alice as the acknowledgement, so the
        // stored copy is expected to be marked OK.
        assertEquals(ChatMessage.STATUS_OK, store.getMessage(sent.getId()).getStatus());
        assertEquals(ChatMessage.SOURCE_SELF_CURRENT_DEVICE, store.getMessage(sent.getId()).getSource());

        Message reply = new Message(alice, "hi alice");
        reply.setType(Message.Type.chat);
        bobClient.sendStanza(reply);
        expect("received " + bob + " hi alice");
        // Bob's reply is alice's one unread message, and the conversation holds both the sent and
        // the received message.
        assertEquals(1, store.getUnreadCount(false));
        assertEquals(2, store.getMessageCount(bob));
        MessageStoreFactory.getConversationStore(app, alice).markConversationRead(bob);
        assertEquals(0, store.getUnreadCount(false));
    }

    @Test
    public void messagesSentWhileOfflineArriveByVersionAtLogin() throws Exception {
        connectBob();
        // Sent before alice logs in; bob's own echo arriving shows that the server has logged and
        // versioned the message.
        Message offline = new Message(alice, "while you were away");
        offline.setType(Message.Type.chat);
        bobClient.sendStanza(offline);
        assertNotNull(atBob.poll(10, TimeUnit.SECONDS));
        connectAlice(XmppStringUtils.parseLocalpart(alice));
        expect("connected");
        // At login the app asks for messages past its stored version and reports them as loaded;
        // the last of them is the offline message.
        expect("loaded while you were away");
        Application app = RuntimeEnvironment.getApplication();
        List<ChatMessage> stored = MessageStoreFactory.getMessageStore(app, alice).loadMessages(bob, 0, 100);
        ChatMessage last = stored.get(stored.size() - 1);
        assertEquals("while you were away", last.getContent());
        // After login, the stored version equals the version of the last loaded message.
        assertEquals(last.getVersion(), VersionStore.getInstance(app, alice).getVersion());
    }

    @Test
    public void messageSentOfflineIsMarkedFailedAndResendDeliversIt() throws Exception {
        connectBob();
        ConnectionConfig config = aliceConfig(XmppStringUtils.parseLocalpart(alice));
        ChatConnection chat = ChatConnection.getInstance(RuntimeEnvironment.getApplication());
        chat.connect(config);
        expect("connected");
        // Next, the underlying Smack connection is closed directly, bypassing ChatConnection, and
        // the wait lets the server drop alice's session so the following send fails.
        MessageManager messages = MessageManager.getInstance(RuntimeEnvironment.getApplication(), chat.getConnection());
        ((AbstractXMPPConnection) chat.getConnection()).disconnect();
        server.awaitOffline(alice);
        ChatMessage failed = messages.createMessage(bob, "retry me", 0);
        // Sending while offline returns the message marked as a send failure.
        assertEquals(ChatMessage.STATUS_SEND_FAILURE, failed.getStatus());

        chat.connect(config);
        expect("connected");
        // resendMessage returns non-null for the failed message; once that message is delivered, a
        // second resend returns null.
        assertNotNull(messages.resendMessage(failed.getId()));
        assertEquals("retry me", ((Message) atBob.poll(10, TimeUnit.SECONDS)).getBody());
        expect("sent " + failed.getId());
        assertEquals(null, messages.resendMessage(failed.getId()));
    }

    @Test
    public void wrongPasswordIsReportedAsSaslFailure() throws Exception {
        // The server refuses any password other than the local part, and this is reported as a
        // failure with the SASL reason.
        connectAlice("not-the-password");
        expect("failure sasl");
    }

    @Test
    public void subscribeRequestReachesTheListenerAndAcceptingAddsTheRosterEntry() throws Exception {
        connectBob();
        ChatConnection chat = connectAlice(XmppStringUtils.parseLocalpart(alice));
        expect("connected");
        // Bob asks to subscribe to alice's presence; the presence callback reports the asker's
        // JID.
        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo(alice);
        bobClient.sendStanza(subscribe);
        expect("subscribe " + bob);

        RosterManager roster = RosterManager.getInstance(chat.getConnection());
        roster.acceptSubscription(bob);
        roster.addNewEntry(bob, "Bob", new String[]{"friends"});
        // The roster may not show the entry at once, so it is reloaded up to 50 times, 200 ms
        // apart, until an entry appears.
        for (int i = 0; i < 50 && roster.getEntries().isEmpty(); i++) {
            Thread.sleep(200);
            roster.reload();
        }
        assertEquals("Bob", roster.getDisplayName(bob));
        assertEquals("friends", roster.getGroupName(bob));
    }

    @Test
    public void imageTokenComesBackThroughTheCallback() throws Exception {
        ChatConnection chat = connectAlice(XmppStringUtils.parseLocalpart(alice));
        expect("connected");
        // This is the class's only token request, so the server's counter yields token-1, and its
        // is_dev attribute of 1 comes back as true.
        FpTokenManager.getInstance(RuntimeEnvironment.getApplication(), chat.getConnection()).requestToken(new FpTokenManager.Callback() {
            @Override
            public void onFailure() {
                events.add("token failure");
            }

            @Override
            public void onResult(boolean success) {
                events.add("token result " + success);
            }

            @Override
            public void onToken(String token, String product, boolean isDev) {
                events.add("token " + token + " " + product + " " + isDev);
            }
        });
        expect("token token-1 chat-images true");
    }

    /**
     * The next event of the kind that the expected one is; others (a late sync, say) are passed over.
     * Vysper's STARTTLS sometimes loses a handshake: then the login is tried again, at most twice, as
     * the app's service does on a failed or silent attempt.
     */
    private void expect(String expected) throws InterruptedException {
        // The kind is the first word; events of other kinds are skipped until one of the same kind
        // arrives.
        String kind = expected.split(" ")[0];
        String event;
        int retries = 0;
        do {
            event = events.poll(20, TimeUnit.SECONDS);
            // A login counts as lost when no event comes within 20 s while connected is awaited,
            // or when a noresponse failure arrives while something else is expected.
            boolean lost = event == null ? expected.equals("connected") : event.equals("failure noresponse") && !expected.equals(event);
            // retries++ < 2 allows two new logins; a third loss falls through to the assertions.
            if (lost && retries++ < 2) {
                ChatConnection.getInstance(RuntimeEnvironment.getApplication()).connect(aliceConfig);
                // continue jumps to the loop condition, and this non-null value matches no kind,
                // so the loop polls again after the new login.
                event = "";
                continue;
            }
            // A null here means the wait timed out with no retry left.
            assertNotNull("no " + expected, event);
        } while (!event.startsWith(kind));
        // An event of the right kind with different text still fails here, for example sent with
        // another id.
        assertEquals(expected, event);
    }

    private void connectBob() throws Exception {
        bobClient = server.login(XmppStringUtils.parseLocalpart(bob), new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                if (((Message) stanza).getBody() != null) {
                    atBob.add(stanza);
                }
            }
        });
    }

    private ChatConnection connectAlice(String password) {
        ChatConnection chat = ChatConnection.getInstance(RuntimeEnvironment.getApplication());
        chat.connect(aliceConfig(password));
        return chat;
    }

    private ConnectionConfig aliceConfig(String password) {
        Listener listener = new Listener();
        // Stores the config for expect's retries; one Listener serves all four listener roles.
        return aliceConfig = new ConnectionConfig.Builder().setJid(alice).setPassword(password).setPort(server.port)
                .setConnectionListener(listener).setMessageListener(listener).setErrorListener(listener)
                .setRosterListener(listener).build();
    }

    private final class Listener implements ConnectionStateListener, MessageListener, ConnectionErrorListener, RosterChangeListener {
        @Override
        public void onConnected() {
            events.add("connected");
        }

        @Override
        public void onFailure(FailureReason reason, String error) {
            events.add("failure " + reason);
        }

        @Override
        public void onError(ErrorType type, String error) {
            events.add("error " + type);
        }

        @Override
        public void onMessageSent(ChatMessage message) {
            events.add("sent " + message.getId());
        }

        @Override
        public void onMessageReceived(ChatMessage message) {
            events.add("received " + message.getTarget() + " " + message.getContent());
        }

        @Override
        public void onMessagesLoaded(List<ChatMessage> messages) {
            events.add("loaded " + messages.get(messages.size() - 1).getContent());
        }

        @Override
        public void onConversationRead(String target, boolean needCallback) {
            events.add("failed " + target);
        }

        @Override
        public void onPresenceChanged(String user) {
            // Recorded as subscribe plus the user, which is how the subscribe test sees the
            // request.
            events.add("subscribe " + user);
        }

        @Override
        public void onEntriesAdded(Collection<String> addresses) {
        }

        @Override
        public void onEntriesDeleted(Collection<String> addresses) {
        }

        @Override
        public void onEntriesUpdated(Collection<String> addresses) {
        }
    }
}
