/*
 * Process-wide XMPP session holder. It builds a TCP connection with TLS required from
 * ConnectionSettings, logs in on a background thread and, once authenticated, enables carbons and
 * asks the server for the messages since the last stored sync version. Until that answer arrives,
 * ordinary stanzas are buffered; the answer's stanzas and the buffer are then stored through
 * MessageDao and handed to the MessageListener as one batch, and later messages are stored and
 * delivered one by one. Sent message ids registered through addRetry are aged by a one-second
 * timer and failed when no echo arrives within the connect timeout or when the connection closes.
 */
package app.connection;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import text.codec.StringDecoder;

import app.chat.MessageListener;
import app.jid.DateParser;
import app.jid.JidUtils;

import device.DeviceUuid;
import device.PrefsStore;

import model.ChatMessage;
import model.ConnectionSettings;

import packet.SyncRequest;
import packet.parser.SyncRequestProvider;
import packet.parser.VersionElementProvider;

import roster.RosterCallback;
import roster.RosterManager;

import store.dao.MessageDao;
import store.facade.StoreFactory;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

public class XmppClient {

   private static final String EMPTY = "";
   
   /**
    * Change codes passed from rosterChangeListener to notifyRosterChange.
    */
   private final static int CHANGE_ADDED = 0;
   private final static int CHANGE_UPDATED = 1;
   private final static int CHANGE_DELETED = 2;
   private final static int CHANGE_PRESENCE = 3;
      
   /**
    * Set from the settings' reply timeout; the milliseconds ackTimeoutTask waits for the sync
    * answer.
    */
   private int ackTimeout;
   /**
    * Set from the settings' connect timeout; RetryTask fails a sent message once its waited time
    * exceeds this many milliseconds.
    */
   private int maxRetryDuration;
   
   private static XmppClient instance;
   
   private final Context context;
   
   private AbstractXMPPConnection connection;
   private String userJid;
   
   /**
    * synced is false from requestSync until handleSyncRequest finishes, and while false ordinary
    * stanzas are buffered. syncTimedOut records that the wait ran out, which makes the next
    * connectTask on an authenticated connection request a new sync.
    */
   private boolean synced;
   private boolean syncTimedOut;
   
   private MessageListener messageListener;
   private RosterCallback rosterListener;
   private ConnectionStateListener stateListener;
   private SessionListener sessionListener;
   
   /**
    * Each executor has one thread, so connect attempts run strictly one after another, and sync
    * timeout waits queue instead of overlapping.
    */
   private final ExecutorService connectExecutor = Executors.newSingleThreadExecutor();
   private final ExecutorService timeoutExecutor = Executors.newSingleThreadExecutor();
   
   private MessageDao messageStore;
   
   /**
    * pendingMessages collects the messages built while processing a sync answer for a single
    * onMessages call; pendingStanzas holds stanzas that arrived before the sync completed and is
    * guarded by its own monitor.
    */
   private final List<ChatMessage> pendingMessages;
   private final List<Stanza> pendingStanzas;
   
   // Message id to the milliseconds waited for its acknowledgement
   private final SimpleArrayMap<String, Integer> retryCounts;
   /**
    * Created on each authentication and cancelled by resendPending.
    */
   private Timer retryTimer;
   
   /**
    * Guards retryCounts, which the timer thread, the stanza listener and addRetry callers all
    * touch.
    */
   private final Object lock;

   /**
    * Sent as the final presence when disconnecting.
    */
   private final Presence availablePresence;

   /**
    * Lazily creates the single client, which keeps only the application context.
    */
   public synchronized static XmppClient getInstance(Context context) {
      if (instance == null) {
         instance = new XmppClient(context);
      }
      return instance;
   }
   
   private XmppClient(Context context) {
      this.context = context.getApplicationContext();
           
      this.synced = false;
      this.syncTimedOut = false;
      
      this.pendingMessages = new ArrayList<>();
      this.pendingStanzas = new ArrayList<>();
      this.retryCounts = new SimpleArrayMap<>();
      
      this.lock = new Object();
      
      this.availablePresence = new Presence(Presence.Type.available);
      
      // Register providers for the sync IQ and the carbon extension
      ProviderManager.addIQProvider(StringDecoder.decode(""), StringDecoder.decode(""), new SyncRequestProvider());
      ProviderManager.addExtensionProvider(StringDecoder.decode(""), StringDecoder.decode(""), new CarbonManagerProvider());
   }
   
