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
import com.netease.pigeon.roster.RosterListener2;
import com.netease.pigeon.store.MessageStoreFactory;
import com.netease.pigeon.store.api.MessageStore;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The chat connection against a real XMPP server: log in, exchange and store messages, presence. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatConnectionTest {
    private static ChatServer server;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<Stanza> atBob = new LinkedBlockingQueue<>();
    private XMPPTCPConnection bob;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ChatServer(Collections.emptyList(), "alice", "bob");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void disconnect() throws Exception {
        ChatConnection.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        Field instance = ChatConnection.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (bob != null) {
            bob.disconnect();
        }
    }

    @Test
    public void logsInThenSendsReceivesAndStoresMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectBob();
        ChatConnection chat = connectAlice("alice");
        assertEquals("connected", next());

        ChatMessage sent = MessageManager.getInstance(app, chat.getConnection()).createMessage("bob@localhost", "hi bob", 0);
        assertEquals("hi bob", ((Message) atBob.poll(10, TimeUnit.SECONDS)).getBody());
        assertEquals("sent " + sent.getId(), next());
        MessageStore store = MessageStoreFactory.getMessageStore(app, "alice@localhost");
        assertEquals(ChatMessage.STATUS_OK, store.getMessage(sent.getId()).getStatus());
        assertEquals(ChatMessage.SOURCE_SELF_CURRENT_DEVICE, store.getMessage(sent.getId()).getSource());

        Message reply = new Message("alice@localhost", "hi alice");
        reply.setType(Message.Type.chat);
        bob.sendStanza(reply);
        assertEquals("received bob@localhost hi alice", next());
        assertEquals(1, store.getUnreadCount(false));
        assertEquals(2, store.getMessageCount("bob@localhost"));
        MessageStoreFactory.getConversationStore(app, "alice@localhost").markConversationRead("bob@localhost");
        assertEquals(0, store.getUnreadCount(false));
    }

    @Test
    public void messagesSentWhileOfflineArriveByVersionAtLogin() throws Exception {
        connectBob();
        Message offline = new Message("alice@localhost", "while you were away");
        offline.setType(Message.Type.chat);
        bob.sendStanza(offline);
        assertNotNull(atBob.poll(10, TimeUnit.SECONDS));
        connectAlice("alice");
        assertEquals("connected", next());
        assertEquals("loaded while you were away", next());
        Application app = RuntimeEnvironment.getApplication();
        List<ChatMessage> stored = MessageStoreFactory.getMessageStore(app, "alice@localhost").loadMessages("bob@localhost", 0, 100);
        ChatMessage last = stored.get(stored.size() - 1);
        assertEquals("while you were away", last.getContent());
        assertEquals(last.getVersion(), VersionStore.getInstance(app, "alice@localhost").getVersion());
    }

    @Test
    public void messageSentOfflineIsMarkedFailedAndResendDeliversIt() throws Exception {
        connectBob();
        ConnectionConfig config = aliceConfig("alice");
        ChatConnection chat = ChatConnection.getInstance(RuntimeEnvironment.getApplication());
        chat.connect(config);
        assertEquals("connected", next());
        MessageManager messages = MessageManager.getInstance(RuntimeEnvironment.getApplication(), chat.getConnection());
        ((AbstractXMPPConnection) chat.getConnection()).disconnect();
        ChatMessage failed = messages.createMessage("bob@localhost", "retry me", 0);
        assertEquals(ChatMessage.STATUS_SEND_FAILURE, failed.getStatus());

        chat.connect(config);
        assertEquals("connected", next());
        assertNotNull(messages.resendMessage(failed.getId()));
        assertEquals("retry me", ((Message) atBob.poll(10, TimeUnit.SECONDS)).getBody());
        assertEquals("sent " + failed.getId(), next());
        assertEquals(null, messages.resendMessage(failed.getId()));
    }

    @Test
    public void wrongPasswordIsReportedAsSaslFailure() throws Exception {
        connectAlice("not-the-password");
        assertEquals("failure sasl", next());
    }

    @Test
    public void subscribeRequestReachesTheRosterListener() throws Exception {
        connectBob();
        connectAlice("alice");
        assertEquals("connected", next());
        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo("alice@localhost");
        bob.sendStanza(subscribe);
        assertEquals("subscribe bob@localhost", next());
    }

    @Test
    public void imageTokenComesBackThroughTheCallback() throws Exception {
        ChatConnection chat = connectAlice("alice");
        assertEquals("connected", next());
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
        assertEquals("token token-1 chat-images true", next());
    }

    private String next() throws InterruptedException {
        String event = events.poll(15, TimeUnit.SECONDS);
        assertNotNull("no event", event);
        return event;
    }

    private void connectBob() throws Exception {
        bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setUsernameAndPassword("bob", "bob")
                .setServiceName(ChatServer.DOMAIN).setHost(ChatServer.DOMAIN).setPort(server.port).setResource("test")
                .build());
        bob.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                if (((Message) stanza).getBody() != null) {
                    atBob.add(stanza);
                }
            }
        }, StanzaTypeFilter.MESSAGE);
        bob.connect();
        bob.login();
    }

    private ChatConnection connectAlice(String password) {
        ChatConnection chat = ChatConnection.getInstance(RuntimeEnvironment.getApplication());
        chat.connect(aliceConfig(password));
        return chat;
    }

    private ConnectionConfig aliceConfig(String password) {
        Listener listener = new Listener();
        return new ConnectionConfig.Builder().setJid("alice@localhost").setPassword(password).setPort(server.port)
                .setConnectionListener(listener).setMessageListener(listener).setErrorListener(listener)
                .setRosterListener(listener).build();
    }

    private final class Listener implements ConnectionStateListener, MessageListener, ConnectionErrorListener, RosterListener2 {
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
