/*
 * Keeps a chat session open for the logged-in user through a state machine held in one int field.
 * It fetches a password over HTTP, then connects, and a failed step is retried by an AlarmManager
 * alarm whose delay grows each time; an authentication failure sends it back to fetching a
 * password. Start intents from the static helpers and alarms, login and logout callbacks, network
 * changes and connection callbacks all read and move that same state, and each acts only in the
 * states it expects. Message callbacks rebroadcast chat messages app-wide, update a recent-contact
 * cache and post one notification per conversation while no chat screen is visible. Bound clients
 * get a binder that reports whether the session counts as connected.
 */
package com.netease.nieapp.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.activity.MessageCollectionActivity;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.core.ServerConfig;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.chat.Contact;
import com.netease.nieapp.model.chat.ContactList;
import com.netease.nieapp.model.chat.MessageContent;
import com.netease.nieapp.model.chat.PasswordForm;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.ChatUsersRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.storage.ChatContactDb;
import com.netease.nieapp.util.ActivityVisibility;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.NotificationUtils;
import com.netease.nieapp.util.RecentContactCache;
import com.netease.nieapp.util.ServiceLauncher;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.IdGenerator;
import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.connection.ConnectionErrorListener;
import com.netease.pigeon.connection.ConnectionStateListener;
import com.netease.pigeon.message.MessageListener;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ChatMessageEvent;
import com.netease.pigeon.model.ConnectionConfig;
import com.netease.pigeon.store.MessageStoreFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PigeonControlService extends Service {

    /**
     * "@" plus the chat host; appending it to a user id gives both the connection's full id and
     * the key for the per-user message stores.
     */
    private static final String TARGET_SUFFIX = "@" + ServerConfig.getPigeonHost();

    private ChatConnection pigeonClient;
    /**
     * Conversation target to the notification id posted for it, so a later message in the same
     * conversation replaces its notification and clearNotifications can cancel all of them.
     */
    private Map<String, Integer> notificationIds;
    /**
     * Set only by a successful password response and read by buildClientConfig for both connect
     * and reconnect.
     */
    private String password;
    private LoginUser loginUser;

    /**
     * Current step of the state machine; since every entry point checks it first, stale alarms,
     * late HTTP responses and duplicate callbacks are ignored once the state has moved on.
     */
    private int state = StateConstants.STATE_INIT;
    /**
     * Retry backoff in milliseconds; nextRetryDelay grows it before each scheduled retry and a
     * network change puts it back to 666.
     */
    private long retryDelay = 666L;
    private AlarmManager alarmManager;
    /**
     * The alarm for the one pending retry, or null when none is pending; every schedule method
     * cancels the previous alarm first, so at most one retry waits at a time.
     */
    private PendingIntent alarmIntent;
    private Intent lastIntent;

    private final IBinder binder = new LocalBinder();

    /**
     * For example "u1" becomes "u1" + TARGET_SUFFIX.
     */
    public static String appendTargetSuffix(String jid) {
        return jid + TARGET_SUFFIX;
    }

    /**
     * Cuts at the last "@", so "u1@host" gives "u1"; a target with no "@" makes lastIndexOf return
     * -1 and substring throw StringIndexOutOfBoundsException.
     */
    public static String stripTargetSuffix(String target) {
        return target.substring(0, target.lastIndexOf("@"));
    }

    /**
     * Counts unread messages in the message store keyed by the full id built from the given user
     * id.
     */
    public static int getUnreadCount(Context context, String jid) {
        return MessageStoreFactory
                .getMessageStore(context, appendTargetSuffix(jid))
                .getUnreadCount(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The map must exist before any notification is posted or cleared, including by
        // onTaskRemoved.
        notificationIds = new HashMap<>();
        pigeonClient = ChatConnection.getInstance(this);
        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The network and login receivers registered here drive state changes and are unregistered
        // again in onDestroy.
        GlobalBroadcastManager.getInstance().registerNetworkStateReceiver(networkReceiver);
        LoginManager.getInstance().registerReceiver(loginReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{networkReceiver});
        LoginManager.getInstance().unregisterReceiver(loginReceiver);
    }

    /**
     * Each helper starts the service with an action that handleIntent dispatches on the main
     * thread in the current state.
     */
    public static void sendGetPassword(Context context) {
        ServiceLauncher.startService(context, new Intent("get_password", null, context,
                PigeonControlService.class));
    }

    public static void sendWakeUp(Context context) {
        ServiceLauncher.startService(context, new Intent("wake_up", null, context,
                PigeonControlService.class));
    }

    public static void sendClearNotification(Context context) {
        ServiceLauncher.startService(context, new Intent("clear_notification", null, context,
                PigeonControlService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_STICKY the system may restart the service with a null intent, which
        // handleIntent ignores.
        return START_STICKY;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the app's task is removed from recents, so chat notifications do not outlive
        // it.
        clearNotifications();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Each action runs only in the states listed under it; for example an alarm's "connect" that
     * arrives after a network change has already moved the state to CONNECTING is dropped.
     * "wake_up" resumes whichever step is waiting and does nothing while a step is in flight or
     * connected, while "clear_notification" works in any state.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "get_password":
                switch (state) {
                    case StateConstants.STATE_INIT:
                    case StateConstants.STATE_SCHEDULED_GET_PASSWORD:
                        getPassword();
                        break;
                }
                break;
            case "connect":
                switch (state) {
                    case StateConstants.STATE_SCHEDULED_CONNECT:
                        connect();
                        break;
                }
                break;
            case "reconnect":
                switch (state) {
                    case StateConstants.STATE_SCHEDULED_RECONNECT:
                        reconnect();
                        break;
                }
                break;
            case "wake_up":
                switch (state) {
                    case StateConstants.STATE_INIT:
                    case StateConstants.STATE_SCHEDULED_GET_PASSWORD:
                        getPassword();
                        break;
                    case StateConstants.STATE_SCHEDULED_CONNECT:
                        connect();
                        break;
                    case StateConstants.STATE_SCHEDULED_RECONNECT:
                        reconnect();
                        break;
                }
                break;
            case "clear_notification":
                clearNotifications();
        }
    }

    /**
     * Runs on logout: returning to INIT means a later login can start the chain again, and the
     * pending alarm, the connection and the notifications of the old user are dropped.
     */
    private void resetState() {
        logStateChange(state, StateConstants.STATE_INIT);
        state = StateConstants.STATE_INIT;
        cancelAlarm();
        pigeonClient.disconnect();
        clearNotifications();
    }

    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        for (Map.Entry<String, Integer> entry : notificationIds.entrySet()) {
            notificationManager.cancel(entry.getValue());
        }
        notificationIds.clear();
    }

    /**
     * Does nothing when no retry is pending, so callers may call it unconditionally.
     */
    private void cancelAlarm() {
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
            lastIntent = null;
        }
    }

    /**
     * Re-reads the current user on every call; each step is skipped while nobody is logged in,
     * which leaves the state and any pending alarm unchanged.
     */
    private boolean loadLoginUser() {
        loginUser = LoginManager.getInstance().getCurrentUser();
        return loginUser != null;
    }

    /**
     * Used after a session has existed; the connection reports the outcome through
     * connectionListener.
     */
    private void reconnect() {
        if (loadLoginUser()) {
            cancelAlarm();
            logStateChange(state, StateConstants.STATE_RECONNECTING);
            state = StateConstants.STATE_RECONNECTING;
            pigeonClient.reconnect(buildClientConfig(loginUser.userId));
        }
    }

    /**
     * Request codes 0, 1 and 2 keep the PendingIntents of the three retry actions distinct, and
     * FLAG_UPDATE_CURRENT reuses the one for the same action. ELAPSED_REALTIME does not wake the
     * device, so the retry runs once it is awake after the delay.
     */
    private void scheduleReconnect() {
        logStateChange(state, StateConstants.STATE_SCHEDULED_RECONNECT);
        state = StateConstants.STATE_SCHEDULED_RECONNECT;
        cancelAlarm();
        lastIntent = new Intent("reconnect", null, this,
                PigeonControlService.class);
        alarmIntent = PendingIntent.getService(this, 2,
                lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The delay grows before use, so the first retry after a reset waits 999 ms rather than
        // 666 ms.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + nextRetryDelay(), alarmIntent);
    }

    private void connect() {
        if (loadLoginUser()) {
            cancelAlarm();
            logStateChange(state, StateConstants.STATE_CONNECTING);
            state = StateConstants.STATE_CONNECTING;
            // The result arrives later through onConnected or onFailure in connectionListener.
            pigeonClient.connect(buildClientConfig(loginUser.userId));
        }
    }

    private void scheduleConnect() {
        logStateChange(state, StateConstants.STATE_SCHEDULED_CONNECT);
        state = StateConstants.STATE_SCHEDULED_CONNECT;
        cancelAlarm();
        lastIntent = new Intent("connect", null, this, PigeonControlService.class);
        alarmIntent = PendingIntent.getService(this, 1,
                lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + nextRetryDelay(), alarmIntent);
    }

    /**
     * Both listeners check that the state is still GETTING_PASSWORD, so a response that arrives
     * after a logout or another transition changes nothing.
     */
    private void getPassword() {
        if (loadLoginUser()) {
            cancelAlarm();
            logStateChange(state, StateConstants.STATE_GETTING_PASSWORD);
            state = StateConstants.STATE_GETTING_PASSWORD;
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    switch (state) {
                        case StateConstants.STATE_GETTING_PASSWORD:
                            scheduleGetPassword();
                            break;
                    }
                }
            };
            Response.Listener<PasswordForm> listener = new Response.Listener<PasswordForm>() {
                @Override
                public void onResponse(PasswordForm response) {
                    switch (state) {
                        case StateConstants.STATE_GETTING_PASSWORD:
                            // The password is used only when status is "ok" and checkValid returns
                            // non-null; any other response, like an HTTP error, retries after the
                            // backoff delay.
                            if (response.status.equals("ok") && response.checkValid() != null) {
                                password = response.password;
                                connect();
                            } else {
                                scheduleGetPassword();
                            }
                            break;
                    }
                }
            };
            NieAppRequest<PasswordForm> req = new NieAppRequest<>(Request.Method.GET, ApiUrls.Endpoints.getChatLoginUrl(), null,
                    PasswordForm.class, listener, errorListener);
            req.setLoginUser(loginUser);
            RequestManager.getInstance().addToQueue(req);
        }
    }

    private void scheduleGetPassword() {
        logStateChange(state, StateConstants.STATE_SCHEDULED_GET_PASSWORD);
        state = StateConstants.STATE_SCHEDULED_GET_PASSWORD;
        cancelAlarm();
        lastIntent = new Intent("get_password", null, this,
                PigeonControlService.class);
        alarmIntent = PendingIntent.getService(this, 0,
                lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + nextRetryDelay(), alarmIntent);
    }

    /**
     * An error moves to reconnect at once, without a delay, and only while connected; errors in
     * other states are ignored.
     */
    private ConnectionErrorListener errorListener = new ConnectionErrorListener() {
        @Override
        public void onError(ErrorType errorType, String s) {
            if (state == StateConstants.STATE_CONNECTED) {
                reconnect();
            }
        }
    };

    /**
     * Only an attempt that is in flight can become CONNECTED; the app-wide broadcast tells other
     * components that the session is up.
     */
    private ConnectionStateListener connectionListener = new ConnectionStateListener() {
        @Override
        public void onConnected() {
            switch (state) {
                case StateConstants.STATE_CONNECTING:
                case StateConstants.STATE_RECONNECTING:
                    logStateChange(state, StateConstants.STATE_CONNECTED);
                    state = StateConstants.STATE_CONNECTED;
                    GlobalBroadcastManager.getInstance().sendPigeonConnected();
                    break;
            }
        }

        @Override
        public void onFailure(FailureReason failureReason, String s) {
            switch (state) {
                case StateConstants.STATE_CONNECTING:
                    switch (failureReason) {
                        case sasl:
                            scheduleGetPassword();
                            break;
                        default:
                            scheduleConnect();
                            break;
                    }
                    break;
                case StateConstants.STATE_RECONNECTING:
                    switch (failureReason) {
                        case sasl:
                            scheduleGetPassword();
                            break;
                        default:
                            scheduleReconnect();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Every callback is skipped while nobody is logged in; otherwise it broadcasts the messages
     * involved and asks for a conversation sync, using sendChatMessagesType1 for sent and read
     * updates and sendChatMessagesType0 for received and loaded ones.
     */
    private MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessageSent(ChatMessage chatMessage) {
            if (loadLoginUser()) {
                List<ChatMessage> msgs = new ArrayList<>();
                msgs.add(chatMessage);
                GlobalBroadcastManager.getInstance().sendChatMessagesType1(msgs);
                GlobalBroadcastManager.getInstance().sendSyncChatConversations();
            }
        }

        @Override
        public void onMessageReceived(ChatMessage chatMessage) {
            if (loadLoginUser()) {
                List<ChatMessage> msgs = new ArrayList<>();
                msgs.add(chatMessage);
                GlobalBroadcastManager.getInstance().sendChatMessagesType0(msgs);
                GlobalBroadcastManager.getInstance().sendSyncChatConversations();
                // Only received messages can raise a notification; notifyIncoming also filters out
                // the user's own messages.
                notifyIncoming(chatMessage);
                String jid = stripTargetSuffix(chatMessage.getTarget());
                RecentContactCache.addRecentContact(loginUser.userId, jid);
            }
        }

        @Override
        public void onConversationRead(String target, boolean isGroup) {
            if (loadLoginUser()) {
                // Fetches the stored message for the read conversation from the logged-in user's
                // store and rebroadcasts it; nothing is sent when none is stored.
                ChatMessage msg = MessageStoreFactory
                        .getMessageStore(PigeonControlService.this, PigeonControlService.appendTargetSuffix(loginUser.userId))
                        .getMessage(target);
                if (msg != null) {
                    List<ChatMessage> msgs = new ArrayList<>();
                    msgs.add(msg);
                    GlobalBroadcastManager.getInstance().sendChatMessagesType1(msgs);
                    GlobalBroadcastManager.getInstance().sendSyncChatConversations();
                }
            }
        }

        @Override
        public void onMessagesLoaded(List<ChatMessage> messages) {
            if (loadLoginUser()) {
                GlobalBroadcastManager.getInstance().sendChatMessagesType0(messages);
                GlobalBroadcastManager.getInstance().sendSyncChatConversations();

                // Each loaded message adds its conversation id in list order; duplicates are
                // passed on as they come.
                ArrayList<String> latest = new ArrayList<>();
                for(ChatMessage msg: messages) {
                    latest.add(stripTargetSuffix(msg.getTarget()));
                }
                RecentContactCache.addRecentContacts(loginUser.userId, latest);
            }
        }
    };

    private long nextRetryDelay() {
        // Multiplies by 1.5 and caps at 3,600,000 ms, one hour: 666 gives 999, then 1498, then
        // 2247, and from then on the cap holds the delay at one hour.
        retryDelay = (long)Math.min(retryDelay * 1.5f, 3.6E06F);
        return retryDelay;
    }

    private ConnectionConfig buildClientConfig(String jid) {
        // Every attempt uses the same three listeners and the latest fetched password, so the
        // callbacks above serve connect and reconnect alike.
        return new ConnectionConfig.Builder()
                .setJid(appendTargetSuffix(jid))
                .setPassword(password)
                .setErrorListener(errorListener)
                .setConnectionListener(connectionListener)
                .setMessageListener(messageListener)
                .setSecure(true)
                .build();
    }

    private LoginManager.LoginReceiver loginReceiver = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser user) {
            // A login only starts the chain from INIT; a login in any other state leaves the
            // running step alone.
            switch (state) {
                case StateConstants.STATE_INIT:
                    getPassword();
                    break;
            }
        }

        @Override
        public void onLogout() {
            resetState();
        }
    };

    private GlobalBroadcastManager.NetworkStateReceiver networkReceiver =
            new GlobalBroadcastManager.NetworkStateReceiver() {
                @Override
                protected void onWifiConnected() {
                    handleNetworkChange();
                }

                @Override
                protected void onMobileConnected() {
                    handleNetworkChange();
                }

                @Override
                protected void onDisconnected() {

                }

                // A new network resets the backoff and runs any waiting step at once instead of
                // waiting for its alarm; steps in flight and a connected session are left alone.
                private void handleNetworkChange() {
                    retryDelay = 666L;
                    switch (state) {
                        case StateConstants.STATE_SCHEDULED_GET_PASSWORD:
                            getPassword();
                            break;
                        case StateConstants.STATE_SCHEDULED_CONNECT:
                            connect();
                            break;
                        case StateConstants.STATE_SCHEDULED_RECONNECT:
                            reconnect();
                            break;
                    }
                }
            };

    private void logStateChange(int from, int to) {
        AppLogger.logDebug("State changed : ["
                + stateName(from) + "] --> [" + stateName(to) + "]");
    }

    /**
     * Used only for debug logging; an unknown value falls back to its number.
     */
    private String stateName(int stateConst) {
        switch (stateConst) {
            case StateConstants.STATE_INIT:
                return "init";
            case StateConstants.STATE_GETTING_PASSWORD:
                return "getting password";
            case StateConstants.STATE_SCHEDULED_GET_PASSWORD:
                return "scheduled get password";
            case StateConstants.STATE_CONNECTED:
                return "connected";
            case StateConstants.STATE_CONNECTING:
                return "connecting";
            case StateConstants.STATE_SCHEDULED_CONNECT:
                return "scheduled connect";
            case StateConstants.STATE_RECONNECTING:
                return "reconnecting";
            case StateConstants.STATE_SCHEDULED_RECONNECT:
                return "scheduled reconnect";
            default:
                return "" + stateConst;
        }
    }

    private void showNotification(ChatMessage incoming, final Contact contact, Bitmap icon) {
        // The visibility check is repeated because this can run after an asynchronous avatar load
        // or profile request, when a chat screen may have opened.
        if (loadLoginUser() && shouldNotify()) {
            ChatMessageEvent event = MessageStoreFactory.getConversationStore(this,
                    PigeonControlService.appendTargetSuffix(loginUser.userId))
                    .getMessageEvent(incoming.getTarget(), false);
            if (event == null) {
                return;
            }
            // The unread count comes from the status of the conversation's event; with no event or
            // no unread messages nothing is posted.
            int unreadCount = event.getStatus();
            if (unreadCount <= 0) {
                return;
            }
            String nickname = getString(R.string.default_chat_nickname);
            if (contact != null) {
                nickname = contact.nickname;
            }
            // The ticker keeps the bare name while the title gets a count: 1 unread gives "Nick",
            // 5 gives "Nick (5)" and 150 gives "Nick (99+)".
            String tickerTitle = nickname;
            if (unreadCount > 99) {
                nickname += " (99+)";
            } else if (unreadCount > 1) {
                nickname += " (" + unreadCount + ")";
            }

            String message = MessageContent.parse(incoming).text;
            // Reuses the conversation's id so a new message updates its existing notification
            // instead of adding another.
            Integer notificationId = notificationIds.get(incoming.getTarget());
            if (notificationId == null) {
                notificationId = IdGenerator.getInstance().nextId();
                notificationIds.put(incoming.getTarget(), notificationId);
            }
            String ticker = tickerTitle + ": " + message;

            Intent intent = NotificationLauncherActivity.createIntent(this,
                    Jumper.createChat(PigeonControlService.stripTargetSuffix(
                            incoming.getTarget())));
            NotificationUtils.postNotification(this, nickname, message, icon, notificationId, ticker,
                    PendingIntent.getActivity(this, (int)SystemClock.elapsedRealtime(),
                            intent, PendingIntent.FLAG_CANCEL_CURRENT),
                    true, true, true);
        }
    }

    /**
     * False while the conversation list or a chat screen is visible, so no notification is posted
     * then.
     */
    private boolean shouldNotify() {
        return !ActivityVisibility.isAnyVisible(this,
                MessageCollectionActivity.class, ChatActivity.class);
    }

    /**
     * The notification is posted whether or not the avatar loads; a failed load only drops the
     * icon. The contact must be non-null, as both callers ensure.
     */
    private void loadAvatarAndNotify(final ChatMessage message, final Contact contact) {
        String url = ImageUrls.defaultImageUrl(contact.getAvatarUrl());
        AppImageLoader.getInstance().displayImage(url,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        showNotification(message, contact, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        showNotification(message, contact, null);
                    }
                });
    }

    /**
     * Messages the user sent, from either device, never raise a notification.
     */
    private void notifyIncoming(final ChatMessage incoming) {
        // Besides the user's own messages, nothing is posted while a chat screen is visible.
        if (loadLoginUser() && incoming.getSource() != ChatMessage.SOURCE_SELF_CURRENT_DEVICE
                && incoming.getSource() != ChatMessage.SOURCE_SELF_OTHER_DEVICE
                && shouldNotify()) {
            final String jid = stripTargetSuffix(incoming.getTarget());
            ChatContactDb contactDb = ChatContactDb.getInstance();
            Contact contact = contactDb.getContact(jid);
            // A contact known locally goes straight to the avatar load; otherwise its profile is
            // requested, stored with the current time and then used.
            if (contact != null) {
                loadAvatarAndNotify(incoming, contact);
            } else {
                List<String> jids = new ArrayList<>();
                jids.add(jid);
                NieAppRequest<ContactList> req = new ChatUsersRequest(jids, new Response.Listener<ContactList>() {
                    @Override
                    public void onResponse(ContactList response) {
                        // Exactly one user info is expected because one id was requested; any
                        // other response, like a request error, posts a notification with the
                        // default nickname and no icon.
                        if (response.status.equals("ok") && response.checkValid() != null
                                && response.userInfos.size() == 1) {
                            Contact contact = response.userInfos.get(0);
                            contact.updateTime = System.currentTimeMillis();
                            ChatContactDb.getInstance().saveContact(contact);
                            loadAvatarAndNotify(incoming, contact);
                        } else {
                            showNotification(incoming, null, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showNotification(incoming, null, null);
                    }
                });
                req.setLoginUser(loginUser);
                RequestManager.getInstance().addToQueue(req);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static final class StateConstants {
        static final int STATE_INIT = 0;
        static final int STATE_GETTING_PASSWORD = 1;
        static final int STATE_SCHEDULED_GET_PASSWORD = 2;
        static final int STATE_CONNECTING = 3;
        static final int STATE_SCHEDULED_CONNECT = 4;
        static final int STATE_CONNECTED = 5;
        static final int STATE_RECONNECTING = 6;
        static final int STATE_SCHEDULED_RECONNECT = 7;
    }

    /**
     * Counts reconnecting and waiting to reconnect as connected; those states are reached only
     * after a CONNECTED session.
     */
    class LocalBinder extends Binder implements ConnectionChecker {

        @Override
        public boolean isConnected() {
            switch (state) {
                case StateConstants.STATE_CONNECTED:
                case StateConstants.STATE_RECONNECTING:
                case StateConstants.STATE_SCHEDULED_RECONNECT:
                    return true;
                default:
                    return false;
            }
        }
    }

    public interface ConnectionChecker {
        boolean isConnected();
    }
}
