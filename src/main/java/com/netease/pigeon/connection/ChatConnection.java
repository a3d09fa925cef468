/*
 * Keeps one XMPP connection per process and turns its stanzas into stored chat messages for the
 * app's listeners. connect or reconnect builds a Smack TCP connection from a ConnectionConfig, and
 * a single-thread executor then connects and logs in. Once authenticated, carbons are enabled, a
 * message-version query is sent and a timer starts ageing unacknowledged sends. Until the query's
 * reply arrives, unclaimed stanzas are held; the reply flushes them as one batch, after which
 * messages are dispatched live. Outgoing message ids and media token requests share the
 * pendingAcks map guarded by ackLock.
 */
package com.netease.pigeon.connection;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.netease.pigeon.prefs.DeviceUuid;
import com.netease.pigeon.prefs.VersionStore;
import com.netease.pigeon.roster.RosterChangeListener;
import com.netease.pigeon.roster.RosterManager;
import com.netease.pigeon.version.query.MessageVersionExtensionProvider;
import com.netease.pigeon.version.query.MessageVersionQueryProvider;
import com.netease.pigeon.store.MessageStoreFactory;
import com.netease.pigeon.store.api.MessageStore;
import com.netease.pigeon.media.FpTokenManager;
import com.netease.pigeon.media.provider.FpTokenProvider;
import com.netease.pigeon.media.provider.ImageMediaProvider;
import com.netease.pigeon.media.iq.FpTokenIQ;
import com.netease.pigeon.media.extensionelement.MediaExtensionElement;
import com.netease.pigeon.message.MessageListener;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ConnectionConfig;
import com.netease.pigeon.version.iq.MessageVersionQuery;

import java.io.IOException;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.jxmpp.util.XmppDateTime;
import org.jxmpp.util.XmppStringUtils;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PresenceTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.carbons.packet.Carbon;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.carbons.provider.CarbonManagerProvider;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

public class ChatConnection {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ChatConnection instance;
    private final Context appContext;
    private AbstractXMPPConnection connection;
    private MessageListener messageListener;
    private RosterChangeListener contactListener;
    private ConnectionErrorListener errorListener;
    private MessageStore messageStore;
    /**
     * Account JID taken from the config; buildChatMessage compares sender bare JIDs against it to
     * spot own messages, and disconnect clears it.
     */
    private String localJid;
    /**
     * False from each sendVersionQuery until handleVersionQuery finishes; while false, stanzas
     * that dispatchStanza does not claim are held in pendingStanzas instead of being handled.
     */
    private boolean syncComplete;
    /**
     * Set by the offline timeout when sync did not finish, so the next connectTask run on an
     * authenticated connection sends the version query again.
     */
    private boolean syncRequested;
    /**
     * Messages parsed while replaying a sync, handed to the listener in one onMessagesLoaded call.
     */
    private final List<ChatMessage> pendingMessages;
    private final List<Stanza> pendingStanzas;
    /**
     * Media token callbacks keyed by the request's stanza id, shared with pendingAcks under the
     * same ids.
     */
    private final SimpleArrayMap<String, FpTokenManager.Callback> mediaCallbacks;
    /**
     * How long the offline fallback waits for the version reply; comes from the config's read
     * timeout.
     */
    private int offlineTimeoutMs;
    private int ackTimeoutMs;
    private Timer ackTimer;
    /**
     * Message or request id mapped to the milliseconds it has waited so far, grown by ACK_INTERVAL
     * on each timer tick.
     */
    private final SimpleArrayMap<String, Integer> pendingAcks;
    private final Object ackLock;
    /**
     * Set when pending acks are failed so a ticking AckTimeoutTask does not park itself waiting
     * for new entries.
     */
    private boolean ackLoopStopped;
    private final Presence availablePresence;
    /**
     * Separate executors so the offline timeout's sleep never delays a connect attempt queued
     * behind it.
     */
    private final ExecutorService connectExecutor;
    private final ExecutorService offlineExecutor;
    private ConnectionStateListener callback;

