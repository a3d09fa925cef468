/*
 * Keeps one push socket connection on behalf of client apps that bind through a Messenger, and
 * relays server packets back to them. registerClient stores each client's messenger, user id and
 * session id under its client id, then either hands back the cached token and connection state or
 * asks for a token through connectClient. onResult stores the token and server config and calls
 * tryConnect, which goes through tokenRequester discovery; onServiceSelected then either stops the
 * service or starts a ConnectionThread, and connect() fetches host and port over HTTP, opens the
 * socket and starts the writer, reader and dispatcher. A repeating alarm restarts the service with
 * a marker extra, and each such start runs one heartbeat tick. Connect and token-request attempts
 * are each capped per 24 hours by timestamp lists kept in PushDataStore.
 */
package com.netease.npnssdk.core;

import static text.codec.StringDecoder.decode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.NetworkClient;
import app.network.PacketDispatcher;
import app.network.PacketListener;
import app.network.PacketQueue;
import app.network.PacketWriter;
import app.network.TokenCallback;
import app.network.SocketClient;
import app.network.StatusListener;
import app.packet.DeviceInfoUtils;
import app.packet.FinishCallback;
import app.packet.Logger;
import app.packet.PacketBuilder;
import app.packet.PacketParser;
import app.packet.ServiceBinder;
import com.netease.npnssdk.receivers.NetworkListener;
import com.netease.npnssdk.receivers.NetworkChangeReceiver;
import com.netease.npnssdk.receivers.PackageChangeReceiver;
import com.netease.npnssdk.receivers.PackageListener;

