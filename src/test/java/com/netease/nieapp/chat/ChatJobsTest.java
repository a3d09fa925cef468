/*
 * Robolectric tests for the app's chat pieces: the chat screen, a share that binds
 * PigeonControlService, text and media travelling through an in-process ChatServer, the rows
 * ChatMessagesAdapter builds, and delivery to the open screen through GlobalBroadcastManager. The
 * message test starts the server, logs the peer in with a raw Smack connection and logs the app's
 * ChatConnection singleton in through connectAmy. connectAmy reads server.port, so it has to run
 * after the server exists. The server and ben fields are shared with stop(), which tears them down
 * after each test and skips whichever a test never set.
 */
package com.netease.nieapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.activity.ExternalShareActivity;
import com.netease.nieapp.adapter.ChatMessagesAdapter;
import com.netease.nieapp.model.chat.MessageContent;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.util.ChatMessageSender;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.pigeon.ChatServer;
import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.media.extensionelement.ImageMediaExtensionElement;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ConnectionConfig;
import com.netease.pigeon.store.MessageStoreFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's side of the chat. No login can be stored (UserStore's key hex is blanked), and the chat
 * password comes from an API request that stops at its hidden names, so the chat service never
 * logs in by itself: where a job needs the connection, the test logs the app's connection in, as
 * the service would, against the Vysper server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatJobsTest {
    /**
     * Only the message test assigns this, so it stays null in the other tests and stop() skips it.
     */
    private ChatServer server;
    /**
     * The friend's side of the chat, logged straight into the server with Smack; no app code runs
     * on it.
     */
    private XMPPTCPConnection ben;

    @After
    public void stop() throws Exception {
        // Runs after every test, including tests that never started a server.
        ChatServer.dropConnection();
        // Both fields are null-checked because only one test fills them.
        if (ben != null) {
            ben.disconnect();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theChatScreenClosesWithoutAStoredLogin() {
        // appendTargetSuffix turns a bare user id into a JID, for example "ben" into
        // "ben@localhost", as the next assertion shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("target_jid", PigeonControlService.appendTargetSuffix("ben"));
        assertEquals("ben@localhost", intent.getStringExtra("target_jid"));
        // setup() drives create, start and resume, and the activity is already finishing when it
        // returns, without the looper being idled.
        assertTrue(Robolectric.buildActivity(ChatActivity.class, intent).setup().get().isFinishing());
    }

    /** A text shared from another app to a friend binds the chat service, which is not connected: it is woken and the share waits. */
    @Test
    public void aShareToAFriendWakesTheChatServiceAndWaitsForItsLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is built by hand so that its own binder, not a fresh instance, answers the
        // activity's bindService.
        PigeonControlService service = Robolectric.buildService(PigeonControlService.class).create().get();
        IBinder binder = service.onBind(null);
        // Robolectric returns this binder to any bindService aimed at PigeonControlService, which
        // puts the share screen and the test on the same service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PigeonControlService.class), binder);
        // A plain-text ACTION_SEND whose uid, nickname and avatar extras name the friend; the
        // avatar is left empty.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look")
                .putExtra("uid", "ben").putExtra("nickname", "Ben").putExtra("avatar", "");
        ExternalShareActivity screen = Robolectric.buildActivity(ExternalShareActivity.class, share).setup().get();
        // Idling runs the queued bind callback, which is what makes the screen ask for the
        // wake-up.
        ShadowLooper.idleMainLooper();

        Intent wake;
        // Other startService calls can be queued ahead of it, so the queue is drained until the
        // wake_up action turns up.
        do {
            wake = shadowOf(app).getNextStartedService();
        } while (!"wake_up".equals(wake.getAction()));
        assertEquals(PigeonControlService.class.getName(), wake.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the wake intent is handed
        // to the service by hand, with start id 1.
        service.onStartCommand(wake, 0, 1);
        ShadowLooper.idleMainLooper();
        // The binder object also implements ConnectionChecker; nothing has logged in, so it
        // reports not connected.
        assertFalse(((PigeonControlService.ConnectionChecker) binder).isConnected());
        // Because it is not connected, the share screen stays open and waits instead of sending or
        // closing.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theAppsMessagesTravelBetweenTwoUsersAreStoredAsUnreadAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the in-process server; amy and ben are the two accounts the test logs in as
        // below.
        server = new ChatServer(Collections.emptyList(), "amy", "ben");
        BlockingQueue<Message> atBen = new LinkedBlockingQueue<>();
        // The listener receives every stanza, so it keeps only messages with a body and the queue
        // holds nothing but chat content.
        ben = server.login("ben", stanza -> {
            if (((Message) stanza).getBody() != null) {
                atBen.add((Message) stanza);
            }
        });
        // Must come after the server is built, because connectAmy takes its port.
        connectAmy();

        // Empty text is refused: sendText returns false and nothing reaches ben.
        assertFalse(ChatMessageSender.sendText(app, "", "ben"));
        assertTrue(ChatMessageSender.sendText(app, "hello", "ben"));
        // The app wraps plain text in a JSON body of type "text". poll waits up to 10 seconds and
        // returns null on timeout.
        assertEquals("{\"type\":\"text\",\"text\":\"hello\"}", atBen.poll(10, TimeUnit.SECONDS).getBody());

        // A sticker from ben to amy: JSON with type "emoticon" and its sub-type and id nested
        // under "emoticon-data".
        Message sticker = new Message("amy@localhost", "{\"type\":\"emoticon\",\"emoticon-data\":{\"sub-type\":\"baozi\",\"id\":3}}");
        sticker.setType(Message.Type.chat);
        ben.sendStanza(sticker);
        Message image = new Message("amy@localhost", "{\"type\":\"image\",\"text\":\"[图片]\"}");
        image.setType(Message.Type.chat);
        // An image message carries its size and picture URL in an ImageMediaExtensionElement, not
        // in the JSON body.
        image.addExtension(new ImageMediaExtensionElement(640, 480, "http://localhost/picture.png"));
        ben.sendStanza(image);
        // Polls at most 100 times at 100 ms, about 10 seconds, until both incoming messages are
        // counted.
        for (int i = 0; i < 100 && PigeonControlService.getUnreadCount(app, "amy") < 2; i++) {
            Thread.sleep(100);
        }
        // Only the two received messages count as unread; amy's own "hello" does not.
        assertEquals(2, PigeonControlService.getUnreadCount(app, "amy"));
        // amy's message store, asked for the conversation with ben, holds all three rows: the sent
        // text and the two received.
        List<ChatMessage> stored = MessageStoreFactory.getMessageStore(app, "amy@localhost").loadMessages("ben@localhost", 0, 10);
        assertEquals(3, stored.size());
        // the three are stored within the same moment: any may come first
        int stickerRow = 0, imageRow = 0;
        // Each row is found by its parsed type; a row index stays 0 until its type is seen.
        for (int i = 0; i < stored.size(); i++) {
            String type = MessageContent.parse(stored.get(i)).type;
            stickerRow = "emoticon".equals(type) ? i : stickerRow;
            imageRow = "image".equals(type) ? i : imageRow;
        }
        MessageContent shown = MessageContent.parse(stored.get(stickerRow));
        assertEquals("emoticon", shown.type);
        // The nested emoticon id 3 is parsed into emoticonData.emoticonId.
        assertEquals(3, shown.emoticonData.emoticonId);

        // the chat screen's list shows the sticker and image rows (its text rows stop at EmojiUtils's blank pattern)
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The adapter is built from the stored rows with a blank LoginUser and ben as the friend.
        ChatMessagesAdapter rows = new ChatMessagesAdapter(screen, stored, null, 600, new LoginUser(), "", null, "ben", true, null);
        // No convert view is given, so each row is inflated fresh inside a throwaway FrameLayout
        // parent.
        View row = rows.getView(stickerRow, null, new FrameLayout(screen));
        // A sticker row shows the animated sticker container and hides the text bubble.
        assertEquals(View.VISIBLE, row.findViewById(R.id.baozi_anim_view_container).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chat_message_container).getVisibility());
        row = rows.getView(imageRow, null, new FrameLayout(screen));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_image_container).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chat_message_container).getVisibility());
        // The image view's width comes from computeChatImageSize applied to the extension's 640 by
        // 480, so the row is sized from the message's own dimensions.
        assertEquals(ChatMessagesAdapter.computeChatImageSize(screen, 640, 480).getWidth(),
                row.findViewById(R.id.chat_image).getLayoutParams().width);
    }

    /** A tap on a row's avatar opens that user's home page by user id: the friend's on a received row, one's own on a sent one. */
    @Test
    public void anAvatarOnAChatRowOpensItsUsersHomePage() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginUser amy = new LoginUser();
        amy.userId = "amy";
        amy.nickname = "Amy";
        String sticker = "{\"type\":\"emoticon\",\"emoticon-data\":{\"sub-type\":\"baozi\",\"id\":3}}";
        // The two messages share their sender and body and differ in id, time and one flag, 0 on
        // the first and 1 on the second; per the test, the first is shown as received and the
        // second as sent.
        List<ChatMessage> messages = Arrays.asList(new ChatMessage("m1", "ben@localhost", sticker, "2024-05-01T10:00:00.000Z", "", "", 0, 0, 0, null),
                new ChatMessage("m2", "ben@localhost", sticker, "2024-05-01T10:01:00.000Z", "", "", 0, 1, 0, null));
        // as the chat screen builds it: the friend's tag, avatar and user id
        ChatMessagesAdapter rows = new ChatMessagesAdapter(screen, messages, null, 600, amy, "", null, "ben", true, null);
        // One second of idling lets the work the adapter queues settle before the rows are built.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rows.getView(0, null, new FrameLayout(screen)).findViewById(R.id.avatar).performClick();
        // The avatar click starts an activity whose "uid" extra is the friend's id.
        assertEquals("ben", shadowOf(screen).getNextStartedActivity().getStringExtra("uid"));
        rows.getView(1, null, new FrameLayout(screen)).findViewById(R.id.avatar).performClick();
        // On the sent row the uid is the login user's own id.
        assertEquals("amy", shadowOf(screen).getNextStartedActivity().getStringExtra("uid"));
    }

    /** The chat service hands new messages to the open chat screen by broadcast; an image after a sticker arrives with its picture. */
    @Test
    public void anImageMessageReachesTheChatScreenWithItsPicture() {
        // Collects whatever the type-0 callback delivers, in the order it arrives.
        final List<ChatMessage> received = new ArrayList<>();
        GlobalBroadcastManager.ChatMessagesReceiver screen = new GlobalBroadcastManager.ChatMessagesReceiver() {
            @Override
            public void onChatMessagesType0(List<ChatMessage> messages) {
                received.addAll(messages);
            }

            @Override
            public void onChatMessagesType1(List<ChatMessage> messages) {
            }
        };
        GlobalBroadcastManager.getInstance().registerChatMessagesReceiver(screen);
        String sticker = "{\"type\":\"emoticon\",\"emoticon-data\":{\"sub-type\":\"baozi\",\"id\":3}}";
        // Sends the same sticker-then-image pair the service would, with the image's extension
        // attached to the second message.
        GlobalBroadcastManager.getInstance().sendChatMessagesType0(Arrays.asList(
                new ChatMessage("m1", "ben@localhost", sticker, "2024-05-01T10:00:00.000Z", "", "", 0, 0, 0, null),
                new ChatMessage("m2", "ben@localhost", "{\"type\":\"image\",\"text\":\"[图片]\"}", "2024-05-01T10:01:00.000Z", "", "", 0, 0, 0,
                        new ImageMediaExtensionElement(640, 480, "http://localhost/picture.png"))));
        // Delivery to receivers happens on the main looper, so it has to be idled before the list
        // is read.
        ShadowLooper.idleMainLooper();
        // Unregistered so that the anonymous receiver does not outlive the test in the singleton
        // manager.
        GlobalBroadcastManager.getInstance().unregisterReceiver(screen);

        // Index 1 is the image; its media extension has to survive the trip, not just the JSON
        // body.
        ImageMediaExtensionElement image = (ImageMediaExtensionElement) received.get(1).getMediaExtensionElement();
        assertNotNull(image);
        assertEquals(640, image.getWidth());
        assertEquals("http://localhost/picture.png", image.getContent());
    }

    /** Logs the app's connection in as the chat service does once it has the password; a lost handshake is tried again. */
    private void connectAmy() throws Exception {
        // The JID is built the way the service builds it, the password is the user name, and the
        // port is the running server's.
        ConnectionConfig config = new ConnectionConfig.Builder().setJid(PigeonControlService.appendTargetSuffix("amy"))
                .setPassword("amy").setPort(server.port).build();
        // ChatConnection is a per-application singleton, the same object the service would use.
        ChatConnection chat = ChatConnection.getInstance(RuntimeEnvironment.getApplication());
        // Up to three connect attempts, each waiting up to 100 times 200 ms, about 20 seconds, for
        // authentication.
        for (int attempt = 1; attempt <= 3; attempt++) {
            chat.connect(config);
            for (int i = 0; i < 100 && (chat.getConnection() == null || !chat.getConnection().isAuthenticated()); i++) {
                Thread.sleep(200);
            }
            if (chat.getConnection().isAuthenticated()) {
                return;
            }
        }
        // Reached only after all three attempts end without an authenticated connection.
        throw new AssertionError("no login");
    }
}