   /**
    * Always starts from a fresh connection: an existing one is torn down first, then the connect
    * task is queued.
    */
   public void connect(ConnectionSettings conSettings) {
      if (connection != null) {
         disconnect();
      }
      createConnection(conSettings);
      connectExecutor.submit(connectTask);
   }

   /**
    * Reuses the current connection when there is one, ignoring the settings in that case;
    * connectTask then logs in, re-syncs or reports the session ready.
    */
   public void ensureConnected(ConnectionSettings conSettings) {
      if (connection == null) {
         createConnection(conSettings);
      }
      connectExecutor.submit(connectTask);
   }

   /**
    * A NotConnectedException from either the carbons request or the sync request propagates to
    * authenticated, which reports NOT_CONNECTED.
    */
   private void enableCarbons() throws SmackException.NotConnectedException {
      Carbon.Enable carbonsEnabledIq = new Carbon.Enable();
      connection.sendStanza(carbonsEnabledIq);
      
      requestSync();
   }

   /**
    * Closes the connection, failing the messages still awaiting acknowledgement
    * and releasing the store and the listeners.
    */
   public void disconnect() {
      if (connection != null) {
         userJid = null;
         // Order matters: resendPending needs the store and messageListener to fail pending
         // messages, so it runs before closeStore and clearListeners. The Smack listeners are
         // detached before disconnecting, so the close does not call back into this instance.
         resendPending();
         closeStore();
         clearListeners();
         removeConnectionListener();
         removeRosterListener2();
         removeStanzaListener();
         try {
            if (connection.isConnected()) {
               connection.disconnect(availablePresence);
            }
         } catch (SmackException.NotConnectedException e) {
            // Swallow it
         }
         // A null connection is what connect and ensureConnected test to decide whether a new one
         // must be built.
         connection = null;
      }
   }

   /**
    * userJid must be set before openStore, which selects the store by it, and the callbacks are
    * taken from the settings before the Smack listeners that use them are registered.
    */
   private void createConnection(ConnectionSettings conSettings) {
      XMPPTCPConnectionConfiguration config = buildConfiguration(conSettings.getUsername(), conSettings.getPassword(), conSettings.getHost());
      connection = new XMPPTCPConnection(config);
      userJid = conSettings.getUsername();

      ackTimeout = conSettings.getReplyTimeout();
      maxRetryDuration = conSettings.getConnectTimeout();

      openStore();

      setListeners(conSettings);
      
      addConnectionListener();
      addRosterListener2();
      addStanzaListener();
      ProviderManager.addExtensionProvider(StringDecoder.decode(""), StringDecoder.decode(""), new VersionElementProvider());
   }
   
   /**
    * The username is expected as local@domain: its local part is the login name and its domain the
    * service name, while server is only the host to dial. The device UUID is the resource, so each
    * device gets its own resource.
    */
   private XMPPTCPConnectionConfiguration buildConfiguration(String username, String password, String server) {
      XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
      builder.setUsernameAndPassword(JidUtils.getLocalPart(username), password);
      builder.setServiceName(JidUtils.getDomainPart(username));
      builder.setHost(server);
      builder.setResource(DeviceUuid.getUuid(context));
      builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
      return builder.build();
   }
   
   private void addStanzaListener() {
      // No filter is given, so incomingListener does all the sorting of incoming stanzas itself.
      connection.addSyncStanzaListener(incomingListener, null);
   }
   
   private void removeStanzaListener() {
      connection.removeSyncStanzaListener(incomingListener);
   }
         
   private void setListeners(ConnectionSettings conSettings) {
      messageListener = conSettings.getGroupHandler();
      rosterListener = conSettings.getRosterListener();
      stateListener = conSettings.getSettingsHandler();
      sessionListener = conSettings.getOtherHandler();
   }
   
   private void clearListeners() {
      messageListener = null;
      rosterListener = null;
      stateListener = null;
      sessionListener = null;
   }
   
   private void addConnectionListener() {
      connection.addConnectionListener(connectionEventListener);
   }
   
   private void removeConnectionListener() {
      connection.removeConnectionListener(connectionEventListener);
   }
   
   private void openStore() {
      messageStore = StoreFactory.getMessageStore(context, userJid);
   }
   
   private void closeStore() {
      if (messageStore != null) {
         messageStore.close();
      }
   }
   