    /**
     * Three cases: connected but not logged in, log in; connected and logged in, resend the
     * version query if a sync was dropped and report success; not connected, connect then log in.
     * A successful login is reported through connectionListener.authenticated, not here.
     */
    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (connection.isConnected()) {
                    if (!connection.isAuthenticated()) {
                        connection.login();
                    } else {
                        //reconnect
                        if (syncRequested) {
                            sendVersionQuery();
                        }
                        if (callback != null) {
                            callback.onConnected();
                        }
                    }
                } else {
                    connection.connect();
                    if (!connection.isAuthenticated()) {
                        connection.login();
                    }
                }
            } catch (SmackException.ConnectionException e) {
                if (callback != null) {
                    callback.onFailure(ConnectionStateListener.FailureReason.connection,
                            e.getLocalizedMessage());
                }
            } catch (SASLErrorException e) {
                if (callback != null) {
                    callback.onFailure(ConnectionStateListener.FailureReason.sasl,
                            e.getLocalizedMessage());
                }
            } catch (SmackException.NoResponseException e) {
                if (callback != null) {
                    callback.onFailure(ConnectionStateListener.FailureReason.noresponse,
                            e.getLocalizedMessage());
                }
            } catch (IOException e) {
                if (callback != null) {
                    callback.onFailure(ConnectionStateListener.FailureReason.io,
                            e.getLocalizedMessage());
                }
            } catch (XMPPException e) {
                if (callback != null) {
                    callback.onFailure(ConnectionStateListener.FailureReason.xmpp,
                            e.getLocalizedMessage());
                }
            } catch (SmackException e) {
                if (callback != null) {
                    callback.onFailure(ConnectionStateListener.FailureReason.smack,
                            e.getLocalizedMessage());
                }
            }
        }
    };

    /**
     * Waits offlineTimeoutMs after the version query; if no reply has set syncComplete by then,
     * held stanzas are dropped and syncRequested is set so a later connect call retries. For
     * example, with a 10000 ms read timeout the check runs ten seconds after sending. The sleep is
     * not cut short when the reply arrives; it just finds syncComplete true.
     */
    private final Runnable offlineTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(offlineTimeoutMs);
                if (!syncComplete) {
                    syncRequested = true;
                    synchronized (pendingStanzas) {
                        pendingStanzas.clear();
                    }
                    if (callback != null) {
                        callback.onFailure(ConnectionStateListener.FailureReason.offline_stanza_timeout,
                                "error: cannot receive offline stanza");
                    }
                }
            } catch (InterruptedException e) {
                //do nothing
            }
        }
    };

    /**
     * Registered with a null filter, so it sees every incoming stanza. Version replies, subscribe
     * presences and token IQs are handled at once; anything else waits for sync to finish or is
     * handled as a message straight away.
     */
    private final StanzaListener stanzaListener = new StanzaListener() {

        @Override
        public void processPacket(Stanza packet) {
            boolean processed = dispatchStanza(packet);
            if (!processed) {
                if (!syncComplete) {
                    //pending online stanza
                    synchronized (pendingStanzas) {
                        pendingStanzas.add(packet);
                    }
                } else {
                    handleCarbonMessage(packet, true);
                }
            }
        }
    };

    private final ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void connected(XMPPConnection connection) {
        }

        // Runs after each login: sends carbons enable and the version query, then starts the ack
        // timer, first tick one interval from now. If sending fails the timer is not started and
        // the callback gets an init failure.
        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            try {
                enableCarbons();
                if (callback != null) {
                    callback.onConnected();
                }
                ackTimer = new Timer();
                ackTimer.schedule(new AckTimeoutTask(), ACK_INTERVAL, ACK_INTERVAL);
                ackLoopStopped = false;
            } catch (SmackException.NotConnectedException e) {
                if (callback != null) {
                    callback.onFailure(ConnectionStateListener.FailureReason.init,
                            e.getLocalizedMessage());
                }
            }
        }

        @Override
        public void connectionClosed() {

        }

        @Override
        public void connectionClosedOnError(Exception e) {
            // Pending acks are settled first so their results go out while the listeners are still
            // set.
            failPendingAcks();
            if (errorListener != null) {
                // SocketException is reported as a socket error; otherwise the type depends on
                // whether login had already succeeded.
                if (e instanceof SocketException) {
                    errorListener.onError(ConnectionErrorListener.ErrorType.socket, e.getLocalizedMessage());
                } else {
                    if (connection.isAuthenticated()) {
                        errorListener.onError(ConnectionErrorListener.ErrorType.other, e.getLocalizedMessage());
                    } else {
                        errorListener.onError(ConnectionErrorListener.ErrorType.even_not_authenticate,
                                e.getLocalizedMessage());
                    }
                }
            }
        }

        @Override
        public void reconnectingIn(int seconds) {

        }

        @Override
        public void reconnectionSuccessful() {

        }

        @Override
        public void reconnectionFailed(Exception e) {
        }

    };

    /**
     * Translates roster events into the event codes that notifyContactChange expects.
     */
    private final RosterListener rosterListener = new RosterListener() {

        @Override
        public void presenceChanged(Presence presence) {
            notifyContactChange(3, null);
        }

        @Override
        public void entriesDeleted(Collection<String> addresses) {
            notifyContactChange(2, addresses);
        }

        @Override
        public void entriesUpdated(Collection<String> addresses) {
            notifyContactChange(1, addresses);
        }

        @Override
        public void entriesAdded(Collection<String> addresses) {
            notifyContactChange(0, addresses);
        }
    };

    /**
     * Message stanzas of type chat or groupchat; only these reach parseChatMessage.
     */
    private final StanzaFilter messageFilter = new AndFilter(StanzaTypeFilter.MESSAGE,
            new OrFilter(MessageTypeFilter.CHAT, MessageTypeFilter.GROUPCHAT));
    private final StanzaFilter syncFilter = new StanzaTypeFilter(MessageVersionQuery.class);
    /**
     * Presence subscription requests only; other presence types fall through to message handling,
     * which drops them.
     */
    private final StanzaFilter subscribeFilter = new AndFilter(StanzaTypeFilter.PRESENCE,
            PresenceTypeFilter.SUBSCRIBE);
    private final StanzaFilter mediaFilter = new StanzaTypeFilter(FpTokenIQ.class);

    /**
     * Timer period and the amount each pending ack ages per tick.
     */
    private static final int ACK_INTERVAL = 1000;

    /**
     * Keeps the application context rather than the caller's. The provider registrations let Smack
     * parse the version query, carbons, token IQ and image elements into the typed objects the
     * handlers cast to.
     */
    private ChatConnection(Context context) {
        appContext = context.getApplicationContext();
        connectExecutor = Executors.newSingleThreadExecutor();
        offlineExecutor = Executors.newSingleThreadExecutor();
        syncComplete = false;
        syncRequested = false;
        pendingMessages = new ArrayList<>();
        pendingStanzas = new ArrayList<>();
        pendingAcks = new SimpleArrayMap<>();
        mediaCallbacks = new SimpleArrayMap<>();
        ackLock = new Object();
        availablePresence = new Presence(Presence.Type.available);
        ProviderManager.addIQProvider("query", "urn:ntes:msgver", new MessageVersionQueryProvider());
        ProviderManager.addExtensionProvider("sent", "urn:xmpp:carbons:2",
                new CarbonManagerProvider());
        ProviderManager.addIQProvider("fp_token", "urn:ntes:pigeon", new FpTokenProvider());
        ProviderManager.addExtensionProvider("image", "urn:ntes:pigeon",
                new ImageMediaProvider());
    }

    /**
     * Ages every pending ack by one interval and fails those past ackTimeoutMs. With ackTimeoutMs
     * 3000, an entry goes 0, 1000, 2000, 3000 and fails on the fourth tick, when 4000 exceeds
     * 3000. Iterates backwards so removeAt does not shift entries not yet visited.
     */
    private class AckTimeoutTask extends TimerTask {

        @Override
        public void run() {
            synchronized (ackLock) {
                for (int i = pendingAcks.size() - 1; i >= 0; i--) {
                    int duration = pendingAcks.valueAt(i) + ACK_INTERVAL;
                    if (duration > ackTimeoutMs) {
                        handleMessageResult(pendingAcks.keyAt(i), false);
                        pendingAcks.removeAt(i);
                    } else {
                        pendingAcks.setValueAt(i, duration);
                    }
                }
                // With nothing pending, the timer thread parks on ackLock until addPendingAck adds
                // a first entry or failPendingAcks stops the loop.
                if (pendingAcks.size() == 0 && !ackLoopStopped) {
                    try {
                        ackLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Needs localJid set first, since the store is chosen per account.
     */
    private void initMessageStore() {
        messageStore = MessageStoreFactory.getMessageStore(appContext, localJid);
    }

    private void applyCallbacks(ConnectionConfig config) {
        messageListener = config.getListener();
        contactListener = config.getRosterListener();
        errorListener = config.getErrorListener();
        callback = config.getCallback();
    }

    /**
     * Starts the wait at zero; re-adding an id resets its count. The notify fires when the map
     * goes from empty to one entry, waking a parked AckTimeoutTask.
     */
    public void addPendingAck(String messageId) {
        synchronized (ackLock) {
            pendingAcks.put(messageId, 0);
            if (pendingAcks.size() == 1) {
                ackLock.notify();
            }
        }
    }

    /**
     * Reports each pending id through handleMessageResult with result true, empties the map and
     * wakes a parked timer task before cancelling the timer, so the task can return.
     */
    private void failPendingAcks() {
        synchronized (ackLock) {
            for (int i = 0, len = pendingAcks.size(); i < len; i++) {
                handleMessageResult(pendingAcks.keyAt(i), true);
            }
            pendingAcks.clear();
            ackLoopStopped = true;
            ackLock.notify();
        }
        if (ackTimer != null) {
            ackTimer.cancel();
            ackTimer.purge();
            ackTimer = null;
        }
    }

    private void closeMessageStore() {
        if (messageStore != null) {
            messageStore.close();
        }
    }

    private void clearListeners() {
        messageListener = null;
        contactListener = null;
        errorListener = null;
        callback = null;
    }

    /**
     * Returns null when the stanza carries no image element.
     */
    private MediaExtensionElement getMediaExtension(Stanza packet) {
        return (MediaExtensionElement) packet.getExtension("image", "urn:ntes:pigeon");
    }

    private XMPPTCPConnectionConfiguration buildConnectionConfig(ConnectionConfig config) {
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setUsernameAndPassword(XmppStringUtils.parseLocalpart(config.getJid()), config.getPassword());
        builder.setServiceName(XmppStringUtils.parseDomain(config.getJid()));
        builder.setHost(XmppStringUtils.parseDomain(config.getJid()));
        builder.setPort(config.getPort());
        builder.setResource(DeviceUuid.getUuid(appContext));
        configureSsl(builder);
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        return builder.build();
    }

    /**
     * Synchronous listener, so stanzas are handled one at a time in arrival order on Smack's
     * reader thread.
     */
    private void registerStanzaListener() {
        connection.addSyncStanzaListener(stanzaListener, null);
    }

    /**
     * Asks the server for everything after the last stored version, addressed to the account's own
     * JID. If sending throws, the flags are already reset but no offline timeout is started.
     */
    private void sendVersionQuery() throws SmackException.NotConnectedException {
        syncComplete = false;
        syncRequested = false;
        String version = VersionStore.getInstance(appContext, localJid).getVersion();
        MessageVersionQuery versionQuery = new MessageVersionQuery(version);
        versionQuery.setTo(localJid);
        connection.sendStanza(versionQuery);
        // start offline fall back
        offlineExecutor.submit(offlineTimeoutTask);
    }

    private void removeConnectionListener() {
        connection.removeConnectionListener(connectionListener);
    }

    private void removeStanzaListener() {
        connection.removeSyncStanzaListener(stanzaListener);
    }

    private void removeRosterListener() {
        Roster.getInstanceFor(connection).removeRosterListener(rosterListener);
    }

    /**
     * Uses the delay stamp when present, as on offline or forwarded stanzas, otherwise the current
     * time, in XEP-0082 form.
     */
    private String getStanzaTime(Stanza packet) {
        DelayInformation time = DelayInformation.from(packet);
        return time != null ? XmppDateTime.formatXEP0082Date(time.getStamp()) : XmppDateTime.formatXEP0082Date(new
                Date());
    }

    /**
     * Returns null when the message has no version extension, and parseChatMessage then drops it.
     */
    private String getVersion(Stanza packet) {
        DefaultExtensionElement element = (DefaultExtensionElement) packet.getExtension("version",
                "urn:ntes:msgver");
        String version = element != null ? element.getValue("version") : null;
        return version;
    }

    /**
     * Sends the carbons enable request without waiting for its result, then starts the sync.
     */
    private void enableCarbons() throws SmackException.NotConnectedException {
        Carbon.Enable request = new Carbon.Enable();
        connection.sendStanza(request);
        sendVersionQuery();
    }

    /**
     * Order matters: localJid before the message store, and callbacks before the listeners that
     * read them. The version extension provider is registered again on every call.
     */
    private void initConnection(ConnectionConfig config) {
        XMPPTCPConnectionConfiguration connectionconfig = buildConnectionConfig(config);
        connection = new XMPPTCPConnection(connectionconfig);
        localJid = config.getJid();
        offlineTimeoutMs = config.getReadTimeout();
        ackTimeoutMs = config.getAckTimeout();
        initMessageStore();
        applyCallbacks(config);
        addConnectionListener();
        addRosterListener();
        registerStanzaListener();
        ProviderManager.addExtensionProvider("version", "urn:ntes:msgver",
                new MessageVersionExtensionProvider());
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ChatConnection getInstance(Context context) {
        if (instance == null) {
            instance = new ChatConnection(context);
        }
        return instance;
    }

    private void addRosterListener() {
        Roster.getInstanceFor(connection).addRosterListener(rosterListener);
    }

    private void addConnectionListener() {
        connection.addConnectionListener(connectionListener);
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * When the sender's bare JID is the account's own, the conversation is the recipient. If the
     * store already holds that id, this is the echo of a send from this device: the stored copy is
     * deleted so parseChatMessage can insert the server's copy, marked STATUS_OK. Otherwise it was
     * sent from another device. Messages from anyone else use the sender as the conversation.
     */
    private ChatMessage buildChatMessage(Message packet, String time, String version) {
        int read = ChatMessage.STATUS_UNREAD;
        String convId = XmppStringUtils.parseBareJid(packet.getFrom());
        int direction;
        if (convId.equalsIgnoreCase(localJid)) {
            convId = XmppStringUtils.parseBareJid(packet.getTo());
            if (messageStore.getMessage(packet.getStanzaId()) != null) {
                //outgoing msg self-adaption case
                messageStore.deleteMessage(packet.getStanzaId());
                direction = ChatMessage.SOURCE_SELF_CURRENT_DEVICE;
                read = ChatMessage.STATUS_OK;
            } else {
                direction = ChatMessage.SOURCE_SELF_OTHER_DEVICE;
            }
        } else {
            direction = ChatMessage.SOURCE_OTHER_USER;
        }
        return new ChatMessage(packet.getStanzaId(), convId,
                packet.getBody(), time, version, "", ChatMessage.TYPE_CHAT,
                direction, read, null);
    }

    /**
     * Returns null for messages without a version, for non-chat types such as groupchat, and when
     * the insert fails. The stored version advances only after a successful insert, so a failed
     * message is asked for again on the next sync.
     */
    private ChatMessage parseChatMessage(Message packet) {
        String version = getVersion(packet);
        if (version == null) {
            return null;
        }
        String time = getStanzaTime(packet);
        ChatMessage msg = null;
        if (packet.getType() == Message.Type.chat) {
            msg = buildChatMessage(packet, time, version);
            msg.setMediaExtensionElement(getMediaExtension(packet));
            if (messageStore.insert(msg) >= 0) {
                VersionStore.getInstance(appContext, localJid).setVersion(version);
            } else {
                msg = null;
            }
        }
        return msg;
    }

    /**
     * An echo of this device's own send clears its pending ack before onMessageSent, so the timer
     * cannot fail it afterwards.
     */
    private void dispatchMessage(ChatMessage msg) {
        if (msg.getSource() != ChatMessage.SOURCE_SELF_CURRENT_DEVICE) {
            if (messageListener != null) {
                messageListener.onMessageReceived(msg);
            }
        } else {
            //remove from pendingAcks
            synchronized (ackLock) {
                pendingAcks.remove(msg.getId());
            }
            //notify client
            if (messageListener != null) {
                messageListener.onMessageSent(msg);
            }
        }
    }

    /**
     * Queued messages are delivered together at the end of handleVersionQuery.
     */
    private void dispatchOrQueue(ChatMessage msg, boolean dispatch) {
        if (dispatch) {
            dispatchMessage(msg);
        } else {
            pendingMessages.add(msg);
        }
    }

    // event: 0 added, 1 updated, 2 deleted, 3 presence changed
    private void notifyContactChange(int event, Collection<String> addresses) {
        if (contactListener != null) {
            if (event == 2) {
                contactListener.onEntriesDeleted(addresses);
            } else if (event == 0) {
                contactListener.onEntriesAdded(addresses);
            } else if (event == 1) {
                contactListener.onEntriesUpdated(addresses);
            }
        }
    }

    /**
     * Saves the reply's version, replays the offline stanzas it carries and then those held during
     * sync, all into pendingMessages. The batch is delivered once and the same list is then
     * cleared, so a listener that keeps it must copy it. syncComplete is set last so later stanzas
     * dispatch directly.
     */
    private void handleVersionQuery(MessageVersionQuery versionQuery) {
        String version = versionQuery.getVersion();
        if (version != null) {
            VersionStore.getInstance(appContext, localJid).setVersion(version);
        }
        List<Stanza> stanzas = versionQuery.getStanzas();
        for (int i = 0, len = stanzas.size(); i < len; i++) {
            handleCarbonMessage(stanzas.get(i), false);
        }
        synchronized (pendingStanzas) {
            for (int i = 0, len = pendingStanzas.size(); i < len; i++) {
                handleCarbonMessage(pendingStanzas.get(i), false);
            }
            pendingStanzas.clear();
        }
        if (pendingMessages.size() > 0 && messageListener != null) {
            messageListener.onMessagesLoaded(pendingMessages);
        }
        pendingMessages.clear();
        syncComplete = true;
    }

    /**
     * Media ids settle their token callback; any other id gets a fixed status written to the store
     * and is passed to onConversationRead with the result.
     */
    private void handleMessageResult(String id, boolean result) {
        FpTokenManager.Callback mediaCallback = mediaCallbacks.get(id);
        if (mediaCallback != null) {
            mediaCallbacks.remove(id);
            mediaCallback.onResult(result);
        } else {
            messageStore.updateStatus(id, 2097152);
            if (messageListener != null) {
                messageListener.onConversationRead(id, result);
            }
        }
    }

    /**
     * Only subscription requests from users not already in the roster are forwarded.
     */
    private void handlePresence(Presence packet) {
        Presence.Type type = packet.getType();
        String from = packet.getFrom();
        if (type == Presence.Type.subscribe) {
            if (!RosterManager.getInstance(connection).containsUser(from)) {
                if (contactListener != null) {
                    contactListener.onPresenceChanged(from);
                }
            }
        }
    }

    /**
     * A carbon "sent" copy wraps a message this account sent from another client, so the forwarded
     * inner message is parsed instead of the wrapper. Non-message stanzas are ignored.
     */
    private void handleCarbonMessage(Stanza packet, boolean dispatch) {
        if (messageFilter.accept(packet)) {
            Message extractedMsg = (Message) packet;
            if (packet.hasExtension("sent", "urn:xmpp:carbons:2")) {
                CarbonExtension extension = (CarbonExtension) packet
                        .getExtension("sent", "urn:xmpp:carbons:2");
                extractedMsg = (Message) extension.getForwarded().getForwardedPacket();
            }

            ChatMessage msg = parseChatMessage(extractedMsg);
            if (msg != null) {
                dispatchOrQueue(msg, dispatch);
            }
        }
    }

    /**
     * init with null managers uses the platform's default key and trust managers; if TLS is
     * unavailable the error is printed and no custom context is set.
     */
    private void configureSsl(XMPPTCPConnectionConfiguration.Builder builder) {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            builder.setCustomSSLContext(sc);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (KeyManagementException e1) {
            e1.printStackTrace();
        }

        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        builder.setHostnameVerifier(verifier);

    }

    /**
     * Returns true only when one of the three handlers took the stanza.
     */
    private boolean dispatchStanza(Stanza packet) {
        if (syncFilter.accept(packet)) {
            handleVersionQuery((MessageVersionQuery) packet);
        } else if (subscribeFilter.accept(packet)) {
            handlePresence((Presence) packet);
        } else if (mediaFilter.accept(packet)) {
            handleMediaResult((FpTokenIQ) packet);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Removes the id from both maps under ackLock, so the timer cannot later fail a request that
     * has been answered; the callback then runs outside the lock.
     */
    private void handleMediaResult(FpTokenIQ result) {
        String id = result.getStanzaId();
        FpTokenManager.Callback callback;
        synchronized (ackLock) {
            pendingAcks.remove(id);
            callback = mediaCallbacks.remove(id);
        }
        if (callback != null) {
            callback.onToken(result.getToken(), result.getProduct(), result.isDev());
        }
    }

    /**
     * When a connection already exists the config is ignored and the existing one is reused.
     */
    public void connect(ConnectionConfig config) {
        if (connection == null) {
            initConnection(config);
        }
        connectExecutor.submit(connectTask);
    }

    /**
     * Tears down any current connection so the new config, listeners and message store all take
     * effect.
     */
    public void reconnect(ConnectionConfig config) {
        if (connection != null) {
            disconnect();
        }
        initConnection(config);
        connectExecutor.submit(connectTask);
    }

    /**
     * Pending acks are settled before the listeners are cleared so their results still reach them,
     * and all listeners are removed before disconnecting so the close produces no callbacks. The
     * connection is nulled even if the disconnect call throws.
     */
    public void disconnect() {
        if (connection != null) {
            localJid = null;
            failPendingAcks();
            closeMessageStore();
            clearListeners();
            removeConnectionListener();
            removeRosterListener();
            removeStanzaListener();
            try {
                if (connection.isConnected()) {
                    connection.disconnect(availablePresence);
                }
            } catch (SmackException.NotConnectedException e) {
                //just disconnect, ignore it
            }
            connection = null;
        }
    }

    /**
     * addPendingAck takes ackLock again; Java monitors are re-entrant, so this nested acquire does
     * not block.
     */
    public void addMediaCallback(String msgId, FpTokenManager.Callback callback) {
        synchronized (ackLock) {
            mediaCallbacks.put(msgId, callback);
            addPendingAck(msgId);
        }
    }


}
