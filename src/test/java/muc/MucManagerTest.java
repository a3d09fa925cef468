package muc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.netease.pigeon.ChatServer;
import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.connection.ConnectionStateListener;
import com.netease.pigeon.message.MessageManager;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ConnectionConfig;
import com.netease.pigeon.store.MessageStoreFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.vysper.xmpp.modules.Module;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.util.XmppStringUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * Group chat on the chat service's connection, against a real XMPP server with rooms. The separator
 * between a room and a nick is blanked in MucManager, so the callers here hand it in with the nick.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MucManagerTest {
    private static final String ROOMS = "@conference." + ChatServer.DOMAIN;
    private static ChatServer server;
    private final List<XMPPTCPConnection> clients = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ChatServer(Collections.<Module>singletonList(new MUCModule("conference")),
                "alice", "bob", "carol", "dave", "erin", "frank");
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
        for (XMPPTCPConnection client : clients) {
            client.disconnect();
        }
    }

    @Test
    public void twoUsersJoinARoomAndTheOtherReceivesAGroupMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String room = "lobby" + ROOMS;
        ChatConnection chat = connectAlice();
        assertEquals(room, MucManager.getInstance(app, chat.getConnection()).createRoom(room, "/alice"));
        XMPPTCPConnection bob = login("bob");
        MucManager.getInstance(app, bob).joinRoom(room, "/bob");
        PacketCollector atBob = bob.createPacketCollector(
                new AndFilter(MessageTypeFilter.GROUPCHAT, FromMatchesFilter.createFull(room + "/alice")));

        ChatMessage sent = MessageManager.getInstance(app, chat.getConnection())
                .createMessage(room, "hello room", ChatMessage.TYPE_GROUPCHAT);
        assertEquals("hello room", ((Message) atBob.nextResult(10000)).getBody());
        ChatMessage stored = MessageStoreFactory.getMessageStore(app, "alice@" + ChatServer.DOMAIN).getMessage(sent.getId());
        assertEquals(room, stored.getTarget());
        assertEquals("hello room", stored.getContent());
    }

    @Test
    public void anInviteReachesTheInviteeAndTheDeclineComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String room = "den" + ROOMS;
        XMPPTCPConnection carol = login("carol");
        MucManager carolsRooms = MucManager.getInstance(app, carol);
        carolsRooms.joinRoom(room, "/carol");
        XMPPTCPConnection dave = login("dave");
        PacketCollector atDave = dave.createPacketCollector(new StanzaExtensionFilter(new MUCUser()));
        PacketCollector atCarol = carol.createPacketCollector(new StanzaExtensionFilter(new MUCUser()));

        carolsRooms.inviteUser(room, dave.getUser(), "join us");
        MUCUser.Invite invite = MUCUser.from(atDave.nextResult(10000)).getInvite();
        assertEquals(XmppStringUtils.parseBareJid(carol.getUser()), XmppStringUtils.parseBareJid(invite.getFrom()));
        assertEquals("join us", invite.getReason());
        MucManager.getInstance(app, dave).declineInvite(room, new String[]{carol.getUser()}, "busy");
        MUCUser.Decline decline = MUCUser.from(atCarol.nextResult(10000)).getDecline();
        assertEquals(XmppStringUtils.parseBareJid(dave.getUser()), XmppStringUtils.parseBareJid(decline.getFrom()));
        assertEquals("busy", decline.getReason());
    }

    @Test
    public void theRoomDescribesItselfAndItsModeratorRemovesAnOccupant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String room = "hall" + ROOMS;
        MucManager erinsRooms = MucManager.getInstance(app, login("erin"));
        erinsRooms.joinRoom(room, "/erin");
        assertTrue(erinsRooms.getDiscoverInfo(room).containsFeature("http://jabber.org/protocol/muc"));
        XMPPTCPConnection frank = login("frank");
        MucManager franksRooms = MucManager.getInstance(app, frank);
        franksRooms.joinRoom(room, "/frank");
        try {
            franksRooms.revokeAffiliation(room, "erin");
            fail("an occupant removed the moderator");
        } catch (XMPPException.XMPPErrorException e) {
            assertEquals(XMPPError.Condition.forbidden, e.getXMPPError().getCondition());
        }
        PacketCollector atFrank = frank.createPacketCollector(new AndFilter(StanzaTypeFilter.PRESENCE,
                FromMatchesFilter.createFull(room + "/frank")));

        erinsRooms.revokeAffiliation(room, "frank");
        Presence removed = (Presence) atFrank.nextResult(10000);
        assertEquals(Presence.Type.unavailable, removed.getType());
        assertTrue(MUCUser.from(removed).getStatus().contains(MUCUser.Status.KICKED_307));
    }

    /** The app's user logs in through the chat service's connection, the host of the group chat. */
    private ChatConnection connectAlice() throws InterruptedException {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        ConnectionConfig config = new ConnectionConfig.Builder().setJid("alice@" + ChatServer.DOMAIN).setPassword("alice")
                .setPort(server.port).setConnectionListener(new ConnectionStateListener() {
                    @Override
                    public void onConnected() {
                        events.add("connected");
                    }

                    @Override
                    public void onFailure(FailureReason reason, String error) {
                        events.add("failure " + reason);
                    }
                }).build();
        ChatConnection chat = ChatConnection.getInstance(RuntimeEnvironment.getApplication());
        for (int attempt = 1; ; attempt++) {
            chat.connect(config);
            String event = events.poll(20, TimeUnit.SECONDS);
            if ("connected".equals(event)) {
                return chat;
            }
            // Vysper's STARTTLS sometimes loses the handshake
            assertTrue("not connected: " + event, attempt < 3);
        }
    }

    private XMPPTCPConnection login(String user) throws Exception {
        for (int attempt = 1; ; attempt++) {
            XMPPTCPConnection client = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setUsernameAndPassword(user, user).setServiceName(ChatServer.DOMAIN)
                    .setHost(ChatServer.DOMAIN).setPort(server.port).build());
            clients.add(client);
            try {
                client.connect();
                client.login();
                return client;
            } catch (SmackException.NoResponseException e) {
                // Vysper's STARTTLS sometimes loses the handshake
                client.disconnect();
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }
}