   private final ConnectionListener connectionEventListener = new ConnectionListener() {

      @Override
      public void connected(XMPPConnection connection) {}

      @Override
      public void authenticated(XMPPConnection connection, boolean resumed) {
         try {
            enableCarbons();
            if (sessionListener != null) {
               sessionListener.onSessionReady();
            }
            retryTimer = new Timer();
            retryTimer.schedule(new RetryTask(), 1000, 1000);
         } catch (SmackException.NotConnectedException e) {
            if (sessionListener != null) {
               sessionListener.onSessionError(SessionListener.SessionError.NOT_CONNECTED, e.getLocalizedMessage());
            }
         }
      }

      @Override
      public void connectionClosed() {}

      @Override
      public void connectionClosedOnError(Exception e) {
         // Pending sent messages are failed with resend=true. The error is then classified: a
         // SocketException first, otherwise by whether the session had been authenticated.
         resendPending();
         if (stateListener != null) {
            if (e instanceof SocketException) {
               stateListener.onConnectionError(ConnectionStateListener.ConnectionError.SOCKET_ERROR, e.getLocalizedMessage());
            } else if (connection.isAuthenticated()) {
               stateListener.onConnectionError(ConnectionStateListener.ConnectionError.AUTHENTICATED_ERROR, e.getLocalizedMessage());
            } else {
               stateListener.onConnectionError(ConnectionStateListener.ConnectionError.NOT_AUTHENTICATED, e.getLocalizedMessage());
            }
         }
      }

      @Override
      public void reconnectionSuccessful() {}

      @Override
      public void reconnectingIn(int seconds) {}

      @Override
      public void reconnectionFailed(Exception e) {}
         
   };
   
   /**
    * Each tick adds 1000 ms to every tracked message and fails, with resend=false, those whose
    * total exceeds maxRetryDuration. With maxRetryDuration 5000, a message reaches 1000 through
    * 5000 on five ticks (5000 is not greater) and is failed on the sixth, at 6000. Iterating from
    * the end keeps removeAt from shifting entries not yet visited.
    */
   private class RetryTask extends TimerTask {

      @Override
      public void run() {
         synchronized (lock) {
            for (int i=retryCounts.size()-1; i>=0; i--) {
               int retryDuration = 1000 + retryCounts.valueAt(i);
               if (retryDuration > maxRetryDuration) {
                  failMessage(retryCounts.keyAt(i), false);
                  retryCounts.removeAt(i);
               } else {
                  retryCounts.setValueAt(i, retryDuration);
               }
            }
         }
      }
      
   }
   
   /**
    * Three cases. Connected but not logged in: log in. Logged in: request the sync again only if
    * the last one timed out, and report the session ready. Not connected: connect, then log in
    * unless the connect already authenticated. A successful login continues in
    * connectionEventListener.authenticated.
    */
   private final Runnable connectTask = new Runnable() {

      @Override
      public void run() {
         try {
            if (connection.isConnected()) {
               if (!connection.isAuthenticated()) {
                  connection.login();
               } else {
                  if (syncTimedOut) {
                     requestSync();
                  }
                  if (sessionListener != null) {
                     sessionListener.onSessionReady();
                  }
               }
            } else {
               connection.connect();
               if (!connection.isAuthenticated()) {
                  connection.login();
               }
            }
         } catch (SmackException.ConnectionException e) {
            if (sessionListener != null) {
               sessionListener.onSessionError(SessionListener.SessionError.CONNECTION_FAILED, e.getLocalizedMessage());
            }
         } catch (SASLErrorException e) {
            if (sessionListener != null) {
               sessionListener.onSessionError(SessionListener.SessionError.AUTH_FAILED, e.getLocalizedMessage());
            }
         } catch (SmackException.NoResponseException e) {
            if (sessionListener != null) {
               sessionListener.onSessionError(SessionListener.SessionError.NO_RESPONSE, e.getLocalizedMessage());
            }
         } catch (IOException e) {
            if (sessionListener != null) {
               sessionListener.onSessionError(SessionListener.SessionError.IO_ERROR, e.getLocalizedMessage());
            }
         } catch (XMPPException e) {
            if (sessionListener != null) {
               sessionListener.onSessionError(SessionListener.SessionError.XMPP_ERROR, e.getLocalizedMessage());
            }
         } catch (SmackException e) {
            if (sessionListener != null) {
               sessionListener.onSessionError(SessionListener.SessionError.SMACK_ERROR, e.getLocalizedMessage());
            }
         }
      }
   };
         