public class ConnectionService extends Service implements PackageListener, NetworkListener, 
    PacketListener, StatusListener, TokenCallback, FinishCallback {
    static final String TAG = Logger.tagFor(ConnectionService.class);
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    /**
     * Milliseconds; scheduleAlarm uses it both as the delay before the first tick and as the
     * repeat interval.
     */
    int heartbeatInterval = RemoteConfig.params.heartbeatInterval;
    /**
     * Number of ticks that may pass without a heartbeat acknowledgement (packet type 2) before
     * handleTick treats the link as dead.
     */
    int maxRetries = RemoteConfig.params.heartbeatExpiryCount;
    int retriesLeft = maxRetries;
    /**
     * onStatus reconnects only while this is positive, and handleTick resets it to 1, so at most
     * one immediate reconnect happens per heartbeat interval.
     */
    private int retryBudget = 1;
    volatile boolean connected = false;
    private String token;
    private TimedValue serverConfig;
    /**
     * Once true, connectClient returns at once; the code here only ever sets it to true.
     */
    private volatile boolean authorized = false;
    /**
     * Blocks overlapping token requests; onResult and a lost network clear it.
     */
    volatile boolean requesting = false;
    /**
     * While set, tryConnect does nothing; connectClient clears it once the RemoteConfig update
     * time plus TTL has passed.
     */
    boolean backedOff = false;
    /**
     * Its binder is what onBind returns, so every incoming client message reaches ServiceHandler.
     */
    final Messenger messenger = new Messenger(new ServiceHandler(this));
    /**
     * The three maps are keyed by client id: messengers receive replies, userIds is the pool
     * connectToRandomPeer draws from, and sessionIds is filled alongside them.
     */
    private Map messengers = new HashMap();
    private Map sessionIds = new HashMap();
    private Map userIds = new HashMap();
    private BroadcastReceiver actionReceiver = new NetworkChangeReceiver(this);
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
    private SocketClient session = SocketClient.getInstance();
    private ServiceBinder tokenRequester = new ServiceBinder(this);
    private PacketWriter packetSender = new PacketWriter(session);
    private PacketQueue collector = new PacketQueue();
    private PacketDispatcher scheduler;
    NetworkClient limitStore;

    /**
     * Wires the packet reader to report packets to onPacket and hands the dispatcher this service
     * as its callback.
     */
    public ConnectionService() {
        collector.setListener(this);
        scheduler = new PacketDispatcher(this);
        limitStore = new NetworkClient();
    }

    /**
     * Creates a bundle first when the message has none, so the marker pair can always be added;
     * hasFlag tests for the same pair.
     */
    public static Message withIdentity(Message message) {
        if (message.getData() == null) {
            message.setData(new Bundle());
        }
        message.getData().putString(decode(""), decode(""));
        return message;
    }

    /**
     * Sends a bare message with what 9; a failed remote send is only logged.
     */
    void sendPing(Messenger target) {
        if (target == null) {
            Logger.error(TAG, decode(""));
            return;
        }
        Message message = Message.obtain(null, 9);
        try {
            target.send(message);
        } catch (RemoteException e) {
            Logger.error(TAG, decode("") + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The reply (what 7) carries the given int plus this service's package name.
     */
    void sendTaggedInt(Messenger target, int value) {
        if (target == null) {
            Logger.error(TAG, decode(""));
            return;
        }
        Message message = Message.obtain(null, 7);
        Bundle bundle = new Bundle();
        bundle.putInt(decode(""), value);
        bundle.putString(decode(""), this.getPackageName());
        message.setData(bundle);
        try {
            target.send(message);
        } catch (RemoteException e) {
            Logger.error(TAG, decode("") + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The JSON held in info.value selects the message code: 0 gives what 2 and 1 gives what 3,
     * while any other value leaves what at 0 and still sends it; for example a result of 1 sends
     * what 3 to the messenger stored under info.name. If the JSON can't be parsed, nothing is
     * sent.
     */
    private void dispatchReply(PushInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt(decode(""), info.code);
        bundle.putString(decode(""), info.value);
        int result;
        try {
            result = new JSONObject(info.value).getInt(decode(""));
        } catch (JSONException e) {
            Logger.error(TAG, decode("") + e.getMessage());
            e.printStackTrace();
            return;
        }
        Message message = new Message();
        if (result == 0) {
            message.what = 2;
        } else if (result == 1) {
            message.what = 3;
        }
        message.setData(bundle);
        sendToMessenger(info.name, message);
    }

    /**
     * Only the messenger entry is removed; the user id and session id entries for this key stay in
     * their maps.
     */
    void removeMessenger(String key) {
        messengers.remove(key);
    }

    /**
     * When disconnected, the packet is dropped rather than queued, and a reconnect is started
     * instead.
     */
    void sendPacket(String name, int version, byte flags) {
        if (!connected) {
            Logger.error(TAG, decode(""), true);
            tryConnect();
            return;
        }
        byte[] bs = PacketBuilder.buildLoginPacket(name, version, flags);
        packetSender.enqueue(bs);
        Logger.verbose(TAG, decode(""));
    }

    /**
     * A key with no registered messenger is only logged, so replies for unknown clients are
     * silently lost.
     */
    private void sendToMessenger(String key, Message message) {
        try {
            Messenger target = (Messenger) messengers.get(key);
            if (target != null) {
                Logger.verbose(TAG, decode("") + DeviceInfoUtils.maskString(key));
                target.send(message);
            } else {
                Logger.verbose(TAG, decode("") + DeviceInfoUtils.maskString(key));
            }
        } catch (RemoteException e) {
            Logger.error(TAG, decode("") + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendPacket, this drops the record without trying to reconnect when the socket is
     * down.
     */
    private void sendRecord(String key, String value, String extra) {
        if (!connected) {
            Logger.error(TAG, decode(""), true);
            return;
        }
        byte[] bs = PacketBuilder.buildReportPacket(key, value, extra);
        packetSender.enqueue(bs);
        Logger.verbose(TAG, decode(""), true);
        Logger.verbose(TAG, decode("") + value + decode("") + key);
    }

    /**
     * All four arguments are required. Registering the same client id again replaces its entries.
     * With a token already held, the client gets it and the current state at once; otherwise a
     * token request is started for this client.
     */
    void registerClient(String clientId, String userId, String sessionId, Messenger target) {
        if (clientId == null || userId == null || sessionId == null || target == null) {
            Logger.error(TAG, decode(""));
            return;
        }
        messengers.put(clientId, target);
        userIds.put(clientId, userId);
        sessionIds.put(clientId, sessionId);
        if (token != null) {
            notifyToken(clientId);
            notifyConnectionState(clientId);
        } else {
            connectClient(clientId, userId);
        }
    }

    /**
     * Sends the cached token as a what 11 message to a single client.
     */
    private void notifyToken(String key) {
        if (key == null || token == null) {
            Logger.error(TAG, decode(""));
            return;
        }
        Message message = Message.obtain(null, 11);
        Bundle bundle = new Bundle();
        bundle.putString(decode(""), token);
        message.setData(bundle);
        sendToMessenger(key, message);
    }

    /**
     * Every change is pushed to all registered clients at once.
     */
    private void setConnected(boolean state) {
        connected = state;
        broadcastConnectedState();
    }

    public static boolean hasFlag(Message message) {
        boolean found = false;
        if (message.getData() != null) {
            String string = message.getData().getString(decode(""));
            if (string != null && string.equals(decode(""))) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Sends the current connected flag as a what 12 message to a single client.
     */
    private void notifyConnectionState(String key) {
        if (key != null) {
            Message message = Message.obtain(null, 12);
            Bundle bundle = new Bundle();
            bundle.putBoolean(decode(""), connected);
            message.setData(bundle);
            sendToMessenger(key, message);
        }
    }

    /**
     * Sends the same what 5 message to every registered client; one failed send does not stop the
     * others.
     */
    final void broadcastStop() {
        Message message = Message.obtain(null, 5);
        for (Messenger target : (Collection<Messenger>) messengers.values()) {
            try {
                target.send(message);
            } catch (RemoteException e) {
                Logger.error(TAG, decode("") + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The heartbeat is skipped while disconnected. retriesLeft is checked before it is
     * decremented: with maxRetries 3 and no acknowledgements, ticks see 3, 2, 1 and then 0, so the
     * fourth tick drops and reconnects the link.
     */
    private void handleTick() {
        Logger.verbose(TAG, decode(""), true);
        sendHeartbeat();
        if (!connected) {
            tryConnect();
            retriesLeft = maxRetries;
        } else if (retriesLeft-- <= 0) {
            Logger.info(TAG, decode(""), true);
            setConnected(false);
            tryConnect();
            retriesLeft = maxRetries;
        }
        // Restores the single reconnect allowance that onStatus spends.
        retryBudget = 1;
    }

    private void sendHeartbeat() {
        if (!connected) {
            Logger.error(TAG, decode(""), true);
            return;
        }
        packetSender.enqueue(PacketBuilder.buildHeartbeat());
    }

    /**
     * Cancels first so repeated calls never stack two alarms. ELAPSED_REALTIME is measured from
     * boot and does not wake a sleeping device.
     */
    private void scheduleAlarm() {
        cancelAlarm();
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + heartbeatInterval, heartbeatInterval, alarmIntent);
    }

    /**
     * The PendingIntent is built lazily with request code 0 and FLAG_UPDATE_CURRENT, so every call
     * reuses the same alarm. Its boolean extra is what makes onStartCommand treat a start as a
     * tick.
     */
    private void cancelAlarm() {
        if (alarmIntent == null) {
            Intent intent = new Intent(getApplicationContext(), ConnectionService.class);
            intent.putExtra(decode(""), true);
            alarmIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; calling unregisterReceiver without a
     * matching registration throws IllegalArgumentException.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(decode(""));
        registerReceiver(actionReceiver, filter);
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(decode(""));
        filter.addAction(decode(""));
        filter.addDataScheme(decode(""));
        registerReceiver(packageReceiver, filter);
    }

    private void unregisterActionReceiver() {
        unregisterReceiver(actionReceiver);
    }

    private void unregisterPackageReceiver() {
        unregisterReceiver(packageReceiver);
    }

    /**
     * Sends only the token; the connection state goes out separately through
     * broadcastConnectedState.
     */
    private void notifyAllConnected() {
        if (token != null) {
            for (String key : (Set<String>) messengers.keySet()) {
                notifyToken(key);
            }
        }
    }

    private void broadcastConnectedState() {
        Message message = Message.obtain(null, 12);
        Bundle bundle = new Bundle();
        bundle.putBoolean(decode(""), connected);
        message.setData(bundle);
        for (String key : (Set<String>) messengers.keySet()) {
            sendToMessenger(key, message);
        }
    }

    /**
     * With both a token and a server config it asks tokenRequester for discovery; otherwise it
     * starts a fresh token request through a random registered client.
     */
    private void tryConnect() {
        if (backedOff) {
            return;
        }
        if (token != null && serverConfig != null) {
            Logger.verbose(TAG, decode(""));
            tokenRequester.startDiscovery(this);
        } else {
            connectToRandomPeer();
        }
    }

    /**
     * Draws a number from 0 to 9999999, scales it into [0,1) and compares it with
     * launchProbability, so 0.25 passes about a quarter of calls. The generator is seeded with the
     * current millisecond, so calls in the same millisecond give the same answer.
     */
    static boolean shouldSample() {
        return new Random(System.currentTimeMillis()).nextInt(10000000) / 1E7 < RemoteConfig.params.launchProbability;
    }

    /**
     * Being synchronized, together with the connected check, prevents two concurrent connects. The
     * rate limiter is consumed before any network work, so failed attempts still count against the
     * daily cap.
     */
    final synchronized void connect() {
        if (connected) {
            return;
        }
        if (!this.allowConnectAttempt()) {
            return;
        }
        // Scheduled before the connection attempt, so later ticks keep retrying even if this
        // attempt fails.
        scheduleAlarm();
        Bundle bundle = SocketClient.httpGet(token, DeviceInfoUtils.getNetworkDescription(this));
        if (bundle == null) {
            Logger.error(TAG, decode(""), true);
            return;
        }
        String sessionId = bundle.getString(decode(""));
        String host = bundle.getString(decode(""));
        // A default of -1 marks a missing port.
        int port = bundle.getInt(decode(""), -1);
        if (sessionId == null || host == null || port == -1) {
            Logger.error(TAG, decode(""), true);
            return;
        }
        session.setHost(host);
        session.setPort(port);
        if (!session.connect()) {
            Logger.error(TAG, decode(""), true);
            return;
        }
        // The link must be marked connected and the writer started before sendRecord, which drops
        // records while disconnected.
        setConnected(true);
        packetSender.start();
        sendRecord(token, sessionId, serverConfig.key);
        collector.bindSocket(session);
        scheduler.start(collector);
    }

    /**
     * Does nothing when already disconnected. Otherwise it closes the socket before stopping the
     * reader, dispatcher and writer.
     */
    private void disconnect() {
        if (connected) {
            session.close();
            collector.stopReading();
            scheduler.stop();
            packetSender.stop();
            setConnected(false);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(decode(""));
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Rate limit: at most the configured number of connect attempts within 24 hours.
    private boolean allowConnectAttempt() {
        // Timestamps older than 86400000 ms (24 h), or in the future after a clock change, are
        // pruned first; the i-- keeps the index on the element that shifted into the removed slot.
        // With a limit of 3 and three stamps inside the last day, the attempt is denied. A missing
        // list is created and the attempt allowed.
        boolean allowed = false;
        PushDataStore.init(this);
        LinkedList list = PushDataStore.getIdList();
        if (list == null) {
            LinkedList list1 = new LinkedList();
            list1.add(Long.valueOf(System.currentTimeMillis()));
            PushDataStore.saveIdList(list1);
            allowed = true;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                long age = currentTimeMillis - (Long) list.get(i);
                if (age > 86400000L || age < 0L) {
                    list.remove(i);
                    i--;
                }
            }
            if (list.size() < RemoteConfig.params.maxReconnectPerDay) {
                list.add(Long.valueOf(currentTimeMillis));
                PushDataStore.saveIdList(list);
                allowed = true;
            } else if (currentTimeMillis - (Long) list.getFirst() < 86400000L) {
                Logger.verbose(TAG, decode(""));
            } else {
                list.removeFirst();
                list.add(Long.valueOf(currentTimeMillis));
                allowed = true;
            }
        }
        return allowed;
    }

    // Rate limit: at most the configured number of requests within 24 hours.
    final boolean allowRequestAttempt() {
        // Same scheme as allowConnectAttempt, but it keeps a separate persisted list and is capped
        // by maxRegisterPerDay.
        boolean allowed = false;
        PushDataStore.init(this);
        LinkedList list = PushDataStore.getPendingIds();
        if (list == null) {
            LinkedList list1 = new LinkedList();
            list1.add(Long.valueOf(System.currentTimeMillis()));
            PushDataStore.saveIdSet(list1);
            allowed = true;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                long age = currentTimeMillis - (Long) list.get(i);
                if (age > 86400000L || age < 0L) {
                    list.remove(i);
                    i--;
                }
            }
            if (list.size() < RemoteConfig.params.maxRegisterPerDay) {
                list.add(Long.valueOf(currentTimeMillis));
                PushDataStore.saveIdSet(list);
                allowed = true;
            } else if (currentTimeMillis - (Long) list.getFirst() < 86400000L) {
                Logger.verbose(TAG, decode(""));
            } else {
                list.removeFirst();
                list.add(Long.valueOf(currentTimeMillis));
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Does nothing when no client is registered; otherwise one registered client is picked with a
     * time-seeded random index.
     */
    public void connectToRandomPeer() {
        if (userIds.size() == 0) {
            return;
        }
        Logger.verbose(TAG, decode(""));
        int nextInt = new Random(System.currentTimeMillis()).nextInt(userIds.size());
        String userId = (String) userIds.keySet().toArray()[nextInt];
        connectClient(userId, (String) userIds.get(userId));
    }

    @Override
    public void onStatus(int status) {
        if (status == 0) {
            return;
        }
        Logger.error(TAG, decode(""), true);
        disconnect();
        if (this.isNetworkAvailable() && retryBudget-- > 0) {
            tryConnect();
        }
    }

    @Override
    public void onServiceSelected(ComponentName name, int status) {
        Logger.verbose(TAG, decode("") + status);
        if (status > 11 || (status == 11 && !name.getPackageName().equals(getPackageName()))) {
            broadcastStop();
            cancelAlarm();
            stopSelf();
            return;
        }
        new ConnectionThread(this).start();
    }

    @Override
    public void onPacket(BinaryPacket packet) {
        switch (packet.type) {
            case 0: {
                PushInfo info = PacketParser.parseFields(PacketParser.decodeFields(packet.payload));
                dispatchReply(info);
                Logger.verbose(TAG, decode("") + DeviceInfoUtils.maskString(info.name));
                break;
            }
            case 1: {
                ArrayList list = PacketParser.decodeFields(packet.payload);
                if (list.size() == 0 || ((ShortPacket) list.get(0)).flag != 0) {
                    Logger.error(TAG, decode(""));
                    break;
                }
                int result = PacketParser.bytesToInt(((ShortPacket) list.get(0)).data);
                if (result == 0) {
                    Logger.verbose(TAG, decode(""), true);
                    break;
                }
                Logger.error(TAG, decode("") + result, true);
                break;
            }
            case 2: {
                retriesLeft = maxRetries;
                Logger.verbose(TAG, decode(""), true);
                break;
            }
        }
    }

    @Override
    public void onResult(StatusResult result, String extra, String newToken, TimedValue config) {
        requesting = false;
        if (result.code == 200) {
            authorized = true;
            Logger.verbose(TAG, decode(""), true);
            Logger.verbose(TAG, decode("") + DeviceInfoUtils.maskString(newToken), false);
            token = newToken;
            serverConfig = config;
            if (!connected) {
                tryConnect();
            }
            notifyAllConnected();
        } else {
            Logger.error(TAG, decode("") + result.code + decode("") + result.message, true);
        }
    }

    /**
     * Skipped while a token is already held or a request is in flight. The backoff window is
     * compared in seconds, because currentTimeMillis is divided by 1000.
     */
    public synchronized void connectClient(String key, String value) {
        if (authorized || requesting) {
            return;
        }
        if (backedOff) {
            long now = System.currentTimeMillis() / 1000L;
            long backoffEnd = RemoteConfig.getUpdateTime() + RemoteConfig.getTtl();
            if (now < backoffEnd) {
                Logger.verbose(TAG, decode(""));
                return;
            }
            backedOff = false;
        }
        ConfigLoader.fetchConfig(this, decode(""), new ConnectResultHandler(this, key, value));
    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        Logger.verbose(TAG, decode(""));
        if (available && !connected) {
            Logger.verbose(TAG, decode(""));
            tryConnect();
        } else if (!available) {
            requesting = false;
            cancelAlarm();
            disconnect();
            Logger.warn(TAG, decode(""), true);
        }
    }

    @Override
    public void onPackageChanged(boolean changed, String packageName) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.verbose(TAG, decode(""));
        IBinder binder = null;
        try {
            if (intent != null) {
                Logger.setDebugEnabled(intent.getBooleanExtra(decode(""), false));
            }
            binder = messenger.getBinder();
        } catch (RuntimeException e) {
        }
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.verbose(TAG, decode(""));
        registerActionReceiver();
        registerPackageReceiver();
        alarmManager = (AlarmManager) getSystemService(decode(""));
    }

    @Override
    public void onDestroy() {
        Logger.verbose(TAG, decode(""));
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        unregisterActionReceiver();
        unregisterPackageReceiver();
        cancelAlarm();
        disconnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && intent.hasExtra(decode(""))) {
                handleTick();
            }
        } catch (RuntimeException e) {
        }
        return START_NOT_STICKY;
    }
}