   /**
    * Waits ackTimeout ms after a sync request. If the answer has not arrived by then, it drops the
    * buffered stanzas, marks the timeout so connectTask can re-sync, and reports SYNC_TIMEOUT. If
    * the answer already came, it does nothing.
    */
   private final Runnable ackTimeoutTask = new Runnable() {

      @Override
      public void run() {
         try {
            Thread.sleep(ackTimeout);

            if (!synced) {
               syncTimedOut = true;
               synchronized (pendingStanzas) {
                  pendingStanzas.clear();
               }
               if (sessionListener != null) {
                  sessionListener.onSessionError(SessionListener.SessionError.SYNC_TIMEOUT, StringDecoder.decode(""));
               }
            }
            
         } catch (InterruptedException e) {
            // Nothing to do here
         }
      }
   };
   
   private final StanzaListener incomingListener = new StanzaListener() {
      
      @Override
      public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
         // Sync answers and subscribe presences are handled at once. Anything else waits in
         // pendingStanzas until the sync has been processed, and after that it is stored and
         // delivered individually.
         if (!dispatchSpecial(stanza)) {
            if (!synced) {
               synchronized (pendingStanzas) {
                  pendingStanzas.add(stanza);
               }
            } else {
               handleIncomingMessage(stanza, true);
            }
         }
      }
   };
   
   /**
    * Only chat and groupchat messages pass messageFilter; handleIncomingMessage drops every other
    * stanza.
    */
   private final StanzaFilter messageFilter = new AndFilter(StanzaTypeFilter.MESSAGE,
         new OrFilter(MessageTypeFilter.CHAT, MessageTypeFilter.GROUPCHAT));
   private final StanzaFilter syncFilter = new StanzaTypeFilter(SyncRequest.class);
   private final StanzaFilter subscribeFilter = new AndFilter(StanzaTypeFilter.PRESENCE, PresenceTypeFilter.SUBSCRIBE);
   
   /**
    * Returns true when the stanza was a sync answer or a subscribe presence and has been consumed
    * here.
    */
   private boolean dispatchSpecial(Stanza stanza) {
      boolean stanzaDispatched = false;
      if (syncFilter.accept(stanza)) {
         stanzaDispatched = true;
         handleSyncRequest((SyncRequest) stanza);
      } else if (subscribeFilter.accept(stanza)) {
         stanzaDispatched = true;
         handlePresence((Presence) stanza);
      }
      return stanzaDispatched;
   }
   
   /**
    * When deliverNow is false, the result goes into pendingMessages for the sync batch instead of
    * to the listener.
    */
   private void handleIncomingMessage(Stanza stanza, boolean deliverNow) {
      if (messageFilter.accept(stanza)) {
         Message message = (Message) stanza;
         // Unwrap a carbon copy to the forwarded message
         if (message.hasExtension(StringDecoder.decode(""), StringDecoder.decode(""))) {
            // A carbon whose sender is not the user's own bare JID is ignored; otherwise the
            // forwarded inner message replaces the wrapper.
            if (!isFromOwnAccount(message)) {
               return;
            }
            message = (Message) ((CarbonExtension) message.getExtension(StringDecoder.decode(""), StringDecoder.decode(""))).getForwarded().getForwardedPacket();
         }
         // Null means nothing was stored: there was no sync value, the type was not chat, or the
         // insert failed. Nothing is dispatched in that case.
         ChatMessage chatMessage = storeIncomingMessage(message);
         if (chatMessage != null) {
            dispatchMessage(chatMessage, deliverNow);
         }
      }
   }
   
   /**
    * A stanza without a from address counts as the user's own. Once disconnect has cleared
    * userJid, every addressed stanza fails this check.
    */
   private boolean isFromOwnAccount(Stanza stanza) {
      String from = stanza.getFrom();
      if (from == null) {
         return true;
      }
      return (userJid != null) && JidUtils.getBareJidPart(from).equalsIgnoreCase(userJid);
   }
   
   /**
    * Stores the new sync version, then processes the stanzas carried in the answer and afterwards
    * those buffered meanwhile, all without immediate delivery. The collected messages go to
    * onMessages as one list. That list is this object's own buffer and is cleared right after the
    * call, so a listener must copy what it keeps. synced is set last, so ordinary stanzas are
    * buffered up to this point.
    */
   private void handleSyncRequest(SyncRequest syncRequest) {
      String syncValue = syncRequest.getVersion();
      if (syncValue != null) {
         PrefsStore.getInstance(context, userJid).setValue(syncValue);
      }
      
      List<Stanza> stanzas = syncRequest.getStanzas();
      for (int i=0, n=stanzas.size(); i<n; i++) {
         handleIncomingMessage(stanzas.get(i), false);
      }
      synchronized (pendingStanzas) {
         for (int i=0, n=pendingStanzas.size(); i<n; i++) {
            handleIncomingMessage(pendingStanzas.get(i), false);
         }
         pendingStanzas.clear();
      }

      if ((pendingMessages.size() > 0) && (messageListener != null)) {
         messageListener.onMessages(pendingMessages);
      }
      pendingMessages.clear();
      
      synced = true;
   }
   
   /**
    * Passes a subscription request to the roster callback only when the sender is not already in
    * the roster and a callback is set.
    */
   private void handlePresence(Presence presence) {
      Presence.Type type = presence.getType();
      String jid = presence.getFrom();
      if ((type == Presence.Type.subscribe) && !RosterManager.getInstance(connection).hasEntry(jid) && (rosterListener != null)) {
         rosterListener.subscribe(jid);
      }
   }
   
   /**
    * Resets both sync flags before sending, sends a SyncRequest carrying the last stored sync
    * version to the user's own JID, and queues the timeout countdown.
    */
   private void requestSync() throws SmackException.NotConnectedException {
      synced = false;
      syncTimedOut = false;
      
      String syncValue = PrefsStore.getInstance(context, userJid).getValue();
      SyncRequest syncRequest = new SyncRequest(syncValue);
      syncRequest.setTo(userJid);
      connection.sendStanza(syncRequest);
      
      timeoutExecutor.submit(ackTimeoutTask);
   }
   
   private void dispatchMessage(ChatMessage chatMessage, boolean deliverNow) {
      if (deliverNow) {
         deliverMessage(chatMessage);
      } else {
         pendingMessages.add(chatMessage);
      }
   }
   
   /**
    * An acknowledgement has its retry entry removed, which keeps RetryTask from failing it, and is
    * reported as an update rather than as a new message.
    */
   private void deliverMessage(ChatMessage chatMessage) {
      // Status 2 marks an acknowledged message of the user
      if (chatMessage.getStatus() != 2) {
         if (messageListener != null) {
            messageListener.onMessage(chatMessage);
         }
      } else {
         synchronized (lock) {
            retryCounts.remove(chatMessage.getId());
         }
         if (messageListener != null) {
            messageListener.onMessageUpdate(chatMessage);
         }
      }
   }   
   
   /**
    * A message without the sync extension value, or not of type chat, is not stored and yields
    * null. After a successful insert, the message's sync value becomes the stored version, so the
    * next sync starts after it; a failed insert leaves the version unchanged.
    */
   private ChatMessage storeIncomingMessage(Message message) {
      ChatMessage chatMessage = null;
      String syncValue = getExtensionValue(message);
      if (syncValue != null) {
         String stamp = getMessageTimestamp(message);
         if (message.getType() == Message.Type.chat) {
            chatMessage = buildMessage(message, stamp, syncValue);
            if (messageStore.insert(chatMessage) >= 0) {
               PrefsStore.getInstance(context, userJid).setValue(syncValue);
            } else {
               chatMessage = null;
            }
         }
      }
      return chatMessage;
   }
   
   private String getExtensionValue(Stanza message) {
      DefaultExtensionElement xtnElement = (DefaultExtensionElement) message.getExtension(StringDecoder.decode(""), StringDecoder.decode(""));
      return (xtnElement != null) ? xtnElement.getValue(StringDecoder.decode("")) : null;
   }
   
   /**
    * Uses the delayed-delivery stamp when the message carries one, otherwise the time of
    * processing.
    */
   private String getMessageTimestamp(Stanza message) {
      DelayInformation delayExtension = DelayInformation.from(message);
      return (delayExtension != null) ? DateParser.formatDate(delayExtension.getStamp()) : DateParser.formatDate(new Date());
   }
   
   /**
    * From someone else: status 0, flags 1, and the sender is the conversation JID. From the user's
    * own bare JID, the recipient is the conversation JID and the stanza id decides the rest.
    * Example: the user sent id m1, which MessageManager stored; the server's copy then arrives to
    * b@x with id m1. The local row m1 is deleted, and the record returned with status 2 and flags
    * 196608 is inserted by storeIncomingMessage. An id not found locally gives status 1 with flags
    * 1.
    */
   private ChatMessage buildMessage(Message message, String stamp, String syncValue) {
      int status;
      int flags = 1;
      String jid = JidUtils.getBareJidPart(message.getFrom());
          
      // If the from JID is the user, the message was sent by the user
      if (jid.equalsIgnoreCase(userJid)) {
         jid = JidUtils.getBareJidPart(message.getTo());
         
         // Either this has been received from the server to acknowledge a sent message or it has been
         // sent from another device - the local ID lookup will determine which it is
         String id = message.getStanzaId();
         if (messageStore.getMessage(id) != null) {
            messageStore.delete(id);
            status = 2;
            flags = 196608;
         } else {
            status = 1;
         }
      } else {
         status = 0;
      }
      
      // Chat type is always 0 here, since only chat-type messages reach this method.
      return new ChatMessage(message.getStanzaId(), jid, message.getBody(), stamp, syncValue, EMPTY, 0, status, flags);
   }
   
   private void addRosterListener2() {
      Roster.getInstanceFor(connection).addRosterListener(rosterChangeListener);
   }
   
   private void removeRosterListener2() {
      Roster.getInstanceFor(connection).removeRosterListener(rosterChangeListener);
   }

   private final RosterListener rosterChangeListener = new RosterListener() {

      @Override
      public void entriesAdded(java.util.Collection<String> addresses) {
         notifyRosterChange(CHANGE_ADDED, addresses);
      }

      @Override
      public void entriesUpdated(java.util.Collection<String> addresses) {
         notifyRosterChange(CHANGE_UPDATED, addresses);
      }

      @Override
      public void entriesDeleted(java.util.Collection<String> addresses) {
         notifyRosterChange(CHANGE_DELETED, addresses);
      }

      @Override
      public void presenceChanged(Presence presence) {
         notifyRosterChange(CHANGE_PRESENCE, null);
      }

   };

   /**
    * Needs a live connection object; the field is null after disconnect.
    */
   public void sendStanza(Stanza stanza) throws SmackException.NotConnectedException {
      connection.sendStanza(stanza);
   }

   /**
    * Returns null while disconnected.
    */
   public XMPPConnection getConnection() {
      return connection;
   }
   
   /**
    * Deleted entries go to setMembers, added ones to addMembers and updated ones to removeMembers.
    * Any other code, including CHANGE_PRESENCE, does nothing.
    */
   private void notifyRosterChange(int change, java.util.Collection<String> addresses) {
      if (rosterListener == null) {
         return;
      }

      if (change == CHANGE_DELETED) {
         rosterListener.setMembers(addresses);
      } else if (change == CHANGE_ADDED) {
         rosterListener.addMembers(addresses);
      } else if (change == CHANGE_UPDATED) {
         rosterListener.removeMembers(addresses);
      }
   }
   
   /**
    * Stops the ticker first, then fails every tracked message with resend=true and forgets them
    * all. Runs on disconnect and when the connection closes on error.
    */
   private void resendPending() {
      if (retryTimer != null) {
         retryTimer.cancel();
         retryTimer = null;
      }
      synchronized (lock) {
         for (int i=0, n=retryCounts.size(); i<n; i++) {
            failMessage(retryCounts.keyAt(i), true);
         }
         retryCounts.clear();
      }
   }
   
   /**
    * Writes the resend flag as the stored status value, the flag MessageManager.resendMessage
    * checks before sending again. It then passes resend to the listener as the success argument:
    * true when the connection dropped, false when the acknowledgement timed out.
    */
   private void failMessage(String id, boolean resend) {
      // Flag 2097152 marks the message for sending again
      messageStore.updateStatus(id, 2097152);
      if (messageListener != null) {
         messageListener.onMessageStatus(id, resend);
      }
   }
   
   /**
    * Starts or restarts tracking at 0 ms waited; put replaces an existing count, so a resent
    * message gets a full new wait.
    */
   public void addRetry(String messageId) {
      synchronized (lock) {
         retryCounts.put(messageId, 0);
      }
   }
}
